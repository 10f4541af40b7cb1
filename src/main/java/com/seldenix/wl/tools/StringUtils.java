/*
 * Joins the non-empty entries of a string array with single spaces.
 */
package com.seldenix.wl.tools;

public class StringUtils {

    //规格数组拼成 "红色 XL"
    public static String arrayToString(String[] array) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (String s : array) {
                // Null and empty entries are skipped without adding a separator. For example,
                // {"Red", "", "XL"} gives "Red XL", and a null array gives "".
                if (s == null || s.isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
