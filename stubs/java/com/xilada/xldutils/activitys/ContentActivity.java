// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.xilada.xldutils.R;

/**
 * A content page with its own title above the page given by the "url" extra; the title text shows there too,
 * so it stays visible when the bar is turned off.
 */
public class ContentActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.xld_activity_content;
    }

    @Override
    protected void initView() {
        super.initView();
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            WebView webView = findViewById(R.id.xld_web_view);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        }
    }

    @Override
    public void setTitleText(CharSequence title) {
        super.setTitleText(title);
        ((TextView) findViewById(R.id.xld_content_title)).setText(title);
    }
}
