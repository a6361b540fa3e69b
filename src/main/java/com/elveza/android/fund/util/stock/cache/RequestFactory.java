/*
 * Thin factory that passes a string to ProtocolRequest.buildProtocolRequest and returns the
 * resulting PacketWriter without further processing.
 */
package com.elveza.android.fund.util.stock.cache;

import com.elveza.android.fund.request.ProtocolRequest;
import com.elveza.android.network.http.PacketWriter;

public class RequestFactory {
    public static PacketWriter createRequest(String str) {
        return ProtocolRequest.buildProtocolRequest(str);
    }
}
