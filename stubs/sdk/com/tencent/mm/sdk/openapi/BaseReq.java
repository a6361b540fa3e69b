/* Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi): only the members the app uses. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
