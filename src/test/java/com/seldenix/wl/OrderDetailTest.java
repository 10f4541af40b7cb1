/*
 * Drives the order screens under Robolectric. Each test starts the local shop, logs in, opens the
 * personal tab of the main screen and then the all-orders list, and reaches the order detail
 * screens by tapping rows in that list. Expected texts, such as the address, goods names and
 * totals, are built from the same ShopData records the shop serves, so the checks follow the data.
 * The list and row helpers reach a row by tab index and adapter position.
 */
package com.seldenix.wl;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.ExchangeGoodsActivity;
import com.seldenix.wl.activity.personalPage.MyOrderActivity;
import com.seldenix.wl.activity.personalPage.OrderBeanItemInfoActivity;
import com.seldenix.wl.activity.personalPage.OrderItemInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * The order list screen opened in allOrders; both tests open every detail screen from it and
     * come back to it for the to-ship tab.
     */
    private MyOrderActivity orders;
    /**
     * Shop records shared with the server; the cancel test expects the new status on this same
     * Order object after the screen acts.
     */
    private ShopData data;

    @Before
    public void allOrders() {
        Screens.startShop();
        data = ShopServer.data();
        Screens.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_personal).performClick();
        // Lets the personal page finish loading before all-orders is tapped; the longer pump after
        // it lets the order list fill.
        Screens.pump(1000);
        main.findViewById(R.id.ll_psl_allOrder).performClick();
        orders = Screens.next(main, MyOrderActivity.class);
        Screens.pump(1500);
    }

    /**
     * Gets the tab's fragment from the pager adapter and finds its RecyclerView; the fragment's
     * view must already exist, which is why the second test switches to the to-ship tab before
     * calling list(2).
     */
    private RecyclerView list(int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_myorder_viewpager);
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rcy_base_order);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition only finds bound rows and gives null
     * otherwise, which would end in a NullPointerException here.
     */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        Screens.pump(100);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void receivedOrderShowsAddressGoodsAmountsAndItsActionsWhichReachItsAfterSales() {
        ShopData.Order received = data.orders.get(3); // two goods, status 4, 4th newest
        row(list(0), 3).performClick();
        OrderItemInfoActivity info = Screens.next(orders, OrderItemInfoActivity.class);
        // The receiver's name shows up only once the details have come back from the shop, so this
        // wait is the load signal.
        Screens.until(() -> Screens.texts(info).contains("张三"), 5000);
        List<String> texts = Screens.texts(info);
        // The total is formatted to two decimals from received.total(), so a total of 138 is
        // expected as "合计: ￥138.00"; the list is printed in the message when a text is missing.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("订单详情", "交易成功", "13800000000", "收货地址" + received.userAddress,
                received.items.get(0).goodsName, "订单编号: " + received.orderNo, "共2件商品 ", "包邮",
                "合计: ￥" + String.format("%.2f", received.total()), "退/换货", "查看物流", "去评价")));
        row((RecyclerView) info.findViewById(R.id.rcy_orderItem_info), 1); // the goods list scrolls to the second
        assertTrue(Screens.texts(info).contains(received.items.get(1).goodsName));

        // On a received order bt_order1 is the after-sales action, and the exchange screen must
        // get this order's id in its "orderId" extra.
        info.findViewById(R.id.bt_order1).performClick();
        ExchangeGoodsActivity exchange = Screens.next(info, ExchangeGoodsActivity.class);
        assertEquals(received.orderId, exchange.getIntent().getStringExtra("orderId"));
        assertTrue(Screens.texts(exchange).contains("V币支付"));
    }

    @Test
    public void unpaidOrderDetailsCancelTheOrderAndToShipDetailsOfferNoAction() {
        ShopData.Order unpaid = data.orders.get(0);
        row(list(0), 0).performClick();
        OrderItemInfoActivity info = Screens.next(orders, OrderItemInfoActivity.class);
        Screens.pump(500);
        // An unpaid order offers contact, cancel and pay; bt_order2 is cancel, and it only acts
        // once the dialog's confirm button is pressed.
        assertTrue(Screens.texts(info).containsAll(Arrays.asList("等待买家付款", "联系客服", "取消订单", "付款", " ￥10.00")));
        info.findViewById(R.id.bt_order2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The detail screen finishes after a confirmed cancel, and the shop then holds status -1
        // for that order.
        Screens.until(info::isFinishing, 5000);
        assertEquals(-1, unpaid.orderStatus);

        orders.findViewById(R.id.rb_myorder_drop_shipping).performClick();
        Screens.pump(500);
        // The to-ship list opens a different detail screen class than the all-orders list does.
        row(list(2), 0).performClick();
        OrderBeanItemInfoActivity toShip = Screens.next(orders, OrderBeanItemInfoActivity.class);
        Screens.until(() -> Screens.texts(toShip).contains("张三"), 5000);
        List<String> texts = Screens.texts(toShip);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("等待卖家发货", "五常大米5kg", "X 2", "免邮", "合计: ¥138.00")));
        // A to-ship order offers no pay action, so that text must be absent.
        assertFalse(texts.contains("付款"));
    }
}
