/*
 * Shows one web page whose address arrives in the "url" extra, with a loading view that is shown
 * when a page starts and hidden when it finishes. Links followed inside the page load in this same
 * view. The view is stopped and destroyed with the activity.
 */
package com.selralia.kdsj.ui.nearbySerivce;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selralia.kdsj.R;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.LogUtils;

public class NearbyServiceDetailActivity extends BaseActivity {
    private WebView webView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_service_detail);
        webView = findView(R.id.webView);
        loadingView = findView(R.id.ll_loading);

        String url = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so loadUrl below is not called with null.
        if (url == null) {
            url = "";
        }


        WebSettings webSettings = webView.getSettings();
//设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page can finish after the activity has been destroyed, so the loading view
                // is touched only while the activity is alive.
                if (!activityDestroyed) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(url);
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                // Returning true marks the navigation as handled here. The explicit loadUrl above
                // keeps the link in this view, and an empty URL is dropped.
                return true;
            }
        });
        webView.loadUrl(url);
        titleBar.setClickListener(R.id.action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading is stopped and child views are removed before destroy() releases the view.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
