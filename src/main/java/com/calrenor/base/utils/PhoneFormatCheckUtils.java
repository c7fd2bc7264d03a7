package com.calrenor.base.utils;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland China mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isPhoneLegal(String str) {
        return str != null && PHONE.matcher(str).matches();
    }
}
