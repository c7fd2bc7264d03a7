package com.calrenor.base.utils;

import javax.servlet.http.HttpServletRequest;

public class ParamUtils {

    /**
     * The request parameter, or defaultValue when it is absent or empty.
     */
    public static String getParameter(HttpServletRequest request, String name, String defaultValue) {
        return org.apache.commons.lang3.StringUtils.defaultIfEmpty(request.getParameter(name), defaultValue);
    }
}
