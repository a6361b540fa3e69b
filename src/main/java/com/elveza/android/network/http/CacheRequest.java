/*
 * A PacketRequest for ConnectionManager server type 1, which CompositeRequest creates for server
 * 0.
 */
package com.elveza.android.network.http;

/**
 * 沪深行情服务器(connections[0])的报文请求, SocketResponseParser 以 mode 1 解析
 */
public class CacheRequest extends PacketRequest {

	/**
	 * @param data
	 *            一个完整的报文, 见 CompositeRequest
	 */
	public CacheRequest(byte[] data) {
		super(data, 1);
	}
}
