// Stand-in for the AMap navigation SDK's AMapNaviListener: the events the AMapNavi stand-in reports.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviSuccess();

    void onCalculateRouteSuccess();

    void onStartNavi(int type);
}
