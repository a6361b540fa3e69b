/*
 * The three stages of login validation: in progress, succeeded or failed.
 */
package com.elveza.android.fundsync.activity;

/**
 * 登录状态
 * 
 */
enum LoginState {
	LOGIN_VALIDATING, LOGIN_VALIDATE_SUCCESS, LOGIN_VALIDATE_FAIL
}
