/*
 * Holds the image, button and divider views of one guide page, plus the adapter that created it.
 */
package com.elveza.android.fund.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

final class GuideViewHolder {
	public ImageView image;
	public Button button;
	final GuideAdapter adapter;

	GuideViewHolder(GuideAdapter adapter) {
		this.adapter = adapter;
	}

	public View divider;
}
