/*
 * Three string constants, each equal to its own field name, for use as shared keys.
 */
package com.welnelix.careu.utils;

public class ConstUtils {
    public static final String CURRENT_LOGIN_USER="CURRENT_LOGIN_USER";
    public static final String REGISTER_VERIFY_CODE="REGISTER_VERIFY_CODE";
    public static final String REGISTER_VERIFY_CODE_EXPIRE_TIME="REGISTER_VERIFY_CODE_EXPIRE_TIME";
}
