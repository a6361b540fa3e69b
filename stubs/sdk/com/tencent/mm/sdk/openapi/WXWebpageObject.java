/* Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi): only the members the app uses. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
