/*
 * Checks the cipher classes by round trips: BlockCipher on one 64-bit value, LongBytes on strings
 * keyed by a name, and ChainedCipher on a buffer of two 8-byte blocks processed in place. Each
 * decryption uses a new instance built from the same key, and seed where there is one, so nothing
 * carries over from the encrypting instance.
 */
package com.elveza.android.fund.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The Blowfish block cipher and the chained string cipher that stores the sync password. */
public class CipherTest {

	@Test
	public void blockCipherIsBlowfish() {
		// The published Blowfish vector: an all-zero key and block.
		BlockCipher cipher = new BlockCipher(new byte[8]);
		// encryptLong maps one 64-bit block to another, and decryptLong must invert it.
		assertEquals(0x4EF997456198DD78L, cipher.encryptLong(0L));
		assertEquals(0L, cipher.decryptLong(0x4EF997456198DD78L));
	}

	@Test
	public void stringCipherRoundTripsWithTheSameKeyOnly() {
		String plain = "基金password123";
		// encrypt returns hex text. A fresh instance with the same key name must restore the
		// original, including the empty string.
		String sealed = new LongBytes("sync_login").encrypt(plain);
		// Random chaining state first: the same text never gives the same hex twice.
		assertNotEquals(sealed, new LongBytes("sync_login").encrypt(plain));
		assertEquals(plain, new LongBytes("sync_login").decrypt(sealed));
		assertEquals("", new LongBytes("sync_login").decrypt(new LongBytes("sync_login").encrypt("")));
		// A different key name must not restore the text; the check requires only inequality, not
		// an error.
		assertFalse(plain.equals(new LongBytes("other").decrypt(sealed)));
	}

	@Test
	public void chainedCipherCarriesItsStateAcrossBlocks() {
		byte[] key = "key".getBytes();
		byte[] data = new byte[16];
		// 7 is the starting chain state, and decryption must start from the same key and seed.
		ChainedCipher encryptor = new ChainedCipher(key, 7L);
		// encrypt works in place on the 16 bytes, which are read back as two longs at offsets 0
		// and 8.
		encryptor.encrypt(data);
		// Two equal plain blocks give different cipher blocks.
		assertNotEquals(LongBytes.readLong(data, 0), LongBytes.readLong(data, 8));
		new ChainedCipher(key, 7L).decrypt(data);
		assertEquals(0L, LongBytes.readLong(data, 0));
		assertEquals(0L, LongBytes.readLong(data, 8));
	}
}
