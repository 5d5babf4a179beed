/*
 * Moves the account to a new phone number in two network steps: request an SMS code for the new
 * number, then verify that code and change the phone if it passes. Text-change handlers keep
 * oldPhone, newPhone and code in step with the inputs and flag invalid entries. codeSent and a
 * 60-second countdown decide when the get-code button may be enabled. The action button checks all
 * three values before bindPhone runs, and a successful change returns RESULT_OK to the caller.
 */
package com.selralia.kdsj.ui.more;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.utils.SmsCountDownTimer;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.net.model.ResultData;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.CheckUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends TitleActivity {
    @BindView(R.id.et_old_phone)
    EditText et_old_phone;
    @BindView(R.id.et_new_phone)
    EditText et_new_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.tl_old_phone)
    TextInputLayout tl_old_phone;
    @BindView(R.id.tl_new_phone)
    TextInputLayout tl_new_phone;
    @BindView(R.id.tl_code)
    TextInputLayout tl_code;

    /**
     * Trimmed copies of the three inputs, written by the text-change handlers and read by the
     * requests. Each is null until its field first changes.
     */
    private String oldPhone;
    private String newPhone;
    private String code;

    /**
     * Set from a successful code request until the countdown finishes. While it is set, typing a
     * valid new number does not re-enable tv_getCode.
     */
    private boolean codeSent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("绑定手机");
    }

    /**
     * 60000 ms in total with 1000 ms ticks, so the label shows millisUntilFinished / 1000 counting
     * down from about 59. The destroyed check skips label updates once the screen is gone.
     */
    private SmsCountDownTimer countDownTimer = new SmsCountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!destroyed) {
                tv_getCode.setText(String.format("%s", (millisUntilFinished / 1000)));
            }
        }

        @Override
        public void onFinish() {
            // The label is restored and codeSent cleared. The button is re-enabled only for a
            // valid 11-character newPhone, so a number cleared during the countdown leaves it
            // disabled.
            tv_getCode.setText("获取验证码");
            codeSent = false;
            if (TextUtils.isEmpty(newPhone) || newPhone.length() != 11 || !CheckUtils.isPhoneNumber(newPhone)) {
                tv_getCode.setEnabled(false);
            } else {
                tv_getCode.setEnabled(true);
            }
        }
    };

    private void requestSmsCode() {
        // showProgress runs on subscription. Only a successful response starts the countdown, sets
        // codeSent and disables the button, so a failed request leaves the button as it was for a
        // retry.
        ApiClient.sendCode(newPhone, 1, 2)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String res, JsonObject data) {
                        showToast(res);
                        countDownTimer.start();
                        codeSent = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    private void bindPhone() {
        // verifyCode runs first, and flatMap chains to changePhone only when result_code is 0;
        // otherwise the server message is toasted. The error function of this flatMap overload
        // shows a generic error toast.
        ApiClient.verifyCode(newPhone, code)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    public Observable<ResultData<JsonObject>> mapSmsResult(ResultData<JsonObject> result) {
                        Observable<ResultData<JsonObject>> resultDataObservable = null;
                        if (result.getResult_code() == 0) {
                            resultDataObservable = ApiClient.changePhone(oldPhone, newPhone);
                        } else {
                            showToast(result.getMessage());
                        }
                        return resultDataObservable;
                    }

                    @Override
                    public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> result) {
                        return mapSmsResult(result);
                    }
                }, new Func1<Throwable, Observable<? extends ResultData<JsonObject>>>() {
                            public Observable<? extends ResultData<JsonObject>> mapError(Throwable throwable) {
                                throwable.printStackTrace();
                                showToast("请求出错！");
                                return null;
                            }

                            @Override
                            public Observable<? extends ResultData<JsonObject>> call(Throwable throwable) {
                                return mapError(throwable);
                            }
                        },
                        new Func0<Observable<? extends ResultData<JsonObject>>>() {
                            public Observable<? extends ResultData<JsonObject>> emptyFallback() {
                                return null;
                            }

                            @Override
                            public Observable<? extends ResultData<JsonObject>> call() {
                                return emptyFallback();
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String res, JsonObject data) {
                        // Only a successful changePhone response reaches here. RESULT_OK tells the
                        // launching screen that the number changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @OnTextChanged(R.id.et_new_phone)
    void onNewPhoneTextChange() {
        // A valid number clears the layout error and enables tv_getCode unless a code was already
        // sent. An invalid one shows the error and disables the button even mid-countdown, and
        // onFinish re-checks validity later.
        newPhone = et_new_phone.getText().toString().trim();
        if (CheckUtils.isPhoneNumber(newPhone)) {
            tl_new_phone.setErrorEnabled(false);
            tl_new_phone.setError(null);
            if (!codeSent)
                tv_getCode.setEnabled(true);
        } else {
            tl_new_phone.setErrorEnabled(true);
            tl_new_phone.setError("请输入正确手机号");
            tv_getCode.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_old_phone)
    void onOldPhoneTextChange() {
        // Marks only the old-number field and leaves tv_getCode alone, since the code goes to the
        // new number.
        oldPhone = et_old_phone.getText().toString().trim();
        if (CheckUtils.isPhoneNumber(oldPhone)) {
            tl_old_phone.setErrorEnabled(false);
            tl_old_phone.setError(null);
        } else {
            tl_old_phone.setErrorEnabled(true);
            tl_old_phone.setError("请输入正确手机号");
        }
    }

    @OnTextChanged(R.id.et_code)
    void onCodeChanged(Editable editable) {
        // code is read from et_code rather than from editable, and only emptiness is checked, not
        // length.
        code = et_code.getText().toString().trim();
        if (!TextUtils.isEmpty(editable)) {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        } else {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled when the screen is destroyed so it does not keep running
        // afterwards.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_getCode, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // Only emptiness is checked here; onNewPhoneTextChange handles whether newPhone is
                // valid.
                if (TextUtils.isEmpty(newPhone)) {
                    showToast("请输入绑定手机号再获取验证码！");
                    return;
                }
                requestSmsCode();
                break;
            case R.id.tv_action:
                // Checks run in order: old number, new number, code. The first failure toasts and
                // returns, so bindPhone runs only after all three pass.
                if (!CheckUtils.isPhoneNumber(oldPhone)) {
                    showToast("请输入正确的原手机号！");
                    return;
                }

                if (!CheckUtils.isPhoneNumber(newPhone)) {
                    showToast("请输入正确的绑定手机号！");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }

                bindPhone();
                break;
        }
    }
}
