/*
 * Tests the order lists reached from the personal page counters. Setup logs in, builds
 * MainActivity, switches to the personal tab and waits for the user name, so every test starts
 * there. MyOrderActivity keeps one fragment per tab in a ViewPager: page 0 holds all orders, then
 * come unpaid (status -2), to ship (0), to receive (3) and to evaluate (4). page() and list()
 * reach a tab's RecyclerView through the adapter, row() scrolls a row into place, and order() maps
 * a row back to the server's order by its number. Assertions compare rows with data.orders and
 * check how actions change status, stock, balance and points.
 */
package com.seldenix.wl;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.WebViewStaticActivity;
import com.seldenix.wl.activity.personalPage.MyOrderActivity;
import com.seldenix.wl.activity.personalPage.OrderItemInfoActivity;
import com.seldenix.wl.activity.personalPage.SuccessfulTradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private MainActivity main;
    private ShopData data;

    @Before
    public void personalPage() {
        Screens.startShop();
        data = ShopServer.data();
        Screens.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_personal).performClick();
        Screens.until(() -> Screens.texts(main).contains("测试用户"), 5000);
    }

    /**
     * Clicks a counter, takes the started MyOrderActivity and pumps 1500 ms so the first page of
     * the list arrives.
     */
    private MyOrderActivity open(int counter) {
        main.findViewById(counter).performClick();
        MyOrderActivity orders = Screens.next(main, MyOrderActivity.class);
        Screens.pump(1500);
        return orders;
    }

    /**
     * Uses the fragment the pager adapter returns for that tab; its view must already exist, or
     * findViewById on the result fails.
     */
    private static View page(MyOrderActivity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_myorder_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static RecyclerView list(MyOrderActivity orders, int tab) {
        return (RecyclerView) page(orders, tab).findViewById(R.id.rcy_base_order);
    }

    /**
     * Scrolls first because only laid-out rows have a view holder; the 100 ms pump lets the layout
     * happen.
     */
    private static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        Screens.pump(100);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Confirms the most recent dialog and waits 1000 ms for the request it sends.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.pump(1000);
    }

    /**
     * Expected counts come straight from the server's list, so they follow any edits a test makes.
     */
    private long count(int status) {
        return data.orders.stream().filter(o -> o.orderStatus == status).count();
    }

    // a finger drags the list from y1 to y2 and lets go; the list waits 2 s before it asks
    private static void drag(View layout, float y1, float y2) {
        Screens.drag(layout, y1, y2);
        Screens.pump(1000);
    }

    /**
     * Strips the order-number prefix from the row text; findFirst().get() throws if no server
     * order has that number.
     */
    private ShopData.Order order(View row) {
        String no = ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString().replace("订单编号: ", "");
        return data.orders.stream().filter(o -> o.orderNo.equals(no)).findFirst().get();
    }

    @Test
    public void countersOpenTheirTabAndEachTabListsTheOrdersOfItsState() {
        List<String> texts = Screens.texts(main);
        // The counter's number is taken as the text just before the "待评价" label, which relies on
        // texts being listed in view order.
        assertEquals(String.valueOf(count(4)), texts.get(texts.indexOf("待评价") - 1));
        MyOrderActivity orders = open(R.id.rl_psl_dsh);
        // The to-receive counter opens with its own tab selected.
        assertTrue(((RadioButton) orders.findViewById(R.id.rb_myorder_receive)).isChecked());
        int[] tabs = {R.id.rb_myorder_obligation, R.id.rb_myorder_drop_shipping, R.id.rb_myorder_receive, R.id.rb_myorder_evaluate};
        // Parallel to tabs: tab k shows pager page k+1, because page 0 holds all orders.
        int[] states = {-2, 0, 3, 4};
        for (int k = 0; k < 4; k++) {
            orders.findViewById(tabs[k]).performClick();
            Screens.pump(500);
            RecyclerView rv = list(orders, k + 1);
            assertEquals(count(states[k]), rv.getAdapter().getItemCount());
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // Each row of a tab must carry that tab's status.
                assertEquals(states[k], order(row(rv, i)).orderStatus);
            }
        }
    }

    @Test
    public void allOrdersLoadTheNextPageOnPushAndRefreshDoesNotRepeatRows() {
        for (int i = 0; i < 9; i++) { // nine more orders waiting to be shipped: 16 in all
            ShopData.Order src = data.orders.get(1), o = new ShopData.Order();
            // The values 5000 to 5008 serve as both id and number, so order() can find these
            // orders and none of them clash.
            o.orderId = o.orderNo = String.valueOf(5000 + i);
            o.userId = src.userId;
            o.shopId = src.shopId;
            o.createTime = src.createTime;
            // The copies share item objects with the source order, since addAll copies references.
            o.items.addAll(src.items);
            data.orders.add(o);
        }
        MyOrderActivity orders = open(R.id.ll_psl_allOrder);
        RecyclerView rv = list(orders, 0);
        // The list loads pages of 10; a push up from the last row loads the remaining 6, for 16 in
        // all.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(9);
        Screens.pump(200);
        drag((View) rv.getParent(), 400, 50);
        assertEquals(16, rv.getAdapter().getItemCount());

        orders.findViewById(R.id.rb_myorder_drop_shipping).performClick();
        Screens.pump(500);
        rv = list(orders, 2);
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(0);
        Screens.pump(200);
        drag((View) rv.getParent(), 50, 400);
        // A pull-down refresh replaces the rows rather than appending them, so the count stays at
        // 10.
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void cancellingTheOnlyUnpaidOrderLeavesTheEmptyView() {
        ShopData.Order unpaid = data.orders.get(0);
        // The stock of the first item is read before cancelling; the cancel must put one unit
        // back.
        int stock = data.goods(unpaid.items.get(0).goodsId).stock();
        MyOrderActivity orders = open(R.id.rl_psl_dfk);
        RecyclerView rv = list(orders, 1);
        row(rv, 0).findViewById(R.id.bt_order2).performClick();
        confirmDialog();
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(-1, unpaid.orderStatus);
        // The server keeps the cancel reason the app sent.
        assertEquals("不想买", unpaid.cancelReason);
        assertEquals(stock + 1, data.goods(unpaid.items.get(0).goodsId).stock());

        orders = open(R.id.rl_psl_dfk);
        // With the only unpaid order gone, reopening the tab shows just the empty-list text.
        assertEquals("[暂无订单，去逛逛]", Screens.texts(page(orders, 1)).toString());
    }

    @Test
    public void payingAnUnpaidOrderWithBalanceIsRefusedWhenShortThenShowsTheTrade() {
        ShopData.Order unpaid = data.orders.get(0);
        ShopData.User user = data.users.get(0);
        MyOrderActivity orders = open(R.id.rl_psl_dfk);
        row(list(orders, 1), 0).findViewById(R.id.bt_order3).performClick();
        OrderItemInfoActivity info = Screens.next(orders, OrderItemInfoActivity.class);
        Screens.pump(500);

        // The balance is below the order total, so the V币 payment must be refused and the order
        // stays unpaid (-2).
        user.vMoney = 10;
        info.findViewById(R.id.bt_order3).performClick();
        Screens.pump(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_pay).performClick(); // the first way: V币
        Screens.pump(1000);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
        assertEquals(-2, unpaid.orderStatus);

        user.vMoney = 5000;
        info.findViewById(R.id.bt_order3).performClick();
        Screens.pump(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_pay).performClick();
        Screens.pump(1000);
        SuccessfulTradeActivity trade = Screens.next(info, SuccessfulTradeActivity.class);
        List<String> texts = Screens.texts(trade);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("已支付", "支付成功", unpaid.orderNo, "V币支付", "89.00")));
        assertEquals(0, unpaid.orderStatus);
        // Paying the 89.00 total from 5000 leaves 4911.
        assertEquals(4911, user.vMoney, 0.001);
    }

    @Test
    public void payDialogOpenWhileTheScreenIsRecreatedIsClosed() {
        MyOrderActivity orders = open(R.id.rl_psl_dfk);
        row(list(orders, 1), 0).findViewById(R.id.bt_order3).performClick();
        // Built through a controller from the started intent instead of with Screens.next, because
        // recreate() needs the controller.
        ActivityController<OrderItemInfoActivity> c = Robolectric.buildActivity(OrderItemInfoActivity.class, shadowOf(orders).getNextStartedActivity()).setup();
        Screens.pump(500);
        c.get().findViewById(R.id.bt_order3).performClick();
        Screens.pump(1000);
        assertTrue(Screens.dialogShown(c.get()));
        c.recreate(); // 例如转屏
        Screens.pump(500);
        // After recreation the new activity must show no pay dialog.
        assertFalse(Screens.dialogShown(c.get()));
    }

    @Test
    public void shippedOrderShowsLogisticsExtendsOnceAndConfirmedMovesToBeEvaluated() {
        ShopData.Order shipped = data.orders.get(2);
        int score = data.users.get(0).userScore;
        MyOrderActivity orders = open(R.id.rl_psl_dsh);
        RecyclerView rv = list(orders, 3);
        row(rv, 0).findViewById(R.id.bt_order1).performClick();
        WebViewStaticActivity web = Screens.next(orders, WebViewStaticActivity.class);
        assertTrue(Screens.texts(web).contains("物流查询"));
        // The tracking URL ends with the order's express number.
        assertEquals("http://m.kuaidi100.com/index_all.html?type=shunfeng&postid=" + shipped.expressNo,
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        row(rv, 0).findViewById(R.id.bt_order2).performClick();
        confirmDialog();
        assertEquals("延长成功", ShadowToast.getTextOfLatestToast());
        // Extending is allowed once; the second try must answer with the failure toast.
        assertTrue(shipped.delayed);
        row(rv, 0).findViewById(R.id.bt_order2).performClick();
        confirmDialog();
        assertEquals("延长失败", ShadowToast.getTextOfLatestToast());

        row(rv, 0).findViewById(R.id.bt_order3).performClick();
        confirmDialog();
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // Confirming receipt removes the order from the to-receive list, sets its status to 4 and
        // adds shipped.points() to the user's score.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(4, shipped.orderStatus);
        assertEquals(score + shipped.points(), data.users.get(0).userScore);

        orders = open(R.id.rl_psl_dpj);
        rv = list(orders, 4);
        // The evaluate tab then lists three orders, with the confirmed one first.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(shipped.orderNo, order(row(rv, 0)).orderNo);
    }
}
