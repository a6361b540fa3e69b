/*
 * Encrypts text with AES under a 32-character key and returns the ciphertext as Base64. It returns
 * null when the key is null or the wrong length, or when encryption throws.
 */
package com.elveza.android.fund.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class AesUtil {

	/**
	 * aes加密
	 * 
	 * @param content
	 * @param password
	 * @return
	 */
	public static String encryptAes(String content, String password) {
		String encrypyInfo = null;

		// A 32-character ASCII key gives 32 key bytes; any other length returns null before any
		// cipher work.
		if (password == null || password.length() != 32)
			return encrypyInfo;

		try {
			byte[] raw = password.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(content.getBytes());
			encrypyInfo = new String(Base64.encodeBase64(encrypted));// 此处使用BASE64做转码功能
		} catch (Exception e) {
		}

		return encrypyInfo;
	}
}
