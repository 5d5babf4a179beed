// Stand-in for the AMap navigation SDK's AMapNaviView: the native map can't run here; a plain view
// (FrameLayout) whose one line of text shows the route and the start that AMapNavi reports.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviPath;

import java.util.Locale;

public class AMapNaviView extends FrameLayout implements AMapNaviListener {
    private final TextView textView;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    public void onCreate(Bundle savedInstanceState) {
        AMapNavi.getInstance(getContext()).addAMapNaviListener(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        // The plain view has no buttons, so it has no event to report.
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess() {
        AMapNaviPath path = AMapNavi.getInstance(getContext()).getNaviPath();
        textView.setText(String.format(Locale.CHINA, "路线%.2f公里，约%d分钟",
                path.getAllLength() / 1000f, Math.round(path.getAllTime() / 60f)));
    }

    @Override
    public void onStartNavi(int type) {
        textView.append("，导航已开始");
    }
}
