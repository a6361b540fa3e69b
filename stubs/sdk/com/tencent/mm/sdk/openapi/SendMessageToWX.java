/* Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi): only the members the app uses. */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
