/*
 * Tests MainActivity's home screen against the shop server that Screens.startShop runs before each
 * test. Expected texts come from the same ShopData that the server answers from, not from fixed
 * strings. Most tests call home(), which builds the activity and waits for both home requests to
 * land. They then tap a view and either check the next started Intent with opened() or build that
 * activity with Screens.next. Fields written into d before home(), or before a pull-to-refresh,
 * change what the screen loads, and tests that need a session call Screens.login first.
 */
package com.seldenix.wl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.seldenix.wl.activity.*;
import com.seldenix.wl.activity.loginRegister.LoginActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private ShopData d;
    /**
     * Set by home() or directly by a test; opened, tap and tapBanner all read from it, so a test
     * must assign it before tapping.
     */
    private MainActivity main;

    @Before
    public void shop() {
        Screens.startShop();
        d = ShopServer.data();
    }

    /**
     * Takes one marker from each request: the fourth weekly-new goods name, so weekNew needs at
     * least four entries, and the label of the last nav entry. Waiting for only one marker could
     * leave the other block empty when the taps start.
     */
    private void home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String last = name(d.weekNew.get(3)), nav = d.navs.get(d.navs.size() - 1)[0]; // 新品与首页信息各自一次请求
        Screens.until(() -> Screens.texts(main).contains(last) && Screens.texts(main).contains(nav), 5000);
    }

    private String name(String goodsId) {
        return d.goods(goodsId).goodsName;
    }

    /**
     * Consumes the next started activity from the shadow queue, so two taps need two calls in the
     * same order. If the tap started nothing, the result is null and getComponent throws a
     * NullPointerException rather than failing the assertion.
     */
    private Intent opened(Class<?> type) {
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), it.getComponent().getClassName());
        return it;
    }

    /**
     * Works only for positions already laid out, since findViewHolderForAdapterPosition returns
     * null otherwise.
     */
    private void tap(int recyclerId, int position) {
        ((RecyclerView) main.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // 翻到横幅的第 page 页再点
    private void tapBanner(int bannerId, int page) {
        // Treats the banner's first child as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(bannerId)).getChildAt(0);
        // Jumps without animation; the 50 ms pump lets the pager lay out and scroll before its
        // children are checked.
        pager.setCurrentItem(page, false);
        Screens.pump(50);
        // ViewPager keeps neighbouring pages as children too, so only the visible page is clicked:
        // the child whose left edge equals the current scrollX. Clicking every child could start
        // several activities.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
    }

    @Test
    public void cardsTappedWithoutTheHomeDataOpenNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // 无网络: 首页数据没有到
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no home data these four cards have no target, so clicking them must start no
        // activity.
        for (int id : new int[]{R.id.ll_left_superValue, R.id.bt_home_rightqg, R.id.iv_home_ads1, R.id.iv_home_ads4}) main.findViewById(id).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeShowsTheShopsBlocksAndTapsOpenGoodsWebPagesAndBrands() {
        home();
        List<String> texts = Screens.texts(main);
        // Each notice keeps its text at index 1, and each nav entry keeps its label at index 0.
        for (String[] n : d.notices) assertTrue(texts.contains(n[1]));
        for (String[] n : d.navs) assertTrue(texts.contains(n[0]));
        for (String id : d.superValue) assertTrue(texts.contains(name(id)));
        for (String id : d.indexNew) assertTrue(texts.contains(name(id)));
        for (List<String> ids : d.catRecommend.values()) for (String id : ids) assertTrue(texts.contains(name(id)));
        assertTrue(texts.contains("限时抢购 " + name(d.timeLimitedGoods)));
        assertEquals("05", ((TextView) ((ViewGroup) main.findViewById(R.id.timerView)).getChildAt(0)).getText().toString()); // 不到 6 小时
        // The remaining count comes from the goods' current stock in d.
        assertTrue(texts.contains("限量抢购 仅剩" + d.goods(d.numLimitedGoods).stock() + "件"));

        tapBanner(R.id.banner, 1); // 商品广告
        assertEquals(d.ads.get(0).typeId, opened(ProductDetailActivity.class).getStringExtra("goodsId"));
        tapBanner(R.id.banner, 2); // 网页广告
        assertEquals("http://shop.example/home/shangkai/sale618Android.html", opened(WebViewActivity.class).getStringExtra("webUrl"));
        tapBanner(R.id.banner_center, 2); // 品牌广告
        assertEquals("3", opened(SearchResultActivity.class).getStringExtra("brandId"));
        main.findViewById(R.id.iv_home_ads3).performClick();
        assertEquals("http://shop.example/home/shangkai/newyearAndroid.html", opened(WebViewActivity.class).getStringExtra("webUrl"));

        // Position 1 of this list must open the second goods id under the "meizhuanghufu" key.
        tap(R.id.rcv_home_center_goods2, 1);
        assertEquals(d.catRecommend.get("meizhuanghufu").get(1), opened(ProductDetailActivity.class).getStringExtra("goodsId"));
        main.findViewById(R.id.imageView2).performClick();
        Intent limit = opened(ProductDetailActivity.class);
        assertEquals(d.numLimitedGoods, limit.getStringExtra("goodsId"));
        // The "Limit" extra tells the detail page which sale the card belongs to: "number" for the
        // quantity-limited card, "time" for the time-limited one.
        assertEquals("number", limit.getStringExtra("Limit"));
        main.findViewById(R.id.rl_hleft_limit).performClick();
        assertEquals("time", opened(ProductDetailActivity.class).getStringExtra("Limit"));
    }

    @Test
    public void navigationOpensNewUserBrandStaticPagesAndSignAfterLogin() {
        home();
        // Nav positions used here: 1 is the new-user page, 2 the brand street, 4 the help center,
        // and 3 the daily sign-in, which needs a session.
        tap(R.id.rcv_homepage, 1);
        NewUserActivity newUser = Screens.next(main, NewUserActivity.class);
        Screens.until(() -> Screens.texts(newUser).contains("￥9.90"), 5000);
        tap(R.id.rcv_homepage, 2);
        WebViewBrandActivity brand = Screens.next(main, WebViewBrandActivity.class);
        assertTrue(Screens.texts(brand).contains("品牌街"));
        assertEquals("http://mall.example/home/shangkai/BrandAndroid.html", shadowOf((WebView) brand.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        tap(R.id.rcv_homepage, 4);
        assertTrue(Screens.texts(Screens.next(main, WebViewStaticActivity.class)).contains("帮助中心"));
        // Tapped while logged out, position 3 must lead to LoginActivity; only the target class is
        // checked.
        tap(R.id.rcv_homepage, 3);
        opened(LoginActivity.class);

        // The activity was built while logged out, so the same tap must now pick up the new
        // session and open SignActivity.
        Screens.login();
        tap(R.id.rcv_homepage, 3);
        assertTrue(Screens.texts(Screens.next(main, SignActivity.class)).contains("每日签到"));
    }

    @Test
    public void signCallsThePageScriptOnceThePageHasLoaded() {
        // Login comes first because the sign page URL carries the token.
        Screens.login();
        WebView web = (WebView) Robolectric.buildActivity(SignActivity.class).setup().get().findViewById(R.id.wv_sign);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("signAndriod.html?token="));
        // Fires the page-finished callback by hand; only after it does the activity load the
        // javascript: URL that calls the page's function, so before this call the last URL is
        // still the page itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("javascript:javacalljs()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void endedLimitedTimeSaysSoAndGuessYouLikeNeedsLogin() {
        // Set one second in the past before home(), so the first home load already treats the sale
        // as over.
        d.timeLimitedEnd = System.currentTimeMillis() - 1000;
        home();
        // Guess-you-like stays empty without a login.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rcv_home_center_goods6)).getAdapter().getItemCount());
        main.findViewById(R.id.rl_hleft_limit).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("限时抢购已结束"));
        // The tap only shows the ended dialog and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds one finger gesture on the swipe layout. It sends DOWN at fromY, then ten MOVE events
     * 10 ms apart at evenly spaced y values, then UP at 200 ms. It then idles the main looper for
     * 2 s so delayed load or refresh work runs. For drag(400, 0) the moves go to 360, 320, and so
     * on down to 0.
     */
    private void drag(float fromY, float toY) {
        View v = main.findViewById(R.id.home_sflayout);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void guessYouLikeLoadsMorePagesWhenLoggedInAndPullRefreshes() {
        Screens.login();
        home();
        RecyclerView like = (RecyclerView) main.findViewById(R.id.rcv_home_center_goods6);
        // The first page of guess-you-like holds 10 items.
        Screens.until(() -> like.getAdapter().getItemCount() == 10, 5000);
        // ScrollView clamps the offset, so an oversized value lands at the bottom, where a pull-up
        // loads the next page and brings the count to 20.
        main.findViewById(R.id.scrollView).scrollTo(0, 100000);
        drag(400, 0);
        Screens.until(() -> like.getAdapter().getItemCount() == 20, 5000);

        // Changed in the server data after the first load, so seeing the new text proves that the
        // pull-down refresh fetched the home info again.
        d.notices.get(0)[1] = "新人首单立减20元";
        main.findViewById(R.id.scrollView).scrollTo(0, 0);
        View banner = main.findViewById(R.id.banner);
        float y = banner.getBottom() + 10; // 横幅下方（在横幅上拖是翻页）
        drag(y, y + 400);
        Screens.until(() -> Screens.texts(main).contains("新人首单立减20元"), 5000);
    }
}
