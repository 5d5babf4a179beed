// Stand-in for the AMap 3D map SDK's BitmapDescriptor (a marker icon). There is no native renderer
// to draw a bitmap for, so the icon keeps the view it was made from, which the map view shows.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    View getView() {
        return view;
    }

    public void recycle() {
        // No bitmap was made, so there is nothing to free.
    }
}
