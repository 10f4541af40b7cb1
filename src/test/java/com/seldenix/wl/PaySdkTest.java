/*
 * Calls the pay SDK the way the app does: FyPay.init on a plain activity, then FyPay.pay with a
 * bundle built by order, checking the returned status, the gateway web screen it starts and what
 * reaches the callback. The gateway page file is not unpacked, so its web view points at a local
 * page that does not exist, and the tests drive the back key and the JavaScript bridge directly.
 * Each callback result is added to results as code, description and order number run together, so
 * a test can check both how many results arrived and what they say.
 */
package com.seldenix.wl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.FyPayCallBack;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.plugin.JsPlugin;
import com.talvatia.pay.util.EncryptUtils;
import com.talvatia.pay.util.ZipUtil;
import com.talvatia.pay.view.WebViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 富友支付 SDK：FyPay.init/FyPay.pay 如 App 的调用方那样调用（订单号与 md5("|"+订单号+"|"+商户密钥)），网关页面不在：用户放弃支付
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    /**
     * JUnit builds a new test object for each test, so this list starts empty in every test.
     */
    private final List<String> results = new ArrayList<>();
    private final FyPayCallBack callBack = new FyPayCallBack() {
        public void onPayComplete(String rspCode, String rspDesc, Bundle extraData) {
            // The three parts are joined with no separator, e.g. a cancel for order FY2002 becomes
            // RSP_CODE_CANCEL + RSP_DESC_CANCEL + "FY2002".
            results.add(rspCode + rspDesc + extraData.getString(FyPay.KEY_ORDER_NO));
        }
    };

    @Test
    public void payRefusesAMissingCallbackOrderOrMacAndStartsNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FyPay.init(caller);
        // A valid order with a null callback gives the callback status; a null bundle, a bundle
        // without mac and an empty order number each give the parameter status.
        assertEquals(FyPay.PAY_STATUS_CALLBACK_INVALID, FyPay.pay(caller, order("FY2001", "k1"), null));
        assertEquals(FyPay.PAY_STATUS_PARAM_INVALID, FyPay.pay(caller, null, callBack));
        Bundle noMac = order("FY2001", "k1");
        noMac.remove(FyPay.KEY_MAC);
        assertEquals(FyPay.PAY_STATUS_PARAM_INVALID, FyPay.pay(caller, noMac, callBack));
        assertEquals(FyPay.PAY_STATUS_PARAM_INVALID, FyPay.pay(caller, order("", "k1"), callBack));
        // None of the refused calls may start a screen.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void withoutTheGatewayPageBackGivesUpThePayAndOnlyTheBridgeReportsItPaid() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FyPay.init(caller);
        // A valid order is accepted and the gateway screen is started from the caller.
        assertEquals(FyPay.PAY_STATUS_OK, FyPay.pay(caller, order("FY2002", "key2002"), callBack));
        FyWebActivity gateway = Screens.next(caller, FyWebActivity.class);
        WebView web = web(gateway);
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getAllowFileAccess());
        File page = new File(caller.getFilesDir(), "mobilepaysdk/index.html");
        assertEquals("file:///" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        assertFalse(page.exists());

        // On the first back, the negative button keeps the gateway open; a second back asks again,
        // and the positive button gives up.
        back(gateway).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.pump(50);
        assertFalse(gateway.isFinishing());
        AlertDialog giveUp = back(gateway);
        assertEquals("放弃支付？", shadowOf(giveUp).getMessage().toString());
        giveUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pump(50);
        assertTrue(gateway.isFinishing());
        // Joining with commas shows that exactly one result arrived: the cancel for FY2002.
        assertEquals(FyPay.RSP_CODE_CANCEL + FyPay.RSP_DESC_CANCEL + "FY2002", String.join(",", results));

        FyPay.pay(caller, order("FY2003", "key2003"), callBack);
        gateway = Screens.next(caller, FyWebActivity.class);
        ((JsPlugin) shadowOf(web(gateway)).getJavascriptInterface(JsPlugin.jsInterfaceName)).paySuccess("{}");
        Screens.pump(50);
        assertTrue(gateway.isFinishing());
        assertEquals(FyPay.RSP_CODE_SUCCESS + FyPay.RSP_DESC_SUCCESS + "FY2003", results.get(1));
    }

    @Test
    public void theLocalFileCheckValueIsTheSameOnEveryAsk() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FyPay.init(caller);
        FyPay.pay(caller, order("FY2004", "key2004"), callBack);
        FyWebActivity gateway = Screens.next(caller, FyWebActivity.class);
        // A page is written under the SDK root so the check value has a file to work from;
        // getCmtInfo answers by loading a javascript: URL into the web view.
        File page = new File(ZipUtil.getRootPath(gateway), "index.html");
        Files.write(page.toPath(), "<html></html>".getBytes());
        JsPlugin plugin = (JsPlugin) shadowOf(web(gateway)).getJavascriptInterface(JsPlugin.jsInterfaceName);
        plugin.getCmtInfo("sign");
        Screens.pump(50);
        String first = shadowOf(web(gateway)).getLastLoadedUrl();
        plugin.getCmtInfo("sign");
        Screens.pump(50);
        assertTrue(first.startsWith("javascript:payOrder.payWithBankCard("));
        // Two asks must load the exact same call, so the value depends only on the file's content.
        assertEquals(first, shadowOf(web(gateway)).getLastLoadedUrl());
    }

    // App 调用方的参数：订单号、空手机号、mac = md5("|"+订单号+"|"+商户密钥)
    private static Bundle order(String orderNo, String mchntKey) {
        Bundle bundle = new Bundle();
        bundle.putString(FyPay.KEY_ORDER_NO, orderNo);
        bundle.putString(FyPay.KEY_MOBILE_NO, "");
        // For order "FY2002" and key "key2002" the hashed text is "|FY2002|key2002", and the hex
        // digest is lowercased.
        bundle.putString(FyPay.KEY_MAC, EncryptUtils.md5Encrypt("|" + orderNo + "|" + mchntKey).toLowerCase());
        return bundle;
    }

    private static WebView web(FyWebActivity gateway) {
        // The gateway's content view holds a WebViewLayout as its first child, and the WebView
        // sits inside it.
        return ((WebViewLayout) ((ViewGroup) gateway.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
    }

    // 按返回键：页面的 PageManager.back，网关页面不在时即询问放弃支付
    private static AlertDialog back(FyWebActivity gateway) {
        // Only a key-down is sent; the latest alert dialog is returned, which is the earlier one
        // if this press showed none.
        gateway.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.pump(50);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
