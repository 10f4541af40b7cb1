/*
 * Robolectric test of the change-password screen, reached from settings and run against ShopServer
 * data. fill types the old, new and confirmation passwords and taps save. The test checks a
 * mismatch, a wrong old password and a success in turn. Each time it looks at the toast, the
 * password stored on the server, and whether the app still holds user info.
 */
package com.seldenix.wl;

import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.ChangePWActivity;
import com.seldenix.wl.activity.personalPage.SetMainActivity;
import com.seldenix.wl.api.WlApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static void fill(ChangePWActivity pw, String old, String neu, String confirm) {
        ((TextView) pw.findViewById(R.id.et_oldPW)).setText(old);
        ((TextView) pw.findViewById(R.id.et_newPW)).setText(neu);
        ((TextView) pw.findViewById(R.id.et_confirmPW)).setText(confirm);
        pw.findViewById(R.id.btu_changePW_save).performClick();
    }

    @Test
    public void refusesAMismatchAndAWrongOldPasswordThenChangesIt() {
        Screens.startShop();
        Screens.login();
        SetMainActivity set = LogoutTest.settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        Screens.clickText(set.getWindow().getDecorView(), "修改密码");
        ChangePWActivity pw = Screens.next(set, ChangePWActivity.class);
        ShopData.User user = ShopServer.data().users.get(0);

        fill(pw, ShopData.PASSWORD, "654321", "654320");
        // The mismatch is refused at once, so no wait comes before the check.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill(pw, "000000", "654321", "654321");
        Screens.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A wrong old password is refused by the server, and both the stored password and the
        // session are kept.
        assertEquals(ShopData.PASSWORD, user.password);
        assertNotNull(WlApplication.instance.getUserInfo());

        fill(pw, ShopData.PASSWORD, "654321", "654321");
        Screens.until(pw::isFinishing, 5000);
        assertEquals("654321", user.password);
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // Success clears the session and leads to the login screen.
        assertNull(WlApplication.instance.getUserInfo());
        Screens.next(pw, LoginActivity.class);
    }
}
