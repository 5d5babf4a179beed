// Stand-in for the AMap location SDK's AMapLocationClientOption: keeps the update interval.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        // Every mode reads the device's GPS provider here.
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
