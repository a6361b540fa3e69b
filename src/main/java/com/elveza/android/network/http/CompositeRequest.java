/*
 * Wraps a PacketWriter's body in one framed packet and holds that packet as its only child: a
 * CacheRequest, FileRequest or MediaRequest chosen by server. The child does the sending; this
 * request only forwards the child's URL and keys itself by command and server.
 */
package com.elveza.android.network.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 报文请求: 把 PacketWriter 写好的内容装进一个报文
 * '{' + 命令(short) + 类型(byte) + 0 + 长度(short) + 内容 + '}', 与 SocketResponseParser 读的格式相同,
 * 交给一个子请求发往对应的服务器. ConnectionManager 和 BaseActivity2 逐个发送子请求.
 */
public class CompositeRequest extends BaseRequest {
	private List children = new ArrayList();

	/**
	 * @param writer
	 *            报文内容, 其 command 为报文类型; 在 writer.close() 之前调用
	 * @param server
	 *            0 沪深行情(CacheRequest), 1 外盘行情(FileRequest), 2 历史(MediaRequest)
	 */
	public CompositeRequest(PacketWriter writer, int server) {
		byte[] body = writer.toByteArray();
		PacketWriter packet = new PacketWriter();
		packet.writeByte('{');
		packet.writeShort(writer.getCommand());
		packet.writeByte(writer.getType());
		packet.writeByte(0);
		// body.length goes into the length field, so it must be the exact size of the content
		// copied in below.
		packet.writeShort(body.length);
		for (int i = 0; i < body.length; i++) {
			packet.writeByte(body[i]);
		}
		packet.writeByte('}');
		byte[] data = packet.toByteArray();
		packet.close();

		BaseRequest child;
		if (server == 1) {
			child = new FileRequest(data);
		} else if (server == 2) {
			child = new MediaRequest(data);
		} else {
			// Any server value other than 1 or 2, including negative ones, falls back to a
			// CacheRequest.
			child = new CacheRequest(data);
		}
		child.setParent(this);
		children.add(child);
		// Command 5 sent to server 1 gives the key "5:1", so a newer request with the same command
		// and server replaces the older one in a queue.
		key = writer.getCommand() + ":" + server;
	}

	@Override
	public List getChildren() {
		return children;
	}

	@Override
	public String getUrl() {
		return ((Request) children.get(0)).getUrl();
	}

	/**
	 * Type 0 makes HttpClient2 parse the reply with SocketResponseParser.
	 */
	@Override
	public byte getType() {
		return 0;
	}
}
