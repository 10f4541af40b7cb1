/*
 * Robolectric tests of the category tab on the main screen, run against the shop started before
 * each test. Most tests go through openTab, which builds MainActivity once per test, switches to
 * the category tab, waits until the tab buttons carry the server's names, then taps the wanted
 * tab. tab, shown and find then read the tab row and the visible category page. The tests check
 * tab names and sub-category lists, the spinner when categories arrive late, the page shown after
 * recreation, and where a banner or sub-category tap leads.
 */
package com.seldenix.wl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.seldenix.wl.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.*;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {
    /**
     * Null at the start of each test because JUnit makes a new instance per test; openTab builds
     * it on first use and later calls reuse it.
     */
    private MainActivity main;
    /**
     * Categories as the shop holds them; the waits read index 10, so at least eleven are needed.
     */
    private List<ShopData.Category> cats;

    @Before
    public void shop() {
        Screens.startShop();
        cats = ShopServer.data().categories;
    }

    private void openTab(int i) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_homepage_classify).performClick();
            // Passes once the eleventh tab shows the server's name, so the tab row is filled
            // before any tab is tapped.
            Screens.until(() -> cats.get(10).catName.contentEquals(tab(10).getText()), 5000);
        }
        tab(i).performClick();
        Screens.pump(100);
    }

    private TextView tab(int i) { // 分类页顶上的第 i 个分类按钮
        // Every child of the tab group is cast to TextView, so the group must hold only text
        // buttons.
        return (TextView) ((ViewGroup) main.findViewById(R.id.rg_classify_layout)).getChildAt(i);
    }

    // 显示着的分类页里第一个 type 控件
    private <T extends View> T shown(Class<T> type) {
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.fl_classify);
        // Only the first visible child of the frame is searched; if it lacks the type, null comes
        // back even when a later visible child has one.
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i).getVisibility() == View.VISIBLE) return find(frame.getChildAt(i), type);
        // Also null when no page is visible yet.
        return null;
    }

    /**
     * Depth-first, pre-order: v itself is tested before its children, and the first match in child
     * order wins; for a view that is not a group the loop does not run.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static int count(SearchResultActivity r) {
        RecyclerView.Adapter a = ((RecyclerView) r.findViewById(R.id.searchResult_RecyclerView)).getAdapter();
        // A list with no adapter yet counts as 0, so wait conditions can poll it before results
        // load.
        return a == null ? 0 : a.getItemCount();
    }

    @Test
    public void tabsAreNamedFromTheServerAndEachShowsItsSubCategories() {
        // Visits every category in turn, so every tab after the first reuses the activity built on
        // the first pass.
        for (int i = 0; i < cats.size(); i++) {
            openTab(i);
            ShopData.Category c = cats.get(i);
            assertEquals(c.catName, tab(i).getText().toString());
            List<String> texts = Screens.texts(main.findViewById(R.id.fl_classify));
            assertTrue(texts.contains(c.catName));
            for (ShopData.Category s : c.children) assertTrue(texts.contains(s.catName));
            // The visible page's list holds one row per sub-category.
            assertEquals(c.children.size(), shown(RecyclerView.class).getAdapter().getItemCount());
        }
    }

    @Test
    public void aTabTappedBeforeTheCategoriesArriveLoadsThemAndStopsSpinning() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline start.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // 无网络: 分类没有拿到
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_classify).performClick();
        Screens.pump(100);
        // Tab 1 is tapped while the categories are still missing; the refresh spinner must then be
        // running.
        tab(1).performClick();
        Screens.pump(100);
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) main.findViewById(R.id.classify_sflayout);
        assertTrue(spinner.isRefreshing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Advances the main looper by 2100 ms so work posted with a delay up to that span runs
        // once the network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Screens.until(() -> cats.get(10).catName.contentEquals(tab(10).getText()), 5000);
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void afterRecreationOnlyTheChosenTabsPageShows() {
        // The controller is kept so the activity can be recreated.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        main = c.get();
        main.findViewById(R.id.rb_homepage_classify).performClick();
        Screens.until(() -> cats.get(10).catName.contentEquals(tab(10).getText()), 5000);
        tab(1).performClick();
        // Tapping tabs 1 then 2 leaves tab 2 chosen before recreation.
        tab(2).performClick();
        Screens.pump(100);
        c.recreate(); // 例如转屏
        main = c.get();
        Screens.until(() -> cats.get(10).catName.contentEquals(tab(10).getText()), 5000);
        Screens.pump(100);
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.fl_classify);
        int shown = 0;
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        // After recreation exactly one page of the frame may be visible.
        assertEquals(1, shown);
    }

    @Test
    public void bannerOpensGoodsOrBrandAndSubCategoryOpensItsGoodsOrTheEmptyView() {
        openTab(2); // 美妆: 横幅是商品
        shown(ImageView.class).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), goods.getComponent().getClassName());
        ShopData d = ShopServer.data();
        // The banner's goods must sit in a sub-category whose parent id is "3", found by looking
        // up the goods and then its category.
        assertEquals("3", d.category(d.goods(goods.getStringExtra("goodsId")).catId).parentId);

        openTab(3); // 家居: 横幅是品牌
        shown(ImageView.class).performClick();
        SearchResultActivity brand = Screens.next(main, SearchResultActivity.class);
        // The brand search must come back with exactly 3 goods, the named one among them.
        Screens.until(() -> count(brand) == 3 && Screens.texts(brand).contains("智能电饭煲"), 5000);

        // Tab 3 is still shown, so this is its second sub-category row; it must lead to a search
        // with one result.
        shown(RecyclerView.class).findViewHolderForAdapterPosition(1).itemView.performClick(); // 生活百货
        SearchResultActivity sub = Screens.next(main, SearchResultActivity.class);
        Screens.until(() -> count(sub) == 1 && Screens.texts(sub).contains("不锈钢保温杯"), 5000);

        d.goods("16").isSale = false; // 玩具里唯一的商品下架: 空页
        openTab(6);
        shown(RecyclerView.class).findViewHolderForAdapterPosition(1).itemView.performClick();
        SearchResultActivity none = Screens.next(main, SearchResultActivity.class);
        // With nothing on sale the result page shows its empty view and hides the list.
        Screens.until(() -> none.findViewById(R.id.ll_no_searchGoods).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, none.findViewById(R.id.searchResult_RecyclerView).getVisibility());
    }
}
