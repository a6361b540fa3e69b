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
	/** Other names callers give the body; getBody sends the first one set. */
	public String postData;
	public String params;
	public String postBody;
	public short code;
	/** Other names callers give code; getCode reads the first one set. */
	public short requestCode;
	public short requestId;
	public short bizId;
	public short msgId;
	public short type;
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
		String body = getBodyText();
		return body != null ? body.getBytes() : null;
	}

	private String getBodyText() {
		return body != null ? body : postData != null ? postData : params != null ? params : postBody;
	}

	/**
	 * The request code, under whichever name it was set.
	 */
	public short getCode() {
		short[] codes = {code, requestCode, requestId, bizId, msgId, type};
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] != 0) {
				return codes[i];
			}
		}
		return 0;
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
		// Counts encoded bytes of body.
		byte[] bytes = getBody();
		return bytes == null ? 0 : bytes.length;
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
