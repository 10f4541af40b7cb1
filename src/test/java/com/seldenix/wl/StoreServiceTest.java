/*
 * Store-opening payment test: from the personal page the store service screen asks for payment,
 * and the server creates a "topup" payment. The app hands its order number and signature to the
 * payment web activity through the OrderBean singleton. Giving up there asks for confirmation,
 * closes the page and reports the cancellation, while the payment stays unpaid and the user's
 * grade is unchanged.
 */
package com.seldenix.wl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.StoreServiceActivity;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bean.OrderBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen qualifier gives more room, so more of the personal page's list is laid out at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StoreServiceTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    @Test
    public void sendsTheTopUpOrderToFyPayAndEndsUnpaidWhenGivenUp() throws Exception {
        MainActivity main = PersonalPageTest.personal();
        Screens.clickText(main.findViewById(R.id.rcv_psl_bottom), "开店服务");
        StoreServiceActivity store = Screens.next(main, StoreServiceActivity.class);
        // Lists the whole visible text of the screen in walk order, so no extra text may appear.
        assertEquals(List.of("返回", "开店服务", "立即支付开店费用"), Screens.texts(store));
        store.findViewById(R.id.btu_pyamoney_store).performClick();
        // peek leaves the intent in place, so the getNextStartedActivity call below still returns
        // it.
        Screens.until(() -> shadowOf(store).peekNextStartedActivity() != null, 5000);

        // 充值单：stand-in 记下的单号和密钥，签名 md5("|单号|密钥")
        ShopData.Payment topUp = ShopServer.data().payments.get(0);
        assertEquals("topup", topUp.kind);
        Intent it = shadowOf(store).getNextStartedActivity();
        assertTrue(it.getStringExtra(FyWebActivity.KEY_URL).endsWith("mobilepaysdk/index.html"));
        OrderBean order = OrderBean.getInstance();
        assertEquals(topUp.orderId, order.getmBundle().getString("orderNo"));
        // The expected signature is the MD5 of "|" + order id + "|" + key, in UTF-8. %032x pads to
        // 32 hex digits, so a hash with leading zero bytes still has full length.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("|" + topUp.orderId + "|" + topUp.mchntKey).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), order.getMac());

        // 网关是替身：页面里放弃支付
        FyWebActivity pay = Robolectric.buildActivity(FyWebActivity.class, it).setup().get();
        // Calls the method the page's give-up call reaches, without a real page.
        pay.giveUpPay(); // 页面经 fypay.giveUpPay() 调到这里
        Screens.pump(100);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("放弃支付？", shadowOf(ask).getMessage().toString());
        // The positive button confirms giving up; the gateway activity must then be finishing.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pump(100);
        assertTrue(pay.isFinishing());

        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(told.getWindow().getDecorView()).contains("用户取消支付"));
        // A full second of pumping gives any late payment update time to land before checking that
        // nothing changed.
        Screens.pump(1000);
        assertFalse(topUp.paid);
        assertEquals("银卡会员", ShopServer.data().users.get(0).gradename);
    }
}
