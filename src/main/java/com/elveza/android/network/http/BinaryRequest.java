/*
 * Builds a binary packet request: the constructor puts a fixed-layout header in front of the bytes
 * of a PacketWriter body and keeps the result as the request body. The request goes to the address
 * ConnectionManager returns for server type 3, and its type 1 makes HttpClient2.createResponse
 * pair it with a PacketResponse.
 */
package com.elveza.android.network.http;

import com.elveza.android.network.dispatch.ConnectionManager;
import com.elveza.android.network.dispatch.NetConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class BinaryRequest extends BaseRequest {
	private byte[] data = null;
	public String host = NetConfig.backupHost;

	public BinaryRequest(final PacketWriter pw,int cid) {
		// The key is the decimal text of cid, and cid is also written into the header.
		key = ""+cid;
		request = this;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			int bodySize = pw.toByteArray().length;
			PacketWriter head = new PacketWriter();
			head.writeInt(bodySize + 59);
			head.writeShort(4180);
			head.writeInt(100);
			head.writeInt(99);
			head.writeInt(2);
			head.writeBytes(new int[32]);
			head.writeInt(bodySize + 19);
			head.writeShort(1);
			head.writeShort(0);
			head.writeInt(bodySize);
			head.writeInt(cid);
			head.writeByte(0);
			head.writeShort(0);
			head.writeInt(500);
			bos.write(head.toByteArray());
			bos.write(pw.toByteArray());
		} catch (Exception e) {
			// If any write fails, the exception is only printed, and data keeps whatever bytes
			// reached the stream before the failure.
			e.printStackTrace();;
		}
		data = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException e) {
		}
	}

	@Override
	public byte[] getBody() {
		return data;
	}

	/* 
	 * 获取socket服务器地址
	 */
	@Override
	public String getUrl() {
		return ConnectionManager.getInstance()
				.getServerByType(3).getHostPort();
	}

	@Override
	public int getBodyLength() {
		return data.length;
	}

	@Override
	public Hashtable getHeaders() {
		return null;
	}

	@Override
	public List getChildren() {
		return null;
	}

	@Override
	public byte getType() {
		return 1;
	}
}
