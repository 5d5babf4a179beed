/*
 * Runs the sign-in screen. checkInput validates the phone and password and stores them in fields.
 * signIn sends them through ApiClient.login and, on success, stores the user keys that
 * UserSession.logout later removes, then opens MainActivity. Result code 3 opens
 * SpecialCarActivity to resubmit car details, and the sign-up link passes the same raw inputs
 * there. Every path reads the fields that checkInput fills, so checkInput must run first.
 */
package com.selralia.kdsj.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.model.util.JsonUtils;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.auth.SpecialCarActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.EncryptUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.ValidationUtils;

/**
 * 登录
 */
public class SignInActivity extends TitleActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_password;

    /**
     * Set only by checkInput, then read by signIn, the result callbacks and the sign-up intent.
     */
    private String phone;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("登录");
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.tv_action).setOnClickListener(this);
        findViewById(R.id.tv_forgetPassword).setOnClickListener(this);
        findViewById(R.id.tv_sign_up).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
    }

    /**
     * 手机号和密码的检查，登录和注册共用
     */
    private boolean checkInput() {
        // Both inputs are trimmed, so leading or trailing spaces in a password are dropped before
        // checking and sending.
        phone = et_phone.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (!ValidationUtils.isPhoneNumber(phone)) {
            showToast(getString(R.string.not_valid_phone_number));
            return false;
        }
        // The password is checked only for emptiness; its length and content are left to the
        // server.
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码！");
            return false;
        }
        return true;
    }

    private void signIn() {
        showLoadingDialog();
        // The password is encrypted only for this request; the raw trimmed value stays in the
        // field for the code-3 path.
        ApiClient.login(phone, EncryptUtils.encrypt(password))
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        JsonUtils json = new JsonUtils(data);
                        // Missing keys fall back to JsonUtils defaults, except phone, which falls
                        // back to the number the user typed.
                        SharedPreferencesUtils.putString("userId", json.optString("userId"));
                        SharedPreferencesUtils.putInt("userRole", json.optInt("role"));
                        SharedPreferencesUtils.putString("userPhone", json.optString("phone", phone));
                        // userIsLogin is written last, after the values it marks as valid.
                        SharedPreferencesUtils.putBoolean("userIsLogin", true);
                        // finish removes the sign-in screen from the back stack once MainActivity
                        // is started.
                        ActivityUtil.create(context).to(MainActivity.class).start();
                        finish();
                    }

                    @Override
                    public void onNext(ResultData<JsonObject> result) {
                        // super.onNext runs first, so for code 3 the failure toast from
                        // ResultSubscriber appears before navigation.
                        super.onNext(result);
                        // 3：注册审核中，可重新提交车辆信息
                        if (result.getResult_code() == 3) {
                            // Passes type 1 with the carId taken from the response, whereas
                            // sign-up passes type 0 with no id. The password passed is the raw
                            // trimmed text.
                            ActivityUtil.create(context).to(SpecialCarActivity.class)
                                    .put("phone", phone)
                                    .put("password", password)
                                    .put("type", 1)
                                    .put("id", new JsonUtils(result.getData()).optString("carId"))
                                    .start();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_action:
                // A failed check shows a toast and stops here, so no request is sent.
                if (checkInput()) {
                    signIn();
                }
                break;
            case R.id.tv_forgetPassword:
                ActivityUtil.create(context).to(ForgetPasswordActivity.class).start();
                break;
            case R.id.tv_sign_up:
                // 注册用填写的手机号和密码，SpecialCarActivity 自己加密
                if (checkInput()) {
                    // Sign-up requires the same valid phone and non-empty password as sign-in
                    // before it leaves this screen.
                    ActivityUtil.create(context).to(SpecialCarActivity.class)
                            .put("phone", phone)
                            .put("password", password)
                            .put("type", 0)
                            .start();
                }
                break;
            case R.id.tv_agreement:
                ActivityUtil.create(context).to(ServiceAgreementActivity.class).start();
                break;
        }
    }
}
