/*
 * Builds a random string by drawing each character independently and uniformly from the chosen
 * TYPE's alphabet with one shared SecureRandom.
 */
package com.talvatia.pay.util;

import java.security.SecureRandom;

/** 随机密钥串 */
public class KeyUtilRandom {
    public enum TYPE {
        LETTER_CAPITAL_NUMBER_SIGN("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!#$*+-=@^_~");

        final String chars;

        TYPE(String chars) {
            this.chars = chars;
        }
    }

    private static final SecureRandom random = new SecureRandom();

    public static String getRandom(int length, TYPE type) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Length 0 gives an empty string; a negative length throws from the StringBuilder
            // constructor.
            sb.append(type.chars.charAt(random.nextInt(type.chars.length())));
        }
        return sb.toString();
    }
}
