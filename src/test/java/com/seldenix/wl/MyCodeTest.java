package com.seldenix.wl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.personalPage.MyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCodeTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    private static MyCodeActivity myCode() {
        MainActivity main = PersonalPageTest.personal();
        main.findViewById(R.id.ll_psl_mycode).performClick();
        return Screens.next(main, MyCodeActivity.class);
    }

    @Test
    public void showsTheCodeTheGradeAndTheQrImage() throws Exception {
        ShopServer.data().users.get(0).recommendCode = "WL200002";
        MyCodeActivity code = myCode();
        ImageView qr = (ImageView) code.findViewById(R.id.iv_mycode);
        Screens.until(() -> ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 16, 5000); // 加载中的图换成了下载的图
        assertTrue(Screens.texts(code).containsAll(List.of("我的识别码", "银卡会员", "我的识别码: WL200002")));
        // 替身按图片路径着色：显示的正是 getMyQrcode 给的 /img/qrcode/WL200002.png
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = new URL(ShopData.IMG + "/img/qrcode/WL200002.png").openStream()) {
            assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in, null, opts)));
        }
    }

    @Test
    public void tellsANonMemberAndCloses() {
        ShopServer.data().users.get(0).recommendCode = "";
        MyCodeActivity code = myCode();
        Screens.until(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉,您目前不是会员"));
        Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(code.isFinishing());
    }
}
