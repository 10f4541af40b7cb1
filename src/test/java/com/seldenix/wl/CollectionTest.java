/*
 * Robolectric tests of the favourites screen reached from the personal page, checked against the
 * favourites the shop holds. collection opens the screen the way a user would and returns its
 * controller, favourites reads the shop's saved goods ids in sorted order, and collectAll saves
 * every goods. The tests cover the all and invalid tabs, cancelling a favourite from its detail,
 * clearing invalid goods through a confirm dialog, recommendations when nothing is saved, and
 * paging, including a page whose first request times out and is asked for again.
 */
package com.seldenix.wl;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.personalPage.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.stream.Collectors;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * getChildCount checks below count the rows laid out in this window, not adapter items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CollectionTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    private static ActivityController<BabyCollectionActivity> collection() {
        MainActivity main = PersonalPageTest.personal();
        Screens.clickText(main.findViewById(R.id.rcv_psl_bottom), "宝贝收藏");
        // The click only starts an intent; it is checked to target the favourites screen and then
        // used to build that screen.
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(BabyCollectionActivity.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(BabyCollectionActivity.class, it).setup();
    }

    private static List<String> favourites() {
        // Sorted as strings, so "11" comes before "2"; the expected lists below follow that order.
        return ShopServer.data().favorites.stream().map(f -> f.goodsId).sorted().collect(Collectors.toList());
    }

    private static RecyclerView list(BabyCollectionActivity c, int id) {
        return (RecyclerView) c.findViewById(id);
    }

    @Test
    public void listsFavouritesAndCancelsOneFromItsDetail() {
        ActivityController<BabyCollectionActivity> controller = collection();
        BabyCollectionActivity c = controller.get();
        // Waits for two invalid goods and for at least the six texts of the first row before
        // reading them.
        Screens.until(() -> Screens.texts(c).contains("失效宝贝(2)") && Screens.texts(list(c, R.id.allBaby_RecyclerView)).size() >= 6, 5000);
        List<String> texts = Screens.texts(list(c, R.id.allBaby_RecyclerView));
        // The first six texts are the first row: name, two prices, a number and the find-similar
        // button.
        assertEquals(List.of("无线蓝牙耳机", "199.00", "19.90", "27", "找相似", "补水保湿面膜"), texts.subList(0, 6));
        assertTrue(texts.containsAll(List.of("智能手机X1", "进口黑巧克力")) && Screens.texts(c).contains("全部宝贝(4)"));

        // 点第二个宝贝进详情，取消收藏，回到收藏页
        Screens.clickText(list(c, R.id.allBaby_RecyclerView), "补水保湿面膜");
        ProductDetailActivity detail = Screens.next(c, ProductDetailActivity.class);
        CheckBox favourite = (CheckBox) detail.findViewById(R.id.cb_product_collection);
        Screens.until(favourite::isChecked, 5000);
        favourite.performClick();
        Screens.until(() -> "成功取消".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // Six favourites less the cancelled one; the cancel reaches the shop before the favourites
        // screen is shown again.
        assertEquals(List.of("11", "17", "2", "25", "26"), favourites());
        // After a pause and resume the all tab must show 3 instead of 4 (six favourites, two
        // invalid, one cancelled) and drop the cancelled name.
        controller.pause().resume();
        Screens.until(() -> Screens.texts(c).contains("全部宝贝(3)"), 5000);
        Screens.until(() -> !Screens.texts(list(c, R.id.allBaby_RecyclerView)).contains("补水保湿面膜"), 5000);
    }

    @Test
    public void emptiesTheInvalidOnesAfterConfirming() {
        BabyCollectionActivity c = collection().get();
        Screens.until(() -> Screens.texts(c).contains("失效宝贝(2)"), 5000);
        c.findViewById(R.id.FailureTab).performClick();
        RecyclerView failed = list(c, R.id.Failure_RecyclerView);
        // Both invalid goods are laid out as rows, and their texts follow in row order.
        Screens.until(() -> failed.getChildCount() == 2, 5000);
        assertEquals(List.of("老款电热水壶", "79.00", "7.90", "98", "找相似", "停产蓝牙音箱", "129.00", "12.90", "105", "找相似"), Screens.texts(failed));

        // 失效宝贝的找相似
        failed.getChildAt(1).findViewById(R.id.btu_similar).performClick();
        SilmilarGoodsActivity similar = Screens.next(c, SilmilarGoodsActivity.class);
        Screens.until(() -> Screens.texts(similar).contains("无线鼠标"), 5000);
        assertFalse(Screens.texts(similar).contains("网红坚果礼盒"));

        // 先取消，再确认
        c.findViewById(R.id.btu_cleanFailureBaby).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(ask).contains("确认要清空全部失效商品"));
        Screens.clickText(ask, "取消");
        // Cancelling the dialog leaves all six favourites in the shop.
        assertEquals(6, favourites().size());
        c.findViewById(R.id.btu_cleanFailureBaby).performClick();
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        Screens.until(() -> failed.getChildCount() == 0, 5000);
        // Confirming drops the two invalid ids, "25" and "26", and empties the invalid list.
        assertEquals(List.of("11", "17", "2", "6"), favourites());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // 提示框和加载框都已关闭
    }

    @Test
    public void pullingUpTheEmptyInvalidListLoadsItsFirstPage() {
        ShopData d = ShopServer.data();
        d.goods("25").isSale = d.goods("26").isSale = true; // 没有失效宝贝
        BabyCollectionActivity c = collection().get();
        Screens.until(() -> Screens.texts(c).contains("全部宝贝(6)"), 5000);
        c.findViewById(R.id.FailureTab).performClick();
        Screens.pump(500);
        d.goods("26").isSale = false; // 这时一件收藏的宝贝下架了
        // Dragging from y 400 up to 50 pulls up on the empty invalid list; the first page is asked
        // for and now holds the one off-sale goods.
        Screens.drag(c.findViewById(R.id.failureBaby_sflayout), 400, 50);
        RecyclerView failed = list(c, R.id.Failure_RecyclerView);
        Screens.until(() -> failed.isShown() && failed.getChildCount() == 1, 5000);
        assertTrue(Screens.texts(failed).contains("停产蓝牙音箱"));
    }

    // 商城 10 秒不回答时上拉（请求超时失败），再上拉仍是下一页
    private static void pullUpUnanswered(View layout) throws Exception {
        synchronized (Class.forName("shop.ShopApi")) { // 商城逐个处理请求
            Screens.drag(layout, 400, 50);
            // The monitor of the shop.ShopApi class object is held 10.5 s, past the 10 s wait, so
            // the pull-up fails; a shorter sleep would let the shop answer and no failure toast
            // would appear.
            Thread.sleep(10500);
        }
        Screens.pump(500);
        // The failure toast is checked before the second pull-up, which must fetch the same page
        // again.
        assertEquals("访问失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        Screens.drag(layout, 400, 50);
    }

    @Test
    public void aFailedLoadOfTheNextFavouritesPageIsAskedAgain() throws Exception {
        collectAll(); // 在售的 24 件, 三页
        // With 24 goods on sale in pages of 10, a retry of page 2 gives 20 items; skipping to page
        // 3 would give only 14.
        secondPageIsAskedAgainAfterAFailure();
    }

    @Test
    public void theNextPageOfInvalidGoodsIsAdded() {
        collectAll();
        ShopData d = ShopServer.data();
        d.goods.stream().filter(g -> !d.indexNew.contains(g.goodsId) && !d.superValue.contains(g.goodsId))
                .forEach(g -> g.isSale = false); // 首页要的以外都失效: 两页多
        BabyCollectionActivity c = collection().get();
        c.findViewById(R.id.FailureTab).performClick();
        RecyclerView failed = list(c, R.id.Failure_RecyclerView);
        // The first page of invalid goods holds 10.
        Screens.until(() -> failed.getAdapter() != null && failed.getAdapter().getItemCount() == 10, 5000);
        // The scroll to row 9 puts the list at its end before the drag asks for the next page.
        failed.scrollToPosition(9);
        Screens.pump(200);
        Screens.drag(c.findViewById(R.id.failureBaby_sflayout), 400, 50);
        Screens.until(() -> failed.getAdapter().getItemCount() == 20, 5000);
    }

    private static void collectAll() {
        ShopData d = ShopServer.data();
        // Clearing first avoids duplicate marks; every goods, on sale or not, is then saved for
        // the first user.
        d.favorites.clear();
        for (ShopData.Goods g : d.goods) {
            ShopData.Mark m = new ShopData.Mark();
            m.userId = d.users.get(0).userId;
            m.goodsId = g.goodsId;
            d.favorites.add(m);
        }
    }

    @Test
    public void aFailedLoadOfTheNextRecommendationsPageIsAskedAgain() throws Exception {
        // With no favourites the all list shows recommendations, so the same paging check runs on
        // them.
        ShopServer.data().favorites.clear();
        secondPageIsAskedAgainAfterAFailure();
    }

    // 第一页 10 件；第二页没拿到，再上拉时重新请求
    private void secondPageIsAskedAgainAfterAFailure() throws Exception {
        BabyCollectionActivity c = collection().get();
        RecyclerView all = list(c, R.id.allBaby_RecyclerView);
        Screens.until(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 10, 5000);
        // Row 9, the tenth, is the end of the first page; the pull-up from there asks for page 2.
        all.scrollToPosition(9);
        Screens.pump(200);
        pullUpUnanswered(c.findViewById(R.id.allBaby_sflayout));
        Screens.until(() -> all.getAdapter().getItemCount() == 20, 5000);
    }

    @Test
    public void recommendsGoodsWhenNothingIsCollectedAndCollectsOne() {
        ShopServer.data().favorites.clear();
        BabyCollectionActivity c = collection().get();
        Screens.until(() -> Screens.texts(c).contains("全部宝贝(0)"), 5000);
        RecyclerView all = list(c, R.id.allBaby_RecyclerView);
        Screens.until(() -> all.getChildCount() > 0, 5000);
        assertTrue(Screens.texts(c).containsAll(List.of("暂无收藏的宝贝，去逛逛", "猜你喜欢")));
        String first = ((TextView) all.getChildAt(0).findViewById(R.id.tv_Recommend_name)).getText().toString();
        // Collecting the first recommendation must turn the screen into the favourites list: that
        // goods alone is saved, heads the list with its find-similar button, and the
        // recommendation header goes.
        all.getChildAt(0).findViewById(R.id.btu_collection).performClick();
        Screens.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Screens.until(() -> Screens.texts(all).contains("找相似"), 5000);
        assertEquals(List.of(first), favourites().stream().map(id -> ShopServer.data().goods(id).goodsName).collect(Collectors.toList()));
        assertEquals(first, Screens.texts(all).get(0));
        assertFalse(Screens.texts(c).contains("猜你喜欢"));
    }
}
