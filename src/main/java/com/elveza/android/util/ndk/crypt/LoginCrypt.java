/*
 * Turns a password into the upper-case hex of its DES/ECB/PKCS5 cipher text, under a key taken
 * from the caller's string; every failure, null text included, comes back as "".
 */
package com.elveza.android.util.ndk.crypt;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 交易密码加密: the trade server takes passwords DES-encrypted (ECB, PKCS5 padding) with the key
 * the caller names, whose first 8 bytes are the DES key, as upper-case hex.
 */
public class LoginCrypt {

	private LoginCrypt() {
	}

	/**
	 * @return the hex of the cipher text of text's UTF-8 bytes, "" when text is null or the
	 *         cipher fails
	 */
	public static String DESEncrypt(String key, String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] k = new byte[8];
			byte[] kb = key.getBytes(StandardCharsets.UTF_8);
			// Only the first 8 key bytes count, and a shorter key leaves the rest of k zero. A
			// null key throws here and ends in the catch, so it also gives "".
			System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			// Each byte becomes two hex digits, and the padding rounds the cipher text up to a
			// whole 8-byte block: 5 bytes of text give 8 bytes, so 16 characters, while 8 bytes
			// give 16, so 32.
			for (byte b : out) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
