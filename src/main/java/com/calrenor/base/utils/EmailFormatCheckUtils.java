/*
 * Checks that a string has an email shape: word characters, dots, plus or minus signs, then @,
 * then a domain with at least one dotted part; null gives false.
 */
package com.calrenor.base.utils;

import java.util.regex.Pattern;

public class EmailFormatCheckUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }
}
