/*
 * Horizontally paged container: each non-GONE child is laid out at full width, side by side, and
 * the view moves between them by drag, fling or direct call. onInterceptTouchEvent claims a
 * gesture once it is clearly horizontal. onTouchEvent follows the finger within the scroll range
 * and picks a page on release, and Scroller animations advanced by computeScroll settle on that
 * page's offset. Each page change is sent to an optional Handler as an empty message whose what is
 * the child index.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.elveza.android.fund.util.DeviceUtil;

/**
 * 自定义可拖拽ViewGroup组件.
 */
public class DragableSpace extends ViewGroup {

	private Context context;// 上下文

	private Scroller scroller; // 滑动器

	private VelocityTracker velocityTracker; // 速度检测器

	private float downX; // 触屏点下下X

	private float downY; // 触屏点下Y

	/**
	 * Mirrors getScrollX so that movement clamping and page offsets start from the last applied
	 * position.
	 */
	private int scrollX = 0; // X轴坐标

	int currentScreen = 0; // 当前显示的children

	private int touchState = 0; // 0: 无触摸, 1: 横向拖动, 2: 其他触摸

	private int touchSlop = 0;

	boolean initialLayoutDone = false;// 初始化布局

	private boolean dragable = true;

	private Handler screenChangeHandler;
	
	/**
	 * When true, measure and layout handle every child; when false, only the child at
	 * currentScreen is measured and re-laid out.
	 */
	boolean layoutChanged = true;//标记布局是否为已改变
	
	/**
	 * 构造函数
	 * @param context
	 */
	public DragableSpace(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
	}

	/**
	 * Returns true only while touchState is 1, so taps and vertical gestures reach the children.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
			if (!dragable) {
				return false;
			}
			int act = event.getAction();
			if ((act == MotionEvent.ACTION_MOVE) && (touchState == 1))
				return true;
	
			float x = event.getX();
			float y = event.getY();
			switch (act) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null)
					velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
				downX = x;
				downY = y;
				// A down while the scroller is still running sets state 1, so touching during an
				// animation takes over the gesture.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_MOVE:
				int diffX=(int)Math.abs(x - downX);
				int diffY=(int)Math.abs(y - downY);
				boolean xMoved = diffX > touchSlop;
				// With touchSlop 8, a move of 20 px across and 5 px down sets state 1; 5 across
				// and 20 down sets state 2.
				if (xMoved && diffX>diffY) {
					touchState = 1;
				} else {
					touchState = 2;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = 0;
				break;
			}
			return touchState == 1;
	}

	/**
	 * Consumes every event. A down stops any running animation and records the position, moves
	 * scroll by the finger delta, and an up picks the target page.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		if (action != MotionEvent.ACTION_DOWN)
			velocityTracker.addMovement(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
				scroller.abortAnimation();
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (downX - x);
			downX = x;
			downY = y;
			// deltaX is negative when the finger moves right. The scroll is clamped at 0, so with
			// scrollX 30 and deltaX -50 it calls scrollBy(-30).
			if (deltaX < 0) {
				if (scrollX > 0) { //已经滚动离开一部分,说明当前页面不是第一屏
					scrollBy(Math.max(-scrollX, deltaX), 0);
				}
			} else if (deltaX > 0) { //手往左移动
				// 手势向左移动
				final int availableToScroll = (getVisibleChildCount() - 1) * getWidth() - scrollX;
				if (availableToScroll > 0) {
					scrollBy(Math.min(availableToScroll, deltaX), 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTrackerTemp = velocityTracker;
			// Velocity is in pixels per second. Beyond 1000 either way a fling moves one page:
			// positive velocity (finger moving right) goes to the previous page, negative to the
			// next. Otherwise the view snaps by position.
			velocityTrackerTemp.computeCurrentVelocity(1000);
			int xVelocity = (int) velocityTrackerTemp.getXVelocity();
			if (xVelocity > 1000 && currentScreen > 0) {
				scrollToPage(true);
			} else if (xVelocity < -1000&& currentScreen < getChildCount() - 1) {
				scrollToPage(false);
			} else {
				snapToScreen();
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Resynced after scrollBy or an aborted animation, so later clamps and offsets start from
		// the real position.
		scrollX = getScrollX();
		return true;
	}
	
	/**
	 * 设置是否可以拖动.
	 * @param dragable
	 */
	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}
	
	/**
	 * 按拖动距离是否超过一半宽度对齐到最近的屏幕
	 */
	private void snapToScreen() {
		int width = getWidth();
		// Gives a 1-based count of the visible screen nearest the scroll position. With width 480
		// and scrollX 300: (300 + 240) / 480 + 1 = 2, so the second visible child is chosen;
		// scrollX 200 gives 1.
		int whichScreen = (scrollX + (width / 2)) / width + 1;
		whichScreen = findChildIndex(whichScreen);
		setToVisibleScreen(whichScreen);
	}
	
	/**
	 * Maps a 1-based count of visible children to the child index where that count is reached,
	 * skipping GONE children, and returns -1 if fewer exist. For children visible, GONE, visible,
	 * virtualIndex 2 gives index 2.
	 */
	private int findChildIndex(int virtualIndex) {
		int index = -1;
		int visibleIndex = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				visibleIndex++;
			}
			if (visibleIndex >= virtualIndex) {
				index = i;
				break;
			}
		}
		return index;
	}

	/* 跳到前一页或后一页 */
	public void scrollToPage(boolean isLeft) {
		// Steps currentScreen to the nearest non-GONE child on the requested side; if there is
		// none, it stays put and the scroll animates back to its own offset. The animation lasts
		// twice the distance in ms, so 480 px takes 960 ms.
		int count = getChildCount();
		if (isLeft && currentScreen > 0) {
			for (int i = currentScreen - 1; i > -1; i--) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					currentScreen = i;
					break;
				}
			}
		} else if (!isLeft && currentScreen < count - 1) {
			for (int i = currentScreen + 1; i < count; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					currentScreen = i;
					break;
				}
			}
		}
		int dx = getScreenOffset(currentScreen) - scrollX;
		scroller.startScroll(scrollX, 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
		notifyScreenChanged(currentScreen);
	}
	
	/**
	 * 计算vchilds偏移量
	 * @param destIndex
	 * @return
	 */
	private int getScreenOffset(int destIndex) {
		// Adds one width per non-GONE child before destIndex, so hidden children take no space.
		// When getWidth is still 0, element 0 of DeviceUtil.getScreenInfo is used instead.
		int offset = 0;
		int count = destIndex;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE ) {
				offset += (getWidth() == 0 ? DeviceUtil.getScreenInfo(context)[0] : getWidth());
			}
		}
		return offset;
	}

	/**
	 * Snaps to the specified screen
	 * 动态跳转屏幕
	 * @param whichScreen
	 */
	public void setToVisibleScreen(int whichScreen) {
		// The 10 ms zero-distance scroll starting at the target offset makes the next
		// computeScroll jump there instead of animating from the current position.
		currentScreen = whichScreen;
		int destOffset = getScreenOffset(whichScreen);
		scroller.startScroll(destOffset, 0, 0, 0, 10);
		invalidate();
		notifyScreenChanged(whichScreen);
	}

	public void setScreenChangeHandler(Handler screenChangeHandler) {
		this.screenChangeHandler = screenChangeHandler;
	}
	
	/**
	 * 设置当前显示的屏幕
	 * @param currentScreen
	 */
	public void setCurrentScreen(int currentScreen){
		this.currentScreen = currentScreen;
	}
	
	/**
	 * 通知屏幕已切换
	 * @param next
	 */
	public void notifyScreenChanged(int next) {
		// Negative indices, such as the -1 from findChildIndex, are not reported.
		if (next > -1 && screenChangeHandler != null) {
			screenChangeHandler.sendEmptyMessage(next);
		}
	}
	
	/**
	 * 表示layout发生改变
	 * @param layoutChanged
	 */
	public void setLayoutChanged(boolean layoutChanged){
		this.layoutChanged = layoutChanged;
		this.postInvalidate();
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = getWidth();
				// childLeft still advances for skipped children, so the current child keeps the
				// same left edge either way.
				if(layoutChanged || (!layoutChanged && i==currentScreen)){// 之后layout变化的时候
					child.layout(childLeft, 0, childLeft + childWidth,getHeight());
				}
				childLeft += childWidth;
			}
		}
		if(layoutChanged){
			// Both tasks are posted, so they run after this layout pass completes.
			this.post(new ResetFlagTask(this));
		}
		if (!initialLayoutDone) {
			this.post(new ShowScreenTask(this));
		}	
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be measured EXACTLY, otherwise IllegalStateException is thrown.
		// Each child then receives this view's full size specs.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("error mode.");
		}
		if(layoutChanged){
			final int count = getChildCount();
			for (int i = 0; i < count; i++) { // 第一次进入和layout发生改变的时候
				View child = getChildAt(i);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}	
		}else{
			//仅更新当前view
			View sreen = getChildAt(currentScreen);
			sreen.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * 获取children个数
	 * @return
	 */
	public int getVisibleChildCount() {
		// Counts all children, GONE ones included.
		return super.getChildCount();
	}
	
	public void computeScroll() {
		// On each frame while the Scroller runs, applies its current x, keeps scrollX in step and
		// requests another frame.
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
			scrollTo(scrollX, 0);
			postInvalidate();
		}
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The scroller is nulled on detach, so it is recreated when the view is attached again.
		if (scroller == null) {
			scroller = new Scroller(context);
		}
	}
	
	protected void onDetachedFromWindow() {
		// After a detach, the screen-change handler must be set again before page notifications
		// resume.
		scroller = null;
		velocityTracker = null;
		screenChangeHandler = null;
		super.onDetachedFromWindow();
	}
}
