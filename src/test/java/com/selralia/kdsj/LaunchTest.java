/*
 * The splash screen is started twice, once with no stored session and once with one already
 * written. The first start leads to sign-in; the second, with userId, userRole and userIsLogin
 * stored, leads to the home screen.
 */
package com.selralia.kdsj;

import android.app.Activity;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.SignInActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The splash routes to sign-in, or to the home screen once signed in. */
public class LaunchTest extends AppTest {

    @Test
    public void opensSignInWhenSignedOut() {
        Activity next = start();
        assertEquals(SignInActivity.class, next.getClass());
    }

    @Test
    public void opensHomeWhenSignedIn() {
        // The session is written before start() so that it is already stored when the launch runs;
        // the other test writes none, so it starts signed out.
        SharedPreferencesUtils.putString("userId", "D102");
        SharedPreferencesUtils.putInt("userRole", 2);
        SharedPreferencesUtils.putBoolean("userIsLogin", true);
        Activity next = start();
        assertEquals(MainActivity.class, next.getClass());
    }
}
