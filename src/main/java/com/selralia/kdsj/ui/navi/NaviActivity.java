/*
 * Reads start and end coordinates from the "start" and "end" parcelable extras, turns them into
 * navigation points kept in fields of the parent activity, and attaches the layout's navigation
 * view with this activity as its listener. When route calculation reports success, navigation is
 * started through the shared manager.
 */
package com.selralia.kdsj.ui.navi;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.selralia.kdsj.R;

public class NaviActivity extends NaviBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);

        // Both extras must be present; if either is missing, the latitude and longitude reads
        // below throw.
        LatLng start = getIntent().getParcelableExtra("start");
        LatLng end =getIntent().getParcelableExtra("end");

        startPoint = new NaviLatLng(start.latitude, start.longitude);
        endPoint = new NaviLatLng(end.latitude, end.longitude);

        mapView = findViewById(R.id.navi_view);
        assert mapView != null;
        // Forwards the saved state to the navigation view's own onCreate, as its lifecycle follows
        // the activity's.
        mapView.onCreate(savedInstanceState);
        mapView.setAMapNaviViewListener(this);
    }

    /**
     * 开始路径规划
     */
    private void planRoute() {
        if (naviManager.isGpsReady()) {
            naviManager.calculateDriveRoute(startList, endList, 0);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        naviManager.startNavi(1);
    }
}
