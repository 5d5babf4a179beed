// Stand-in for the AMap 3D map SDK's Marker: keeps its position and icon; the icon's view is shown
// in the map view (there is no native renderer to draw it).
package com.amap.api.maps.model;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class Marker {
    private final ViewGroup mapView;
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean removed;

    public Marker(ViewGroup mapView, MarkerOptions options) {
        this.mapView = mapView;
        position = options.getPosition();
        setIcon(options.getIcon());
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        hideIcon();
        this.icon = icon;
        if (!removed && icon != null && icon.getView() != null) {
            mapView.addView(icon.getView());
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        hideIcon();
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    private void hideIcon() {
        if (icon != null && icon.getView() != null) {
            mapView.removeView(icon.getView());
        }
    }
}
