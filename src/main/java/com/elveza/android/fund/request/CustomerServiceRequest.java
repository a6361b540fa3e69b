/*
 * Builds TextRequests for a user's favorites and subscriptions by filling a URL template with the
 * user code from QueryRecordManager and a kind or type string. Each builder here that fills a
 * template asks for UTF-8 and sets its own numeric request code. The two helper builders hand off
 * entirely to FavorRequests with the caller's time value.
 */
package com.elveza.android.fund.request;

import android.content.Context;

import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.netcheck.request.FavorRequests;
import com.elveza.android.fund.util.netcheck.request.UrlTemplates;
import com.elveza.android.network.http.TextRequest;

public class CustomerServiceRequest {

	/**
	 * Each builder fills favorGetUrl with the stored user code and a kind; only kind and request
	 * code differ: kf 1002, hb 1008, lc 1009, fb 1010.
	 */
	public static TextRequest buildCustomerServiceRequest(Context context) {
		String template = UrlTemplates.favorGetUrl;
		String code = QueryRecordManager.getInstance().getUserCode(context);
		String[] params = new String[] { code, "kf" };
		String url = UrlTemplates.fillParams(template, params);

		TextRequest request = new TextRequest(url);
		request.requestCharset = "UTF-8";
		request.code = 1002;

		return request;
	}

	public static TextRequest buildHbRequest(Context context) {
		String template = UrlTemplates.favorGetUrl;
		String code = QueryRecordManager.getInstance().getUserCode(context);
		String[] params = new String[] { code, "hb" };
		String url = UrlTemplates.fillParams(template, params);

		TextRequest request = new TextRequest(url);
		request.requestCharset = "UTF-8";
		request.code = 1008;

		return request;
	}

	public static TextRequest buildLcRequest(Context context) {
		String template = UrlTemplates.favorGetUrl;
		String code = QueryRecordManager.getInstance().getUserCode(context);
		String[] params = new String[] { code, "lc" };
		String url = UrlTemplates.fillParams(template, params);

		TextRequest request = new TextRequest(url);
		request.requestCharset = "UTF-8";
		request.code = 1009;

		return request;
	}

	public static TextRequest buildFbRequest(Context context) {
		String template = UrlTemplates.favorGetUrl;
		String code = QueryRecordManager.getInstance().getUserCode(context);
		String[] params = new String[] { code, "fb" };
		String url = UrlTemplates.fillParams(template, params);

		TextRequest request = new TextRequest(url);
		request.requestCharset = "UTF-8";
		request.code = 1010;

		return request;
	}

	/**
	 * Returns the request from FavorRequests.buildFavorRequest as is, so its URL, charset and code
	 * are set there, not here.
	 */
	public static TextRequest buildHelperRequest(Context context, String time) {
		return FavorRequests.buildFavorRequest(context, time);
	}

	/**
	 * Same as buildHelperRequest, but through FavorRequests.buildFavorDetailRequest.
	 */
	public static TextRequest buildHelperAltRequest(Context context, String time) {
		return FavorRequests.buildFavorDetailRequest(context, time);
	}

	/**
	 * Uses updateUrl instead of favorGetUrl, with the caller's type and request code 1007.
	 */
	public static TextRequest buildSubRequest(Context context, String type) {
		// fillParams receives the user code first and the caller's type second; type is inserted
		// exactly as given.
		String template = UrlTemplates.updateUrl;
		String code = QueryRecordManager.getInstance().getUserCode(context);
		String[] params = new String[] { code, type };
		String url = UrlTemplates.fillParams(template, params);

		TextRequest request = new TextRequest(url);
		request.requestCharset = "UTF-8";
		request.code = 1007;

		return request;
	}

}
