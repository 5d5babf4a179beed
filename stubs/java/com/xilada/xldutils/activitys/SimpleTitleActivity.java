// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.view.View;

import com.xilada.xldutils.R;

/**
 * A screen that is only its title bar; isShowMenu() shows or hides the bar's right buttons.
 */
public class SimpleTitleActivity extends TitleActivity {

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.xld_right_container).setVisibility(isShowMenu() ? View.VISIBLE : View.GONE);
    }

    protected boolean isShowMenu() {
        return true;
    }
}
