/*
 * Computes a file's MD5 by streaming it in 8 KB blocks, so the file is never held in memory whole.
 */
package com.talvatia.pay.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/** 文件MD5 */
public class MD5Util {

    /** 文件内容的32位小写十六进制MD5；目录或读失败返回null */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The stream is closed on success and failure alike; a null argument also gives null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                md.update(buf, 0, n);
            }
            // Same unsigned, zero-padded 32-character hex form as EncryptUtils.md5Encrypt.
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
