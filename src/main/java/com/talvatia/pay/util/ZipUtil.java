/*
 * Makes sure a copy of bundled web pages exists under the app's private files directory and
 * returns its path. getRootPath treats an existing index.html as proof of an earlier extraction.
 * Otherwise it unpacks a zip from assets into that directory, so extraction runs on the first call
 * and again whenever index.html is missing.
 */
package com.talvatia.pay.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 支付页面目录：首次使用时把 assets/mobilepaysdk.zip 解压到 files/mobilepaysdk/ */
public class ZipUtil {

    /** 页面根目录（绝对路径，以/结尾） */
    public static String getRootPath(Context context) {
        File root = new File(context.getFilesDir(), AppConfig.New_WEB_FILE_NM_FILE);
        if (!new File(root, "index.html").exists()) {
            root.mkdirs();
            // A missing or unreadable asset is ignored, and the path is returned even when nothing
            // was extracted.
            try {
                unZip(context.getAssets().open(AppConfig.New_WEB_FILE_NM), root);
            } catch (IOException e) {
                // 没有随包的页面压缩包
            }
        }
        return root.getAbsolutePath() + "/";
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    private static void unZip(InputStream in, File root) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buf = new byte[8192];
        try {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File f = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Entries can name files inside folders that had no directory entry of their own.
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                try {
                    for (int n; (n = zip.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
