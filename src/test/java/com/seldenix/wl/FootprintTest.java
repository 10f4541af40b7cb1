/*
 * Robolectric test of the footprint screen, which lists the goods the user looked at, newest
 * first, ten at a time. It opens the screen from the personal page, checks the first page, pulls
 * up for the rest, and opens one goods to see its footprint become the newest.
 */
package com.seldenix.wl;

import android.support.v7.widget.RecyclerView;
import android.view.*;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.personalPage.MyFootActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import shop.ShopServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FootprintTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    private static List<String> titles(RecyclerView grid) {
        // Drops the three labelled figure lines of each tile, leaving only goods names.
        return Screens.texts(grid).stream().filter(t -> !t.matches("(商城价|促销值|销量).*")).collect(Collectors.toList());
    }

    @Test
    public void showsTheGoodsSeenNewestFirstLoadsMoreAndOpensTheDetail() {
        MainActivity main = PersonalPageTest.personal();
        Screens.clickText(main.findViewById(R.id.rcv_psl_bottom), "足迹");
        MyFootActivity foot = Screens.next(main, MyFootActivity.class);
        RecyclerView grid = (RecyclerView) foot.findViewById(R.id.myfoot_recycler);
        Screens.until(() -> grid.getAdapter().getItemCount() == 10, 5000);
        Screens.pump(200);
        // 今天看的两件在前，然后一天天往前
        assertEquals(List.of("网红坚果礼盒", "手撕牛肉干", "补水保湿面膜", "智能手机X1", "女士针织连衣裙", "可调哑铃", "东阿阿胶", "智能电饭煲",
                "纯棉四件套", "婴儿配方奶粉"), titles(grid));
        // Texts 1 to 3 of the first tile are its labelled figures; text 0 is the name.
        assertEquals(List.of("商城价: ￥89.00", "促销值: ￥8.90", "销量: 21"), Screens.texts(grid.getChildAt(0)).subList(1, 4));

        // 上拉加载第二页
        View layout = foot.findViewById(R.id.myfoot_sflayout);
        Screens.drag(layout, layout.getHeight() - 20, layout.getHeight() - 520);
        // The second page adds 2 goods, making 12; the last, at index 11, is the oldest seen.
        Screens.until(() -> grid.getAdapter().getItemCount() == 12, 5000);
        Screens.pump(200);
        assertEquals(List.of("无线蓝牙耳机"), titles(grid).subList(11, 12));
        Screens.drag(layout, layout.getHeight() - 20, layout.getHeight() - 520); // 已是最后一页：不再请求，不重复
        Screens.pump(500);
        assertEquals(12, grid.getAdapter().getItemCount());

        // 点第三件进详情，它成了最新的足迹
        grid.getChildAt(2).performClick();
        ProductDetailActivity detail = Screens.next(foot, ProductDetailActivity.class);
        // The third tile carries goods id "6" to the detail.
        assertEquals("6", detail.getIntent().getStringExtra("goodsId"));
        Screens.until(() -> Screens.texts(detail).contains("补水保湿面膜"), 5000);
        List<shop.ShopData.Mark> feet = ShopServer.data().footprints;
        // The check compares footprint times, so the visit must be stored with a time later than
        // every other footprint.
        Screens.until(() -> feet.stream().max((a, b) -> Long.compare(a.time, b.time)).get().goodsId.equals("6"), 5000);
    }
}
