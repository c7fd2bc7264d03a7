/*
 * Static helpers store and read the logged-in User under one request attribute key.
 */
package com.calrenor.auth.utils;

import com.calrenor.auth.Constants;
import com.calrenor.auth.model.User;

import java.util.regex.Pattern;

import javax.servlet.ServletRequest;

public class AuthUtils {
    public static final void setLoginUser(ServletRequest request, User user) {
        request.setAttribute(Constants.AUTH_LOGIN_USER, user);
    }
    
    public static final User getLoginUser(ServletRequest request) {
    	return (User)request.getAttribute(Constants.AUTH_LOGIN_USER);
    }
    
    /**
     * Prints whether a sample string matches a pattern of letters, digits, underscore, hyphen,
     * plus and dot.
     */
    public static void main(String[] args) {
    	String INJECTION_REGEX = "[A-Za-z0-9\\_\\-\\+\\.]+";
			System.out.println(Pattern.matches(INJECTION_REGEX, "detailid_bigint.desc"));
	}
}
