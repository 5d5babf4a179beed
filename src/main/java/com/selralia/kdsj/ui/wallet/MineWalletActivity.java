/*
 * Shows the signed-in user's wallet: it reads the user id and role from shared preferences, loads
 * the totals from the server and writes them into five text views. Its entries open related
 * screens. Withdraw and recharge are started for a result, and a successful result reloads the
 * wallet figures. The month-rank entry opens no screen; it fetches the ranking and shows the first
 * entry in a dialog, or a toast when none is returned.
 */
package com.selralia.kdsj.ui.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.model.DriverMonthRank;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.RechargeActivity;
import com.selralia.kdsj.ui.WebViewActivity;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityLauncher;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class MineWalletActivity extends TitleActivity {
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_int)
    TextView tv_int;
    @BindView(R.id.tv_available_amount)
    TextView tv_availableAmount;
    @BindView(R.id.tv_frozen_amount)
    TextView tv_frozenAmount;
    /**
     * Read in initData before the first load and reused by every wallet reload.
     */
    private String userId;
    private int userRole;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("我的钱包");
        userId = SharedPreferencesUtils.getString("userId");
        userRole = SharedPreferencesUtils.getInt("userRole");
        showLoading();
        // The id and role must be stored before this call, because loadWalletData sends them.
        loadWalletData();
    }

    private void loadWalletData() {
        ApiClient.getWalletInfo(userId, userRole,0)
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject json) {
                        // Each figure falls back to zero when its key is missing from the
                        // response, so an absent key shows 0.00 (or 0 for jifen) rather than
                        // failing.
                        double totalSeeMoney = json.has("totalSeeMoney") ? json.get("totalSeeMoney").getAsDouble() : 0D;
                        double balance = json.has("balance") ? json.get("balance").getAsDouble() : 0D;
                        int jifen = json.has("jifen") ? json.get("jifen").getAsInt() : 0;
                        double thawingMoney = json.has("thawingmoney") ? json.get("thawingmoney").getAsDouble() : 0D;
                        double freezeMoney = json.has("freezemoney") ? json.get("freezemoney").getAsDouble() : 0D;
                        // Two-decimal formatting rounds the amount, e.g. 12.5 shows as 12.50 and
                        // 3.456 as 3.46; the fixed locale keeps a dot as the decimal separator
                        // whatever the device language.
                        tv_money.setText(String.format(Locale.CHINA, "%.2f", totalSeeMoney));
                        tv_balance.setText(String.format(Locale.CHINA, "%.2f", balance));
                        tv_int.setText(String.format(Locale.CHINA, "%s", jifen));
                        tv_availableAmount.setText(String.format(Locale.CHINA, "%.2f", thawingMoney));
                        tv_frozenAmount.setText(String.format(Locale.CHINA, "%.2f", freezeMoney));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so returning OK from either withdrawals (request 0) or recharge
        // (request 1) reloads the figures.
        if (resultCode == RESULT_OK) {
            showLoading();
            loadWalletData();
        }
    }

    @OnClick({R.id.tv_withdrawals, R.id.tv_recharge, R.id.tlv_finance, R.id.tlv_recharge_withdrawals, R.id.tlv_charging_instructions, R.id.tlv_recharge_withdrawals_rules, R.id.tlv_reward_rules, R.id.tlv_month_rank})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawals://提现
                ActivityLauncher.with(context).to(WithdrawalsActivity.class).launchForResult(0);
                break;
            case R.id.tv_recharge://充值
                ActivityLauncher.with(context).to(RechargeActivity.class).launchForResult(1);
                break;
            case R.id.tlv_charging_instructions://计费说明
                // The page address is built from the API host on port 8081 over http, and the
                // title extra is passed to the web view screen with the page name.
                startActivity(new Intent(this, WebViewActivity.class).
                        putExtra("url","http://" + ApiClient.host() + ":8081/qantasStatic/billinginstructions.html")
                        .putExtra("title","计费说明"));
                break;
            case R.id.tlv_finance://流水
                ActivityLauncher.with(context).to(FinanceListActivity.class).launch();
                break;
            case R.id.tlv_recharge_withdrawals://提现记录
                ActivityLauncher.with(context).to(WithdrawalsRecordsActivity.class).launch();
                break;
            case R.id.tlv_recharge_withdrawals_rules://提现规则
                startActivity(new Intent(this, WebViewActivity.class).
                        putExtra("url","http://" + ApiClient.host() + ":8081/qantasStatic/towithdrawtherules.html")
                        .putExtra("title","提现规则"));
                break;
            case R.id.tlv_reward_rules:
                ActivityLauncher.with(context).to(AbillingRecordActivity.class).launch();
                break;
            case R.id.tlv_month_rank://月流水排名
                // Unlike the other entries this stays on the current screen and shows a dialog.
                loadMonthRank();
                break;
        }
    }

    private void loadMonthRank() {
        // The user id is read again from shared preferences here rather than taken from the userId
        // field.
        ApiClient.getMonthRank(SharedPreferencesUtils.getString("userId"))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<DriverMonthRank>>(this) {
                    @Override
                    public void onSuccess(String message, ArrayList<DriverMonthRank> data) {
                        // Only the first entry is used; a null or empty list leads to the toast
                        // instead of a dialog.
                        if (data != null && data.size() > 0) {
                            showMonthRankDialog(data.get(0));
                        } else {
                            Toast.makeText(MineWalletActivity.this,"未查询到当前月流水排名结果",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showMonthRankDialog(DriverMonthRank driverMonthRank) {
        final Dialog dialog = new Dialog(MineWalletActivity.this);
        // The dialog is shown before its content is set, and every view is then looked up through
        // its window rather than the activity.
        dialog.show();
        // Tapping outside the dialog closes it, as does the cancel button below.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_month_rank);
        Button cancel = window.findViewById(R.id.month_rank_bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView title = window.findViewById(R.id.month_rank_tv_driver_title);
        // Values are joined as text, so a null getter result appears as the word null in the
        // dialog.
        title.setText(driverMonthRank.getFlowdate() + "月流水排名");

        TextView driverName = window.findViewById(R.id.month_rank_tv_driver_name);
        driverName.setText("姓名：" + driverMonthRank.getDrivername());

        TextView driverRank = window.findViewById(R.id.month_rank_tv_driver_rank);
        driverRank.setText("排名：" + driverMonthRank.getRanking());

        TextView updateTime = window.findViewById(R.id.month_rank_tv_update_time);
        updateTime.setText("更新时间：" + driverMonthRank.getUpdatedate());

        TextView money = window.findViewById(R.id.month_rank_tv_paymoney);
        money.setText("当前月流水总计：" + driverMonthRank.getPaymoney() + "元");
    }
}
