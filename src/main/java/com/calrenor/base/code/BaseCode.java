package com.calrenor.base.code;

/**
 * Base of the modules' code interfaces (AuthCode extends it).
 */
public interface BaseCode {

}
