/*
 * The recharge screen is opened from the wallet and checked for amount selection, amount
 * validation and the choice between two payment apps. The stub server's record of recharge orders
 * is checked too. install registers a package with Robolectric's package manager so the screen
 * sees that payment app as present. recharges reads a driver's recharge orders from the server,
 * and the assertions expect the newest first.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.JsonArray;
import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.RechargeActivity;
import com.selralia.kdsj.ui.wallet.MineWalletActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Recharging through Alipay and WeChat, whose stand-ins never pay; the amount checks. */
public class RechargeTest extends AppTest {

    private static Activity openRecharge(String phone) {
        MainActivity home = signIn(phone);
        click(home, R.id.ll_wallet);
        Activity wallet = next(home, MineWalletActivity.class);
        click(wallet, R.id.tv_recharge);
        return next(wallet, RechargeActivity.class);
    }

    /**
     * Only the package names are filled in; the package manager shadow then reports the app as
     * installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static JsonArray recharges(String userId) {
        return StubServer.call("app/wallet/recharges", "userId", userId).getAsJsonArray("data");
    }

    @Test
    public void bothPaymentsAnswerUnpaid() {
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        Activity recharge = openRecharge("13800000001");
        // The screen must show ¥56.00 before an amount is chosen.
        waitFor(() -> shown(recharge).contains("¥56.00"));

        click(recharge, R.id.rbtn_100);
        click(recharge, R.id.rl_aliPay);
        waitFor(() -> "支付失败".equals(toast()));
        // The toast count is saved because the second payment fails with the same text; waiting on
        // the text alone would pass at once on the first toast.
        int toasts = ShadowToast.shownToastCount();
        click(recharge, R.id.rbtn_other);
        type(recharge, R.id.et_other_money, "30");
        click(recharge, R.id.rl_weChatPay);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "支付失败".equals(toast()));

        // Each attempt left an order on the server even though neither was paid: the 30 sent
        // through WeChat first, then the 100 picked for Alipay.
        JsonArray orders = recharges("D101");
        assertEquals(30.0, orders.get(0).getAsJsonObject().get("money").getAsDouble(), 0);
        assertEquals(100.0, orders.get(1).getAsJsonObject().get("money").getAsDouble(), 0);
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void amountAndPaymentAppAreChecked() {
        // With no amount chosen, the payment is refused before any app is checked.
        Activity recharge = openRecharge("13800000000");
        click(recharge, R.id.rl_aliPay);
        assertEquals("请选择或输入充值金额！", toast());
        // an amount picked or typed before, then an empty "other" field, pays nothing
        click(recharge, R.id.rbtn_100);
        click(recharge, R.id.rbtn_other);
        click(recharge, R.id.rl_aliPay);
        assertEquals("请选择或输入充值金额！", toast());
        type(recharge, R.id.et_other_money, "30");
        type(recharge, R.id.et_other_money, "");
        click(recharge, R.id.rl_aliPay);
        assertEquals("请选择或输入充值金额！", toast());
        click(recharge, R.id.rbtn_other);
        // 9.99 is under the 10 minimum, so it is refused with the minimum named.
        type(recharge, R.id.et_other_money, "9.99");
        click(recharge, R.id.rl_weChatPay);
        assertEquals("请选择或输入充值金额！最低充值10元", toast());
        // A valid amount with Alipay not installed is refused with a request to install it.
        click(recharge, R.id.rl_aliPay);
        assertEquals("请先安装支付宝！", toast());
        // None of the refused attempts above created a recharge order for D100.
        assertEquals(0, recharges("D100").size());
    }
}
