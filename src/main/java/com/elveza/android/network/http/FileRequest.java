/*
 * A PacketRequest for server type 2, which CompositeRequest creates for server 1.
 */
package com.elveza.android.network.http;

/**
 * 外盘行情服务器(connections[1])的报文请求, SocketResponseParser 以 mode 2 解析
 */
public class FileRequest extends PacketRequest {

	/**
	 * @param data
	 *            一个完整的报文, 见 CompositeRequest
	 */
	public FileRequest(byte[] data) {
		super(data, 2);
	}
}
