/*
 * A title screen for the service agreement, with its menu hidden.
 */
package com.selralia.kdsj.ui;

import com.xilada.xldutils.activitys.SimpleTitleActivity;

public class ServiceAgreementActivity extends SimpleTitleActivity {
    @Override
    protected void initView() {
        super.initView();

        setTitleText("服务协议");
    }

    @Override
    protected boolean isShowMenu() {
        return false;
    }
}
