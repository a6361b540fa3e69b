/*
 * Encrypts and decrypts single 64-bit values with Blowfish, holding one cipher per direction for
 * the life of the object.
 */
package com.elveza.android.fund.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 块加密：Blowfish算法，每次加密解密一个64位的块（长整形，高位在前）
 */
class BlockCipher {
	private Cipher encryptor;
	private Cipher decryptor;

	/**
	 * 构造函数
	 * 
	 * @param key
	 *            密钥，4到56字节
	 */
	public BlockCipher(byte[] key) {
		try {
			SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
			// ECB without padding fits exactly one 8-byte block, so each call handles a single
			// independent block.
			encryptor = Cipher.getInstance("Blowfish/ECB/NoPadding");
			encryptor.init(Cipher.ENCRYPT_MODE, spec);
			decryptor = Cipher.getInstance("Blowfish/ECB/NoPadding");
			decryptor.init(Cipher.DECRYPT_MODE, spec);
		} catch (Exception e) {
			// Any failure, such as a key the provider rejects, surfaces from the constructor as
			// IllegalArgumentException.
			throw new IllegalArgumentException("Blowfish: " + e);
		}
	}

	/**
	 * 加密一个块
	 */
	protected long encryptLong(long block) {
		return apply(encryptor, block);
	}

	/**
	 * 解密一个块
	 */
	protected long decryptLong(long block) {
		return apply(decryptor, block);
	}

	private static long apply(Cipher cipher, long block) {
		byte[] buffer = new byte[8];
		LongBytes.writeLong(block, buffer, 0);
		try {
			// A Cipher object is not thread-safe, and each one is shared by every call on this
			// object, so calls are serialised per direction.
			synchronized (cipher) {
				buffer = cipher.doFinal(buffer);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Blowfish: " + e);
		}
		return LongBytes.readLong(buffer, 0);
	}
}
