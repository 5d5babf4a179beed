// Stand-in for the AMap navigation SDK's AMapNaviViewListener. The plain AMapNaviView stand-in has
// none of the real view's buttons, so it reports no event.
package com.amap.api.navi;

public interface AMapNaviViewListener {
}
