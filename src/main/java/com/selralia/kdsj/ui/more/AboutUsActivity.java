/*
 * Shows the about-us content page, setting its title after base setup while isTitleBarEnabled
 * turns the title bar off.
 */
package com.selralia.kdsj.ui.more;

import com.xilada.xldutils.activitys.ContentActivity;

public class AboutUsActivity extends ContentActivity {
    @Override
    protected void initView() {

        super.initView();
        setTitleText("关于我们");
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }
}
