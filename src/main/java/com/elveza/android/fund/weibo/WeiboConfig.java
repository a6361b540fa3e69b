/*
 * Keeps the Sina and Tencent tokens in the private preferences file "weibo" and reads it afresh on
 * every call. An account counts as bound exactly when its stored token is non-empty. Each save
 * method writes all of an account's fields in one commit, and each clear method removes them,
 * after which the getters return empty strings.
 */
package com.elveza.android.fund.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.FundApp;

/**
 * 微博绑定：新浪微博与腾讯微博的授权令牌，存于 SharedPreferences "weibo"。
 * FundApp 启动时创建，保存在 FundApp.weiboManager。
 */
public class WeiboConfig {

	/** 打开授权页时传入的来源键，值为 txBindTitle 表示从账户绑定页打开 */
	public static final String bindAction = "bindAction";
	public static final String txBindTitle = "绑定腾讯微博";

	private static final String sinaTokenKey = "sina_token";
	private static final String sinaExpiresKey = "sina_expires";
	private static final String sinaNameKey = "sina_name";
	private static final String txTokenKey = "tx_token";
	private static final String txOpenIdKey = "tx_openid";

	public WeiboConfig() {
	}

	private SharedPreferences prefs() {
		return FundApp.getInstance().getSharedPreferences("weibo", Context.MODE_PRIVATE);
	}

	/** 新浪微博已绑定 */
	public boolean isWeiboBound() {
		// A cleared or never-saved token reads as an empty string, so this returns false. Saving
		// an empty token also reads as unbound.
		return getSinaToken().length() > 0;
	}

	/** 腾讯微博已绑定 */
	public boolean isSecondBound() {
		return getTxToken().length() > 0;
	}

	public void saveSinaAccount(String token, long expires, String name) {
		prefs().edit().putString(sinaTokenKey, token).putLong(sinaExpiresKey, expires)
				.putString(sinaNameKey, name).commit();
	}

	public void saveTxAccount(String token, String openId) {
		prefs().edit().putString(txTokenKey, token).putString(txOpenIdKey, openId).commit();
	}

	public void clearSinaAccount() {
		prefs().edit().remove(sinaTokenKey).remove(sinaExpiresKey).remove(sinaNameKey).commit();
	}

	public void clearTxAccount() {
		prefs().edit().remove(txTokenKey).remove(txOpenIdKey).commit();
	}

	public String getSinaToken() {
		return prefs().getString(sinaTokenKey, "");
	}

	public String getTxToken() {
		return prefs().getString(txTokenKey, "");
	}

	public String getTxOpenId() {
		return prefs().getString(txOpenIdKey, "");
	}
}
