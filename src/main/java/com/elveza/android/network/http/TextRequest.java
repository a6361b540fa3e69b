package com.elveza.android.network.http;

import java.util.Hashtable;
import java.util.List;

/**
 * 传统的http请求
 */
public class TextRequest extends BaseRequest {
	public String url;
	public Hashtable headers;

	public String body;
	public short code;
	public boolean gzip = true;
	public String requestCharset = "GB2312";
	public String responseCharset = "UTF-8";
	
	//是否创建链接失败后重发
	public boolean resendOnFail = false;

	/**
	 * @param url
	 */
	public TextRequest(String url) {
		this.url = url;
	}

	@Override
	public byte[] getBody() {
		// Encoded with the platform default charset.
		return body != null ? body.getBytes() : null;
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int getBodyLength() {
		// Counts characters of body.
		return body == null ? 0 : body.length();
	}

	@Override
	public Hashtable getHeaders() {
		return headers;
	}

	@Override
	public List getChildren() {
		return null;
	}

	/**
	 * Type 3 makes HttpClient2 use NetworkResponse2.
	 */
	@Override
	public byte getType() {
		return 3;
	}

	@Override
	public String getKey() {
		// Requests to the same url share a key.
		return url;
	}
}
