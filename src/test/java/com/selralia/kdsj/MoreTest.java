/*
 * These tests drive the More screen, which the home screen's back action opens, and check each
 * entry against the stub server. The entries covered are dialing the service line, the version
 * toast, the share chooser, reward records, feedback, the agreement and about pages, the message
 * center, the account-safety forms and signing out. Each test that changes a driver's data signs
 * in with its own phone number, so a new phone or password lands on a different server record than
 * the other tests use. more() signs in and opens More, waiting out loading dialogs at each step,
 * and accountSafe() builds on it.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.ShareRewardRecordActivity;
import com.selralia.kdsj.ui.SignInActivity;
import com.selralia.kdsj.ui.more.AboutUsActivity;
import com.selralia.kdsj.ui.more.AccountSafeActivity;
import com.selralia.kdsj.ui.more.BindPhoneActivity;
import com.selralia.kdsj.ui.more.FeedBackActivity;
import com.selralia.kdsj.ui.more.MessageCenterActivity;
import com.selralia.kdsj.ui.more.MessageDetailActivity;
import com.selralia.kdsj.ui.more.ModifyPasswordActivity;
import com.selralia.kdsj.ui.more.MoreActivity;
import com.selralia.kdsj.ui.more.PlatformAgreementActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More screen and what it opens, and the checks of the account-safety forms. */
public class MoreTest extends AppTest {

    /**
     * Set by more(); signOutReturnsToSignIn needs it to hand More's result back to the home screen
     * that opened More.
     */
    private MainActivity home;

    /** Waits until no loading dialog shows. */
    private static void loaded() {
        // A ProgressDialog blocks only while it is showing, so dialogs dismissed earlier but still
        // on Robolectric's shown list do not hold the wait forever.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * It waits after sign-in and again after opening More, so both screens' loading has finished
     * before the caller clicks anything; the home screen's back action is what opens More here.
     */
    private MoreActivity more(String phone) {
        home = signIn(phone);
        loaded();
        click(home, R.id.action_back);
        MoreActivity more = next(home, MoreActivity.class);
        loaded();
        return more;
    }

    /**
     * This returns the last URL Robolectric recorded for the WebView with the given id; the page
     * itself is not fetched.
     */
    private static String loadedUrl(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void serviceVersionAndShare() {
        MoreActivity more = more("13800000000");
        // The number shown on More must be the same number the service entry dials.
        assertTrue(shown(more).contains("4000000000"));
        click(more, R.id.ttlv_service);
        Intent dial = startedActivity(more);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(more, R.id.ttlv_version);
        assertEquals("已是最新版本", toast());

        click(more, R.id.ttlv_share_friends);
        // Confirming the share dialog starts a chooser, and the invite text is carried by the
        // intent wrapped inside it. The text ends with the share page on the local server, with
        // role=1 and the id D100 of the driver signed in with 13800000000.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_share_bt_ensure);
        Intent chooser = startedActivity(more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("邀请司机使用本平台出行"));
        assertTrue(text, text.endsWith("http://127.0.0.1:8080/qantas/resources/upload/share/driver.html?role=1&userid=D100"));
    }

    @Test
    public void rewardsFeedbackAndPages() {
        MoreActivity more = more("13800000000");
        click(more, R.id.ttlv_share_record);
        ShareRewardRecordActivity rewards = next(more, ShareRewardRecordActivity.class);
        // The reward screen counts as loaded once its list reports two rows.
        waitFor(() -> ((ListView) rewards.findViewById(R.id.recharge_record_lv)).getCount() == 2);

        click(more, R.id.ttlv_feed_back);
        FeedBackActivity feedback = next(more, FeedBackActivity.class);
        type(feedback, R.id.et_content, "导航偶尔不准");
        // The feedback form has no submit view in its layout; it is sent through the screen's
        // first right-hand button.
        feedback.getRightButton(0).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());

        click(more, R.id.ttlv_platform_agreement);
        assertEquals("http://127.0.0.1:8080/qantas/rest/admin/protocol/platpro",
                loadedUrl(next(more, PlatformAgreementActivity.class), R.id.xld_web_view));
        click(more, R.id.ttlv_about_us);
        AboutUsActivity about = next(more, AboutUsActivity.class);
        assertTrue(shown(about).contains("关于我们"));
        assertEquals("http://127.0.0.1:8080/qantas/rest/admin/protocol/getAboutWe", loadedUrl(about, R.id.xld_web_view));
    }

    /**
     * This finds a tab's list by the "type" argument each fragment of the message center carries.
     * Every fragment must have arguments and a created view. If no fragment matches, the test
     * fails with the missing type in its message.
     */
    private static RecyclerView messages(MessageCenterActivity center, int type) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * The stub server is asked directly for D101's first platform message (type 0, page 1), so the
     * read flag can be checked where it is stored rather than on screen.
     */
    private static JsonObject firstMessage() {
        return StubServer.call("app/message/list", "userId", "D101", "type", "0", "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void messageOpenedIsMarkedRead() {
        MoreActivity more = more("13800000001");
        click(more, R.id.ttlv_messages);
        MessageCenterActivity center = next(more, MessageCenterActivity.class);
        RecyclerView platform = messages(center, 0);
        RecyclerView system = messages(center, 1);
        // Rows exist only once the adapters have bound them: two on the platform tab and one on
        // the system tab.
        waitFor(() -> platform.getChildCount() == 2 && system.getChildCount() == 1);
        assertTrue(shown(center).contains("平台消息") && shown(center).contains("系统消息") && shown(center).contains("平台公告"));
        // The first platform message starts out unread, so its unread mark is visible.
        assertEquals(View.VISIBLE, platform.getChildAt(0).findViewById(R.id.v_unread).getVisibility());

        platform.getChildAt(0).performClick();
        MessageDetailActivity detail = next(center, MessageDetailActivity.class);
        loaded();
        // Opening the detail is enough to mark the message read on the server; loaded() first
        // waits for the detail's own loading to finish.
        assertEquals(1, firstMessage().get("isread").getAsInt());
        detail.finish();
        // The unread mark is expected to disappear only after the detail's result has been handed
        // back to the center.
        returnResult(detail, center);
        waitFor(() -> platform.getChildAt(0).findViewById(R.id.v_unread).getVisibility() == View.INVISIBLE);
    }

    private AccountSafeActivity accountSafe(String phone) {
        MoreActivity more = more(phone);
        click(more, R.id.ttlv_account_safe);
        return next(more, AccountSafeActivity.class);
    }

    @Test
    public void accountSafetyChangesPhoneAndPassword() {
        AccountSafeActivity safe = accountSafe("13800000002");
        click(safe, R.id.ttlv_bind_phone);
        BindPhoneActivity bind = next(safe, BindPhoneActivity.class);
        type(bind, R.id.et_old_phone, "13800000002");
        type(bind, R.id.et_new_phone, "13900000002");
        click(bind, R.id.tv_getCode);
        // The code is never typed from the screen; it is taken from the stub server once the
        // server has recorded one for the new number.
        waitFor(() -> StubServer.smsCode("13900000002") != null);
        type(bind, R.id.et_code, StubServer.smsCode("13900000002"));
        click(bind, R.id.tv_action);
        waitFor(bind::isFinishing);
        // Binding succeeds only if the form closes with RESULT_OK and the server's record for D102
        // (phone 13800000002) holds the new number.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000002", StubServer.driver("D102").get("phone").getAsString());

        click(safe, R.id.tv_password);
        ModifyPasswordActivity modify = next(safe, ModifyPasswordActivity.class);
        type(modify, R.id.et_old_password, "123456");
        type(modify, R.id.et_new_password, "654321");
        type(modify, R.id.et_conform_password, "654321");
        click(modify, R.id.tv_action);
        waitFor(modify::isFinishing);
        assertEquals("密码修改成功", toast());
        // The server's stored password string for D102 must become the exact value it keeps for
        // the new password 654321.
        assertEquals("c3a5d5e3db1f84500ea96e43e1d80fe1", StubServer.driver("D102").get("password").getAsString());
    }

    @Test
    public void accountSafetyFormsCheckTheirFields() {
        AccountSafeActivity safe = accountSafe("13800000003");
        click(safe, R.id.tv_password);
        ModifyPasswordActivity modify = next(safe, ModifyPasswordActivity.class);
        // Five characters fall short of the six-character minimum for the old password.
        type(modify, R.id.et_old_password, "12345");
        click(modify, R.id.tv_action);
        assertEquals("请输入至少6位原密码", toast());
        type(modify, R.id.et_old_password, "111111");
        type(modify, R.id.et_new_password, "654321");
        // The new password and its confirmation differ by one digit, which triggers the mismatch
        // toast.
        type(modify, R.id.et_conform_password, "654320");
        click(modify, R.id.tv_action);
        assertEquals("两次密码不一致！", toast());
        type(modify, R.id.et_conform_password, "654321");
        click(modify, R.id.tv_action);
        // With every field valid the request reaches the server, which refuses the wrong old
        // password. The screen stays open, and D103's stored password keeps its earlier value.
        waitFor(() -> "原密码错误".equals(toast()));
        assertFalse(modify.isFinishing());
        assertEquals("e14fcd72fc01736928c70c08a0328de5", StubServer.driver("D103").get("password").getAsString());

        click(safe, R.id.ttlv_bind_phone);
        BindPhoneActivity bind = next(safe, BindPhoneActivity.class);
        // Asking for a code while both phone fields are empty is refused.
        click(bind, R.id.tv_getCode);
        assertEquals("请输入绑定手机号再获取验证码！", toast());
        // A seven-digit old phone number fails the format check on submit.
        type(bind, R.id.et_old_phone, "1380000");
        type(bind, R.id.et_new_phone, "13900000003");
        click(bind, R.id.tv_action);
        assertEquals("请输入正确的原手机号！", toast());
        type(bind, R.id.et_old_phone, "13800000003");
        click(bind, R.id.tv_action);
        // With both phones valid but no code, submit stops at the code check. No code was ever
        // requested for the new number, so the server has none, and the form stays open.
        assertEquals("请输入验证码", toast());
        assertNull(StubServer.smsCode("13900000003"));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void signOutReturnsToSignIn() {
        MoreActivity more = more("13800000004");
        click(more, R.id.tv_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that whatever the confirm click queued has run before More's
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isFinishing());
        // The home screen receives More's result and is then expected to open sign-in; after that,
        // the stored login flag is false and userId is empty.
        returnResult(more, home);
        next(home, SignInActivity.class);
        assertFalse(SharedPreferencesUtils.getBoolean("userIsLogin"));
        assertEquals("", SharedPreferencesUtils.getString("userId"));
    }

    /**
     * This is the Dialog overload of click: it clicks a view inside the dialog and idles the main
     * looper so the click's effects are visible to the next assertion.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
