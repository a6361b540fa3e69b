/*
 * Builds a hex token by DES-encrypting, through the native JniDesDecode methods, a time string
 * followed by at most the first six characters of a user code. The text is encoded as UTF-16LE, an
 * output buffer is rounded up to a multiple of eight bytes, the key is set with SetKey before
 * Des_Encrypt runs, and toHexString turns the result into lowercase hex.
 */
package com.elveza.android.decode;

import com.elveza.android.fund.util.HkTimeUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

public class DesTokenEncoder {

	/*
	 * 用DES加密"时间串+用户代码前6位"，返回十六进制字符串
	 */
	public static String buildToken(String userCode) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String buff = HkTimeUtil.getHkTimeString();
		buff = buff.replace("T", "");
		// Codes shorter than six characters are appended whole: "AB12" adds four characters, while
		// "ABCDEFG" adds only "ABCDEF".
		String te_buff = buff + (userCode.length() >= 6 ? userCode.substring(0, 6) : userCode);
		
		byte[] desbyte = null;
		try {
			desbyte = te_buff.getBytes("UTF-16LE");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		byte[] desbyteDecode = null;
		// Rounds the length up to the next multiple of eight. For example, 22 input bytes give
		// 22/8*8+8 = 24, and 24 bytes stay 24. The extra bytes start as zero.
		if (desbyte.length % 8 == 0) {
			int iTexLen = desbyte.length / 8 * 8;
			desbyteDecode = new byte[iTexLen];
		} else {
			int iTexLen = desbyte.length / 8 * 8 + 8;
			desbyteDecode = new byte[iTexLen];
		}

		for (int i = 0; i < desbyte.length; i++)
			System.out.print(desbyte[i] + " ");

		String key = "";

		try {
			key = new String("CHANGEME".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// SetKey has to run before Des_Encrypt, which writes its output into desbyteDecode.
		JniDesDecode.SetKey(key.getBytes(), key.getBytes().length);
		JniDesDecode.Des_Encrypt(desbyteDecode, desbyte, desbyte.length, 0,
				desbyte.length);
		// Converts the whole padded buffer, so the token is twice the buffer length: 24 bytes give
		// 48 hex characters.
		String setString = toHexString(desbyteDecode);
		
		return setString;
	}

	private static String toHexString(byte[] b) {
		String tmp = "";
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xff maps negative bytes into 0..255, so byte -1 becomes "ff". Byte 10
			// becomes "a" and is padded to "0a" below.
			String thisStr = Integer.toHexString(b[i] & 0xff);
			thisStr = thisStr.toLowerCase();
			if (thisStr.length() == 1) {
				thisStr = "0" + thisStr;
			}
			tmp = tmp + thisStr;
		}
		return tmp;
	}
}
