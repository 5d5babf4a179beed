/*
 * Exercises the withdrawal form and the records screens against StubServer. openWallet signs in
 * and opens the wallet. openWithdrawal opens the form and waits until the amount field's hint
 * carries the balance, which shows the balance request has returned. One test withdraws to the
 * rb_alipay option and checks the server's balance and record and the wallet's new figure. One
 * checks the form's refusals. One seeds a withdrawal and a recharge order on the server and checks
 * both record screens.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.widget.EditText;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.wallet.MineWalletActivity;
import com.selralia.kdsj.ui.RechargeActivity;
import com.selralia.kdsj.ui.wallet.RechargeWithdrawalsRecordsActivity;
import com.selralia.kdsj.ui.wallet.WithdrawalsActivity;
import com.selralia.kdsj.ui.wallet.WithdrawalsRecordsActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawing from the wallet, the form's checks, and the records of both ways. */
public class WithdrawTest extends AppTest {

    private static Activity openWallet(String phone) {
        MainActivity home = signIn(phone);
        click(home, R.id.ll_wallet);
        return next(home, MineWalletActivity.class);
    }

    private static Activity openWithdrawal(Activity wallet, String balance) {
        click(wallet, R.id.tv_withdrawals);
        Activity form = next(wallet, WithdrawalsActivity.class);
        // String.valueOf turns a still-missing hint into the text "null" instead of throwing, so
        // the wait simply keeps polling.
        waitFor(() -> String.valueOf(((EditText) form.findViewById(R.id.et_money)).getHint()).contains(balance));
        return form;
    }

    @Test
    public void withdrawalToAlipayLowersTheBalance() {
        Activity wallet = openWallet("13800000002");
        Activity form = openWithdrawal(wallet, "300.00");
        click(form, R.id.rb_alipay);
        // Picking rb_alipay relabels the account field.
        assertEquals("支付宝账号", text(form, R.id.tv_cardNumber));
        type(form, R.id.et_name, "陈代驾");
        type(form, R.id.et_cardNumber, "chen@example.com");
        type(form, R.id.et_money, "150");
        click(form, R.id.tv_action);
        waitFor(form::isFinishing);
        // 300.00 minus 150 leaves exactly 150.0 on the server, and delta 0 demands that exact
        // value.
        assertEquals(150.0, StubServer.driver("D102").get("balance").getAsDouble(), 0);
        assertEquals("支付宝 chen@example.com", StubServer.call("app/wallet/withdrawals", "userId", "D102")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("account").getAsString());
        // Once the form's result goes back to the wallet, its available amount drops from 300.00
        // to 150.00.
        returnResult(form, wallet);
        waitFor(() -> text(wallet, R.id.tv_available_amount).equals("150.00"));
    }

    @Test
    public void withdrawalFormIsChecked() {
        Activity form = openWithdrawal(openWallet("13800000000"), "120.50");
        type(form, R.id.et_name, "王专车");
        type(form, R.id.et_cardNumber, "6222000000000000");
        type(form, R.id.et_money, "110");
        // With no bank name, the bank check is reported before the amount of 110 is judged.
        click(form, R.id.tv_action);
        assertEquals("开户行名称不能为空！", toast());
        type(form, R.id.et_bank_name, "工商银行");
        // 100 is refused as an incorrect amount even though it is below the 120.50 balance.
        type(form, R.id.et_money, "100");
        click(form, R.id.tv_action);
        assertEquals("请输入正确提现金额！", toast());
        // 130 is more than the 120.50 balance.
        type(form, R.id.et_money, "130");
        click(form, R.id.tv_action);
        assertEquals("提现余额不能超过当前余额！", toast());
        // None of the refused attempts reached the server, so D100's balance is unchanged.
        assertEquals(120.5, StubServer.driver("D100").get("balance").getAsDouble(), 0);
    }

    @Test
    public void recordsShowTheServersRechargesAndWithdrawals() {
        // Seeds a 40 bank-card withdrawal and a 50 recharge order for D101 directly on the server,
        // so both records exist before the app asks for them.
        StubServer.call("app/wallet/withdraw", "userId", "D101", "accountName", "刘快车", "userPhone", "13800000001",
                "money", "40", "cardNumber", "6222000011112222", "payType", "1", "bankName", "工商银行");
        StubServer.call("app/wallet/rechargeOrder", "userId", "D101", "amount", "50");
        Activity wallet = openWallet("13800000001");
        click(wallet, R.id.tlv_recharge_withdrawals);
        Activity withdrawals = next(wallet, WithdrawalsRecordsActivity.class);
        waitFor(() -> shown(withdrawals).contains("提现到 工商银行 6222000011112222"));
        assertTrue(shown(withdrawals).contains("40.00元") && shown(withdrawals).contains("审核中"));

        click(wallet, R.id.tv_recharge);
        RechargeActivity recharge = next(wallet, RechargeActivity.class);
        // Right title button 0 opens the combined records, which list the unpaid 50.00 order next
        // to the withdrawal.
        recharge.getRightButton(0).performClick();
        Activity both = next(recharge, RechargeWithdrawalsRecordsActivity.class);
        waitFor(() -> shown(both).contains("未支付") && shown(both).contains("提现到 工商银行 6222000011112222"));
        assertTrue(shown(both).contains("50.00元") && shown(both).contains("平台提现"));
    }
}
