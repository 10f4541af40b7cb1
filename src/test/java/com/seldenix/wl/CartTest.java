package com.seldenix.wl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CartTest {

    @Before
    public void shop() {
        Screens.startShop();
        Screens.login();
    }

    // 首页 -> 购物车, 等到购物车列出 name
    static MainActivity cart(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_shoppingcart).performClick();
        Screens.until(() -> row(main, name) != null, 5000);
        return main;
    }

    // 购物车里显示这件商品的一行
    static View row(MainActivity main, String name) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.exListView);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_shopcart_goods_name);
            if (t != null && name.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(MainActivity main, String name, int id) {
        row(main, name).findViewById(id).performClick();
        Screens.pump(0);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static ShopData.CartLine line(String goodsId) {
        return ShopServer.data().cart.stream().filter(c -> c.goodsId.equals(goodsId)).findFirst().orElse(null);
    }

    // 点"去结算", 在提示框里确定
    static void settle(MainActivity main) {
        main.findViewById(R.id.tv_go_to_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsByShopSelectionDrivesTheTotalsQuantityAndDeletes() {
        MainActivity main = cart("网红坚果礼盒");
        List<String> texts = Screens.texts(main);
        assertTrue(texts.containsAll(List.of("示例自营旗舰店", "环球直营店", "不锈钢保温杯", "进口黑巧克力", "粉色 500ml", "1.5kg")));
        assertEquals("去结算(0)", text(main, R.id.tv_go_to_pay));

        tap(main, "网红坚果礼盒", R.id.cb_shopcart_child);           // 98 x 2
        assertEquals("￥196", text(main, R.id.tv_total_price));
        assertEquals("去结算(1)", text(main, R.id.tv_go_to_pay));
        main.findViewById(R.id.all_chekbox).performClick();          // + 71 + 45 x 3
        assertEquals("￥402", text(main, R.id.tv_total_price));
        assertEquals("去结算(3)", text(main, R.id.tv_go_to_pay));

        Screens.clickText(main.findViewById(R.id.exListView), "编辑");  // 店铺的编辑: 数量与删除
        tap(main, "不锈钢保温杯", R.id.tv_shopcart_add);
        Screens.until(() -> line("9").cnt == 2, 5000);
        assertEquals("￥473", text(main, R.id.tv_total_price));
        ShopServer.data().goods.get(8).groups.get(3).stock = 2;      // 超出库存: 退回原数量
        tap(main, "不锈钢保温杯", R.id.tv_shopcart_add);
        Screens.until(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("2", ((TextView) row(main, "不锈钢保温杯").findViewById(R.id.tv_shopcart_count)).getText().toString());
        assertEquals(2, line("9").cnt);
        assertEquals("￥473", text(main, R.id.tv_total_price));
        tap(main, "不锈钢保温杯", R.id.tv_shopcart_delete);
        Screens.until(() -> line("9") == null, 5000);
        Screens.pump(100);
        assertNull(row(main, "不锈钢保温杯"));
        assertEquals("￥331", text(main, R.id.tv_total_price));

        main.findViewById(R.id.bt_shopcart_edit).performClick();     // 全部编辑: 删除选中的几件
        main.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(() -> ShopServer.data().cart.isEmpty(), 5000);
        Screens.pump(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_shopping_none).getVisibility());
    }

    @Test
    public void settleOpensTheConfirmationWithTheChosenGoodsOnly() {
        // 购物车里已下架的商品不再列出
        ShopData.CartLine off = new ShopData.CartLine();
        off.userId = "1"; off.goodsId = "25"; off.groupId = ShopServer.data().goods.get(24).groups.get(0).groupId; off.cnt = 1;
        ShopServer.data().cart.add(off);
        MainActivity main = cart("网红坚果礼盒");
        assertFalse(Screens.texts(main).contains("老款电热水壶"));

        main.findViewById(R.id.tv_go_to_pay).performClick();
        assertEquals("请选择要支付的商品", ShadowToast.getTextOfLatestToast());

        tap(main, "网红坚果礼盒", R.id.cb_shopcart_child);
        tap(main, "进口黑巧克力", R.id.cb_shopcart_child);
        ShopData.Goods choc = ShopServer.data().goods.get(16);
        choc.groups.get(0).stock = 2;                                 // 库存已不够 3 件
        settle(main);
        Screens.until(() -> "下单失败,稍后再试".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(main).getNextStartedActivity());

        choc.groups.get(0).stock = 50;
        settle(main);
        Screens.until(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        OrderConfirmActivity confirm = Screens.next(main, OrderConfirmActivity.class);
        Screens.until(() -> Screens.texts(confirm).contains("进口黑巧克力"), 5000);
        List<String> texts = Screens.texts(confirm);
        assertTrue(texts.contains("网红坚果礼盒"));
        assertFalse(texts.contains("不锈钢保温杯"));
        assertEquals(1, line("1").ischk);
        assertEquals(0, line("9").ischk);
        assertEquals("346.00", ((TextView) confirm.findViewById(R.id.tv_orderConfirm_totalprice)).getText().toString());
    }
}
