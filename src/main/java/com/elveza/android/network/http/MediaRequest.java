package com.elveza.android.network.http;

import com.elveza.android.network.dispatch.ConnectionManager;

/**
 * 历史服务器(connections[2])的报文请求, SocketResponseParser 以 mode 3 解析
 */
public class MediaRequest extends BaseRequest {
	private byte[] data;
	private String url;

	/**
	 * @param data
	 *            一个完整的报文, 见 CompositeRequest
	 */
	public MediaRequest(byte[] data) {
		this.data = data;
	}

	@Override
	public byte[] getBody() {
		return data;
	}

	@Override
	public int getBodyLength() {
		return data.length;
	}

	/**
	 * host:port of the server that HttpClient2 chose on a retry, else of the current server of type
	 * 4.
	 */
	@Override
	public String getUrl() {
		if (url != null) {
			return url;
		}
		return ConnectionManager.getInstance().getServerByType(4).getHostPort();
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Type 0 makes HttpClient2 parse the reply with SocketResponseParser.
	 */
	@Override
	public byte getType() {
		return 0;
	}
}
