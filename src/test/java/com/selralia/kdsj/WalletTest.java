/*
 * Checks the wallet screens against StubServer for a signed-in driver. The first test records a
 * withdrawal on the server before signing in. It then checks the wallet's amounts, the month-rank
 * dialog, the finance and reward lists and the two rule pages. The second stops the server
 * mid-session. It checks that the failed request gives a toast, closes the loading dialog and
 * leaves the shown figures as they were.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.WebViewActivity;
import com.selralia.kdsj.ui.wallet.AbillingRecordActivity;
import com.selralia.kdsj.ui.wallet.FinanceListActivity;
import com.selralia.kdsj.ui.wallet.MineWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet's figures, month rank, records and rule pages; a request that fails. */
public class WalletTest extends AppTest {

    @Test
    public void walletShowsTheServersFiguresRankRecordsAndRules() throws IOException {
        // The 20 withdrawn here becomes the frozen amount: 100.50 available plus 20.00 frozen
        // gives the 120.50 balance.
        StubServer.call("app/wallet/withdraw", "userId", "D100", "accountName", "王专车", "userPhone", "13800000000",
                "money", "20", "cardNumber", "6222000000000000", "payType", "1", "bankName", "工商银行");
        MainActivity home = signIn("13800000000");
        click(home, R.id.ll_wallet);
        Activity wallet = next(home, MineWalletActivity.class);
        waitFor(() -> text(wallet, R.id.tv_available_amount).equals("100.50"));
        assertEquals("20.00", text(wallet, R.id.tv_frozen_amount));
        assertEquals("120.50", text(wallet, R.id.tv_balance));
        // Income is read back from the server rather than fixed, then formatted with two decimals
        // as the screen shows it.
        assertEquals(String.format("%.2f", StubServer.driver("D100").get("income").getAsDouble()), text(wallet, R.id.tv_money));

        click(wallet, R.id.tlv_month_rank);
        // The rank dialog is filled only after its request returns, so the test waits for its name
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.month_rank_tv_driver_name) != null);
        Dialog rank = ShadowDialog.getLatestDialog();
        assertEquals("姓名：王专车", ((TextView) rank.findViewById(R.id.month_rank_tv_driver_name)).getText().toString());
        assertEquals("排名：1", ((TextView) rank.findViewById(R.id.month_rank_tv_driver_rank)).getText().toString());

        click(wallet, R.id.tlv_finance);
        Activity finance = next(wallet, FinanceListActivity.class);
        // The withdrawal made at the start shows in the finance list as -20.00元.
        waitFor(() -> shown(finance).contains("-20.00元"));
        click(wallet, R.id.tlv_reward_rules);
        Activity rewards = next(wallet, AbillingRecordActivity.class);
        waitFor(() -> shown(rewards).contains("推荐奖励") && shown(rewards).contains("5.00元"));

        click(wallet, R.id.tlv_charging_instructions);
        assertTrue(Screens.page(next(wallet, WebViewActivity.class), R.id.xld_web_view).contains("计费说明"));
        click(wallet, R.id.tlv_recharge_withdrawals_rules);
        assertTrue(Screens.page(next(wallet, WebViewActivity.class), R.id.xld_web_view).contains("提现规则"));
    }

    /** ResultSubscriber's failure path: no answer from the server is told to the driver, and the loading ends. */
    @Test
    public void unreachableServerIsToldAndEndsTheLoading() throws Exception {
        MainActivity home = signIn("13800000001");
        click(home, R.id.ll_wallet);
        Activity wallet = next(home, MineWalletActivity.class);
        waitFor(() -> text(wallet, R.id.tv_balance).equals("56.00"));
        // Stopping the server makes the next request fail. The finally block starts it again even
        // if the wait fails, so later tests still have a server.
        StubServer.stop();
        try {
            click(wallet, R.id.tlv_month_rank);
            waitFor(() -> "网络请求失败，请稍后重试".equals(toast()));
        } finally {
            StubServer.start();
        }
        // The loading dialog shown for the failed request must be closed, and the balance read
        // before the stop stays on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("56.00", text(wallet, R.id.tv_balance));
    }
}
