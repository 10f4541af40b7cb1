/*
 * Starts each test logged in and walks through the home screen and the personal page to settings
 * via settings(), then covers the two ways out of the account. Logout must ask first: cancel keeps
 * the session and the screen, while confirm clears the in-memory user and the saved preference and
 * moves to LoginActivity. Switching account also asks, then logs in as a second user added to the
 * server data and checks the new session in memory, in preferences and on a fresh personal page.
 */
package com.seldenix.wl;

import android.content.Context;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.SetMainActivity;
import com.seldenix.wl.api.WlApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private SetMainActivity set;

    @Before
    public void shop() {
        Screens.startShop();
        Screens.login();
        set = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    // 首页 -> 我的 -> 设置
    static SetMainActivity settings(MainActivity main) {
        // Static so that other tests can reach settings the same way; SessionTest.personal is
        // given the user name expected on the personal page.
        SessionTest.personal(main, "测试用户");
        main.findViewById(R.id.ll_psl_setting).performClick();
        return Screens.next(main, SetMainActivity.class);
    }

    /**
     * Reads the saved user info, where "" also covers a missing key.
     */
    private String kept() {
        return set.getSharedPreferences("TokenFile_share", Context.MODE_PRIVATE).getString("userInfo", "");
    }

    @Test
    public void logoutAsksFirstThenClearsTheLogin() {
        Screens.clickText(set.getWindow().getDecorView(), "退出当前账号");
        SessionTest.dialog("是否退出").findViewById(R.id.tv_dialog_cancel).performClick();
        // Cancel leaves both the session and the settings screen as they were.
        assertNotNull(WlApplication.instance.getUserInfo());
        assertFalse(set.isFinishing());

        Screens.clickText(set.getWindow().getDecorView(), "退出当前账号");
        SessionTest.dialog("是否退出").findViewById(R.id.tv_dialog_confirm).performClick();
        assertNull(WlApplication.instance.getUserInfo());
        assertEquals("", kept());
        assertTrue(set.isFinishing());
        Screens.next(set, LoginActivity.class);
    }

    @Test
    public void switchAccountLogsInAsAnotherUser() {
        ShopData.User other = new ShopData.User();
        // A second account added at runtime; login must find it in this list on the server side.
        other.userId = "2"; other.loginName = other.userPhone = "13700000000"; other.password = "abcdef"; other.userName = "另一个用户";
        ShopServer.data().users.add(other);
        Screens.clickText(set.getWindow().getDecorView(), "切换账号");
        SessionTest.dialog("是否切换").findViewById(R.id.tv_dialog_confirm).performClick();
        LoginActivity login = Screens.next(set, LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(other.loginName);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(other.password);
        login.findViewById(R.id.btn_login).performClick();
        Screens.until(login::isFinishing, 5000);
        assertEquals("13700000000", WlApplication.instance.getUserInfo().getUserPhone());
        assertTrue(kept().contains("13700000000"));
        // A freshly built MainActivity must show the new user's name on the personal page.
        SessionTest.personal(Robolectric.buildActivity(MainActivity.class).setup().get(), "另一个用户");
    }
}
