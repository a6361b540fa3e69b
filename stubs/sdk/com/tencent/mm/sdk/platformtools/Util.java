/* Stand-in for the WeChat SDK's platformtools.Util (com.tencent.mm.sdk.platformtools): only bmpToByteArray. */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class Util {

	private Util() {
	}

	/** The bitmap as PNG bytes; recycles it when asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
