// Stand-in for the AMap 3D map SDK's UiSettings: the plain map view has no controls to switch.
package com.amap.api.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
