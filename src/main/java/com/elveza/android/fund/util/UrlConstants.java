/*
 * Gives ApiUrls and ResponseDecoder a second name under UrlConstants. Both nested types only pass
 * through to the netcheck classes.
 */
package com.elveza.android.fund.util;

/**
 * The name under which the screens reach the endpoint addresses of
 * {@link com.elveza.android.fund.util.netcheck.ApiUrls}: its static fields and fillParams, read
 * through this class or through UrlConstants.ApiUrls, are the same fields.
 */
public class UrlConstants extends com.elveza.android.fund.util.netcheck.ApiUrls {

	public static class ApiUrls extends com.elveza.android.fund.util.netcheck.ApiUrls {
	}

	public static class ResponseDecoder {

		public static String decode(String content) {
			// Returns the same result as netcheck.ResponseDecoder.decode, including null for null
			// input.
			return com.elveza.android.fund.util.netcheck.ResponseDecoder.decode(content);
		}
	}
}
