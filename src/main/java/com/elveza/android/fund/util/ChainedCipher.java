package com.elveza.android.fund.util;

/**
 * 链接式，应用于流式数据加密解密
 */
class ChainedCipher extends BlockCipher {
	/**
	 * Chaining state: the last ciphertext block. Encryptor and decryptor must start from the same
	 * value, and it carries over between calls.
	 */
	long state;

	public void setState(long state) {
		this.state = state;
	}

	public void loadState(byte[] state1) {
		state = LongBytes.readLong(state1, 0);
	}

	/**
	 * 加密块
	 * 
	 * @param block
	 *            长整形类型的块
	 * @return 加密后的新的块
	 */
	private long encryptBlock(long block) {
		// XOR the plaintext with the previous ciphertext before encrypting, then chain on the new
		// ciphertext.
		long r = super.encryptLong(state ^ block);
		state = r;
		return r;
	}

	/**
	 * 解密块
	 * 
	 * @param block
	 *            长整形类型的块
	 * @return 解密后的新的块
	 */
	private long decryptBlock(long block) {
		// Undo the XOR with the previous ciphertext, then chain on the received ciphertext,
		// mirroring encryptBlock.
		long r = super.decryptLong(block) ^ state;
		state = block;
		return r;
	}

	/**
	 * 加密字节数组
	 * 
	 * @param bytes
	 */
	public void encrypt(byte[] bytes) {
		int count = bytes.length;
		// Works in place, 8 bytes per step.
		for (int i = 0; i < count; i += 8) {
			long unit = LongBytes.readLong(bytes, i);
			long er = encryptBlock(unit);
			LongBytes.writeLong(er, bytes, i);
		}
	}

	/**
	 * 解密字节数组
	 * 
	 * @param bytes
	 */
	public void decrypt(byte[] bytes) {
		int count = bytes.length;
		for (int i = 0; i < count; i += 8) {
			long unit = LongBytes.readLong(bytes, i);
			long er = decryptBlock(unit);
			LongBytes.writeLong(er, bytes, i);
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param key
	 *            密钥
	 * @param state
	 *            初始链接状态
	 */
	public ChainedCipher(byte[] key, long state) {
		super(key);
		setState(state);
	}
}
