/*
 * Supplies a plain ScrollView as the pulled view, so children declared in layout XML end up inside
 * it through PullToRefreshView.addView.
 */
package com.elveza.android.fund.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A PullToRefreshView whose refreshable view is a ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshView {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// Only a scroll offset of exactly zero lets a downward drag be taken over; any
		// scrolled-down position leaves the drag to the ScrollView.
		return getRefreshableView().getScrollY() == 0;
	}
}
