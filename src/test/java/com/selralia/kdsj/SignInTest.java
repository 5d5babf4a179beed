/*
 * Drives the sign-in screen through AppTest's helpers. One test opens the agreement page, signs
 * in, and checks that the session values were stored and the sign-in screen finishes. The other
 * enters a short phone number, a blank password and a wrong password. For each it checks the
 * refusal toast, and it checks that no screen opens and that no signed-in flag is stored.
 */
package com.selralia.kdsj;

import android.app.Activity;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.ServiceAgreementActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in, and the checks the sign-in form makes before and after the server. */
public class SignInTest extends AppTest {

    @Test
    public void signInStoresTheSessionAndOpensHome() {
        Activity signIn = start();
        click(signIn, R.id.tv_agreement);
        assertTrue(shown(next(signIn, ServiceAgreementActivity.class)).contains("服务协议"));

        type(signIn, R.id.et_phone, "13800000001");
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_action);
        next(signIn, MainActivity.class);
        assertEquals("D101", SharedPreferencesUtils.getString("userId"));
        assertEquals(1, SharedPreferencesUtils.getInt("userRole"));
        assertEquals("13800000001", SharedPreferencesUtils.getString("userPhone"));
        assertTrue(SharedPreferencesUtils.getBoolean("userIsLogin"));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void badInputIsRefused() {
        Activity signIn = start();
        type(signIn, R.id.et_phone, "1380000");
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_action);
        assertEquals("手机号格式不正确！", toast());
        // Sign-up also checks the phone, so with the short number still typed, tapping it starts
        // nothing.
        click(signIn, R.id.tv_sign_up);
        assertNull(startedActivity(signIn));

        type(signIn, R.id.et_phone, "13800000001");
        // A password of one space is refused like an empty one.
        type(signIn, R.id.et_password, " ");
        click(signIn, R.id.tv_action);
        assertEquals("请输入密码！", toast());

        type(signIn, R.id.et_password, "654321");
        click(signIn, R.id.tv_action);
        // A wrong password passes the form's checks and is refused only after an answer comes
        // back, so the test polls for the toast.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(startedActivity(signIn));
        assertTrue(!SharedPreferencesUtils.getBoolean("userIsLogin"));
    }
}
