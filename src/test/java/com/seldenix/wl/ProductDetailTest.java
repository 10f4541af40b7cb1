/*
 * Checks the product detail screen against the local shop: the goods texts, footprints that are
 * recorded only when logged in, the spec dialog with its stock and count limits, adding to the
 * cart, buying now, collecting, sharing and the pull-up to the detail page. open builds the screen
 * for a goods id and waits for the goods name, and typeDialog finds the spec dialog by its
 * fragment tag. Shop effects are read from ShopData d, which the server changes as the screen
 * calls it.
 */
package com.seldenix.wl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.seldenix.wl.activity.*;
import com.seldenix.wl.activity.loginRegister.LoginActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private ShopData d;

    @Before
    public void shop() {
        Screens.startShop();
        d = ShopServer.data();
    }

    /**
     * The goods name appearing is the sign that the shop's answer has reached the screen.
     */
    private ProductDetailActivity open(String goodsId) {
        Intent it = new Intent().putExtra("goodsId", goodsId);
        ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, it).setup().get();
        Screens.until(() -> Screens.texts(p).contains(d.goods(goodsId).goodsName), 5000);
        return p;
    }

    /**
     * Pumps first so the fragment transaction that shows the dialog has run before it is looked up
     * by the "type" tag.
     */
    private static Dialog typeDialog(ProductDetailActivity p) {
        Screens.pump(50);
        return ((DialogFragment) p.getSupportFragmentManager().findFragmentByTag("type")).getDialog();
    }

    @Test
    public void detailShowsTheGoodsRecordsTheFootprintWhenLoggedInAndStopsAtTheStock() {
        // Footprints made before this test are told apart from new ones by their time.
        long start = System.currentTimeMillis();
        ProductDetailActivity p = open("3"); // 未登录: 不记足迹
        assertTrue(Screens.texts(p).containsAll(Arrays.asList("39.90", "促销值: ￥3.99", "共有1人参与评论", "8分")));
        Screens.pump(300);
        // Logged out, no footprint newer than start may appear, even after extra time.
        assertFalse(d.footprints.stream().anyMatch(f -> f.time >= start));

        Screens.login();
        assertTrue(Screens.texts(open("9")).contains("邮费: 10.00"));
        // Once logged in, opening goods "9" must record a footprint for it.
        Screens.until(() -> d.footprints.stream().anyMatch(f -> f.goodsId.equals("9") && f.time >= start), 5000);

        p = open("19"); // 可调哑铃: 每种 5 件
        p.findViewById(R.id.rl_product_type).performClick();
        Dialog dialog = typeDialog(p);
        Screens.clickText(dialog.getWindow().getDecorView(), "20kg");
        // The count starts at 1, so four taps reach the stock of 5 and the fifth is refused with a
        // toast, leaving 5.
        for (int i = 0; i < 5; i++) dialog.findViewById(R.id.tv_plus).performClick();
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("没有足够的货哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specDialogOpenWhileTheScreenIsRecreatedIsClosed() {
        ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("goodsId", "9")).setup();
        Screens.until(() -> Screens.texts(c.get()).contains(d.goods("9").goodsName), 5000);
        c.get().findViewById(R.id.rl_product_type).performClick();
        assertTrue(typeDialog(c.get()).isShowing());
        // Recreating the screen with the dialog open must not leave a dialog showing afterwards.
        c.recreate(); // 例如转屏
        Screens.pump(300);
        assertFalse(Screens.dialogShown(c.get()));
    }

    @Test
    public void specsAndQuantityGoToTheCartAfterLoginAndBuyNowOpensTheOrder() {
        ProductDetailActivity p = open("9"); // 保温杯: 颜色 x 容量
        // Logged out, confirming the cart dialog opens the login screen instead of adding to the
        // cart.
        p.findViewById(R.id.bt_put_shoppingcart).performClick();
        Dialog dialog = typeDialog(p);
        Screens.clickText(dialog.getWindow().getDecorView(), "粉色");
        dialog.findViewById(R.id.bt_product_confirm_left).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        Screens.login();
        // The cart size before the add gives the index of the new line, which lands at that index.
        int lines = d.cart.size();
        p.findViewById(R.id.rl_product_type).performClick();
        dialog = typeDialog(p);
        View root = dialog.getWindow().getDecorView();
        Screens.clickText(root, "粉色");
        Screens.clickText(root, "350ml");
        ShopData.Group g = d.goods("9").groups.get(2); // 粉色 350ml
        // Picking both specs shows that group's price with two decimals.
        assertEquals(String.format("%.2f", g.price), ((TextView) dialog.findViewById(R.id.tv_product_price)).getText().toString());
        dialog.findViewById(R.id.tv_reduce).performClick();
        // At the starting count of 1, reduce is refused with a toast.
        assertEquals("不能再减了", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_plus).performClick();
        dialog.findViewById(R.id.tv_plus).performClick();
        dialog.findViewById(R.id.bt_product_confirm_left).performClick();
        Screens.until(() -> d.cart.size() == lines + 1, 5000);
        // Two plus taps from 1 give a count of 3 on the cart line for the chosen group.
        assertEquals(g.groupId + " 3", d.cart.get(lines).groupId + " " + d.cart.get(lines).cnt);
        Screens.until(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加入购物车成功"), 5000);
        // The screen then shows the chosen specs as text.
        assertTrue(Screens.texts(p).contains("粉色 350ml"));

        // Buy now sends the chosen specs and count on to the order confirm screen, which is built
        // from that same intent.
        p.findViewById(R.id.bt_now_buy).performClick();
        Intent buy = shadowOf(p).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), buy.getComponent().getClassName());
        OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, buy).setup().get();
        Screens.until(() -> Screens.texts(order).containsAll(Arrays.asList("规格: 粉色 350ml", "X 3")), 5000);
    }

    @Test
    public void buttonsTappedBeforeTheGoodsArriveDoNothing() throws Exception {
        Screens.login();
        ProductDetailActivity p;
        // While this block holds the monitor of shop.ShopApi, the shop's answer is held back, so
        // the taps land before the goods data exists.
        synchronized (Class.forName("shop.ShopApi")) { // 商城还没回答
            p = Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("goodsId", "3")).setup().get();
            for (int id : new int[]{R.id.bt_put_shoppingcart, R.id.tv_product_kefu, R.id.bt_now_buy}) p.findViewById(id).performClick();
        }
        // None of the three buttons may start a screen when tapped before the data arrives; the
        // goods still load afterwards.
        assertNull(shadowOf(p).getNextStartedActivity());
        Screens.until(() -> Screens.texts(p).contains(d.goods("3").goodsName), 5000);
    }

    @Test
    public void collectUncollectShareServiceAndTheDetailPage() {
        Screens.login();
        ProductDetailActivity p = open("4");
        CheckBox collect = (CheckBox) p.findViewById(R.id.cb_product_collection);
        // The checkbox toggles: the first tap adds a favorite, the second removes it, and each
        // waits for the shop's toast.
        collect.performClick();
        Screens.until(() -> "成功收藏".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(d.favorites.stream().anyMatch(f -> f.goodsId.equals("4")));
        collect.performClick();
        Screens.until(() -> "成功取消".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(d.favorites.stream().anyMatch(f -> f.goodsId.equals("4")));

        p.findViewById(R.id.iv_product_share).performClick();
        Screens.pump(50);
        DialogFragment share = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("ShareProductFragment");
        share.getDialog().findViewById(R.id.tv_share01).performClick();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.tv_product_kefu).performClick();
        assertEquals("客服暂不可用", ShadowToast.getTextOfLatestToast());

        // The detail web view loads the goods description URL for this goods id.
        assertTrue(shadowOf((WebView) p.findViewById(R.id.wv_detail)).getLastLoadedUrl().endsWith("goodsDesc?goodsId=4"));
        ViewGroup snap = (ViewGroup) p.findViewById(R.id.snapPage); // 商品页拉到底再上拉: 图文详情
        // Scrolls the goods page to its bottom so that a pull-up switches to the detail page.
        snap.getChildAt(0).scrollTo(0, 100000);
        long t = SystemClock.uptimeMillis();
        snap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // Ten moves of 35 px each drag 350 px upward over 100 ms before the finger lifts.
        for (int i = 1; i <= 10; i++) snap.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 35, 0));
        snap.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50, 0));
        // Idling lets the snap animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A scroll of one full height means the second page is the one showing.
        assertEquals(snap.getHeight(), snap.getScrollY());
    }
}
