// Stand-in for the AMap navigation SDK's AMapNaviPath: the planned route's length (metres) and time (seconds).
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(int allLength, int allTime) {
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
