/*
 * Lets the user withdraw money from their wallet. init reads the stored user id, phone and role,
 * wires the pay-type radio group and requests the withdrawable balance. The text watchers cache
 * the trimmed name, account number and bank name as the user types, so onClick validates those
 * cached values instead of the views. onClick runs its checks in a fixed order and sends the
 * request only when all pass; on success the page returns RESULT_OK and closes.
 */
package com.selralia.kdsj.ui.wallet;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.InputUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.Locale;

public class WithdrawalsActivity extends TitleActivity {

    @BindView(R.id.tv_cardNumber)
    TextView tv_cardNumber;

    @BindView(R.id.tv_bankName)
    TextView tv_bankName;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_cardNumber)
    EditText et_cardNumber;

    @BindView(R.id.et_money)
    EditText et_money;

    @BindView(R.id.tv_action)
    TextView tv_action;

    @BindView(R.id.rg_withdraw2)
    RadioGroup rg_withdraw;

    @BindView(R.id.rb_union_pay)
    RadioButton rb_unionPay;

    @BindView(R.id.rb_alipay)
    RadioButton rb_aliPay;

    @BindView(R.id.et_bank_name)
    EditText et_bankName;

    /**
     * userId and currentRole feed loadBalance; userId and userPhone feed withdraw.
     */
    private String userId;
    private String userPhone;
    private int currentRole;
    private String accountName;
    private String cardNumber;
    private String bankName = "";
    private int payType = 1;      // 1 = bank card, 2 = Alipay
    /**
     * Stays 0 until loadBalance succeeds, so every attempt before then fails the balance check in
     * onClick.
     */
    private double balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawals2;
    }

    @Override
    protected void init() {
        super.init();
        setPageTitle("提现");
        userId = SharedPreferencesUtils.getString("userId");
        userPhone = SharedPreferencesUtils.getString("userPhone");
        currentRole = SharedPreferencesUtils.getInt("userRole");
        showLoadingDialog();
        setupPayTypeListener();
        loadBalance();
    }

    @OnTextChanged(value = R.id.et_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // at most 2 decimals, at most 999999
        InputUtils.limitDecimal(this, s, 2, 999999);
    }

    /**
     * Caches the trimmed text on every change; input of only spaces becomes empty and fails the
     * matching check in onClick.
     */
    @OnTextChanged(R.id.et_cardNumber)
    void onNumberTextChanged() {
        cardNumber = et_cardNumber.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_name)
    void onNameTextChanged() {
        accountName = et_name.getText().toString().trim();
    }

    @OnTextChanged(R.id.et_bank_name)
    void onBankNameTextChanged() {
        bankName = et_bankName.getText().toString().trim();
    }

    private void loadBalance() {
        ApiClient.getWalletInfo(userId, currentRole, 1)
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String s, JsonObject data) {
                        // The balance comes from the thawingmoney value of the response, and the
                        // hint shows it with two decimals, so 1234.5 appears as 1234.50.
                        balance = data.get("thawingmoney").getAsDouble();
                        et_money.setHint(String.format(Locale.CHINA, "最多提现%.2f元", balance));
                    }
                });
    }

    /**
     * Sends the withdrawal on an IO thread and handles the reply on the main thread; payType is
     * sent as a string, so 1 becomes "1".
     */
    private void withdraw(double money) {
        ApiClient.withdraw(userId, accountName, userPhone, money, cardNumber, payType + "", bankName)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String s, JsonObject data) {
                        WithdrawalsActivity.this.showToast(s);
                        // RESULT_OK tells the calling screen a withdrawal was made before this
                        // page closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 0 is passed back, closing this page the same way a
        // successful withdrawal does.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.tv_action})
    void onClick(View v) {
        // Each failed check shows its toast and breaks out of the switch, so a click produces at
        // most one message and later checks are skipped.
        switch (v.getId()) {
            case R.id.tv_action:
                if (TextUtils.isEmpty(accountName)) {
                    showToast("提现账户不能为空！");
                    break;
                }

                if (TextUtils.isEmpty(cardNumber)) {
                    showToast("银行卡号不能为空！");
                    break;
                }

                // The bank name is required only for payType 1, because the other pay type hides
                // that input.
                if (payType == 1 && TextUtils.isEmpty(bankName)) {
                    showToast("开户行名称不能为空！");
                    break;
                }

                // A balance of 100 or less blocks every withdrawal, whatever amount was entered.
                if (balance <= 100) {
                    showToast("可提现余额不足！");
                    break;
                }

                double money = 0;
                // Empty or non-numeric text throws NumberFormatException and is treated as 0,
                // which the next check rejects.
                try {
                    money = Double.parseDouble(et_money.getText().toString().trim());
                } catch (NumberFormatException e) {
                    money = 0;
                }

                // The amount must be above 100 and at most the balance: with a balance of 150, 120
                // passes, 100 fails here and 200 fails below.
                if (money <= 100) {
                    showToast("请输入正确提现金额！");
                    break;
                }

                if (money > balance) {
                    showToast("提现余额不能超过当前余额！");
                    break;
                }

                showLoadingDialog();
                withdraw(money);
                break;
        }
    }

    private void setupPayTypeListener() {
        rg_withdraw.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The selection changes what et_cardNumber holds: payType 1 takes a numeric card
                // number with the bank-name row visible, and payType 2 takes free text with that
                // row invisible.
                switch (checkedId) {
                    case R.id.rb_union_pay:
                        payType = 1;
                        tv_bankName.setVisibility(View.VISIBLE);
                        et_bankName.setVisibility(View.VISIBLE);
                        tv_cardNumber.setText("银行卡号");
                        et_cardNumber.setHint("请输入您本人的银行卡号");
                        et_cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case R.id.rb_alipay:
                        payType = 2;
                        tv_bankName.setVisibility(View.INVISIBLE);
                        et_bankName.setVisibility(View.INVISIBLE);
                        tv_cardNumber.setText("支付宝账号");
                        et_cardNumber.setHint("请输入您本人的支付宝账号");
                        et_cardNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
            }
        });
    }

}
