/*
 * Encrypts a string to lowercase hex and back with a key. The key's SHA-1 digest keys a
 * ChainedCipher, and each encryption starts it from a fresh random 64-bit value that is written in
 * front of the ciphertext. encrypt lays the chars out as big-endian byte pairs padded to a
 * multiple of 8. decrypt reads the leading 8 bytes back into the cipher, decrypts the rest, strips
 * the padding and rebuilds the chars. One cipher object is shared by every call on an instance.
 */
package com.elveza.android.fund.util;

import java.security.MessageDigest;
import java.util.Random;

public class LongBytes {
	/**
	 * Shared by all instances; encrypt synchronizes on it while drawing a value.
	 */
	private static Random random = new Random();

	private ChainedCipher cipher;

	private static final char HEX_DIGITS[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public LongBytes(String key) {
		MessageDigest sha = null;
		try {
			sha = MessageDigest.getInstance("SHA1");
			sha.update(key.getBytes());
		} catch (Exception e) {
		}
		cipher = new ChainedCipher(sha.digest(), 0L);
		sha.reset();
	}

	public String encrypt(String s) {
		long setup;
		synchronized (random) {
			setup = random.nextLong();
		}

		return encrypt(s, setup);
	}

	private String encrypt(String s, long setup) {
		int len = s.length();
		// Two bytes per char are rounded down to a multiple of 8, then 8 is added, so the pad is
		// always 1 to 8 bytes. For example, 3 chars give 6 bytes, then 0 + 8 = 8, so pad is 2; 4
		// chars give 8 + 8 = 16, so pad is 8.
		byte data[] = new byte[((len * 2) & ~0x7) + 8];
		int ptr = 0;
		for (int j = 0; j < len; j++) {
			char c = s.charAt(j);
			data[ptr++] = (byte) ((c >> 8) & 0xff);
			data[ptr++] = (byte) (c & 0xff);
		}
		// Every pad byte holds the pad length, which decrypt reads back from the last byte.
		byte pad = (byte) (data.length - len * 2);
		for (; ptr < data.length; ptr++)
			data[ptr] = pad;
		cipher.setState(setup);
		cipher.encrypt(data);
		byte saved[] = new byte[8];
		writeLong(setup, saved, 0);

		// The output is 16 hex digits of the setup value, then two digits per data byte.
		return toHex(saved, 0, saved.length) + toHex(data, 0, data.length);
	}

	public String decrypt(String s) {
		String result = null;
		int len = s.length();
		// Hex digits are halved into bytes and rounded down to a multiple of 8. For example, 48
		// digits give 24 bytes: 8 of setup and 16 of data. Input under 16 digits gives null.
		len = (len >> 1) & ~0x7;
		if (len >= 8) {
			byte setup[] = new byte[8];
			int sz = fromHex(s, setup, 0, 0, setup.length);
			if (sz >= 8) {
				// The 8 bytes that encrypt wrote with writeLong start the cipher here.
				cipher.loadState(setup);
				len -= 8;
				// When only the setup value is present, the result is an empty string.
				if (len == 0)
					result = "";
				else {
					byte data[] = new byte[len];
					sz = fromHex(s, data, 16, 0, data.length);
					// A pair that is not lowercase hex makes fromHex return fewer bytes than
					// asked, and the result stays null.
					if (sz >= data.length) {
						cipher.decrypt(data);
						// The mask keeps pad in 0 to 255, so it is never negative. A value above 8
						// is read as no padding, and every decoded byte is kept.
						int pad = data[data.length - 1] & 0xff;
						if (pad > 8 || pad < 0)
							pad = 0;
						sz -= pad;
						if (sz < 0)
							result = "";
						else
							result = bytesToString(data, 0, sz);
					}
				}
			}
		}
		return result;
	}

	static long readLong(byte buffer[], int off) {
		// Big-endian: buffer[off] is the most significant byte and keeps its sign, while the other
		// seven are masked to 0 to 255.
		return ((long) buffer[off] << 56) | ((((long) buffer[off + 1]) & 0xff) << 48) | ((((long) buffer[off + 2]) & 0xff) << 40) | ((((long) buffer[off + 3]) & 0xff) << 32) | ((((long) buffer[off + 4]) & 0xff) << 24) | ((((long) buffer[off + 5]) & 0xff) << 16) | ((((long) buffer[off + 6]) & 0xff) << 8) | (((long) buffer[off + 7]) & 0xff);
	}

	static void writeLong(long n, byte buffer[], int off) {
		buffer[off] = (byte) (n >>> 56);
		buffer[off + 1] = (byte) ((n >>> 48) & 0xff);
		buffer[off + 2] = (byte) ((n >>> 40) & 0xff);
		buffer[off + 3] = (byte) ((n >>> 32) & 0xff);
		buffer[off + 4] = (byte) ((n >>> 24) & 0xff);
		buffer[off + 5] = (byte) ((n >>> 16) & 0xff);
		buffer[off + 6] = (byte) ((n >>> 8) & 0xff);
		buffer[off + 7] = (byte) (n & 0xff);
	}

	private static long makeLong(int l, int h) {
		return (((long) h << 32) | (0xffffffffL & (long) l));
	}

	static int lowInt(long n) {
		return (int) n;
	}

	static int highInt(long n) {
		return (int) (n >>> 32);
	}

	private static String toHex(byte buffer[], int start, int len) {
		StringBuffer sb = new StringBuffer();
		sb.setLength(len << 1);
		int ptr = 0;
		for (int j = 0; j < len; j++) {
			sb.setCharAt(ptr++, HEX_DIGITS[(buffer[j + start] >> 4) & 0xf]);
			sb.setCharAt(ptr++, HEX_DIGITS[buffer[j + start] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * Decodes up to len bytes from s starting at char start, capped by what s and buffer can hold.
	 * Only lowercase hex is accepted; a pair with any other char is skipped, neither written nor
	 * counted.
	 */
	private static int fromHex(String s, byte buffer[], int start, int off, int len) {
		int count = 0, sl;
		sl = (s.length() - start) >> 1;
		if (sl < len)
			len = sl;
		sl = buffer.length - off;
		if (len > sl)
			len = sl;
		for (int j = 0; j < len; j++) {
			byte b = 0;
			int c;
			boolean ok = true;
			for (int k = 0; k < 2; k++) {
				b <<= 4;
				c = s.charAt(start++);
				if (c >= 'a' && c <= 'f')
					b |= c - 'a' + 10;
				else if (c >= '0' && c <= '9')
					b |= c - '0';
				else
					ok = false;
			}
			if (ok) {
				buffer[off++] = b;
				count++;
			}
		}
		return count;
	}

	private static String bytesToString(byte buffer[], int start, int len) {
		int sz = buffer.length - start;
		// An odd byte count is rounded down, since each char takes two bytes, high byte first.
		len = len & ~1;
		if (sz >= len)
			sz = len;
		else
			len = sz;
		StringBuffer sb = new StringBuffer();
		sb.setLength(len >> 1);
		int ptr = 0;
		for (; len > 0; len -= 2)
			sb.setCharAt(ptr++, (char) ((buffer[start++] << 8) | (buffer[start++] & 0xff)));

		return sb.toString();
	}

}
