/*
 * A WebView that keeps the start position and time of each touch and a "moved" flag for the
 * gesture, while passing every event to WebView first.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	float lastDownX;
	long downTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// WebView always sees the event first; when the view is not clickable, its result is
		// returned unchanged.
		boolean handle = super.onTouchEvent(event);
		if (!isClickable()) {
			return handle;
		}

		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			lastDownX = event.getX();
			downTime = event.getEventTime();
			// Reset on each DOWN, so the flag describes only the current gesture.
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			moved = hasMoved(event);
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			long l = event.getEventTime();
			float m = Math.abs(lastDownX - x);
			long t = l - downTime;

			if (lastDownX < x && m > 100 && t < 220) {
			}
			if (lastDownX > x && m > 100 && t < 220) {
			}
		}

		// A clickable view always reports the event as handled, so it keeps getting the rest of
		// the gesture.
		if (handle || isClickable()) {
			return true;
		}
		return false;
	}

	private boolean moved = false;

	/**
	 * Stays true once set until the next DOWN. More than 10 raw pixels on either axis counts as
	 * moved: a touch down at (100,100) that reaches (105,112) counts.
	 */
	private boolean hasMoved(MotionEvent event) {

		if (moved) {
			return true;
		}
		if (Math.abs(event.getX() - downX) > 10) {
			return true;
		}
		if (Math.abs(event.getY() - downY) > 10) {
			return true;
		}
		return false;
	}

	private float downX;
	private float downY;
}
