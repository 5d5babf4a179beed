package com.selralia.kdsj.ui.view.map.overlay;

/**
 * Display switches of a route drawn on the map.
 */
public interface RouteOverlayControl {
    /**
     * Whether a marker is drawn at the start of each step of the route. Takes effect on the next
     * addToMap.
     */
    void setNodeIconVisible(boolean visible);
}
