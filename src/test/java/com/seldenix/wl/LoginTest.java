/*
 * Drives one LoginActivity through three submissions that must happen in this order: empty fields,
 * a wrong password, then the right one. Failures are checked by the toast text and by
 * WlApplication.instance holding no user. Success is checked by the activity finishing, by the
 * token being one the server issued, and by the token being saved in shared preferences.
 */
package com.seldenix.wl;

import android.content.Context;
import android.widget.EditText;

import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    @Test
    public void refusesEmptyFieldsAndWrongPasswordThenKeepsTheToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_login_phone);
        EditText password = (EditText) login.findViewById(R.id.et_login_password);

        // Both fields are empty, and the phone is checked first.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText(ShopData.PHONE);
        password.setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong-password answer comes back from the server, so the toast is awaited rather
        // than read at once.
        Screens.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(WlApplication.instance.getUserInfo());

        password.setText(ShopData.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Screens.until(login::isFinishing, 5000);
        String token = WlApplication.instance.getUserInfo().getNewToken();
        assertTrue(ShopServer.data().tokens.containsKey(token));
        // The stored user info only has to contain the token; its format is not checked.
        String kept = login.getSharedPreferences("TokenFile_share", Context.MODE_PRIVATE).getString("userInfo", "");
        assertTrue(kept.contains(token));
    }
}
