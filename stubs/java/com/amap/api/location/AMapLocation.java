// Stand-in for the AMap location SDK's AMapLocation: a position from Android's LocationManager.
// AMap's address lookup (its own server) can't run here, so the address is empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return "";
    }

    /** 0 for a fix; Android's LocationManager hands on only fixes, so no location here carries an error. */
    public int getErrorCode() {
        return 0;
    }
}
