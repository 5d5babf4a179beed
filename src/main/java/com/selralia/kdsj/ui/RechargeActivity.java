/*
 * Lets a user pick or type a top-up amount, shows the wallet balance, and pays through Alipay or
 * WeChat. initView reads the saved user id and role, subscribes to the "user_pay_action" bus key,
 * registers the WeChat app and loads the balance. The checked-change and text handlers keep a
 * single amount field up to date. Each payment click checks that amount; startPay then creates an
 * order, requests pay info for its outTradeNo and hands it to the chosen payment app. An Alipay
 * result comes back as a message on payHandler, and a success posts to the bus key, whose
 * subscriber sets RESULT_OK and closes the screen.
 */
package com.selralia.kdsj.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.model.PayInfo;
import com.selralia.kdsj.model.PayResult;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.wallet.RechargeWithdrawalsRecordsActivity;
import com.selralia.kdsj.utils.PayUtils;
import com.selralia.kdsj.utils.RxBus;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityLauncher;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.xilada.xldutils.view.TwoTextLinearView;

import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RechargeActivity extends TitleActivity implements Handler.Callback {
    @BindView(R.id.et_other_money)
    EditText et_other_money;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbtn_other)
    RadioButton rbtn_other;
    @BindView(R.id.tv_other_money)
    View tv_other_money;
    @BindView(R.id.ttlv_balance)
    TwoTextLinearView ttlv_balance;

    private String userId;
    private int userRole;
    /**
     * Set only by the three amount handlers and read by both pay clicks and startPay. It stays 0
     * until a preset is checked or a number is typed.
     */
    private double amount;
    private Handler payHandler;
    private Observable<String> payActionSubject;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("平台充值");
        setRightButton("记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.with(context).to(RechargeWithdrawalsRecordsActivity.class).launch();
            }
        });
        userId = SharedPreferencesUtils.getString("userId");
        userRole = SharedPreferencesUtils.getInt("userRole");

        // Handler(this) makes handleMessage the callback and binds the handler to the looper of
        // the thread that runs initView.
        payHandler=new Handler(this);
        // Any post to this key, such as the one after an Alipay success, closes the screen with
        // RESULT_OK.
        payActionSubject= RxBus.getInstance().register("user_pay_action", String.class);
        payActionSubject.subscribe(new Action1<String>() {
            @Override
            public void call(String action) {
                onPayActionReceived(action);
            }
            protected void onPayActionReceived(String action){
                //修改状态值并关闭此页面
                setResult(RESULT_OK);
                finish();
            }

        });


        PayUtils.registerWeChatApp(context,"YOUR_WECHAT_APP_ID");

        showProgress();

        loadBalance();
    }

    private void loadBalance() {
        ApiClient.getWalletInfo(userId, userRole, 0)
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        // The reply must contain a numeric "balance" entry; a balance of 12.5
                        // shows as "¥12.50".
                        double balance = data.get("balance").getAsDouble();
                        ttlv_balance.setRightText(String.format(Locale.CHINA, "¥%.2f", balance));
                    }
                });
    }

    //其他金额选项
    @OnCheckedChanged(R.id.rbtn_other)
    void onCheckedChange(boolean isChecked) {
        //是否是其他金额？
        if (isChecked) {
            // clearCheck unchecks the checked preset in radioGroup. onGroupChanged then receives
            // false and leaves amount alone.
            radioGroup.clearCheck();  //取消别的选项
            tv_other_money.setVisibility(View.VISIBLE);
            et_other_money.setVisibility(View.VISIBLE);

            // A field that is empty or not a number sets amount to 0, so no earlier amount is paid.
            try {
                // Reparsing here picks up text typed earlier, so "35" gives 35.0, while empty text
                // gives 0.
                amount = Double.parseDouble(et_other_money.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amount = 0;
            }
        } else {
            // Unchecking only hides the input. When the uncheck comes from onGroupChanged, the
            // preset's amount has already been stored.
            tv_other_money.setVisibility(View.GONE);
            et_other_money.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged({R.id.rbtn_50, R.id.rbtn_100,
            R.id.rbtn_200, R.id.rbtn_500, R.id.rbtn_1000})
    void onGroupChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            try {
                // A tag of "100" gives 100.0; a tag that does not parse leaves the previous amount
                // in place.
                amount = Double.parseDouble((String) buttonView.getTag());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // This reaches onCheckedChange with false, which hides the custom input.
            rbtn_other.setChecked(false);
        }
    }

    @OnTextChanged(value = R.id.et_other_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable s) {
        // Runs before parsing, so the parse reads the text after any change limitDecimalInput
        // makes.
        Utils.limitDecimalInput(context, s, 2, 999999);

        // Text edits change amount only while the custom option is checked, so typing cannot
        // override a checked preset.
        if (rbtn_other.isChecked()) {
            try {
                amount = Double.parseDouble(et_other_money.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                amount = 0;
            }
        }
    }

    @OnClick(R.id.rl_aliPay)
    void onAliPayClick() {
       // Alipay accepts any positive amount, while WeChat requires at least 10, so 5.0 passes here
       // but is refused there.
       if(amount <=0){
           showToast("请选择或输入充值金额！");
       }else {
            if (PayUtils.isAliPayInstalled(context)) {
                startPay(0);
            } else {
                showToast("请先安装支付宝！");
            }
        }
    }

    @OnClick(R.id.rl_weChatPay)
    void onWeChatPayClick() {
        if (amount <10) {
            showToast("请选择或输入充值金额！最低充值10元");
        }else {
            if (PayUtils.isWeChatInstalled(context)) {
                startPay(1);
            } else {
                showToast("请先安装微信！");
            }
        }
    }

    private void  startPay(final int payType){
        showProgressWithText("正在生成支付信息...");
        // The two requests run in sequence, started on an io thread: flatMap waits for the order's
        // outTradeNo before asking for pay info, and the result is delivered on the main thread.
        ApiClient.createRechargeOrder(userId,amount)
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<PayInfo>>>() {
                    @Override
                    public Observable<ResultData<PayInfo>> call(ResultData<JsonObject> resultData) {
                        return requestPayInfo(resultData);
                    }

                    protected Observable<ResultData<PayInfo>> requestPayInfo(ResultData<JsonObject> resultData){
                        JsonObject data= resultData.getData();
                        Utils.logJson(data);
                        String outTradeNo=data.get("outTradeNo").getAsString();

                        // amount is read when this runs, so it is the value at the moment the
                        // order reply arrives.
                        return ApiClient.getPayInfo(payType
                                ,outTradeNo
                                ,"司机余额充值"
                                ,"星途司机充值"
                                ,amount);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PayInfo>(RechargeActivity.this) {
                    @Override
                    public void onSuccess(String message, PayInfo payInfo) {
                        if (payType == 0) {
                            // The Alipay outcome is not returned here; it arrives later as a
                            // message on payHandler.
                            PayUtils.aliPay(RechargeActivity.this.context, payInfo.getOrderInfo()
                                    , payHandler);
                        } else if (payType == 1) {
                            PayUtils.weChatPay(payInfo);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView obtained the subject.
        PayUtils.release();

        if(payActionSubject!=null){
            RxBus.getInstance().unregister("user_pay_action",payActionSubject);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message code 1 carries the Alipay result string in msg.obj, which PayResult parses.
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (android.text.TextUtils.equals(resultStatus,"9000")) {
                    showToast("支付成功");

                    // Posting on this key triggers the subscriber from initView, which sets
                    // RESULT_OK and finishes.
                    RxBus.getInstance().post("user_pay_action", "");

                }else if (android.text.TextUtils.equals(resultStatus,"8000")) {
                    showToast("支付结果确认中");
                }else {
                    showToast("支付失败");
                }
                break;
            }
            // Other message codes are ignored but still reported as handled, because the method
            // returns true.
            default:
                break;
        }
        return true;
    }
}
