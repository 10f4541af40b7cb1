/*
 * Session tests: the personal tab sends a logged-out user to login, a login survives a simulated
 * process restart through stored preferences, and a token the server no longer knows leads to a
 * dialog. Confirming that dialog returns to login with the stored and in-memory login cleared.
 */
package com.seldenix.wl;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    /**
     * Returns the first still-showing dialog with the text anywhere in its visible views, or null,
     * so it can be polled inside until.
     */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    /**
     * Switches to the personal tab and waits until the given user name appears.
     */
    static void personal(MainActivity main, String user) {
        main.findViewById(R.id.rb_homepage_personal).performClick();
        Screens.until(() -> Screens.texts(main).contains(user), 5000);
    }

    @Test
    public void personalTabAsksForLoginThenShowsTheUserAndTheLoginSurvivesARestart() throws Exception {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        mc.get().findViewById(R.id.rb_homepage_personal).performClick();
        LoginActivity login = Screens.next(mc.get(), LoginActivity.class);
        // Main is paused while login is in front and resumed after login finishes, so main's
        // resume runs with the new login in place.
        mc.pause();
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(ShopData.PHONE);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(ShopData.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Screens.until(login::isFinishing, 5000);
        mc.resume();
        personal(mc.get(), "测试用户");
        // 进程重启: 从 TokenFile_share 读回登录
        Field f = WlApplication.class.getDeclaredField("userInfo");
        f.setAccessible(true);
        f.set(WlApplication.instance, null);
        WlApplication.instance.onCreate();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        personal(again, "测试用户");
        // No login screen may be started once the stored login has been read back.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anExpiredTokenBringsTheLoginBack() {
        Screens.login();
        // Dropping the current token from the server's set makes the next request made with it
        // fail as expired.
        ShopServer.data().tokens.remove(WlApplication.instance.getUserInfo().getNewToken());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_personal).performClick();
        Screens.until(() -> dialog("登录信息已过期") != null, 5000);
        dialog("登录信息已过期").findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.next(main, LoginActivity.class);
        assertNull(WlApplication.instance.getUserInfo());
        // The stored userInfo entry must be gone or empty; the default "" covers both.
        assertEquals("", main.getSharedPreferences("TokenFile_share", Context.MODE_PRIVATE).getString("userInfo", ""));
    }
}
