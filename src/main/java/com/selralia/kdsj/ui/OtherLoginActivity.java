/*
 * Shows a dialog-style screen, 80% of the screen width, that closes only through its action
 * button. That button returns RESULT_OK to the caller and leaves with a fade-out animation.
 */
package com.selralia.kdsj.ui;

import android.os.Build;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selralia.kdsj.R;
import com.xilada.xldutils.activitys.DialogActivity;

public class OtherLoginActivity extends DialogActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_other_login;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        // setFinishOnTouchOutside exists only from API 11, hence the version check; with it set to
        // false, touching outside does not close the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
    }

    /**
     * Left empty so that the back key cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initWindow() {
        // super.initWindow runs first, then the width is set to 80% of screenWidth, so 1080 px
        // gives 864 px.
        super.initWindow();

        // 设置宽度
        getWindow().setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getExitAnimId() {
        return R.anim.fade_out;
    }

    @OnClick(R.id.tv_action)
    void onClick() {
        setResult(RESULT_OK);
        finishWithAnim();
    }
}
