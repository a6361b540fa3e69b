/*
 * A ListView that reports the full height of its content, so an enclosing scroll container lays it
 * out at the height of all its rows.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a scrolling page: it is as tall as all its rows, so it never scrolls by
 * itself and the page scrolls it with the rest.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec. AT_MOST with that bound
		// makes ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
