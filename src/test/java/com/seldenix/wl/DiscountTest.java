/*
 * Robolectric tests of the discount centre on the personal page: exchanging points for a discount,
 * and the list of received orders with their points. center opens the centre and waits for its
 * first figures, exchange opens the exchange screen, types an amount and presses exchange, and the
 * tests then read toasts, dialogs and the shop's user record. Removing and restoring orders in the
 * shop drives the empty-list cases.
 */
package com.seldenix.wl;

import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DiscountTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    private static ActivityController<DiscountCenterActivity> center() {
        MainActivity main = PersonalPageTest.personal();
        main.findViewById(R.id.ll_psl_yhzx).performClick();
        ActivityController<DiscountCenterActivity> c = Robolectric.buildActivity(DiscountCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Returned only once the available count 2 shows; the controller lets a test pause and
        // resume the centre.
        Screens.until(() -> Screens.texts(c.get()).contains("可用优惠: 2"), 5000);
        return c;
    }

    private static DiscountForActivity exchange(DiscountCenterActivity c, String integral) {
        c.findViewById(R.id.ll_dc_exchange).performClick();
        DiscountForActivity f = Screens.next(c, DiscountForActivity.class);
        // Waits until the exchangeable 6000 is shown before the amount is typed.
        Screens.until(() -> Screens.texts(f).contains("6000"), 5000);
        ((TextView) f.findViewById(R.id.et_discount_score)).setText(integral);
        // Clearing toasts first means a toast seen after the click comes from this attempt.
        ShadowToast.reset();
        f.findViewById(R.id.btn_discount_exchange).performClick();
        return f;
    }

    @Test
    public void refusesTooFewOrTooManyPointsThenConvertsAndShowsItBack() {
        ActivityController<DiscountCenterActivity> c = center();
        assertTrue(Screens.texts(c.get()).contains("积分: 6800    可兑换积分: 6000"));
        exchange(c.get(), "4999");
        // 4999 is below the 5000 minimum and is refused with a dialog, not a toast.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains("可用积分需要大于5000"));
        Screens.clickText(dialog, "确定");
        for (String integral : new String[]{"7000", "", "99999999999"}) { // 多于可兑换积分；没填；大过 int
            DiscountForActivity f = exchange(c.get(), integral);
            // Each bad amount gives a failure toast and leaves the screen open; 99999999999
            // exceeds the int maximum of 2147483647.
            Screens.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
            assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
            assertFalse(f.isFinishing());
        }
        ShopData.User u = ShopServer.data().users.get(0);
        // None of the refused tries changed the points or the discount count.
        assertEquals(List.of(6000, 2), List.of(u.score, u.favorable));

        DiscountForActivity f = exchange(c.get(), "5000");
        Screens.until(f::isFinishing, 5000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // A valid 5000 turns 6000 exchangeable into 1000 and 2 discounts into 3, while the 6800
        // total is untouched.
        assertEquals(List.of(1000, 3, 6800), List.of(u.score, u.favorable, u.userScore));
        c.pause().resume();
        // After a pause and resume the centre shows the new figures.
        Screens.until(() -> Screens.texts(c.get()).contains("可用优惠: 3"), 5000);
        assertTrue(Screens.texts(c.get()).contains("积分: 6800    可兑换积分: 1000"));
    }

    @Test
    public void listsTheReceivedOrdersWithTheirGoodsAndPoints() {
        DiscountCenterActivity c = center().get();
        c.findViewById(R.id.ll_dc_items).performClick();
        DiscountItemsActivity items = Screens.next(c, DiscountItemsActivity.class);
        RecyclerView list = (RecyclerView) items.findViewById(R.id.rcv_discount_items);
        Screens.until(() -> list.getChildCount() == 4, 5000);
        ShopData.Order first = ShopServer.data().orders.stream().filter(o -> o.items.size() == 2).findFirst().get();
        // The first order with two goods heads the list; its row shows order number, status, both
        // goods, then the point lines.
        assertEquals(List.of(first.orderNo, "未评价", "精酿啤酒12瓶装", "￥ 108.00", "规格: 默认规格", "X 1", "纯棉四件套", "￥ 263.00", "规格: 1.8m", "X 1",
                "订单积分: 37", "已获优惠: 0.00", "应返积分: 37.00"), Screens.texts(list.getChildAt(0)));
        // Row 2's status differs from row 0's.
        assertEquals("已评价", Screens.texts(list.getChildAt(2)).get(1));

        // 没有明细：提示后退出
        ShopServer.data().orders.removeIf(o -> o.orderStatus == 4 || o.orderStatus == 6);
        // With every order of status 4 or 6 removed, the list has no rows.
        c.findViewById(R.id.ll_dc_items).performClick();
        DiscountItemsActivity none = Screens.next(c, DiscountItemsActivity.class);
        Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂无明细,点击退出"), 5000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains("暂无明细,点击退出"));
        Screens.clickText(dialog, "确认");
        // Confirming the dialog finishes the items screen.
        assertTrue(none.isFinishing());
    }

    @Test
    public void pullingUpAfterAnEmptyFirstPageLoadsIt() {
        DiscountCenterActivity c = center().get();
        List<ShopData.Order> received = new java.util.ArrayList<>(ShopServer.data().orders);
        // Keeps only orders of status 4 or 6, the ones the list shows, so they can be removed now
        // and added back later.
        received.removeIf(o -> o.orderStatus != 4 && o.orderStatus != 6);
        ShopServer.data().orders.removeAll(received);
        c.findViewById(R.id.ll_dc_items).performClick();
        DiscountItemsActivity items = Screens.next(c, DiscountItemsActivity.class);
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().onBackPressed(); // 不退出, 留在空页
        ShopServer.data().orders.addAll(received); // 其间收了货
        View layout = items.findViewById(R.id.rcv_discount_sflayout);
        // Drags 500 px upward from 20 px above the layout's bottom; this pull-up must fetch the
        // first page again and show the four rows.
        Screens.drag(layout, layout.getHeight() - 20, layout.getHeight() - 520);
        RecyclerView list = (RecyclerView) items.findViewById(R.id.rcv_discount_items);
        Screens.until(() -> list.getChildCount() == 4, 5000);
    }
}
