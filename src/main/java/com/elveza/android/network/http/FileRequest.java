package com.elveza.android.network.http;

import com.elveza.android.network.dispatch.ConnectionManager;

/**
 * 外盘行情服务器(connections[1])的报文请求, SocketResponseParser 以 mode 2 解析
 */
public class FileRequest extends BaseRequest {
	private byte[] data;
	private String url;

	/**
	 * @param data
	 *            一个完整的报文, 见 CompositeRequest
	 */
	public FileRequest(byte[] data) {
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
	 * 2.
	 */
	@Override
	public String getUrl() {
		if (url != null) {
			return url;
		}
		return ConnectionManager.getInstance().getServerByType(2).getHostPort();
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
