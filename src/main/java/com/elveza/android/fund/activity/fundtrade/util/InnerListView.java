/*
 * Works only after setParentScrollView; without it, interception is plain ListView behaviour. On
 * ACTION_DOWN the list tells the ScrollView not to intercept, so later moves of the same gesture
 * reach the list. ACTION_UP or ACTION_CANCEL hands interception back, so the page scrolls again on
 * the next gesture.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 嵌在ScrollView中的ListView: while a finger is on the list, the scroll view around it leaves the
 * touch events to the list, so the list scrolls and not the page.
 */
public class InnerListView extends ListView {

	private ScrollView parentScrollView;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
		}
		// The list's own interception still decides the return value; this override only changes
		// what the parent may do.
		return super.onInterceptTouchEvent(ev);
	}
}
