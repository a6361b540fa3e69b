/*
 * Writes the user code into a PacketWriter constructed with 2203 and byte 0x1, and returns that
 * writer.
 */
package com.elveza.android.fund.request;

import com.elveza.android.network.http.PacketWriter;

public class ProtocolRequest {

	public static PacketWriter buildProtocolRequest(String userCode) {
		PacketWriter writer = new PacketWriter(2203, (byte) 0x1);
		writer.writeString(userCode);
		return writer;
	}

}
