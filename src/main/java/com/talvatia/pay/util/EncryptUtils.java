/*
 * Hashes strings to hex MD5 and encrypts strings with the built-in RSA public key, both over UTF-8
 * bytes.
 */
package com.talvatia.pay.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** MD5摘要与RSA公钥加密 */
public class EncryptUtils {
    /** 网关RSA公钥（X.509 DER，Base64） */
    private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxQBV3UQSfx0V8MEZDWY/0+QY8sGdcIhjEBMo0f24ckgZ"
            + "BpvJj8tTbTLIu/YI9mFbe1jIN/DyY1SX6hKsF0ZD8RdkT260+mbLB7T53oWDbf3/H/3/dw4++sDY2QMLG5c+UmT1fiX9xqKczdkYFIPRbyQe"
            + "+6O+IIe9thg7+jxf8coAwtMWHRvoAZMsZ04bBseHYQbtF3El8R4wy8CFVs+Ek6DFsNQRWwQP09grlQBz5I96YhnROZmgeMNzNHpGHIrStbrW"
            + "YZnRi5zb+J/vuaHtYoxdKuTRo2MjmQ4AuVipsUK+6ClCWWNICITaDOTiwHTfL5IlFVNrc3vewcWbDlYy+QIDAQAB";

    /** 32位小写十六进制MD5（UTF-8），null按空串 */
    public static String md5Encrypt(String src) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((src == null ? "" : src).getBytes("UTF-8"));
            // Signum 1 reads the digest as unsigned and %032x pads with leading zeros, so a digest
            // starting with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so the checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** RSA/ECB/PKCS1Padding 加密，密文Base64 */
    public static String rsaEncrypt(String src) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // PKCS#1 padding limits input to the modulus length in bytes minus 11, so longer UTF-8
        // input makes doFinal throw; the padding is random, so equal inputs give different
        // ciphertexts.
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY))));
        return Base64.encode(cipher.doFinal(src.getBytes("UTF-8")));
    }
}
