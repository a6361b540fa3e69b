/*
 * Scroll view that reports each new offset and each arrival at the top or bottom. onScrollChanged
 * forwards the offset first, then compares currentEdge with lastEdge and calls onReachEnd only
 * when the edge changes to 0 or 1. The range setters decide how many pixels count as each end.
 */
package com.elveza.android.fund.ui.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Vertical scroller of TableView's body that feels its ends: a scroll into the top or bottom
 * range reports the edge once, every scroll reports the hidden top pixels, and each layout gives
 * the change listener the chance to jump back to the edge row after new data.
 */
public class FeelEndScrollView extends ScrollView {

	private TableView table;
	private OnReachEndListener reachEndListener;
	private OnScrolledListener scrolledListener;
	private ScrollChangeListener changeListener;
	/**
	 * Pixels at each end that count as that end, one row while the matching progress bar is
	 * shown.
	 */
	private int topRange;
	private int bottomRange;
	/**
	 * Edge reported last: 0 top, 1 bottom, -1 none. An edge is reported again only after the
	 * view has left it.
	 */
	private int lastEdge = -1;

	public FeelEndScrollView(Context context) {
		super(context);
	}

	public FeelEndScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAttres(TableView table) {
		this.table = table;
	}

	public void setOnReachEndListener(OnReachEndListener listener) {
		reachEndListener = listener;
	}

	public void setOnScrolledListener(OnScrolledListener listener) {
		scrolledListener = listener;
	}

	public void setOnChangeListener(ScrollChangeListener listener) {
		changeListener = listener;
	}

	public void setTopRange(int range) {
		topRange = range;
	}

	public void setBottomRange(int range) {
		bottomRange = range;
	}

	/**
	 * With topRange 0 only offset 0 counts as the top; with a 60px range, any offset up to 60
	 * counts.
	 */
	public boolean isAtTop() {
		return getScrollY() <= topRange;
	}

	public boolean isAtBottom() {
		View child = getChildAt(0);
		// With no content, the view counts as being at the bottom.
		if (child == null) {
			return true;
		}
		// With a child 1000 tall, a view 400 tall and bottomRange 50, offsets from 550 on count as
		// the bottom.
		return getScrollY() + getHeight() >= child.getHeight() - bottomRange;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrolledListener != null) {
			scrolledListener.onScrolled(t);
		}
		int edge = currentEdge();
		if (edge != lastEdge) {
			// Leaving an edge sets -1 without a callback, which lets that edge be reported again
			// next time it is reached.
			lastEdge = edge;
			if (edge != -1 && reachEndListener != null) {
				reachEndListener.onReachEnd(edge);
			}
		}
	}

	private int currentEdge() {
		// Top is checked first, so content shorter than the view reports the top, not the bottom.
		if (isAtTop()) {
			return 0;
		} else if (isAtBottom()) {
			return 1;
		}
		return -1;
	}

	/**
	 * A layout may follow new data: the pending edge jump is made, and the edge the view then
	 * sits at counts as already reported, so only a scroll reaches an edge.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changeListener != null) {
			changeListener.scrollToPendingEdge();
		}
		lastEdge = currentEdge();
	}
}
