// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xilada.xldutils.R;

/**
 * Shows the page given by the "url" extra with a loading bar; with useWebTitle() the page's title becomes
 * the screen's title.
 */
public class BaseWebActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.xld_activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        final ProgressBar progressBar = findViewById(R.id.xld_progress);
        WebView webView = findViewById(R.id.xld_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (useWebTitle()) {
                    setTitleText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    protected boolean useWebTitle() {
        return true;
    }
}
