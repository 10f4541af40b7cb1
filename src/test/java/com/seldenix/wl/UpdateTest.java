/*
 * Update check tests: server versions "1.0" and "0.9" bring no offer, while "1.10" brings an offer
 * naming the version. Accepting it shows a toast and downloads the file into the app cache as
 * wl.apk, whose bytes are then compared.
 */
package com.seldenix.wl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.seldenix.wl.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    // 更新提示框（首页的加载框不算）
    private static AlertDialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        return null;
    }

    @Test
    public void newerVersionOffersTheDownloadSameOrOlderSaysNothing() throws Exception {
        for (String v : new String[]{"1.0", "0.9"}) {
            ShopServer.data().appVersion = v;
            Robolectric.buildActivity(MainActivity.class).setup();
            // Pumps the whole 1.5 s because the expected outcome is that nothing appears.
            Screens.pump(1500);
            assertNull(offer());
        }

        ShopServer.data().appVersion = "1.10";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.until(() -> offer() != null, 5000);
        AlertDialog dialog = offer();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("发现新版本 1.10"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.pump(50);
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
        File apk = new File(main.getCacheDir(), "wl.apk");
        // The file may exist before it is filled, so the wait is on a non-zero length.
        Screens.until(() -> apk.length() > 0, 5000);
        assertEquals("wl 1.10", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
