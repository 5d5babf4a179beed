// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xilada.xldutils.R;

import butterknife.ButterKnife;

/**
 * A screen with a title bar above its content. onCreate sets the bar and the content layout, binds the
 * views, then runs init(), initView(), initViews() and initData() once each, in that order.
 */
public class TitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xld_activity_title);
        if (!isTitleBarEnabled()) {
            findViewById(R.id.xld_title_bar).setVisibility(View.GONE);
        }
        titleBar.setClickListener(R.id.action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int layoutId = getContentViewId() != 0 ? getContentViewId() : getLayoutId();
        if (layoutId != 0) {
            getLayoutInflater().inflate(layoutId, findViewById(R.id.xld_content), true);
        }
        ButterKnife.bind(this);
        init();
        initView();
        initViews();
        initData();
    }

    /**
     * The content layout; getContentViewId() is the same hook under another name and wins when non-zero.
     */
    @LayoutRes
    protected int getLayoutId() {
        return 0;
    }

    @LayoutRes
    protected int getContentViewId() {
        return 0;
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Same switch as isToolbarEnabled(): false hides the bar.
     */
    protected boolean isTitleBarEnabled() {
        return isToolbarEnabled();
    }

    /**
     * Swipe-to-finish is not offered; screens only override this to turn it off.
     */
    protected boolean enableSwipeBack() {
        return true;
    }

    public void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.xld_title_text)).setText(title);
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    /**
     * Colours the bar with a colour resource.
     */
    @Override
    public void setTitleColor(@ColorRes int colorRes) {
        findViewById(R.id.xld_title_bar).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Replaces the back button's icon and action.
     */
    public void setLeftButton(@DrawableRes int icon, View.OnClickListener listener) {
        ImageView back = findViewById(R.id.action_back);
        back.setImageResource(icon);
        back.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightButton(text, 0, listener);
    }

    /**
     * Makes this the only right button; icon 0 means text only.
     */
    public void setRightButton(String text, @DrawableRes int icon, View.OnClickListener listener) {
        ((ViewGroup) findViewById(R.id.xld_right_container)).removeAllViews();
        addRightButton(text, icon, listener);
    }

    public void addRightButton(String text, View.OnClickListener listener) {
        addRightButton(text, 0, listener);
    }

    private void addRightButton(String text, @DrawableRes int icon, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.xld_right_container)).addView(button,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The index-th right button, in the order they were added.
     */
    public TextView getRightButton(int index) {
        return (TextView) ((ViewGroup) findViewById(R.id.xld_right_container)).getChildAt(index);
    }
}
