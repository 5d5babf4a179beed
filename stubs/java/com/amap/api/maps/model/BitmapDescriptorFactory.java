// Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory: icons keep their view (see BitmapDescriptor).
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
