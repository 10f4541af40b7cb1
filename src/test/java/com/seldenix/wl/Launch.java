/*
 * Runs MainActivity once with the shop server and saves what it shows. There are no assertions, so
 * the test fails only if startup, drawing or the file write throws. NATIVE graphics mode makes
 * root.draw produce real pixels for the PNG.
 */
package com.seldenix.wl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seldenix.wl.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// 启动：商城替身 + 启动页 MainActivity，打印屏幕上可见的文字，写出 target/screen.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Screens.startShop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the startup requests 3000 ms to answer before the texts are read.
        Screens.pump(3000);
        View root = main.getWindow().getDecorView();
        for (String text : Screens.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path needs an existing target directory under the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
