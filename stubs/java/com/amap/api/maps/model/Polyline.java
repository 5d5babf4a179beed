// Stand-in for the AMap 3D map SDK's Polyline: a line on the map, kept as its points (no renderer here).
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        points = options.getPoints();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        removed = true;
    }

    public boolean isVisible() {
        return !removed;
    }
}
