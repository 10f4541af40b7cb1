/*
 * Robolectric tests of return and exchange requests started from an order row's first button, and
 * of the after-sales list that shows them. Each test logs in and opens the personal tab. orderRow
 * reaches a row through an order list opened from a personal-page entry, and choose picks options
 * in the dialogs the form opens. Results are checked in toasts, in screen text and in
 * ShopServer.data().services.
 */
package com.seldenix.wl;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.ExchangeGoodsActivity;
import com.seldenix.wl.activity.personalPage.MyOrderActivity;
import com.seldenix.wl.activity.personalPage.ShouHouActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {
    private MainActivity main;
    private ShopData data;

    @Before
    public void personalPage() {
        Screens.startShop();
        data = ShopServer.data();
        Screens.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_personal).performClick();
        Screens.pump(1000);
    }

    private View orderRow(int counter, int tab, int i) {
        main.findViewById(counter).performClick();
        MyOrderActivity orders = Screens.next(main, MyOrderActivity.class);
        Screens.pump(1500);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_myorder_viewpager);
        // The list comes from the fragment the pager adapter gives for the tab index. The row is
        // scrolled into place first so that its view holder exists.
        RecyclerView rv = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rcy_base_order);
        rv.scrollToPosition(i);
        Screens.pump(100);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static ExchangeGoodsActivity exchange(View row) {
        row.findViewById(R.id.bt_order1).performClick(); // 退/换货
        // The form is started by whichever activity hosts the row, so that activity is the one
        // asked for the next screen.
        return Screens.next((android.app.Activity) row.getContext(), ExchangeGoodsActivity.class);
    }

    private static void choose(ExchangeGoodsActivity exchange, int field, int option) {
        exchange.findViewById(field).performClick();
        Screens.pump(100);
        // Each field opens a dialog of options, and the option is clicked in the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        Screens.pump(100);
    }

    private ShouHouActivity afterSales() {
        main.findViewById(R.id.rl_psl_sh).performClick();
        ShouHouActivity services = Screens.next(main, ShouHouActivity.class);
        Screens.pump(1000);
        return services;
    }

    @Test
    public void returnWithoutATypeIsRefusedThenTheAppliedReturnIsListedInAfterSales() {
        // Emptying the seeded services makes the list show its empty-state text first.
        data.services.clear();
        assertTrue(Screens.texts(afterSales()).contains("暂无售后订单"));

        ShopData.Order received = data.orders.get(3);
        // Order index 3 is expected as the first row under tab 4 of the counter opened here.
        ExchangeGoodsActivity exchange = exchange(orderRow(R.id.rl_psl_dpj, 4, 0));
        assertTrue(Screens.texts(exchange).contains("V币支付"));
        exchange.findViewById(R.id.bt_change_commit).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

        // Type option two shows the refund section and is stored as service type "1". Reason
        // option one is stored as "1".
        choose(exchange, R.id.rl_change_type, R.id.rb_exchange_two);
        choose(exchange, R.id.rl_change_reason, R.id.rb_exchange_one);
        assertTrue(exchange.findViewById(R.id.ll_change_return).isShown());
        ((EditText) exchange.findViewById(R.id.et_change_price)).setText("50");
        ((EditText) exchange.findViewById(R.id.et_change_reason)).setText("一件有破损");
        exchange.findViewById(R.id.bt_change_commit).performClick();
        Screens.pump(1000);
        assertEquals("售后申请成功，待客服审核！", ShadowToast.getTextOfLatestToast());
        // The form finishes with result code 20 after a successful request.
        assertEquals(20, shadowOf(exchange).getResultCode());
        assertEquals(1, data.services.size());
        ShopData.Service service = data.services.get(0);
        assertEquals(Arrays.asList(received.orderId, "1", "1", "50", "一件有破损"),
                Arrays.asList(service.orderId, service.serviceType, service.serviceReason, service.returnMoney, service.serviceDesc));

        ShouHouActivity services = afterSales();
        // The list shows the request's status, the order number, the item count, and the refund as
        // the total.
        assertTrue(Screens.texts(services).containsAll(Arrays.asList("退货审核中", "订单编号: " + received.orderNo, "共2件商品 ", "合计: ￥50")));
    }

    @Test
    public void typeDialogOpenWhileTheScreenIsRecreatedIsClosed() {
        ExchangeGoodsActivity exchange = exchange(orderRow(R.id.rl_psl_dpj, 4, 0));
        // A separate controller started with the same intent lets recreate be driven like a screen
        // rotation.
        ActivityController<ExchangeGoodsActivity> c = Robolectric.buildActivity(ExchangeGoodsActivity.class, exchange.getIntent()).setup();
        c.get().findViewById(R.id.rl_change_type).performClick();
        Screens.pump(100);
        assertTrue(Screens.dialogShown(c.get()));
        c.recreate(); // 例如转屏
        Screens.pump(300);
        assertFalse(Screens.dialogShown(c.get()));
    }

    @Test
    public void exchangeFromAllOrdersIsRefusedForAnOrderAlreadyInServiceAndAppliedForAnother() {
        ExchangeGoodsActivity exchange = exchange(orderRow(R.id.ll_psl_allOrder, 0, 4)); // the order with the seeded return
        // Type option one keeps the refund section hidden and is stored as service type "2".
        choose(exchange, R.id.rl_change_type, R.id.rb_exchange_one);
        assertFalse(exchange.findViewById(R.id.ll_change_return).isShown());
        exchange.findViewById(R.id.bt_change_commit).performClick();
        Screens.pump(1000);
        // An order that already has a request is refused, and no record is added.
        assertEquals("申请失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, data.services.size());

        ShopData.Order received = data.orders.get(3);
        // Row 3 of all orders is order index 3, which has no request yet.
        exchange = exchange(orderRow(R.id.ll_psl_allOrder, 0, 3));
        choose(exchange, R.id.rl_change_type, R.id.rb_exchange_one);
        exchange.findViewById(R.id.bt_change_commit).performClick();
        Screens.pump(1000);
        assertTrue(exchange.isFinishing());
        ShopData.Service service = data.services.get(1);
        assertEquals(Arrays.asList(received.orderId, "2", "换货审核中"), Arrays.asList(service.orderId, service.serviceType, service.serviceName));
    }
}
