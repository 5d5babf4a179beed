/*
 * Password-reset screen. As the user types, four text handlers keep trimmed copies of the phone,
 * the code and both passwords, and show inline errors. The get-code button requests an SMS code,
 * after which a 60-second countdown disables it and shows the seconds left; it is re-enabled only
 * when the countdown ends and the stored phone is valid. Submitting re-validates the stored values
 * and verifies the code with the server. If that passes, it sends the encrypted new password, and
 * the activity closes on success.
 */
package com.selralia.kdsj.ui;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.utils.SmsCountDownTimer;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.EncryptUtils;
import com.xilada.xldutils.utils.ValidationUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends TitleActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_conform_password)
    EditText et_conform_password;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;

    private String phone;
    private String code;
    private String newPassword;
    private String confirmPassword;

    /**
     * True from a successful code request until the countdown finishes; while it is true, typing a
     * valid phone does not re-enable the button.
     */
    private boolean codeSent = false;

    /**
     * 60000 ms in total with 1000 ms ticks, shown in whole seconds by integer division; for
     * example, millisUntilFinished 42500 shows 42.
     */
    private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // destroyed comes from the base activity; skipping the update avoids touching views
            // after the screen is gone.
            if (!destroyed)
                tv_getCode.setText(String.format("%s", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("获取验证码");
            codeSent = false;
            // Same phone rule as onPhoneTextChanged: non-empty, 11 characters, and accepted by
            // ValidationUtils.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11 && ValidationUtils.isPhoneNumber(phone))
                tv_getCode.setEnabled(true);
            else
                tv_getCode.setEnabled(false);
        }
    };
    @BindView(R.id.tl_phone)
    TextInputLayout tl_phone;
    @BindView(R.id.tl_code)
    TextInputLayout tl_code;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("忘记密码");
    }

    @OnTextChanged(R.id.et_phone)
    void onPhoneTextChanged() {
        // Trimmed first, so surrounding spaces do not count toward the 11-character check; a
        // 10-digit entry shows the error and disables the button.
        phone = et_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && phone.length() == 11 && ValidationUtils.isPhoneNumber(phone)) {
            tl_phone.setError(null);
            tl_phone.setErrorEnabled(false);
            if (!codeSent)
                tv_getCode.setEnabled(true);
        } else {
            tl_phone.setError(getString(R.string.please_input_right_phone_number));
            tl_phone.setErrorEnabled(true);
            tv_getCode.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_code)
    void onCodeChanged() {
        code = et_code.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        } else {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        }
    }

    @OnTextChanged(R.id.et_new_password)
    void onNewPasswordChanged() {
        newPassword = et_new_password.getText().toString().trim();
        // Only a minimum of 6 trimmed characters is checked here: 'abc12' (5 characters) shows the
        // error, and 'abc123' clears it.
        if (!TextUtils.isEmpty(newPassword) && newPassword.length() >= 6) {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        } else {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入6-18位密码！");
        }
    }

    @OnTextChanged(R.id.et_conform_password)
    void onConformPasswordChanged() {
        confirmPassword = et_conform_password.getText().toString().trim();
        // Compares against the newPassword value captured at its last edit.
        if (!TextUtils.isEmpty(confirmPassword) && TextUtils.equals(newPassword, confirmPassword)) {
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        } else {
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError(getString(R.string.twice_password_not_equals));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it does not keep firing after the activity is destroyed.
        countDownTimer.cancel();
    }

    private void submitReset() {
        ApiClient.verifyCode(phone, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This doOnSubscribe sits below subscribeOn, so it runs on the thread that
                        // calls subscribe, which is the UI thread from onClick; the dialog is
                        // shown there.
                        ForgetPasswordActivity.this.showLoadingDialog();
                    }
                })
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> result) {
                        return afterVerify(result);
                    }

                    Observable<ResultData<JsonObject>> afterVerify(ResultData<JsonObject> result) {
                        // Only a result_code of 0 chains the reset request, and the password is
                        // passed through EncryptUtils.encrypt before it is sent.
                        if (result.getResult_code() == 0) {
                            return ApiClient.resetPassword(phone, EncryptUtils.encrypt(newPassword));
                        }
                        // 验证失败的结果交给订阅者，在主线程提示服务器的消息
                        return Observable.just(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        // Delivered on the main thread through observeOn; shows the message passed
                        // with the result, then closes the screen.
                        showToast(message);
                        finish();
                    }
                });
    }

    private void requestCode() {
        ApiClient.sendCode(phone, 1, 1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ForgetPasswordActivity.this.showLoadingDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        showToast(message);
                        // The countdown starts and codeSent is set only after the request
                        // succeeds, so a failed request leaves the button enabled.
                        countDownTimer.start();
                        codeSent = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    @OnClick({R.id.tv_getCode, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // The button is enabled only by the phone checks, so requestCode relies on phone
                // already being valid.
                requestCode();
                break;
            case R.id.tv_action:
                // Each field is rechecked because the inline errors do not block submission, and a
                // field that was never edited leaves its value null.
                if (!ValidationUtils.isPhoneNumber(phone)) {
                    showToast(getString(R.string.not_valid_phone_number));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                    showToast("请输入6-18位密码！");
                    return;
                }
                // Checked against the latest values at submit time, which also covers a new
                // password edited after the confirmation was typed.
                if (!TextUtils.equals(newPassword, confirmPassword)) {
                    showToast(getString(R.string.twice_password_not_equals));
                    return;
                }
                submitReset();
                break;
        }

    }
}
