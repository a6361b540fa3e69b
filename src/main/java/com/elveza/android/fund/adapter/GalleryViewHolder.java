/*
 * Caches a gallery row's ImageView, stored as that row view's tag.
 */
package com.elveza.android.fund.adapter;

import android.widget.ImageView;

class GalleryViewHolder {
	ImageView image;
}
