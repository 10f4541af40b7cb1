/*
 * Maps null to an empty string and returns any other string unchanged.
 */
package com.talvatia.pay.util;

public class FyUtil {

    public static String notNullValue(String value) {
        return value == null ? "" : value;
    }
}
