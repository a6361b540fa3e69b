/*
 * Bitmap helpers for share pictures. drawableToBitmap turns a drawable into a mutable ARGB bitmap,
 * and addTextToBitmap draws centred white lines onto a copy of one. Neither changes the bitmap it
 * is given.
 */
package com.elveza.android.fund.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for the share pictures.
 */
public class ImageUtils {

	/**
	 * Draws the drawable at its own size into a new ARGB bitmap (1x1 when it has no size).
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			// Makes a mutable copy, so text drawn on it later never alters the bitmap the drawable
			// still holds.
			return b.copy(Bitmap.Config.ARGB_8888, true);
		}
		// The max with 1 is needed because a drawable without an intrinsic size reports -1, and
		// createBitmap rejects sizes below 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Returns a copy of the bitmap with the texts written centred, one per line from the top
	 * third down: the first and last in textSizes[0], the middle one in textSizes[1].
	 */
	public static Bitmap addTextToBitmap(Bitmap bitmap, String[] texts, float[] textSizes) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		float y = result.getHeight() / 3f;
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] == null) {
				// A null entry draws nothing and leaves y where it was, so the next text takes its
				// place.
				continue;
			}
			paint.setTextSize(i == 1 ? textSizes[1] : textSizes[0]);
			canvas.drawText(texts[i], result.getWidth() / 2f, y, paint);
			y += paint.getTextSize() * 1.5f;
		}
		return result;
	}
}
