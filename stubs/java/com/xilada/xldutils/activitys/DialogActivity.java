// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

/**
 * A screen shown as a dialog (its manifest entry gives it a dialog theme). screenWidth is known before
 * initWindow() runs; the subclass binds its own views in initView().
 */
public abstract class DialogActivity extends BaseActivity {

    protected int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(getContentViewId());
        initWindow();
        initView();
    }

    @LayoutRes
    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void initWindow() {
    }

    protected int getExitAnimId() {
        return android.R.anim.fade_out;
    }

    public void finishWithAnim() {
        finish();
        overridePendingTransition(0, getExitAnimId());
    }
}
