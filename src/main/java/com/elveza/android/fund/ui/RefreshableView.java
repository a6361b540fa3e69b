/*
 * Vertical layout that adds a pull-to-refresh header above its content, driven by the header's top
 * margin. minTopMargin hides the header fully, and a margin above refreshThreshold (0) means
 * release-to-refresh. onInterceptTouchEvent claims a downward drag only when the second child is
 * scrolled to its top. onTouchEvent then moves the header at 30% of finger travel and, on release,
 * either scrolls the header out or starts a refresh. A Scroller animates the margin through
 * computeScroll, and further drags are ignored until finishRefresh, whose delayed handler message
 * restores the idle header.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.elveza.android.fund.ui.table.FeelEndScrollView;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.smb.R;

public class RefreshableView extends LinearLayout implements  MessageCallback{
	private Context context;
	/**
	 * The header's height is set to -minTopMargin, so a margin of -150 (or -100 on narrower
	 * screens) hides it exactly.
	 */
	private int minTopMargin = -150;// 下拉刷新控件的最小高度
	private int lastY;
	private boolean allowPull = false;
	private boolean refreshEnabled = true;
	private boolean refreshing = false;
	// 回弹阀值
	private  int refreshThreshold = 0;

	private Scroller scroller;

	private View headerView;
	private ImageView indicatorView;
	private ProgressBar progressBar;
	private TextView hintView;
	private TextView timeView;
	private RotateAnimation rotateAnimation;
	private Handler handler;
	private RefreshListener refreshListener;

	private String refreshTime = null;

	public RefreshableView(Context context) {
		super(context);
		this.context = context;
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if(DeviceUtil.getScreenInfo(this.context)[0]<1080){
			// Screens under 1080 px in the first screen value get the shorter 100 px header.
			minTopMargin = -100;
		}
		initHeader();
		updateRefreshTime();
		if (handler == null) {
			// The handler is obtained with this view as its MessageCallback. finishRefresh posts
			// message 0 on it, which is the case onMessage handles.
			handler = HandlerManager.getInstance().getHandler(this);
		}
	}

	private void initHeader() {
		scroller = new Scroller(context);

		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);

		// 获取各子控件实例
		indicatorView = (ImageView) headerView.findViewById(R.id.indicator);
		indicatorView.setMinimumWidth(70);
		indicatorView.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress);
		hintView = (TextView) headerView.findViewById(R.id.refresh_hint);
		timeView = (TextView) headerView.findViewById(R.id.refresh_time);

		// 设置控件样式
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, -minTopMargin);
		// A negative top margin equal to the header's height starts it fully above the visible
		// area.
		lp.topMargin = minTopMargin;
		lp.gravity = Gravity.CENTER;
		addView(headerView, lp);

		// 编写动画定义
		rotateAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(250);
		rotateAnimation.setFillAfter(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// dY is the raw-Y change since the previous event, because lastY is updated on every
			// move.
			int dY = y - lastY;
			if (refreshEnabled && !refreshing) {
				// && binds tighter than ||, so every move applies while allowPull is false, as it
				// starts; otherwise only steps of 0 to 5 px pass.
				if(dY<6&&dY>-1||!allowPull){
					moveHeader(dY);
				}	
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (refreshEnabled && !refreshing) {
				onRelease();
			}
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view once
		// it has it.
		return true;
	}

	private void onRelease() {
		// 获取headerView的布局实例
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		 // A margin strictly above 0 starts a refresh and one below 0 hides the header; exactly 0
		 // leaves the header where it is.
		 if (lp.topMargin > refreshThreshold ) {
			startRefresh();
		}else if(lp.topMargin < refreshThreshold) {
			hideHeader();
		}
	}

	private void hideHeader() {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		int startY = lp.topMargin;
		int dY = minTopMargin;
		// Scrolls by minTopMargin from the current margin, e.g. from -40 toward -190.
		// computeScroll clamps at minTopMargin, so the header stops at -150.
		scroller.startScroll(0, startY, 0, dY);
		invalidate();
	}

	/**
	 * 开始刷新逻辑
	 */
	private void startRefresh() {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		int startY = lp.topMargin;
		// Scrolling by -startY ends at margin 0, which leaves the whole header showing while the
		// refresh runs.
		int dY = -startY;
		indicatorView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.GONE);
		hintView.setText("正在更新数据...");
		// 开始定向滑动
		scroller.startScroll(0, startY, 0, dY);
		invalidate();

		if (refreshListener != null) {
			refreshListener.onRefresh(this);
			// refreshing is set only when a listener exists. Without one, the header stays shown
			// and drags are still accepted.
			refreshing = true;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int top = scroller.getCurrY();

			// 获取headerView的LayoutParams
			LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
			// Clamped to minTopMargin so that an animation never pushes the header past fully
			// hidden. Each invalidate asks for another frame, which keeps computeScroll running
			// until the scroller finishes.
			lp.topMargin = Math.max(top, minTopMargin);
			headerView.setLayoutParams(lp);
			headerView.invalidate();
			invalidate();
		}
	}

	private void moveHeader(int dY) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		// Moves only while the margin is at or above minTopMargin, scaled to 30% and truncated;
		// e.g. -150 with dY 20 gives -144.
		if (lp.topMargin >= minTopMargin) {
			lp.topMargin = (int) (lp.topMargin + dY * 0.3f);

			headerView.setLayoutParams(lp);
			headerView.invalidate();
			invalidate();

		}
		timeView.setVisibility(View.VISIBLE);
		if(refreshTime != null){
			setRefreshTime(refreshTime);
		}
		hintView.setVisibility(View.VISIBLE);
		indicatorView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);

		// Above 0 shows the release prompt and up arrow; otherwise the pull prompt shows and the
		// rotation restarts on each move.
		if (lp.topMargin > refreshThreshold) {
			hintView.setText("释放更新数据");
			indicatorView.setImageResource(R.drawable.arrow_up);
		} else {
			hintView.setText("下拉更新数据");
			indicatorView.clearAnimation();
			indicatorView.startAnimation(rotateAnimation);
		}
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	private void setRefreshTime(String current) {
		timeView.setText(current);
	}

	/**
	 * 结束刷新的逻辑
	 */
	public void finishRefresh() {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		int startY = lp.topMargin;
		// Animates back to hidden over 1000 ms. The message 1 ms after that resets the icons once
		// the animation has ended. refreshing clears at once, so a new pull is possible during the
		// animation.
		scroller.startScroll(0, startY, 0, minTopMargin, 1000);
		handler.sendEmptyMessageDelayed(0,1001);
		invalidate();
		refreshing = false;
	}

	/**
	 * 重写父控件的onInterceptTouchEvent方法
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int y = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dY = y - lastY;
			lastY = y;
			// Only a downward move of more than 6 px while the content is at its top is taken; all
			// other moves go to the children.
			if (dY > 6 && isListAtTop()) {
				return true;
			}
		}

		return false;
	}

	private boolean isListAtTop() {
		// Content is looked up at index 1 because index 0 is the header added in initHeader. Any
		// other child type never counts as at top.
		if (getChildCount() > 1) {
			View listView = getChildAt(1);
			if (listView instanceof ListView) {
				// A ListView is at top when its first visible position is 0 and its first child's
				// top is within 3 px of the list's top padding.
				return Math.abs( ((ListView) listView).getChildAt(0).getTop() -
						 ((ListView) listView).getListPaddingTop()) < 3 &&
						 ((ListView) listView).getFirstVisiblePosition() == 0;
			}else if (listView instanceof FeelEndScrollView) {
				return ((FeelEndScrollView)listView).getScrollY()==0;
			}
		}
		return false;
	}

	private void updateRefreshTime(){
		String timeStr = HkTimeUtil.getHkTimeString();
		// Cuts the time string at fixed offsets, characters 4–5 and 6–7 joined by '-' and then
		// 9–10 and 11–12 joined by ':', so the string needs at least 13 characters.
		refreshTime = "上次更新时间:" +timeStr.substring(4, 6)+"-"+timeStr.substring(6, 8)+" "+timeStr.substring(9,11)+":"+timeStr.substring(11,13);
	}

	@Override
	public void onMessage(Message msg) {
		switch(msg.what){
		case 0:
			progressBar.setVisibility(View.INVISIBLE);
		indicatorView.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.VISIBLE);
		// Only refreshTime changes here; the time view shows the new text the next time moveHeader
		// runs.
		updateRefreshTime();
		break;
		}
		
	}

	

}
