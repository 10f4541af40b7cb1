/*
 * Robolectric tests of evaluating received orders: from the personal page a user reaches either
 * the order list's evaluation tab or the my-evaluations screen, opens the comment screen for an
 * order, rates its goods and submits text. Each test starts the shop, logs in and opens the
 * personal tab; row scrolls a list so a row is laid out before it is read, submit fills and sends
 * the comment, and comments reads what the shop saved for one order. After a submit the result is
 * fed back to the calling screen to check that its lists refresh.
 */
package com.seldenix.wl;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.personalPage.CommentActivity;
import com.seldenix.wl.activity.personalPage.EvaluationActivity;
import com.seldenix.wl.activity.personalPage.MyOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private MainActivity main;
    /**
     * The tests read this shop data after acting on the screens, so changes the app makes must
     * show up here.
     */
    private ShopData data;

    @Before
    public void personalPage() {
        Screens.startShop();
        data = ShopServer.data();
        Screens.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_homepage_personal).performClick();
        // Pumped so the personal page has loaded before any test taps it.
        Screens.pump(1000);
    }

    private static View row(RecyclerView rv, int i) {
        // A holder exists only once its row is laid out, so the list is scrolled to i and pumped
        // first; a position never laid out gives a null holder and a NullPointerException.
        rv.scrollToPosition(i);
        Screens.pump(100);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private List<ShopData.Comment> comments(ShopData.Order o) {
        // Comments saved for one order, in the shop's order.
        return data.comments.stream().filter(c -> c.orderId.equals(o.orderId)).collect(Collectors.toList());
    }

    private static void submit(CommentActivity comment, String text) {
        ((EditText) comment.findViewById(R.id.et_comment_content)).setText(text);
        comment.findViewById(R.id.btu_comment_submit).performClick();
        Screens.pump(1000);
    }

    @Test
    public void emptyCommentIsRefusedThenTheRatedOrderLeavesTheToEvaluateTab() {
        ShopData.Order received = data.orders.get(3); // two goods, the newest to evaluate
        main.findViewById(R.id.rl_psl_dpj).performClick();
        MyOrderActivity orders = Screens.next(main, MyOrderActivity.class);
        Screens.pump(1500);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_myorder_viewpager);
        // Page 4 of the pager holds the orders awaiting evaluation: two at first, one after the
        // submit.
        RecyclerView rv = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.rcy_base_order);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 0).findViewById(R.id.bt_order3).performClick();
        CommentActivity comment = Screens.next(orders, CommentActivity.class);
        assertTrue(Screens.texts(comment).contains(received.items.get(0).goodsName));

        // Text of spaces only is refused like empty text, and nothing is saved.
        submit(comment, "  ");
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments(received).size());

        RecyclerView goods = (RecyclerView) comment.findViewById(R.id.rv_comment);
        ((RatingBar) row(goods, 0).findViewById(R.id.rb_recyclerViewComment_score)).setRating(3);
        submit(comment, "包装很好");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The comment screen returns result 500 and the order status becomes 6; one comment is
        // saved for each of its two goods.
        assertEquals(500, shadowOf(comment).getResultCode());
        assertEquals(6, received.orderStatus);
        List<ShopData.Comment> made = comments(received);
        assertEquals(2, made.size());
        // Scores are twice the stars: 3 stars give 6, and the unrated second goods counts as 5
        // stars, giving 10; both carry the same text.
        assertEquals(6, made.get(0).goodsScore); // three stars of five
        assertEquals(10, made.get(1).goodsScore); // not rated: five
        assertEquals("包装很好", made.get(1).content);

        // After result 500 reaches the order screen, the rated order is gone from its list.
        shadowOf(orders).receiveResult(comment.getIntent(), 500, null);
        Screens.pump(1000);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void myEvaluationsListTheCommentsAndTheGoodsStillToRate() {
        row((RecyclerView) main.findViewById(R.id.rcv_psl_bottom), 5).performClick(); // 我的评价
        EvaluationActivity evaluation = Screens.next(main, EvaluationActivity.class);
        Screens.pump(1000);
        RecyclerView have = (RecyclerView) evaluation.findViewById(R.id.Evaluation_RecyclerView);
        // The evaluated list holds one row per saved comment; row 1 belongs to the order at index
        // 6.
        assertEquals(data.comments.size(), have.getAdapter().getItemCount());
        assertTrue(Screens.texts(row(have, 1)).contains(data.orders.get(6).orderNo));

        evaluation.findViewById(R.id.tv_evaluation_no).performClick();
        Screens.pump(1000);
        RecyclerView to = (RecyclerView) evaluation.findViewById(R.id.rv_noEvaluation);
        assertEquals(3, to.getAdapter().getItemCount()); // the goods of the two received orders
        // The order at index 5 is the one whose goods sits last in the to-rate list.
        ShopData.Order last = data.orders.get(5);
        assertTrue(Screens.texts(row(to, 2)).contains(last.items.get(0).goodsName));
        row(to, 2).findViewById(R.id.tv_goToEvaluation).performClick();
        CommentActivity comment = Screens.next(evaluation, CommentActivity.class);
        submit(comment, "效果不错");
        assertEquals(6, last.orderStatus);

        shadowOf(evaluation).receiveResult(comment.getIntent(), 500, null);
        Screens.pump(1500);
        // Once the result returns, the to-rate list drops from 3 to 2, and the evaluated list,
        // read again with its tab chosen, has 3 rows headed by the goods just rated.
        assertEquals(2, to.getAdapter().getItemCount());
        have = (RecyclerView) evaluation.findViewById(R.id.Evaluation_RecyclerView);
        evaluation.findViewById(R.id.tv_evaluation_have).performClick();
        Screens.pump(200);
        assertEquals(3, have.getAdapter().getItemCount());
        assertTrue(Screens.texts(row(have, 0)).contains(last.items.get(0).goodsName));
    }

    @Test
    public void tappingAnEvaluatedGoodsOpensItsDetail() {
        row((RecyclerView) main.findViewById(R.id.rcv_psl_bottom), 5).performClick(); // 我的评价
        EvaluationActivity evaluation = Screens.next(main, EvaluationActivity.class);
        Screens.pump(1000);
        View goods = row((RecyclerView) evaluation.findViewById(R.id.Evaluation_RecyclerView), 1);
        goods.performClick();
        ProductDetailActivity detail = Screens.next(evaluation, ProductDetailActivity.class);
        // The detail opened must be for a goods whose name shows in the tapped row.
        assertTrue(Screens.texts(goods).contains(data.goods(detail.getIntent().getStringExtra("goodsId")).goodsName));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRatedRowReusedForTheOtherGoodsShowsItsOwnStars() {
        main.findViewById(R.id.rl_psl_dpj).performClick();
        MyOrderActivity orders = Screens.next(main, MyOrderActivity.class);
        Screens.pump(1500);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.vp_myorder_viewpager);
        RecyclerView rv = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.rcy_base_order);
        row(rv, 0).findViewById(R.id.bt_order3).performClick();
        CommentActivity comment = Screens.next(orders, CommentActivity.class);
        RecyclerView goods = (RecyclerView) comment.findViewById(R.id.rv_comment);
        RecyclerView.ViewHolder rated = goods.findViewHolderForAdapterPosition(0);
        RatingBar stars = (RatingBar) rated.itemView.findViewById(R.id.rb_recyclerViewComment_score);
        stars.setRating(3);
        goods.getAdapter().bindViewHolder(rated, 1); // 打过分的行复用给第二件
        // Rebinding to the unrated second goods must clear the stars, and rebinding to the first
        // must bring back its 3, so a rating has to follow its position, not the reused view.
        assertEquals(0, stars.getRating(), 0);
        goods.getAdapter().bindViewHolder(rated, 0);
        assertEquals(3, stars.getRating(), 0);
    }
}
