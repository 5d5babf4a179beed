/*
 * Screen for changing the login password. Each edit of the old, new or confirmation input trims
 * the text, caches it in a field and shows or clears an inline error on the matching
 * TextInputLayout. Tapping the action view re-checks the cached values and only then submits. Both
 * passwords go through EncryptUtils.encrypt before ApiClient.modifyPassword, and the screen closes
 * on success. The cached strings are set only by the change handlers, so a field never edited
 * stays null and the action rejects it.
 */
package com.selralia.kdsj.ui.more;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.ForgetPasswordActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.EncryptUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends TitleActivity {

    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.tl_old_password)
    TextInputLayout tl_old_password;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;
    @BindView(R.id.et_conform_password)
    EditText et_conform_password;
    /**
     * Read from shared preferences in initView and sent with the change request.
     */
    private String userId;
    /**
     * Trimmed text of the matching input, cached by its change handler. Each one is null until
     * that input is first edited.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("修改登录密码");
        userId = SharedPreferencesUtils.getString("userId");

    }

    @OnTextChanged(R.id.et_old_password)
    void onOldPasswordTextChanged() {
        // Trimming happens before the length check, so " 12345 " becomes "12345", five characters,
        // and still shows the error.
        oldPassword = et_old_password.getText().toString().trim();
        //判断密码长度
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            tl_old_password.setErrorEnabled(true);
            tl_old_password.setError("请输入至少6位密码");
        } else {
            // Disabling the error as well as nulling its text removes the error line from the
            // layout.
            tl_old_password.setErrorEnabled(false);
            tl_old_password.setError(null);
        }

    }

    @OnTextChanged(R.id.et_new_password)
    void onNewPasswordTextChanged() {
        newPassword = et_new_password.getText().toString().trim();
        //判断密码长度
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入至少6位密码");
        } else {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }


    }

    @OnTextChanged(R.id.et_conform_password)
    void onConformPasswordTextChanged() {
        // This check runs only when the confirmation changes. Editing the new password afterwards
        // leaves this error as it was.
        confirmPassword = et_conform_password.getText().toString().trim();

        // TextUtils.equals accepts null, so a confirmation typed before any new password compares
        // against null and is reported as a mismatch.
        if (TextUtils.isEmpty(confirmPassword) || !TextUtils.equals(newPassword, confirmPassword)) {
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError("两次密码不一致！");
        } else {
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        }
    }

    /**
     * Called only from onClick after all three checks pass, so both passwords are non-null and at
     * least six characters long.
     */
    private void submitPassword() {
        ApiClient.modifyPassword(userId, EncryptUtils.encrypt(oldPassword), EncryptUtils.encrypt(newPassword))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Placed after subscribeOn, so this runs on the subscribing main thread,
                        // where showing a dialog is allowed.
                        showLoadingDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {

                    @Override
                    public void onSuccess(String msg, JsonObject result) {
                        // The server's message is shown before the screen closes.
                        showToast(msg);
                        finish();
                    }
                });
    }

    @OnClick({R.id.tv_forgetPassword, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgetPassword:
                // Opens the recovery screen for a result with request code 0.
                ActivityUtil.create(mContext).go(ForgetPasswordActivity.class).startForResult(0);
                break;
            case R.id.tv_action:
                // Checks run in order, old then new then match, and only the first failure is
                // shown. Example: old "123456" and new "abc" give the new-password toast, and
                // nothing is sent.
                if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
                    showToast("请输入至少6位原密码");
                } else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                    showToast("请输入至少6位新密码");
                } else if (!TextUtils.equals(newPassword, confirmPassword)) {
                    showToast("两次密码不一致！");
                } else {
                    submitPassword();
                }

                break;
        }
    }
}
