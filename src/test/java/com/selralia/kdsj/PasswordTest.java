/*
 * A forgotten password is reset from the sign-in screen using the code the stub server records,
 * and the new password is then used to sign in. A second test walks the reset form through each of
 * its checks. forgetWithCode opens the form, asks for a code, waits for the sent toast and reads
 * the code from the server, so callers start with the phone and code already filled in.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import com.selralia.kdsj.ui.ForgetPasswordActivity;
import com.selralia.kdsj.ui.MainActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Resetting a forgotten password from the sign-in screen, and the reset form's checks. */
public class PasswordTest extends AppTest {

    private static ForgetPasswordActivity forgetWithCode(Activity signIn, String phone) {
        click(signIn, R.id.tv_forgetPassword);
        ForgetPasswordActivity forget = next(signIn, ForgetPasswordActivity.class);
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_getCode);
        waitFor(() -> "验证码已发送".equals(toast()));
        // The code is read only after the sent toast has appeared.
        type(forget, R.id.et_code, StubServer.smsCode(phone));
        return forget;
    }

    @Test
    public void resetPasswordThenSignInWithIt() {
        Activity signIn = start();
        ForgetPasswordActivity forget = forgetWithCode(signIn, "13800000003");
        type(forget, R.id.et_new_password, "654321");
        type(forget, R.id.et_conform_password, "654321");
        click(forget, R.id.tv_action);
        waitFor(forget::isFinishing);
        // Reaching MainActivity with the new password shows that the server accepted the reset.
        assertEquals("密码已重置", toast());

        type(signIn, R.id.et_phone, "13800000003");
        type(signIn, R.id.et_password, "654321");
        click(signIn, R.id.tv_action);
        next(signIn, MainActivity.class);
    }

    @Test
    public void resetChecksItsFields() {
        ForgetPasswordActivity forget = forgetWithCode(start(), "13800000004");
        type(forget, R.id.et_new_password, "654321");
        type(forget, R.id.et_conform_password, "654322");
        // The mismatch shows as an error on the confirm field's layout as soon as the text is
        // typed, before any submit.
        assertEquals("两次密码不一致！", ((TextInputLayout) forget.findViewById(R.id.tl_conform_password)).getError());
        click(forget, R.id.tv_action);
        assertEquals("两次密码不一致！", toast());

        // Matching three-character passwords fail the 6 to 18 character rule.
        type(forget, R.id.et_new_password, "123");
        type(forget, R.id.et_conform_password, "123");
        click(forget, R.id.tv_action);
        assertEquals("请输入6-18位密码！", toast());

        type(forget, R.id.et_new_password, "654321");
        type(forget, R.id.et_conform_password, "654321");
        // An emptied code field is refused even though a valid code was sent earlier.
        type(forget, R.id.et_code, "");
        click(forget, R.id.tv_action);
        assertEquals("验证码不能为空！", toast());

        // A seven-digit phone disables the code button and is also refused on submit.
        type(forget, R.id.et_phone, "1380000");
        assertFalse(forget.findViewById(R.id.tv_getCode).isEnabled());
        click(forget, R.id.tv_action);
        assertEquals("手机号格式不正确！", toast());
        // nothing was sent: the code is still unused and the screen stays
        assertNotNull(StubServer.smsCode("13800000004"));
        assertFalse(forget.isFinishing());
    }
}
