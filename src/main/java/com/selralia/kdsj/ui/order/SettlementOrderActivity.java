/*
 * Shows a finished order's fee breakdown for the driver to confirm, then submits the settlement.
 * initData reads the user role from shared preferences and the order number, type id and
 * OrderExpense from the launching intent, then fills every fee view; the two edit boxes keep
 * otherMoney and remark current as the user types. Pressing the action button checks that any
 * extra charge has a remark and asks for confirmation in a dialog; submitSettlement then posts the
 * figures to a role-specific endpoint and closes the screen with RESULT_OK on success. The back
 * key does nothing on this screen.
 */
package com.selralia.kdsj.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.model.OrderExpense;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.DensityUtils;
import com.xilada.xldutils.utils.DialogUtils;
import com.xilada.xldutils.utils.InputUtils;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.SpanUtils;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 确认费用，结算订单
 */

public class SettlementOrderActivity extends TitleActivity {
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_start_money)
    TextView tv_start_money;
    @BindView(R.id.tv_waiting_time)
    TextView tv_waiting_time;
    @BindView(R.id.tv_waiting_cost)
    TextView tv_waiting_cost;
    @BindView(R.id.tv_night_mile)
    TextView tv_night_mile;
    @BindView(R.id.tv_night_price)
    TextView tv_night_price;
    @BindView(R.id.tv_long_mile)
    TextView tv_long_mile;
    @BindView(R.id.tv_long_price)
    TextView tv_long_price;
    @BindView(R.id.et_other_money)
    EditText et_other_money;
    @BindView(R.id.tv_driving_distance)
    TextView tv_driving_distance;
    @BindView(R.id.tv_driving_price)
    TextView tv_driving_price;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.tv_serverMoney)
    TextView tv_serverMoney;
    @BindView(R.id.tv_wait_time)
    TextView tv_waitTime;
    @BindView(R.id.tv_wait_money)
    TextView tv_waitMoney;

    /**
     * Extra charge typed by the driver, re-parsed on each edit; 0 when the box is empty or not a
     * number.
     */
    private double otherMoney;
    /**
     * Trimmed remark text; null until the remark box is first edited.
     */
    private String remark;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement_order;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }
    /**
     * Read from shared preferences; submitSettlement uses it to choose the endpoint path.
     */
    private int userRole;
    /**
     * Order type from the intent, -1 when the extra is absent; passed on to confirmCost unchanged.
     */
    private int orderTypeId;
    private String orderNum;//订单号
    private OrderExpense orderExpense;
    /**
     * Shown as the total and sent as the settled amount.
     */
    private double seeMoney;
    @Override
    protected void initData() {
        super.initData();
        setTitleText("确认费用");
        userRole = SharedPreferencesUtils.getInt("userRole");
        orderTypeId = getIntent().getIntExtra("typeId",-1);
        orderNum = getIntent().getStringExtra("orderNum");
        // Precondition: the intent must carry the expense under "total"; if the extra is absent,
        // getSerializableExtra returns null and the next line throws.
        orderExpense = (OrderExpense) getIntent().getSerializableExtra("total");
        seeMoney = orderExpense.getSeeMoney();

        // Example: a seeMoney of 35.5 formats as "35.50元"; Locale.CHINA keeps the dot as the
        // decimal separator.
        String totalMoneyPretty = String.format(Locale.CHINA, "%.2f元", seeMoney);
        // The span range runs from 0 to length()-1, so it covers the number but not the final 元
        // character.
        tv_total_money.setText(SpanUtils.getStyledText(this, totalMoneyPretty
                , 0, totalMoneyPretty.length()-1, R.color.textColor, DensityUtils.dp2px(SettlementOrderActivity.this, 30.0F)));
        tv_start_money.setText(String.format(Locale.CHINA,"起步价:%.2f元",orderExpense.getStartMoney()));
        // Travel time is inserted with %s, so it prints as the getter's value converts to text,
        // with no rounding.
        tv_waiting_time.setText(String.format("%s分钟",orderExpense.getTraveltime()));
        tv_waiting_cost.setText(String.format(Locale.CHINA,"%.2f元",orderExpense.getScf()));
        tv_driving_distance.setText(String.format(Locale.CHINA,"%.2f公里",orderExpense.getMileage()));
        tv_driving_price.setText(String.format(Locale.CHINA,"%.2f元",orderExpense.getMileageMoney()));
        tv_night_mile.setText(String.format(Locale.CHINA,"%.2f公里",orderExpense.getMileage()));
        tv_night_price.setText(String.format(Locale.CHINA,"%.2f元",orderExpense.getYjf()));
        tv_long_mile.setText(String.format(Locale.CHINA,"%.2f公里",orderExpense.getYtkl()));
        tv_long_price.setText(String.format(Locale.CHINA,"%.2f元",orderExpense.getYtf()));
        tv_serverMoney.setText(String.format(Locale.CHINA,"平台费:%.2f元",orderExpense.getServerMoney()));
        // Wait time and wait money are concatenated without a format, so unlike the lines above
        // they are not fixed to two decimals.
        tv_waitTime.setText(orderExpense.getWaitTime() + "分钟");
        tv_waitMoney.setText(orderExpense.getWaitMoney() + "元");
    }

    /**
     * Empty body: the back key is swallowed and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        // 结算页面不响应返回键
    }

    @OnTextChanged(value = R.id.et_other_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMoneyChanged(Editable editable) {
        // The text is read back from the view after limitDecimal rather than taken from the
        // argument, so any change limitDecimal makes to the Editable is what gets parsed.
        InputUtils.limitDecimal(this, editable, 2, 999999);
        String strOtherMoney = et_other_money.getText().toString().trim();
        // Any text Double.parseDouble rejects, such as an empty box or a lone ".", resets
        // otherMoney to 0, so clearing the box removes the extra charge.
        try {
            otherMoney = Double.parseDouble(strOtherMoney);
        } catch (NumberFormatException ex) {
            otherMoney = 0;
        }
    }

    @OnTextChanged(R.id.et_remark)
    void onTextChanged() {
        remark = et_remark.getText().toString().trim();
    }


    /**
     * Called only from the confirmation dialog, after the progress dialog has been shown.
     */
    private void submitSettlement() {
        String url = "app/gendriver/confirm.cost";
        // 0 and 1 have their own paths, while 2 and any other role keep the initial path.
        if (userRole == 2) {
            url = "app/gendriver/confirm.cost";
        }else if (userRole == 0){
            url = "app/expert/driver/confirm4";
        }else if (userRole == 1){
            url = "app/exprescarpu/confirmCost";
        }
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onSuccess can update the UI.
        ApiClient.confirmCost(url, orderNum, orderExpense.getMileage(), orderExpense.getMileageMoney(),
                seeMoney, otherMoney, remark,orderTypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(SettlementOrderActivity.this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        // On success the server's message is shown, RESULT_OK is reported to the
                        // caller and the screen closes.
                        SettlementOrderActivity.this.showToast(msg);
                        SettlementOrderActivity.this.setResult(Activity.RESULT_OK);
                        SettlementOrderActivity.this.finish();
                    }
                });
    }

    @OnClick(R.id.tv_action)
    void onFinishOrder() {
        // An extra charge above zero needs an explanation. A remark that is null, empty or only
        // spaces (it is trimmed) blocks submission; for example, otherMoney 20 with an untouched
        // remark box shows this toast and returns.
        if (otherMoney > 0 && TextUtils.isEmpty(remark)) {
            showToast("请输入其他费用的说明！");
            return;
        }
        DialogUtils.showDialog(this, "提示", "请您确认费用无误，并提示乘客先付款后下车！",
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK is recorded here, before the request resolves; the progress
                        // dialog then covers the wait while submitSettlement runs.
                        setResult(Activity.RESULT_OK);
                        showProgressDialog();
                        submitSettlement();
                    }
                });

    }

    @Override
    public void finish() {
        super.finish();
    }
}
