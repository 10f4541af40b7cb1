/*
 * Search flow tests run against the shop server: hot words, history and suggestions on the search
 * screen, recording a searched word, and tags staying hidden until words arrive. They also cover
 * the price dialog being gone after recreation, and paging, sorting, layout switching and price
 * filtering on a brand's result list. The helpers prices, pullUp and range drive the result screen
 * the way a user would, then read prices by binding adapter rows.
 */
package com.seldenix.wl;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.seldenix.wl.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.*;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    @Test
    public void searchShowsHotWordsHistoryAndSuggestionsAndRecordsTheWord() {
        // Logs in first, so the history shown and updated belongs to the first shop user.
        Screens.login();
        ShopData.User u = ShopServer.data().users.get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_wlsearch).performClick();
        SearchActivity s = Screens.next(main, SearchActivity.class);
        // "巧克力" on screen is the sign that the hot words have arrived.
        Screens.until(() -> Screens.texts(s).contains("巧克力"), 5000);
        List<String> texts = Screens.texts(s); // 热词按次数排
        // The history check needs every stored history word to be visible somewhere on the screen.
        assertTrue(texts.indexOf("坚果") < texts.indexOf("手机") && texts.containsAll(u.history));

        // The search field is a container; the AutoCompleteTextView is its first child.
        AutoCompleteTextView input = (AutoCompleteTextView) ((ViewGroup) s.findViewById(R.id.et_search_search)).getChildAt(0);
        input.setText("米");
        // Suggestions are fetched as text is typed, so the test waits until the adapter holds
        // exactly one before reading it.
        Screens.until(() -> input.getAdapter().getCount() == 1, 5000);
        assertEquals("大米", input.getAdapter().getItem(0));

        input.setText("保温杯");
        s.findViewById(R.id.btu_search_confirm).performClick();
        SearchResultActivity result = Screens.next(s, SearchResultActivity.class);
        Screens.until(() -> Screens.texts(result).contains("不锈钢保温杯"), 5000);
        // The server puts the searched word first in the user's history, and the word's hot-word
        // count must then be 8.
        Screens.until(() -> "保温杯".equals(u.history.get(0)), 5000);
        assertEquals(8, (int) ShopServer.data().hotWords.get("保温杯"));

        input.setText(""); // 空搜索: 服务器不记
        s.findViewById(R.id.btu_search_confirm).performClick();
        // A full second of pumping gives an unwanted history write time to show; the history must
        // stay at 3 entries.
        Screens.pump(1000);
        assertEquals(3, u.history.size());
        // The empty search still opens the result screen, carrying an empty goodsName.
        assertEquals("", shadowOf(s).getNextStartedActivity().getStringExtra("goodsName"));
        // Tapping a history tag starts a search for that tag's word.
        Screens.clickText(s.findViewById(R.id.tv_histroy1), "面膜");
        assertEquals("面膜", shadowOf(s).getNextStartedActivity().getStringExtra("goodsName"));
    }

    @Test
    public void tagsShowOnlyOnceTheirWordsHaveArrived() throws Exception {
        Screens.login();
        SearchActivity s;
        // The screen is built while this test holds the monitor of the shop.ShopApi class object,
        // so shop code synchronized on that class waits. Inside, neither first tag may be visible.
        synchronized (Class.forName("shop.ShopApi")) { // 商城还没回答: 没有可点的空标签
            s = Robolectric.buildActivity(SearchActivity.class).setup().get();
            assertNotEquals(View.VISIBLE, s.findViewById(R.id.tv_hot1).getVisibility());
            assertNotEquals(View.VISIBLE, s.findViewById(R.id.tv_histroy1).getVisibility());
        }
        // Once the block is left, both tags must become visible before the hot tag is tapped.
        View hot = s.findViewById(R.id.tv_hot1), history = s.findViewById(R.id.tv_histroy1);
        Screens.until(() -> hot.getVisibility() == View.VISIBLE && history.getVisibility() == View.VISIBLE, 5000);
        Screens.clickText(hot, "坚果");
        assertEquals("坚果", shadowOf(s).getNextStartedActivity().getStringExtra("goodsName"));
    }

    /**
     * Every adapter position is bound into a fresh holder of view type 0, instead of reading
     * on-screen rows, so items scrolled out of view count too. Only texts that are wholly "￥" plus
     * digits and dots are kept, so "￥39.90" gives 39.9, while "促销值: ￥199.90" is skipped because
     * matches needs the whole string.
     */
    private static List<Double> prices(RecyclerView rv) {
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            for (String t : Screens.texts(h.itemView)) if (t.matches("￥[0-9.]+")) out.add(Double.parseDouble(t.substring(1)));
        }
        return out;
    }

    /**
     * Scrolls to the last item first, so the refresh layout sees the end of the list. It then
     * drags up from 400 to 0 in ten 40-pixel moves (360, 320 … 0), lifts at 0, and runs 2 s of
     * looper time for the delayed request.
     */
    private static void pullUp(SearchResultActivity r) {
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.searchResult_RecyclerView);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Screens.pump(50);
        View v = r.findViewById(R.id.searchResult_sflayout);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - i * 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The short pump lets the fragment transaction run, so the dialog exists before its fields are
     * looked up by tag "choosePriceFragment".
     */
    private static void range(SearchResultActivity r, String low, String high) {
        r.findViewById(R.id.tv_search_screening).performClick();
        Screens.pump(50);
        DialogFragment f = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag("choosePriceFragment");
        ((EditText) f.getDialog().findViewById(R.id.et_price_low)).setText(low);
        ((EditText) f.getDialog().findViewById(R.id.et_price_high)).setText(high);
        f.getDialog().findViewById(R.id.btn_price_confirm).performClick();
    }

    @Test
    public void priceDialogOpenWhileTheScreenIsRecreatedIsClosed() {
        // Opens the result screen directly for brand "5", with no search word.
        ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("brandId", "5")).setup();
        c.get().findViewById(R.id.tv_search_screening).performClick();
        Screens.pump(50);
        assertTrue(Screens.dialogShown(c.get()));
        // recreate destroys and rebuilds the activity; 300 ms later no dialog fragment may still
        // be added.
        c.recreate(); // 例如转屏
        Screens.pump(300);
        assertFalse(Screens.dialogShown(c.get()));
    }

    @Test
    public void brandResultsSortFilterSwitchLayoutAndLoadMorePages() {
        ShopData d = ShopServer.data();
        // Every goods entry is moved into brand "5", so the brand list pages through all goods on
        // sale.
        for (ShopData.Goods g : d.goods) g.brandId = "5"; // 极客 品牌下 24 件在售商品
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.until(() -> Screens.texts(main).contains("极客"), 5000);
        Screens.clickText(main.findViewById(R.id.rcv_home_wlgoods), "极客");
        SearchResultActivity r = Screens.next(main, SearchResultActivity.class);
        RecyclerView rv = (RecyclerView) r.findViewById(R.id.searchResult_RecyclerView);
        // The adapter is set only after the first answer, hence the null check. One page holds 10
        // items, and a pull-up adds a second page for 20.
        Screens.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10, 5000);
        pullUp(r);
        Screens.until(() -> rv.getAdapter().getItemCount() == 20, 5000);
        // Changing the sort starts again from page one, so the count falls back to 10.
        r.findViewById(R.id.tv_search_sales).performClick(); // 销量: 从第一页重新查
        Screens.until(() -> rv.getAdapter().getItemCount() == 10, 5000);

        r.findViewById(R.id.tv_search_price).performClick(); // 价格从低到高
        // The first price 39.9 must be the lowest on sale; prices is recomputed on every check.
        Screens.until(() -> prices(rv).size() == 10 && prices(rv).get(0) == 39.9, 5000);
        pullUp(r);
        Screens.until(() -> rv.getAdapter().getItemCount() == 20, 5000);
        List<Double> p = prices(rv);
        // Checking all 20 items across two pages shows the second page continues the same order.
        for (int i = 1; i < p.size(); i++) assertTrue(p.toString(), p.get(i - 1) <= p.get(i));
        r.findViewById(R.id.tv_search_price).performClick(); // 从高到低
        // A second tap reverses the sort, so the first price becomes 1999.0.
        Screens.until(() -> prices(rv).get(0) == 1999.0, 5000);

        r.findViewById(R.id.rl_search_relation).performClick();
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        Screens.pump(100);
        // Only the grid row shows the promotion label in this form.
        assertTrue(Screens.texts(rv).contains("促销值: ￥199.90"));
        pullUp(r); // 网格里翻页: 每件只加一次
        // After waiting for at least 20 items, the extra 200 ms lets a duplicate append show up,
        // so exactly 20 proves each item was added once.
        Screens.until(() -> rv.getAdapter().getItemCount() >= 20, 5000);
        Screens.pump(200);
        assertEquals(20, rv.getAdapter().getItemCount());
        r.findViewById(R.id.rl_search_relation).performClick();
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);

        range(r, "50", "100");
        // The expected count comes from the shop data with the same inclusive bounds and the sale
        // flag, so the test holds whatever the prices are.
        long within = d.goods.stream().filter(g -> g.isSale && g.shopPrice >= 50 && g.shopPrice <= 100).count();
        Screens.until(() -> prices(rv).size() == within, 5000);
        for (double x : prices(rv)) assertTrue(x >= 50 && x <= 100);

        range(r, "5000", "9000"); // 区间里没有商品
        // With no goods in the range, the empty-result view must be shown.
        Screens.until(() -> r.findViewById(R.id.ll_no_searchGoods).getVisibility() == View.VISIBLE, 5000);
    }
}
