/*
 * A PacketRequest created with server type 4, which CompositeRequest creates for server 2.
 */
package com.elveza.android.network.http;

/**
 * 历史服务器(connections[2])的报文请求, SocketResponseParser 以 mode 3 解析
 */
public class MediaRequest extends PacketRequest {

	/**
	 * @param data
	 *            一个完整的报文, 见 CompositeRequest
	 */
	public MediaRequest(byte[] data) {
		super(data, 4);
	}
}
