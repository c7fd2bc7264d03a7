package com.calrenor.base.utils;

import javax.servlet.http.HttpServletRequest;

public class ParamUtils {

    /**
     * The request parameter, or defaultValue when it is absent or empty.
     */
    public static String getParameter(HttpServletRequest request, String name, String defaultValue) {
        String value = request.getParameter(name);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        return value;
    }
}
