/*
 * Receives a loaded Drawable together with the full request URL, query included.
 */
package com.elveza.android.fund.util;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(Drawable drawable, String url);
}
