/*
 * Holds one framed packet and a server type. getUrl asks ConnectionManager for the current server
 * of that type unless setUrl has fixed an address.
 */
package com.elveza.android.network.http;

import com.elveza.android.network.dispatch.ConnectionManager;

/**
 * 发往某一类行情服务器的报文请求: CacheRequest, FileRequest 和 MediaRequest 只差服务器类型
 */
public abstract class PacketRequest extends BaseRequest {
	private final byte[] data;
	private final int serverType;
	private String url;

	/**
	 * @param data
	 *            一个完整的报文, 见 CompositeRequest
	 * @param serverType
	 *            ConnectionManager 的服务器类型
	 */
	PacketRequest(byte[] data, int serverType) {
		this.data = data;
		this.serverType = serverType;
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
	 * host:port of the server that HttpClient2 chose on a retry, else of the current server of
	 * this request's type.
	 */
	@Override
	public String getUrl() {
		// Once setUrl gives a value, that value wins on every later call; setUrl(null) returns to
		// the ConnectionManager lookup.
		if (url != null) {
			return url;
		}
		return ConnectionManager.getInstance().getServerByType(serverType).getHostPort();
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
