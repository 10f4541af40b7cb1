/*
 * Tests OrderConfirmActivity from two entry points, a cart settlement through CartTest and buy-now
 * from a product page, up to the pay sheet that committing opens. Committing creates one server
 * order per shop, and newOrders() picks those out, so assertions read the server's data directly.
 * Covered paths: a changed address, a shop message and balance payment; a commit blocked while the
 * cart never loaded; a short balance followed by a bank card payment the user gives up; and list
 * rows reused for other items. The tall window qualifier keeps both shop rows laid out, so they
 * can be read by child index or adapter position.
 */
package com.seldenix.wl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.wl.activity.ChooseShippingAddressActivity;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.OrderConfirmActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.personalPage.SuccessfulTradeActivity;
import com.talvatia.pay.activity.FyWebActivity;
import com.talvatia.pay.plugin.JsPlugin;
import com.talvatia.pay.view.WebViewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import shop.ShopData;
import shop.ShopServer;

import static com.seldenix.wl.CartTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderConfirmTest {

    @Before
    public void shop() {
        Screens.startShop();
        Screens.login();
    }

    /**
     * Orders before index 7 are the server's starting data; anything after them was created by the
     * test.
     */
    static List<ShopData.Order> newOrders() {
        List<ShopData.Order> all = ShopServer.data().orders;
        return all.subList(7, all.size());
    }

    // 提交订单: 打开支付详情, 同时生成订单
    static Dialog paySheet(OrderConfirmActivity confirm, int orders) {
        confirm.findViewById(R.id.bt_order_commit).performClick();
        // Waits for the sheet and for the given number of new orders together, since both come
        // from the one commit.
        Screens.until(() -> SessionTest.dialog("确认支付") != null && newOrders().size() == orders, 5000);
        Screens.pump(100);
        return SessionTest.dialog("确认支付");
    }

    // 换收货地址：选李四的
    private static void chooseLiSi(OrderConfirmActivity confirm) {
        // The pending intent is only peeked, so Screens.next can still take it, and it is kept to
        // hand the chosen result back.
        confirm.findViewById(R.id.rl_order_location).performClick();
        Intent started = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        ChooseShippingAddressActivity choose = Screens.next(confirm, ChooseShippingAddressActivity.class);
        Screens.until(() -> Screens.texts(choose).contains("李四"), 5000);
        Screens.clickText(choose.getWindow().getDecorView(), "李四");
        // Delivers the chooser's result code and intent to the confirm screen by hand, as
        // onActivityResult would receive them.
        shadowOf(confirm).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void fromTheCartWithAnotherAddressAndAMessagePaysWithTheBalance() {
        OrderConfirmActivity confirm = CartTest.settle(CartTest.cart("网红坚果礼盒"), "网红坚果礼盒", "进口黑巧克力");
        Screens.until(() -> Screens.texts(confirm).contains("收货人: 张三"), 5000);

        chooseLiSi(confirm);
        assertEquals("收货地址: 北京市北京市朝阳区建国路88号", text(confirm, R.id.tv_orderitems_consignessAddress));

        // The message is typed into the second shop's row only.
        RecyclerView shops = (RecyclerView) confirm.findViewById(R.id.rv_confirm);
        ((TextView) shops.getChildAt(1).findViewById(R.id.et_liuyan)).setText("请周末送货");
        Dialog sheet = paySheet(confirm, 2);
        // The total is 346.00, and four ways to pay are offered.
        assertTrue(Screens.texts(sheet.getWindow().getDecorView())
                .containsAll(List.of("需付款: ￥346.00", "购物币支付", "为了币支付", "购物币+为了币支付", "银行卡在线支付")));
        // Orders are created in shop row order, so the second belongs to the second shop and
        // carries its message and the newly chosen phone.
        ShopData.Order chocolate = newOrders().get(1);
        assertEquals("13900000000", chocolate.userPhone);
        assertEquals("请周末送货", chocolate.message);
        // Settled goods leave the cart, and only goods "9" remains.
        assertEquals(List.of("9"), ShopServer.data().cart.stream().map(c -> c.goodsId).collect(Collectors.toList()));

        sheet.findViewById(R.id.btn_confirm_pay).performClick();
        Screens.until(() -> shadowOf(confirm).peekNextStartedActivity() != null, 5000);
        SuccessfulTradeActivity done = Screens.next(confirm, SuccessfulTradeActivity.class);
        assertTrue(Screens.texts(done).containsAll(List.of("已支付", "V币支付", "346.00")));
        // The balance drops by exactly the sheet total: 5000 - 346 = 4654.
        assertEquals(5000 - 346, ShopServer.data().users.get(0).vMoney, 0.001);
        // Every new order is paid (status 0) and records the same payFrom code.
        assertTrue(newOrders().stream().allMatch(o -> o.orderStatus == 0 && o.payFrom.equals("25")));
    }

    @Test
    public void confirmDoesNothingWhileTheCartHasNotLoaded() throws Exception {
        OrderConfirmActivity confirm;
        // The block lasts until the failure toast has shown plus 500 ms more, and it ends before
        // the address chooser, which needs the shop to answer.
        synchronized (Class.forName("shop.ShopApi")) { // 商城迟迟不回答: 购物车和默认地址都载入失败
            confirm = Robolectric.buildActivity(OrderConfirmActivity.class).setup().get();
            Screens.until(() -> "访问失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 15000);
            Screens.pump(500);
        }
        chooseLiSi(confirm);
        confirm.findViewById(R.id.bt_order_commit).performClick();
        Screens.pump(1000);
        // With no cart loaded, the commit must open no sheet and create no order, even though an
        // address is set.
        assertNull(SessionTest.dialog("确认支付"));
        assertTrue(newOrders().isEmpty());
    }

    @Test
    public void buyNowRefusesAShortBalanceAndAGivenUpFuiouPaymentLeavesTheOrderToPay() {
        MainActivity main = CartTest.cart("网红坚果礼盒");
        CartTest.tap(main, "网红坚果礼盒", R.id.tv_shopcart_goods_name);
        ProductDetailActivity detail = Screens.next(main, ProductDetailActivity.class);
        Screens.until(() -> Screens.texts(detail).contains("网红坚果礼盒"), 5000);
        // Buy now shows a picker dialog fragment tagged "type", whose right button confirms the
        // choice.
        detail.findViewById(R.id.bt_now_buy).performClick();
        Screens.pump(100);
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("type")).getDialog()
                .findViewById(R.id.bt_product_confirm_right).performClick();
        OrderConfirmActivity confirm = Screens.next(detail, OrderConfirmActivity.class);
        Screens.until(() -> Screens.texts(confirm).contains("收货人: 张三"), 5000);
        // The single item's name, shop and price of 99.0 are shown.
        assertTrue(Screens.texts(confirm).containsAll(List.of("网红坚果礼盒", "示例自营旗舰店", "99.0")));

        ShopData.User user = ShopServer.data().users.get(0);
        // 50 is below the 99 price, so the balance payment must be refused.
        user.vMoney = 50;
        Dialog sheet = paySheet(confirm, 1);
        ShopData.Order order = newOrders().get(0);
        sheet.findViewById(R.id.btn_confirm_pay).performClick();
        Screens.until(() -> SessionTest.dialog("余额不足") != null, 5000);
        SessionTest.dialog("余额不足").findViewById(R.id.tv_dialog_confirm).performClick();
        // A refused payment leaves the balance untouched.
        assertEquals(50, user.vMoney, 0.001);

        sheet = paySheet(confirm, 1);
        // Switches the way to pay to bank card before paying.
        Screens.clickText(sheet.getWindow().getDecorView(), "银行卡在线支付");
        sheet.findViewById(R.id.btn_confirm_pay).performClick();
        Screens.until(() -> shadowOf(confirm).peekNextStartedActivity() != null, 5000);
        // The payment page is built from the started intent; its WebView exposes a "fypay"
        // interface, and calling giveUpPay acts as the page reporting that the user quit.
        FyWebActivity fy = Robolectric.buildActivity(FyWebActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        WebViewLayout layout = (WebViewLayout) ((ViewGroup) fy.findViewById(android.R.id.content)).getChildAt(0);
        ((JsPlugin) shadowOf(layout.getWebView()).getJavascriptInterface("fypay")).giveUpPay();
        // Confirms the prompt that follows giving up.
        Screens.pump(100);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(() -> SessionTest.dialog("用户取消支付") != null, 5000);
        Screens.pump(300);
        // The order stays unpaid, and no payment record is marked paid.
        assertEquals(-2, order.orderStatus);
        assertTrue(ShopServer.data().payments.stream().noneMatch(p -> p.paid));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowViewReusedForAnotherShopOrAddressShowsOnlyItsOwn() {
        OrderConfirmActivity confirm = CartTest.settle(CartTest.cart("网红坚果礼盒"), "网红坚果礼盒", "进口黑巧克力");
        Screens.until(() -> Screens.texts(confirm).contains("收货人: 张三"), 5000);
        confirm.findViewById(R.id.rl_order_location).performClick();
        ChooseShippingAddressActivity choose = Screens.next(confirm, ChooseShippingAddressActivity.class);
        Screens.until(() -> Screens.texts(choose).contains("李四"), 5000);
        RecyclerView addresses = (RecyclerView) choose.findViewById(R.id.rcv_choose_address);
        RecyclerView.ViewHolder def = addresses.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, def.itemView.findViewById(R.id.iv_isdefalut).getVisibility()); // 张三, 默认地址
        // Rebinding the default address's holder to position 1 must hide the default mark.
        addresses.getAdapter().bindViewHolder(def, 1); // 复用给李四
        assertEquals(View.GONE, def.itemView.findViewById(R.id.iv_isdefalut).getVisibility());

        RecyclerView shops = (RecyclerView) confirm.findViewById(R.id.rv_confirm);
        RecyclerView.ViewHolder first = shops.findViewHolderForAdapterPosition(0);
        TextView message = (TextView) first.itemView.findViewById(R.id.et_liuyan);
        message.setText("请周末送货");
        shops.getAdapter().bindViewHolder(first, 1); // 第一家店的行复用给第二家
        // A shop row rebound to the other shop shows that shop's empty message, and binding it
        // back restores the text kept for the first shop.
        assertEquals("", message.getText().toString());
        shops.getAdapter().bindViewHolder(first, 0);
        assertEquals("请周末送货", message.getText().toString());
        paySheet(confirm, 2);
        // Messages reach the orders per shop: the first order gets the text and the second gets
        // none.
        assertEquals(List.of("请周末送货", ""), newOrders().stream().map(o -> o.message).collect(Collectors.toList()));
    }
}
