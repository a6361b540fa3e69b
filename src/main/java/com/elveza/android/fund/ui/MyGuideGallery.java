/*
 * A Gallery for guide pages that takes touches from its children only after a horizontal drag
 * passes about 20dp, lets vertical drags go to the children, and turns each fling into a
 * single-item step. addIndicators fills a RadioGroup with one dot image per page.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.elveza.android.fund.base.Drawables;

public class MyGuideGallery extends Gallery {

	private Context context;

	public MyGuideGallery(Context context) {
		super(context);
		init(context);
	}

	public MyGuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyGuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Converts 20dp to pixels and rounds to the nearest pixel: a density of 1.5 gives 30.5, so
		// 30; a density of 2 gives 40.5, so 40.
		slideThreshold = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
	}

	/**
	 * Adds count dot images, each tagged with its Integer position and padded in raw pixels, and
	 * returns them so the caller can change each page's dot.
	 */
	public ImageView[] addIndicators(RadioGroup radio, int count) {
		ImageView[] imageViews = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imageViews[i] = new ImageView(context);
			imageViews[i].setPadding(20, 5, 20, 5);
			imageViews[i].setImageResource(Drawables.guide_round);
			imageViews[i].setEnabled(true);
			imageViews[i].setTag(Integer.valueOf(i));
			radio.addView(imageViews[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		radio.requestLayout();
		return imageViews;
	}

	private static final int IDEL_STATE = 0;
	private static final int V_SLIDING_STATE = 1;
	private static final int HV_SLIDING_STATE = 2;
	private float downX;
	private float downY;
	/**
	 * 偏移量阈值，表示当滑动偏移量大于该值，则为HV_SLIDING_STATE状态。
	 */
	private int slideThreshold = 0;
	/**
	 * 用于标记当前手势状态，IDEL_STATE为空闲状态， V_SLIDING_STATE为竖直滑动状态，HV_SLIDING_STATE为水平和竖直滑动状态
	 */
	private int touchState = IDEL_STATE;

	/**
	 * DOWN records the start point, resets the state and goes to super.onTouchEvent, so the
	 * Gallery tracks the gesture even while a child handles it. On MOVE the vertical test comes
	 * first: with a threshold of 40, dx 50 and dy 10 intercept, but dx 50 and dy 45 mark a
	 * vertical slide that never intercepts until the next DOWN. UP and CANCEL also go to super so
	 * the Gallery can finish the gesture.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean b = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取按下时坐标
			downX = event.getX();
			downY = event.getY();
			touchState = IDEL_STATE;
			super.onTouchEvent(event);

			break;
		case MotionEvent.ACTION_MOVE:
			// 判断状态
			if (touchState == V_SLIDING_STATE) {

			} else {
				float offsetX = event.getX() - downX;
				float offsetY = event.getY() - downY;
				// 非V_SLIDING_STATE状态下，判断是否为子控件或父控件滑动状态。
				if (Math.abs(offsetY) > slideThreshold) {
					touchState = V_SLIDING_STATE;
				} else if (Math.abs(offsetX) > slideThreshold) {
					touchState = HV_SLIDING_STATE;
					b = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			super.onTouchEvent(event);
			break;
		default:
			break;
		}

		return b;
	}

	/**
	 * Ignores velocity and sends one D-pad key instead: a finger moving right sends DPAD_LEFT, to
	 * the previous item. Each fling therefore moves exactly one item instead of scrolling with
	 * momentum.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		int keyCode = isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}

	private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
		return (e2.getX() > e1.getX());
	}

	private ChartMarker slidingListener;

	public void setOnSlidingListener(ChartMarker listener) {
		slidingListener = listener;
	}

}
