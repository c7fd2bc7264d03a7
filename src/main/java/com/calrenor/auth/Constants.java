/*
 * String key constants whose values match their names, except the two SESSION_ constants, whose
 * values drop the SESSION_ prefix.
 */
package com.calrenor.auth;

public class Constants {

    public static final String AUTH_LOGIN_USER = "AUTH_LOGIN_USER";
    public static final String AUTH_ORGANIZATION = "AUTH_ORGANIZATION";
    public static final String AUTH_WORKGROUP = "AUTH_WORKGROUP";
    public static final String AUTH_PRODUCT_LIST = "AUTH_PRODUCT_LIST";
    public static final String AUTH_ROLE_LIST = "AUTH_ROLE_LIST";
    public static final String AUTH_PERMISSION_LIST = "AUTH_PERMISSION_LIST";
    /**
     * The stored key is AUTH_PERMISSION_ID, not SESSION_AUTH_PERMISSION_ID, so code matching on
     * the raw string must use that value.
     */
    public static final String SESSION_AUTH_PERMISSION_ID = "AUTH_PERMISSION_ID";
    public static final String SESSION_AUTH_PERMISSION_PATH = "AUTH_PERMISSION_PATH";

    /**
     * These three values have no underscore before the digit, unlike their constant names, for
     * example AUTH_PERMISSION1.
     */
    public static final String AUTH_PERMISSION_1 = "AUTH_PERMISSION1";
    public static final String AUTH_PERMISSION_2 = "AUTH_PERMISSION2";
    public static final String AUTH_PERMISSION_3 = "AUTH_PERMISSION3";
    
}
