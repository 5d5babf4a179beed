package com.selralia.kdsj.ui.view.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive path on the map: a line from start through every step to the target, markers at
 * start and target, and optionally one at each step.
 */
public class DriveRouteOverlay {
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng targetPoint;
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        startPoint = toLatLng(start);
        targetPoint = toLatLng(target);
    }

    /**
     * Whether a marker is drawn at the start of each step of the route. Takes effect on the next
     * addToMap.
     */
    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        PolylineOptions options = new PolylineOptions().add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                options.add(toLatLng(point));
            }
            if (nodeIconVisible) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(step.getPolyline().get(0)))));
            }
        }
        options.add(targetPoint);
        polyline = aMap.addPolyline(options);
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint)));
        markers.add(aMap.addMarker(new MarkerOptions().position(targetPoint)));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * Moves the camera to take in the whole route.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(targetPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
