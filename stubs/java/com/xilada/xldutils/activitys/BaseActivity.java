// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.xilada.xldutils.view.TitleBar;

/**
 * Base of every screen: the context fields, the lifecycle flags, toasts and the one loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity context;
    protected Activity mContext;
    protected TitleBar titleBar;
    /**
     * True once onDestroy has run. activityDestroyed is the same flag under the other name screens read.
     */
    protected boolean destroyed;
    protected boolean activityDestroyed;
    protected boolean mIsPaused;

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        titleBar = new TitleBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        destroyed = true;
        activityDestroyed = true;
        super.onDestroy();
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the screen's loading dialog with the given text; the other show calls below are the same dialog.
     */
    public void showProgressWithText(String text) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    public void showProgress() {
        showProgressWithText("加载中...");
    }

    public void showProgressDialog() {
        showProgress();
    }

    public void showLoadingDialog() {
        showProgress();
    }

    public void showLoading() {
        showProgress();
    }

    public void showDialog() {
        showProgress();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
