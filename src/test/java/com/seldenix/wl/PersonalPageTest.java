/*
 * Checks the personal tab of the main screen: the user's name, phone, balances and order counters
 * it shows, the screen each entry opens, and the bottom grid of icons. Each test starts the local
 * shop, and personal() is the shared way in; ProfileTest uses it too. Navigation is checked by
 * reading the next started intent rather than building the screens, so each click is checked on
 * its own.
 */
package com.seldenix.wl;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.*;
import com.seldenix.wl.activity.userInfo.PersonalDataActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;

import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PersonalPageTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    /**
     * Logs in first so the page loads the user; waits until the phone number shows as the sign
     * that the user data has arrived.
     */
    static MainActivity personal() {
        Screens.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_personal).performClick();
        Screens.until(() -> Screens.texts(main).contains("13800000000"), 5000);
        return main;
    }

    /**
     * Returns the intent the click started, or null if none; each call takes that intent off the
     * queue, so calls do not see each other's starts.
     */
    private static Intent opened(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsUserAndCountersAndEachEntryOpensItsScreenOrShares() {
        // The user record is changed before the page loads, so the name and coupon count shown
        // must come from the shop data.
        ShopServer.data().users.get(0).userName = "小王";
        ShopServer.data().users.get(0).favorable = 5;
        MainActivity main = personal();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("小王", "13800000000", "2000.00", "5000.00", "可用优惠: 5")));
        assertEquals("3", texts.get(0)); // 购物车角标
        assertEquals(List.of("全部订单", "1", "待付款", "1", "待发货", "1", "待收货", "2", "待评价", "1", "售后"),
                texts.subList(texts.indexOf("全部订单"), texts.indexOf("售后") + 1));

        // @OnClick 用的是数值 id：每个入口都要走到与 R.id 分支相同的页面
        Object[][] entries = {{R.id.rl_psl_head_pic, PersonalDataActivity.class, -1}, {R.id.ll_psl_allOrder, MyOrderActivity.class, 9},
                {R.id.rl_psl_dfk, MyOrderActivity.class, 1}, {R.id.rl_psl_dfh, MyOrderActivity.class, 2}, {R.id.rl_psl_dsh, MyOrderActivity.class, 4},
                {R.id.rl_psl_dpj, MyOrderActivity.class, 3}, {R.id.rl_psl_sh, ShouHouActivity.class, -1}, {R.id.ll_psl_yhzx, DiscountCenterActivity.class, -1},
                {R.id.ll_psl_mycode, MyCodeActivity.class, -1}, {R.id.ll_psl_setting, SetMainActivity.class, -1}, {R.id.ib_psl_cart, MainActivity.class, -1}};
        // Checks the screen class and the "orderIndex" extra for each entry, with -1 meaning no
        // extra; e.g. all orders opens MyOrderActivity with 9, and to-receive opens it with 4.
        for (Object[] e : entries) {
            Intent it = opened(main, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), it.getComponent().getClassName());
            assertEquals(e[2], it.getIntExtra("orderIndex", -1));
        }
        // The cart button opens the main screen again with "index" 2.
        assertEquals(2, opened(main, R.id.ib_psl_cart).getIntExtra("index", -1));
        // The money entry starts no screen.
        assertNull(opened(main, R.id.ll_psl_wlmoney));
        main.findViewById(R.id.ib_psl_msg).performClick();
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast());

        // 下面的格子：图标是 2130837757 起的连续资源
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rcv_psl_bottom);
        // Seven icons are checked for count, but only the first six are clicked; their icons are
        // checked by resource id at both ends.
        assertEquals(7, grid.getChildCount());
        assertEquals(R.drawable.ic_psl_collection, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_psl)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_psl_kefu, shadowOf(((ImageView) grid.getChildAt(6).findViewById(R.id.iv_psl)).getDrawable()).getCreatedFromResId());
        Class<?>[] screens = {BabyCollectionActivity.class, MyFootActivity.class, null, null, StoreServiceActivity.class, EvaluationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            Intent it = shadowOf(main).getNextStartedActivity();
            // A null in screens means the click starts nothing; entries 2 and 3 start no screen.
            assertEquals(screens[i] == null ? null : screens[i].getName(), it == null ? null : it.getComponent().getClassName());
            // Entry 3 opens a share dialog; picking the first share target reports a cancel and
            // closes the dialog.
            if (i == 3) { // 分享：选微信，Umeng 替身报取消
                Screens.pump(100);
                Dialog share = ShadowDialog.getLatestDialog();
                share.findViewById(R.id.tv_share01).performClick();
                assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
                assertFalse(share.isShowing());
            }
        }
    }
}
