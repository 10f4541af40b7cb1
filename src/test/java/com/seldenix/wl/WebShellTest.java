/*
 * Tests the web shell on the home page's ShangKe tab. A page's plugin calls are simulated by
 * calling the Cordova bridge object directly, then parsing the callback script the bridge
 * evaluates back into the WebView. They cover web login and page load, account and request data,
 * micro-app screens and their back and close handling, the payment gateway bridge, the phone
 * plugin, WeChat pay and logout. host builds the main screen and keeps its controller in main; web
 * finishes the page load Robolectric skips; exec numbers callbacks through calls; PageTitle
 * supplies real page titles.
 */
package com.seldenix.wl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.api.WlApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.bean.OrderBean;
import com.talvatia.pay.plugin.JsPlugin;
import com.talvatia.pay.view.WebViewLayout;

import framework.mobile.shop.activity.MainPayActivity;
import framework.mobile.shop.activity.MicroAppViewActivity;
import framework.mobile.shop.activity.PaySuccessActivity;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Scanner;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 网页壳：主页「尚客」标签上的尚客页（ShangKeFragment）经 Cordova 桥调用插件，如页面上的 cordova.exec
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebShellTest.PageTitle.class)
public class WebShellTest {
    /**
     * Appended to the service name to make each callback id unique, so the first call gives
     * "SystemUtilPlugin1". JUnit makes a new instance per test, so numbering restarts each test.
     */
    private int calls;
    /**
     * Controller of the latest host call; tests pause and resume it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void shop() {
        Screens.startShop();
    }

    @Test
    public void shangKeLogsInLoadsItsPageAndAnswersThePagesCalls() throws Exception {
        // Loads the page before any login to check a guest gets no account.
        WebView guest = web(host()); // 未登录：8089 后台不认得空手机号，什么也不存，页面照样载入
        // Index 2 of the answer is the message; for a guest it is the string "null".
        assertEquals("null", exec(guest, "SystemUtilPlugin", "getAccountInfo", "[]").getString(2));
        Screens.login();
        AppCompatActivity host = host();
        WebView web = web(host);
        // The tab loads the bundled default page from assets.
        assertEquals("file:///android_asset/www/default/index.html", shadowOf(web).getLastLoadedUrl());
        ShopData.User user = ShopServer.data().users.get(0);
        SharedPreferences local = host.getSharedPreferences(WlApplication.LOGIN_INFO_FILE, Context.MODE_PRIVATE);
        assertEquals(ShopData.PHONE, local.getString("loginName", ""));
        assertEquals(user.userId, local.getString("id", ""));
        // The shell sets a device cookie for the web shop's host before loading.
        assertTrue(CookieManager.getInstance().getCookie("http://app.example:8089").contains("device=android"));

        JSONObject account = new JSONObject(exec(web, "SystemUtilPlugin", "getAccountInfo", "[]").getString(2));
        assertEquals(user.userId, account.getString("userid"));
        assertEquals("{\"versionName\":\"1.0\"}", exec(web, "SystemUtilPlugin", "getVersionName", "[]").getString(2));
        JSONObject req = new JSONObject(exec(web, "SystemUtilPlugin", "getReqData", "[]").getString(2));
        assertEquals("android", req.getString("device"));
        // The request signature must be 32 characters long.
        assertEquals(32, req.getString("reqSign").length());
    }

    @Test
    public void microAppOpensShowsItsTitleAndItsCloseReachesThePushCallback() throws Exception {
        Screens.login();
        AppCompatActivity host = host();
        WebView web = web(host);
        // The push registration is sent without waiting, because its answer only comes later, when
        // the micro app is closed.
        bridge(web).exec("PushNotification", "register", "PushNotification0", "[]");
        // Opening with a URL starts the micro-app screen on that asset page, whose title then
        // shows in the header.
        exec(web, "SystemUtilPlugin", "callActivityMicroApp", "[\"file:///android_asset/www/default/index.html\"]");
        MicroAppViewActivity shop = Screens.next(host, MicroAppViewActivity.class);
        // Loads the page once, so the header can take the page title supplied by PageTitle.
        web(shop);
        assertEquals("微利商城", ((TextView) shop.findViewById(R.id.web_view_head_txt)).getText().toString());
        WebView shopWeb = web(shop);
        shadowOf(shopWeb).setCanGoBack(true);
        // With history in the web view, back goes back one page and leaves the screen open.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // 有上一页：回到上一页
        assertEquals(1, shadowOf(shopWeb).getGoBackInvocations());
        assertFalse(shop.isFinishing());
        shadowOf(shopWeb).setCanGoBack(false);
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // 没有上一页：关闭
        assertTrue(shop.isFinishing());

        // With no URL the call still answers "success" and opens the micro app with its own title.
        assertEquals("success", exec(web, "SystemUtilPlugin", "callActivityMicroApp", "[]").getString(2));
        MicroAppViewActivity micro = Screens.next(host, MicroAppViewActivity.class);
        web(micro);
        assertEquals("微应用", ((TextView) micro.findViewById(R.id.web_view_head_txt)).getText().toString());
        micro.findViewById(R.id.web_view_close_btn).performClick();
        assertTrue(micro.isFinishing());
        // Hands the micro app's result to the host as canceled. That result is what the pending
        // push callback answers.
        shadowOf(host).receiveResult(micro.getIntent(), Activity.RESULT_CANCELED, null);
        JSONArray notice = answer(web, "PushNotification0");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The notice broadcast must carry this app's package, so only this app receives it.
        assertEquals(host.getPackageName(), sent.get(sent.size() - 1).getPackage()); // 通知只发给本应用
        assertEquals("{\"result\":\"function\"}", notice.getJSONObject(2).getString("customJson"));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Pausing and resuming main is the return to the home screen; the ShangKe tab must still
        // be selected.
        main.pause().resume(); // 回到主页：仍是尚客页
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("ShangKeFragment").isVisible());
        assertTrue(((RadioButton) host.findViewById(R.id.rb_homepage_shangke)).isChecked());
    }

    @Test
    public void fuyouPayFetchesTheOrderPaysThroughTheGatewayBridgeAndReportsIt() throws Exception {
        Screens.login();
        AppCompatActivity host = host();
        WebView web = web(host);
        String userId = new JSONObject(exec(web, "SystemUtilPlugin", "getAccountInfo", "[]").getString(2)).getString("userid");
        // The user id from getAccountInfo is passed as the only argument.
        assertEquals("success", exec(web, "SystemUtilPlugin", "fuyouPay", "[" + userId + "]").getString(2));
        MainPayActivity pay = Screens.next(host, MainPayActivity.class);
        Screens.clickText(pay.getWindow().getDecorView(), "支付");
        Screens.until(() -> shadowOf(pay).peekNextStartedActivity() != null, 5000);
        FyWebActivity gateway = Screens.next(pay, FyWebActivity.class);
        // The newest payment is the one this order created, of kind "hybrid", for this user.
        ShopData.Payment order = ShopServer.data().payments.get(ShopServer.data().payments.size() - 1);
        assertEquals("hybrid", order.kind);
        assertEquals(userId, order.userId);
        assertEquals(order.orderId, OrderBean.getInstance().getmBundle().getString("orderNo"));
        // Same signature form as the store top-up, with the key given as a literal.
        byte[] mac = MessageDigest.getInstance("MD5").digest(("|" + order.orderId + "|YOUR_MCHNT_KEY").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, mac)), OrderBean.getInstance().getMac());

        // The gateway web view sits inside the WebViewLayout that is the first child of the
        // content view.
        WebView gatewayWeb = ((WebViewLayout) ((ViewGroup) gateway.findViewById(android.R.id.content)).getChildAt(0)).getWebView();
        ((JsPlugin) shadowOf(gatewayWeb).getJavascriptInterface("fypay")).paySuccess("{}");
        Screens.pump(100);
        assertTrue(gateway.isFinishing() && pay.isFinishing());
        PaySuccessActivity success = Screens.next(pay, PaySuccessActivity.class);
        assertTrue(Screens.texts(success).contains(order.orderId));
        // The order is only marked paid after the success screen's "完成" is tapped.
        assertFalse(order.paid);
        Screens.clickText(success.getWindow().getDecorView(), "完成");
        Screens.until(success::isFinishing, 5000);
        assertTrue(order.paid);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void phonePluginDialsAValidNumberAndRefusesAWrongOne() throws Exception {
        Screens.login();
        AppCompatActivity host = host();
        WebView web = web(host);
        // The bridge call is made without waiting for an answer; the plugin starts a call intent.
        bridge(web).exec("PhonePlugin", "call", "PhonePlugin1", "[\"4008001234\"]");
        Screens.pump(100);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // A number that is not digits shows a toast and starts nothing.
        bridge(web).exec("PhonePlugin", "call", "PhonePlugin2", "[\"abc\"]");
        Screens.pump(100);
        assertEquals("无效的电话号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void weixinPaySendsThePayRequestUnpaidAndReportsAnErrorAnswer() throws Exception {
        Screens.login();
        WebView web = web(host());
        // A full pay request object: the plugin answers "{}", sends a PayReq carrying the prepay
        // id, and shows a toast.
        JSONArray sent = exec(web, "SystemUtilPlugin", "weixinPay", "[{\"appid\":\"wxapp\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx2017\","
                + "\"noncestr\":\"5K8264ILTKCH16CQ\",\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2\"}]");
        assertEquals("{}", sent.getString(2));
        assertEquals("wx2017", ((PayReq) WXAPIFactory.lastReq).prepayId);
        assertEquals("正常调起支付", ShadowToast.getTextOfLatestToast());
        // An object with a return code of -1 is answered as an error whose text is a prefix plus
        // the return message.
        JSONArray refused = exec(web, "SystemUtilPlugin", "weixinPay", "[{\"retcode\":-1,\"retmsg\":\"签名错误\"}]");
        assertEquals("{\"error\":\"返回错误签名错误\"}", refused.getString(2));
    }

    // 网页退出登录：清掉本地的网页商城登录，关页面并结束进程（System.exit 在测试里被拦下并记下）
    @Test
    public void logoutClearsTheWebLoginAndEndsTheApp() throws Exception {
        Screens.login();
        AppCompatActivity host = host();
        WebView web = web(host);
        // A one-element array, so the anonymous class can record the exit status.
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // The security manager allows every permission but turns System.exit into an exception
        // after recording its status. The old manager is put back in finally, even when the wait
        // fails.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            bridge(web).exec("SystemUtilPlugin", "logout", "logout1", "[]");
            // Waits for an exit with status 0.
            Screens.until(() -> exit[0] == 0, 5000);
        } finally {
            System.setSecurityManager(before);
        }
        // The in-memory account and every entry of the stored login file must be gone, and the
        // host finishing.
        assertNull(WlApplication.instance.getAccountInfo());
        assertTrue(host.getSharedPreferences(WlApplication.LOGIN_INFO_FILE, Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(host.isFinishing());
    }

    // 启动后点主页的「尚客」标签
    private MainActivity host() {
        // Each call builds a fresh main screen and replaces main, so pause and resume act on the
        // latest host.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity host = main.get();
        host.findViewById(R.id.rb_homepage_shangke).performClick();
        // The fragment's web view exists only once the tab's fragment has been added.
        Screens.until(() -> host.findViewById(R.id.frmicroAppWebView) != null, 5000);
        return host;
    }

    // 尚客页登录完、页面载入后的网页（浏览器加载完页面即调 onPageFinished，Robolectric 的 WebView 不做，这里代做）
    private static WebView web(Activity activity) {
        // The host's tab uses frmicroAppWebView; the micro-app screen uses microAppWebView.
        WebView web = activity.findViewById(R.id.frmicroAppWebView) != null
                ? (WebView) activity.findViewById(R.id.frmicroAppWebView) : (WebView) activity.findViewById(R.id.microAppWebView);
        // Waits for a URL to load, then reports the page finished; the shell must answer by
        // evaluating the bridge script that defines _cordovaNative.exec.
        Screens.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("_cordovaNative.exec"));
        return web;
    }

    private static CordovaWebViewImpl bridge(WebView web) {
        // The bridge object is the script interface registered under _cordovaNative.
        return (CordovaWebViewImpl) shadowOf(web).getJavascriptInterface("_cordovaNative");
    }

    // 页面的 cordova.exec：经桥对象 _cordovaNative 调插件，等回调回到页面；返回 [callbackId, ok, message, keepCallback]
    private JSONArray exec(WebView web, String service, String action, String args) throws Exception {
        // Makes the id, calls the plugin, then waits for the callback script that names this id.
        String id = service + (++calls);
        bridge(web).exec(service, action, id, args);
        return answer(web, id);
    }

    private static JSONArray answer(WebView web, String id) throws Exception {
        // Only the last evaluated script is checked, so the wait needs the answer to be the newest
        // script. The text between the first '(' and the last ')' is wrapped in brackets and
        // parsed, so ("SystemUtilPlugin1",true,"success",false) becomes an array whose index 2 is
        // "success".
        Screens.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"" + id + "\""), 5000);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]");
    }

    // 页面标题：Robolectric 的 WebView 把网址当标题，这里读所载 assets 页面的 <title>
    @Implements(WebView.class)
    public static class PageTitle extends ShadowWebView {
        @Implementation
        protected String getTitle() {
            // Removing the asset prefix leaves an asset path such as "www/default/index.html". The
            // \A delimiter reads the whole file, and +7 skips the "<title>" tag itself. Any
            // failure in opening or cutting falls back to the URL.
            String path = getLastLoadedUrl().replace("file:///android_asset/", "");
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
            } catch (Exception e) {
                return getLastLoadedUrl();
            }
        }
    }
}
