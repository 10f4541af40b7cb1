/*
 * Encrypts a UTF-8 string and returns the ciphertext as Base64 text.
 */
package com.talvatia.pay.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** DES/CBC/PKCS5Padding，8字节密钥兼作IV，密文Base64 */
public class DESUtils {

    /**
     * DESKeySpec uses only the first 8 key bytes, and the IV copies the same 8; a key under 8
     * UTF-8 bytes throws InvalidKeyException.
     */
    public static String encryptDES(String data, String key) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                new IvParameterSpec(k, 0, 8));
        return Base64.encode(cipher.doFinal(data.getBytes("UTF-8")));
    }
}
