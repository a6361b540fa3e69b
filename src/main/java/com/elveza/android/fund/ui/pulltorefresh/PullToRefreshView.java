/*
 * Turns a downward drag at the top of a child view into a refresh request. onInterceptTouchEvent
 * records where a touch starts and takes over a downward move once the child is at its top.
 * onTouchEvent then turns the move into a pulled distance and switches the header between pull and
 * release states against a density-scaled threshold. On release it either calls setRefreshing or
 * resets through onRefreshComplete. startY, pulled and refreshing are shared by these handlers,
 * and while refreshing is true both handlers stand aside.
 */
package com.elveza.android.fund.ui.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elveza.android.fund.base.StyleableIds;

/**
 * A vertical layout holding a header and one refreshable view. Pulling the refreshable view down
 * from its top past the header's height and letting go calls the OnRefreshListener; the header
 * stays until onRefreshComplete.
 */
public abstract class PullToRefreshView extends LinearLayout {
	private final LoadingLayout header;
	private final View refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener listener;
	private boolean refreshing;
	/**
	 * -1 means no touch start is recorded; it is reset on every release or cancel.
	 */
	private float startY = -1;
	private int pulled;
	private final int threshold;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PullToRefresh);
			if (a.hasValue(StyleableIds.PullToRefresh_ptrMode)) {
				mode = Mode.fromValue(a.getInteger(StyleableIds.PullToRefresh_ptrMode, 0));
			}
			a.recycle();
		}
		// 60dp in pixels: with density 2 it is 120, and since pulled is half the finger travel,
		// the finger must move 240px.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LoadingLayout(context);
		header.setVisibility(View.GONE);
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		// This call must bypass the addView override: refreshableView is already assigned here, so
		// the override would try to add the view into itself.
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Makes the view that is pulled.
	 */
	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view shows its first line, so a pull down starts a refresh.
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * Children given in the layout go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// A refreshable view that is not a ViewGroup cannot hold children, so they become extra
		// rows of this layout instead.
		if (refreshableView instanceof android.view.ViewGroup) {
			((android.view.ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final View getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return header;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Shows the header in its refreshing state and calls the listener.
	 */
	public final void setRefreshing() {
		// The flag is set before the listener runs, so touches that arrive during the refresh are
		// ignored by both touch handlers.
		refreshing = true;
		header.showRefreshing();
		header.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		refreshing = false;
		// This method also undoes a pull that fell short or was cancelled, which is why it clears
		// pulled and puts the header back in its pull state.
		pulled = 0;
		header.showPull();
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While a refresh runs, or the mode forbids pulling from the start, every touch stays with
		// the child.
		if (!mode.canPullFromStart() || refreshing) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && startY >= 0) {
			// A move is intercepted only when it goes downward (positive delta) and the child is
			// at its top; an upward move stays with the child.
			return event.getY() - startY > 0 && isReadyForPullStart();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mode.canPullFromStart() || refreshing) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			// Returning true keeps the following move and up events coming here when no child took
			// the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			// If no down was recorded (startY still -1), the first move is taken as the start.
			if (startY < 0) {
				startY = event.getY();
			}
			// The pulled distance is half the downward travel and never negative: a finger 250.7px
			// below the start gives (int) 250.7 / 2 = 125.
			pulled = (int) Math.max(0, event.getY() - startY) / 2;
			header.setVisibility(pulled > 0 ? View.VISIBLE : View.GONE);
			if (pulled >= threshold) {
				header.showRelease();
			} else {
				header.showPull();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a real lift past the threshold starts a refresh; a cancel at the same distance
			// just resets.
			if (pulled >= threshold && event.getAction() == MotionEvent.ACTION_UP) {
				setRefreshing();
			} else {
				onRefreshComplete();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
