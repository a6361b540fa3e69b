/*
 * Declares the native DES entry points that DesTokenEncoder calls: SetKey first, then Des_Encrypt.
 */
package com.elveza.android.decode;

public class JniDesDecode {

	public static native void SetKey(byte[] pSubKey, int i);

	public static native boolean Des_Encrypt(byte[] desByte,
			byte[] desbyteDecode, long lpdwData, int flag, int size);
}
