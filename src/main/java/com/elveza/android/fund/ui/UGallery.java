/*
 * Gallery that turns any fling into a single DPAD left or right key press, so a swipe moves the
 * selection one step instead of scrolling by velocity.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 *        
 * @category 自定义控件
 *
 */
public class UGallery extends Gallery {

	public UGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode;
		// A fling whose end lies right of its start maps to DPAD_LEFT, i.e. the previous item;
		// both velocities are ignored.
		if (isFlingRight(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		// 消费事件
		return true;
	}
}
