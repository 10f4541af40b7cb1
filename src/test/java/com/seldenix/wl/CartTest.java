/*
 * Robolectric tests of the shopping-cart tab against ShopServer data, plus static helpers that
 * other tests call. cart opens the tab on a new main screen, row finds a list row by its text, tap
 * and confirmed press buttons, and settle ticks items and reaches the order confirmation. The
 * tests compare totals on screen with cart lines on the server, including changes refused when
 * stock runs short.
 */
package com.seldenix.wl;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.OrderConfirmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CartTest {

    @Before
    public void shop() {
        Screens.startShop();
        Screens.login();
    }

    // 首页 -> 购物车, 等到列出 name
    static MainActivity cart(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_shoppingcart).performClick();
        // Returns only once the named item is listed.
        Screens.until(() -> row(main, name) != null, 5000);
        return main;
    }

    /**
     * Scans only the list's direct, laid-out children and returns the first whose texts include
     * name. Returns null if the list or such a child is missing.
     */
    static View row(Activity a, int list, String name) {
        ViewGroup g = (ViewGroup) a.findViewById(list);
        for (int i = 0; g != null && i < g.getChildCount(); i++) {
            if (Screens.texts(g.getChildAt(i)).contains(name)) return g.getChildAt(i);
        }
        return null;
    }

    static View row(MainActivity main, String name) {
        return row(main, R.id.exListView, name);
    }

    static void tap(MainActivity main, String name, int id) {
        row(main, name).findViewById(id).performClick();
        // Pumps after the click so its effects show before the caller reads the screen.
        Screens.pump(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ShopData.CartLine line(String goodsId) {
        return ShopServer.data().cart.stream().filter(c -> c.goodsId.equals(goodsId)).findFirst().orElse(null);
    }

    /**
     * Clicks the button, then the positive button of the newest AlertDialog, which the button is
     * expected to open.
     */
    static void confirmed(MainActivity main, int button) {
        main.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // 选中这些商品去结算, 打开确认订单页
    static OrderConfirmActivity settle(MainActivity main, String... names) {
        for (String name : names) tap(main, name, R.id.cb_shopcart_child);
        confirmed(main, R.id.tv_go_to_pay);
        // Waits for some activity to start before asking for the confirmation. With no names
        // given, the items ticked earlier are settled.
        Screens.until(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        return Screens.next(main, OrderConfirmActivity.class);
    }

    @Test
    public void listsByShopSelectionDrivesTheTotalsQuantityAndDeletes() {
        MainActivity main = cart("网红坚果礼盒");
        assertTrue(Screens.texts(main).containsAll(List.of("示例自营旗舰店", "环球直营店", "不锈钢保温杯", "进口黑巧克力", "粉色 500ml", "1.5kg")));

        tap(main, "网红坚果礼盒", R.id.cb_shopcart_child);
        // One item alone totals 196. The all box then selects every listed item, for 402.
        assertEquals("￥196", text(main, R.id.tv_total_price));
        main.findViewById(R.id.all_chekbox).performClick();
        assertEquals("￥402", text(main, R.id.tv_total_price));

        Screens.clickText(main.findViewById(R.id.exListView), "编辑");
        // In edit mode, one more cup (goods id 9) raises its count to 2 and the total by 71, from
        // 402 to 473.
        tap(main, "不锈钢保温杯", R.id.tv_shopcart_add);
        Screens.until(() -> line("9").cnt == 2, 5000);
        assertEquals("￥473", text(main, R.id.tv_total_price));
        // Dropping that group's stock to 2 makes the next increase fail on the server, leaving
        // count and total unchanged.
        ShopServer.data().goods.get(8).groups.get(3).stock = 2;
        tap(main, "不锈钢保温杯", R.id.tv_shopcart_add);
        Screens.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(2, line("9").cnt);
        assertEquals("￥473", text(main, R.id.tv_total_price));
        tap(main, "不锈钢保温杯", R.id.tv_shopcart_delete);
        Screens.until(() -> line("9") == null && row(main, "不锈钢保温杯") == null, 5000);
        // Deleting the cup removes both of its units: 473 - 2 * 71 = 331.
        assertEquals("￥331", text(main, R.id.tv_total_price));

        main.findViewById(R.id.bt_shopcart_edit).performClick();
        confirmed(main, R.id.tv_delete);
        Screens.until(() -> ShopServer.data().cart.isEmpty(), 5000);
        Screens.pump(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_shopping_none).getVisibility());
    }

    @Test
    public void settleOpensTheConfirmationWithTheChosenGoodsOnly() {
        ShopData.CartLine off = new ShopData.CartLine();              // 已下架, 不再列出
        off.userId = "1"; off.goodsId = "25"; off.groupId = ShopServer.data().goods.get(24).groups.get(0).groupId; off.cnt = 1;
        // Added straight to the server cart, so the next load includes it.
        ShopServer.data().cart.add(off);
        MainActivity main = cart("网红坚果礼盒");
        assertFalse(Screens.texts(main).contains("老款电热水壶"));

        main.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());

        tap(main, "网红坚果礼盒", R.id.cb_shopcart_child);
        tap(main, "进口黑巧克力", R.id.cb_shopcart_child);
        ShopData.Goods choc = ShopServer.data().goods.get(16);
        // Stock below the cart quantity makes ordering fail, and no screen starts.
        choc.groups.get(0).stock = 2;
        confirmed(main, R.id.tv_go_to_pay);
        Screens.until(() -> "下单失败,稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(main).getNextStartedActivity());

        choc.groups.get(0).stock = 50;
        // With no names, the two items ticked above are still the selection.
        OrderConfirmActivity confirm = settle(main);
        Screens.until(() -> Screens.texts(confirm).contains("进口黑巧克力"), 5000);
        assertFalse(Screens.texts(confirm).contains("不锈钢保温杯"));
        // The unticked cup stays in the cart with its check flag at 0.
        assertEquals(0, line("9").ischk);
        assertEquals("346.00", text(confirm, R.id.tv_orderConfirm_totalprice));
    }
}
