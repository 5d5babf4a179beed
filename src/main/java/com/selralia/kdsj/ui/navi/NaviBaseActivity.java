package com.selralia.kdsj.ui.navi;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the navigation screen. The subclass sets startPoint, endPoint and mapView in onCreate;
 * once the navi manager is ready the drive route from start to end is planned, and the subclass
 * takes over from onCalculateRouteSuccess.
 */
public abstract class NaviBaseActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    protected NaviLatLng startPoint;
    protected NaviLatLng endPoint;
    protected AMapNaviView mapView;
    protected AMapNavi naviManager;
    protected final List<NaviLatLng> startList = new ArrayList<>();
    protected final List<NaviLatLng> endList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init success arrives after onCreate, when the subclass has set the points.
        naviManager = AMapNavi.getInstance(getApplicationContext());
        naviManager.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        naviManager.destroy();
    }

    @Override
    public void onInitNaviSuccess() {
        startList.clear();
        startList.add(startPoint);
        endList.clear();
        endList.add(endPoint);
        naviManager.calculateDriveRoute(startList, endList, 0);
    }

    @Override
    public void onStartNavi(int type) {

    }
}
