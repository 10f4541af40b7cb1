/*
 * Covers both outcomes of MyCodeActivity with one user whose recommendCode changes between two
 * opens. An empty code brings up a non-member dialog whose confirm closes the screen. A set code
 * shows the QR image, the grade label and the code itself. The personal page comes from
 * PersonalPageTest.personal().
 */
package com.seldenix.wl;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.MyCodeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyCodeTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    @Test
    public void showsTheCodeTheGradeAndTheQrImageOrTellsANonMember() {
        ShopData.User u = ShopServer.data().users.get(0);
        // An empty code makes this account a non-member for the screen.
        u.recommendCode = "";
        MainActivity main = PersonalPageTest.personal();
        main.findViewById(R.id.ll_psl_mycode).performClick();
        MyCodeActivity code = Screens.next(main, MyCodeActivity.class);
        // The dialog appears only after the server answers, so both its presence and its text are
        // awaited.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉,您目前不是会员"), 5000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains("抱歉,您目前不是会员"));
        Screens.clickText(dialog, "确认");
        assertTrue(code.isFinishing());

        // The same user object is changed, so the second open sees the code without restarting the
        // server.
        u.recommendCode = "WL200002";
        main.findViewById(R.id.ll_psl_mycode).performClick();
        MyCodeActivity member = Screens.next(main, MyCodeActivity.class);
        ImageView qr = (ImageView) member.findViewById(R.id.iv_mycode);
        // 加载中的图（xml）换成了 imgUrl 下载来的 16x16 图
        Screens.until(() -> qr.getDrawable() instanceof BitmapDrawable, 5000);
        // A width of 16 identifies the downloaded bitmap.
        assertEquals(16, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        assertTrue(Screens.texts(member).containsAll(List.of("我的识别码", "银卡会员", "我的识别码: WL200002")));
    }
}
