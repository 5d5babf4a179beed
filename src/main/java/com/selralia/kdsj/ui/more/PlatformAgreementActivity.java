/*
 * Web screen for the platform agreement, showing its own fixed title instead of the loaded page's
 * title.
 */
package com.selralia.kdsj.ui.more;

import com.xilada.xldutils.activitys.BaseWebActivity;

/**
 * 平台协议
 */

public class PlatformAgreementActivity extends BaseWebActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitleText("平台协议");
    }

    @Override
    protected boolean useWebTitle() {
        return false;
    }
}
