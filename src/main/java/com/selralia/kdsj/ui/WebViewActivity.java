/*
 * Shows a web page whose title bar shows the caller's "title" extra, with useWebTitle returning
 * false.
 */
package com.selralia.kdsj.ui;

import com.xilada.xldutils.activitys.BaseWebActivity;

/**
 * 打开一个网页：extra "url" 为地址，"title" 为标题
 */
public class WebViewActivity extends BaseWebActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    protected boolean useWebTitle() {
        return false;
    }
}
