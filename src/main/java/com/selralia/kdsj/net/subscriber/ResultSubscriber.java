/*
 * Routes ResultData from ApiClient into callbacks. onStart shows a progress dialog, and onNext or
 * onError hides it. A zero result_code goes to onSuccess; anything else, including a network
 * failure, goes to onFailure, which by default calls onError(int, String) to toast the message.
 * Subclasses can turn off the dialog or the toast by overriding isLoadingEnabled or
 * showErrorToast.
 */
package com.selralia.kdsj.net.subscriber;

import com.selralia.kdsj.net.model.ResultData;
import com.xilada.xldutils.activitys.BaseActivity;

import rx.Subscriber;

/**
 * 接口结果的订阅者：result_code 为 0 时回调 onSuccess，否则回调 onFailure / onError(int, String)
 */
public abstract class ResultSubscriber<T> extends Subscriber<ResultData<T>> {

    private BaseActivity activity;

    public ResultSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on the thread that calls subscribe, before the request starts. A null
        // activity skips the dialog.
        if (isLoadingEnabled() && activity != null) {
            activity.showProgressDialog();
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Any thrown failure, such as a timeout or malformed JSON, is reported as status -1 with a
        // fixed message.
        e.printStackTrace();
        dismissLoading();
        onFailure(-1, "网络请求失败，请稍后重试");
    }

    @Override
    public void onNext(ResultData<T> resultData) {
        // The dialog is dismissed before dispatch and again in onCompleted; both calls are skipped
        // when the activity is null.
        dismissLoading();
        if (resultData.getResult_code() == 0) {
            onSuccess(resultData.getMessage(), resultData.getData());
        } else {
            onFailure(resultData.getResult_code(), resultData.getMessage());
        }
    }

    public abstract void onSuccess(String msg, T data);

    /**
     * 请求失败：status 为服务器返回的 result_code，网络错误时为 -1
     */
    protected void onFailure(int status, String msg) {
        onError(status, msg);
    }

    /**
     * This overload differs from onError(Throwable) only in its parameters. Overriding it changes
     * how a failure is shown, not whether it is delivered.
     */
    protected void onError(int errorCode, String message) {
        if (showErrorToast() && activity != null) {
            activity.showToast(message);
        }
    }

    protected boolean isLoadingEnabled() {
        return true;
    }

    protected boolean showErrorToast() {
        return true;
    }

    private void dismissLoading() {
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }
}
