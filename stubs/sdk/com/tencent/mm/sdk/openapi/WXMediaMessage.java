/* Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): only the members the app uses. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		this.mediaObject = object;
	}
}
