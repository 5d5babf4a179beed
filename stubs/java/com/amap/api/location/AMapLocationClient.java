// Stand-in for the AMap location SDK's AMapLocationClient: the SDK's own positioning (its service
// and AMap's servers) can't run here, so it hands on to Android's LocationManager (GPS provider
// updates, delivered on the main thread as AMapLocation).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0,
                gpsListener, Looper.getMainLooper());
        started = true;
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
    }
}
