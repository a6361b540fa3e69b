/*
 * Draws a centred row of dot images, one per page. The dot at the current index uses the white
 * drawable and every other dot uses the gray one. The constructors build three dots and mark index
 * 0. setPageCount adds or removes dots to match the new count, then re-applies the current page so
 * the highlight follows the new row.
 */
package com.elveza.android.fund.ui.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elveza.android.fund.base.Drawables;

public class PageIndicator extends LinearLayout{

	/**
	 * The initial dot count built by init. setPageCount compares against it, so calling
	 * setPageCount(3) on a fresh indicator changes nothing.
	 */
	private int pageCount = 3;
	private int currentPage = 0;
	
	private void init(Context context) {
		setMeasuredDimension(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.CENTER);
		addDots(pageCount);
		setCurrentPage(currentPage);
	}
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PageIndicator(Context context) {
		super(context);
		init(context);
	}

	private void addDots(int count) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Both side margins are 5 sp converted to pixels, so the gap between neighbouring dots is
		// 10 sp.
		params.leftMargin = params.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics());
		for (int i=0;i<count;i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(Drawables.graydot);
			addView(dot, params);
		}
	}

	public void setPageCount(int count) {
		if (pageCount != count) {
			pageCount = count;
			int viewCount = getChildCount();
			if (count < viewCount) {
				// Surplus dots are removed from the front; for example, shrinking from 5 dots to 3
				// removes children 0 and 1.
				removeViews(0, viewCount - count);
			} else if (count > viewCount) {
				addDots(count - viewCount);
			}
			setCurrentPage(currentPage);
		}
	}
	
	/**
	 * An index outside 0 to childCount-1 leaves every dot gray.
	 */
	public void setCurrentPage(int current) {
		currentPage = current;
		int count = this.getChildCount();
		for (int i=0;i<count;i++) {
			if (i == current) {
				((ImageView)this.getChildAt(i)).setImageResource(Drawables.whitedot);
			} else {
				((ImageView)this.getChildAt(i)).setImageResource(Drawables.graydot);
			}
		}
	}
}
