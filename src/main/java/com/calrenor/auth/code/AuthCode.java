/*
 * Pairs a numeric error code string with a Chinese message for each login failure, numbered 2000
 * to 2006, on top of the codes inherited from BaseCode. Interface fields are implicitly public
 * static final, so callers read them as AuthCode.X.
 */
package com.calrenor.auth.code;

import com.calrenor.base.code.BaseCode;

public interface AuthCode extends BaseCode {

    static final String USERNAME_ERROR = "2000";
    static final String USERNAME_ERROR_MSG = "用户名错误";
    static final String PASSWORD_ERROR = "2001";
    static final String PASSWORD_ERROR_MSG = "密码错误";
    /**
     * A combined code whose message says "username or password wrong", for replies that should not
     * reveal which one failed.
     */
    static final String UNORPW_ERROR = "2002";
    static final String UNORPW_ERROR_MSG = "用户名或密码错误";
    static final String USER_LOCK_ERROR = "2003";
    static final String USER_LOCK_ERROR_MSG = "用户被锁定";
    static final String VALID_CODE_ERROR = "2004";
    static final String VALID_CODE_MSG = "验证码错误";
    /**
     * 2005 means temporarily locked after too many failures; 2006 is a plain temporary lock, with
     * no cause in its message.
     */
    static final String EXCESSIVE_ATTEMPTS_ERROR = "2005";
    static final String EXCESSIVE_ATTEMPTS_ERROR_MSG = "错误次数过多,账号临时锁定";
    static final String INTERIM_LOCK_ERROR = "2006";
    static final String INTERIM_LOCK_ERROR_MSG = "账户临时锁定";

}
