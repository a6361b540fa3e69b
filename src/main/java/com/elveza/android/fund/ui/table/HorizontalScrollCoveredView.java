/*
 * Body side of a two-way scroll link; setConver wires both directions, so one call joins the pair.
 */
package com.elveza.android.fund.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of TableView's right body columns. The cover view (the right header) is
 * kept at the same horizontal offset, so header and columns move together.
 */
public class HorizontalScrollCoveredView extends HorizontalScrollView {

	private HorizontalScrollCoverView cover;

	public HorizontalScrollCoveredView(Context context) {
		super(context);
	}

	public HorizontalScrollCoveredView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setConver(HorizontalScrollCoverView cover) {
		this.cover = cover;
		cover.setCovered(this);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (cover != null && cover.getScrollX() != l) {
			// Only x is copied, and the header's y is always set to 0. The equality check stops
			// the header's scroll from echoing back here.
			cover.scrollTo(l, 0);
		}
	}
}
