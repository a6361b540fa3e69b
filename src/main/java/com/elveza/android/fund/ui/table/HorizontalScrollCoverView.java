/*
 * Copies its horizontal offset onto the linked body scroller; with HorizontalScrollCoveredView
 * doing the reverse, header and body columns stay at one x offset.
 */
package com.elveza.android.fund.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of TableView's right header. It follows the covered body scroller, and a
 * drag on the header scrolls the body too.
 */
public class HorizontalScrollCoverView extends HorizontalScrollView {

	private HorizontalScrollCoveredView covered;

	public HorizontalScrollCoverView(Context context) {
		super(context);
	}

	public HorizontalScrollCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setCovered(HorizontalScrollCoveredView covered) {
		this.covered = covered;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The offset check ends the echo: the body's scroll calls back here, finds the offsets
		// equal and stops.
		if (covered != null && covered.getScrollX() != l) {
			covered.scrollTo(l, 0);
		}
	}
}
