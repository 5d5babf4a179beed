/*
 * Exercises the home screen after sign-in against the stub server. It covers the figures and duty
 * label, the notice dialog with its web page and js bridge, pull-to-refresh, sign-out of a locked
 * account, the forced-update dialog, the order filter boxes, and ResultSubscriber's three
 * outcomes. More than one dialog can be shown at once, so dialogs are found by scanning
 * Robolectric's shown dialogs: the update dialog by its message text, the notice by its web view.
 * The forced version setting is put back in finally.
 */
package com.selralia.kdsj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.SignInActivity;
import com.selralia.kdsj.utils.DriverJsBridge;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's figures, refresh, locked account, forced update, notice and order filter. */
public class HomeTest extends AppTest {

    @Test
    public void showsServerFiguresNoticeAndRefreshes() {
        MainActivity main = signIn("13800000002");
        waitFor(() -> text(main, R.id.tv_status).startsWith("抢单"));
        // The total is D102's server income with two decimals after ¥; for example, 1234.5 shows
        // as ¥1234.50.
        assertEquals(String.format("¥%.2f", StubServer.driver("D102").get("income").getAsDouble()),
                text(main, R.id.tv_orderTotalMoney));
        assertTrue(shown(main), shown(main).contains("5.0"));
        assertEquals("上班", text(main, R.id.tv_work_status));

        Dialog notice = notice();
        WebView page = notice.findViewById(R.id.dialog_main_notice_wv);
        assertEquals("http://127.0.0.1:9997/jumpapp/jumpToApp?role=1", shadowOf(page).getLastLoadedUrl());
        // a link to another site opens in the browser, away from the page's js bridge
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/a");
        assertEquals("http://example.com/a", startedActivity(main).getDataString());
        // Checking the page URL again shows the outside link was not loaded into the web view.
        assertEquals("http://127.0.0.1:9997/jumpapp/jumpToApp?role=1", shadowOf(page).getLastLoadedUrl());
        ((DriverJsBridge) shadowOf(page).getJavascriptInterface("Driver")).close();
        // Closing from the page side, through the object registered as Driver, must hide the
        // dialog.
        waitFor(() -> !notice.isShowing());

        // The driver is put on duty only on the server, so the labels checked below show what the
        // refresh fetched.
        StubServer.call("app/gendriver/start.work", "userId", "D102", "lat", "30.6", "lon", "104.0");
        // The refresh listener is a private field of SwipeRefreshLayout; reading it by reflection
        // lets onRefresh run as a pull would.
        SwipeRefreshLayout swipe = main.findViewById(R.id.mSwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> text(main, R.id.tv_work_status).equals("下班"));
        assertEquals("接单中", text(main, R.id.tv_order_status));
    }

    @Test
    public void lockedAccountSignsOut() {
        MainActivity main = signIn("13800000005");
        next(main, SignInActivity.class);
        // This account is locked on the server; the app clears the login flag, finishes home and
        // opens sign-in.
        assertEquals("你的账户已锁定！暂时无法使用服务！", toast());
        assertFalse(SharedPreferencesUtils.getBoolean("userIsLogin"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerRequiredVersionForcesUpdate() {
        // The server is set to require a newer version before sign-in; the finally block resets it
        // so later tests do not get the forced update.
        StubServer.version(20180118, true);
        try {
            MainActivity main = signIn("13800000001");
            waitFor(() -> update() != null);
            AlertDialog dialog = update();
            assertFalse(shadowOf(dialog).isCancelable());
            // The notice is among the shown dialogs but no longer showing once the update dialog
            // is up.
            assertFalse(notice().isShowing());
        } finally {
            StubServer.version(20180117, false);
        }
    }

    /** The filter boxes show the server's setting and each change is saved as the server's list of classes. */
    @Test
    public void filterBoxesSaveOrderSetting() {
        StubServer.call("app/driver/orderSetting", "userId", "D100", "type", "1,2");
        MainActivity main = signIn("13800000000");
        CheckBox kuaida = main.findViewById(R.id.main_cb_kuaida), shushi = main.findViewById(R.id.main_cb_shushi);
        // the boxes are set from the server's "1,2" (code 4) and send nothing back
        waitFor(() -> kuaida.isChecked() && shushi.isChecked());
        idleFor(1000);
        assertFalse(ShadowToast.showedToast("已开启快达订单") || ShadowToast.showedToast("已开启快达、舒适订单"));
        assertFalse(main.findViewById(R.id.main_cb_haohua).isEnabled());   // car type 2 takes no 豪华 orders

        // Each step is the box clicked, the setting the server then holds, and the toast. Tracing
        // from both boxes checked: unchecking shushi leaves 1, unchecking kuaida leaves none,
        // checking shushi gives 2, and checking kuaida gives 1,2. So kuaida stands for class 1 and
        // shushi for class 2.
        String[][] steps = {{"shushi", "1", "已开启快达订单"}, {"kuaida", "", "已关闭全部车型订单"},
                {"shushi", "2", "已开启舒适订单"}, {"kuaida", "1,2", "已开启快达、舒适订单"}};
        for (String[] step : steps) {
            // The toast count is taken before each click, so the wait ends on the toast that click
            // caused rather than an earlier one.
            int before = ShadowToast.shownToastCount();
            (step[0].equals("kuaida") ? kuaida : shushi).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > before);
            assertEquals(step[2], toast());
            assertEquals(step[1], StubServer.driver("D100").get("ordersetting").getAsString());
        }
    }

    /** ResultSubscriber: code 0 reaches onSuccess; a failure code and a network error reach onFailure and are toasted. */
    @Test
    public void resultSubscriberPaths() {
        BaseActivity screen = (BaseActivity) start();
        List<String> seen = new ArrayList<>();
        class Recorder extends ResultSubscriber<String> {
            Recorder() {
                super(screen);
            }

            @Override
            public void onSuccess(String msg, String data) {
                seen.add("ok " + msg + " " + data);
            }

            @Override
            protected void onFailure(int status, String msg) {
                // Calling super keeps the base class's toast, which the asserts below read.
                super.onFailure(status, msg);
                seen.add("fail " + status);
            }
        }
        int toasts = ShadowToast.shownToastCount();
        Observable.just(result(0, "好", "\"D\"")).subscribe(new Recorder());
        assertEquals(toasts, ShadowToast.shownToastCount());
        Observable.just(result(2, "订单已被抢", "null")).subscribe(new Recorder());
        assertEquals("订单已被抢", toast());
        // A network error reaches onFailure with status -1, as the last entry of seen shows.
        Observable.<ResultData<String>>error(new IOException()).subscribe(new Recorder());
        assertEquals("网络请求失败，请稍后重试", toast());
        assertEquals("[ok 好 D, fail 2, fail -1]", seen.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the loading dialog
    }

    /**
     * Builds the response as JSON text. data is inserted raw, so "\"D\"" gives the string D and
     * "null" gives null data. message goes between quotes unescaped and must not contain a quote
     * or backslash.
     */
    private static ResultData<String> result(int code, String message, String data) {
        return new com.google.gson.Gson().fromJson("{\"result_code\":" + code + ",\"message\":\"" + message + "\",\"data\":" + data + "}",
                new com.google.gson.reflect.TypeToken<ResultData<String>>() {
                }.getType());
    }

    /** The shown dialog that asks for the update; a loading dialog may come after it. */
    private static AlertDialog update() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "此版本需更新至最新版才能正常使用，请下载更新至最新版！".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static Dialog notice() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.dialog_main_notice_wv) != null) {
                return dialog;
            }
        }
        // Throwing here rather than returning null makes a missing notice fail the test at once.
        throw new AssertionError("no notice dialog");
    }
}
