/*
 * Wraps one static call that hands its argument unchanged to Md5.md5Hex and returns that string as
 * it comes; the class keeps no state.
 */
package com.elveza.android.decode;

import com.elveza.android.fund.util.Md5;

/**
 * Encodes the device identifiers that go to the servers as mobileKey: the MD5 digest of the
 * identifier, as 32 lower-case hex digits, so the same device always sends the same key and the
 * raw MAC address or device id is never sent.
 */
public class StringCodec {

	public static String encode(String s) {
		return Md5.md5Hex(s);
	}
}
