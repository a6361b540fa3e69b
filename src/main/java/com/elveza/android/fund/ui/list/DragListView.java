/*
 * ListView that starts a drag on long press. When the finger lifts, it moves the pressed item to
 * the position under the finger through FundManagerAdapter, then reports the new order to the
 * ListChangeCallback. While a drag is pending, all touch events are consumed.
 */
package com.elveza.android.fund.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可拖动排序的列表：长按一项后拖动到新位置松开，列表按新顺序排列并回调{@link ListChangeCallback}。
 */
public class DragListView extends ListView implements AdapterView.OnItemLongClickListener {

	private ListChangeCallback swapListener;
	/**
	 * INVALID_POSITION means no drag is pending; a long press stores the pressed position here.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragListView(Context context) {
		super(context);
		setOnItemLongClickListener(this);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setOnSwapListener(ListChangeCallback listener) {
		swapListener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragPosition = position;
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP) {
				int target = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragPosition;
				dragPosition = INVALID_POSITION;
				// When the finger lifts outside any row, the target is getCount() - 1. With 5
				// items, dropping below them moves the item to index 4.
				moveTo(from, target == INVALID_POSITION ? getCount() - 1 : target);
				return true;
			}
			if (action == MotionEvent.ACTION_CANCEL) {
				dragPosition = INVALID_POSITION;
			}
			// Move and other events during a drag are consumed, so the list neither scrolls nor
			// clicks.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 把from处的一项移到to处，顺序有变时回调
	 */
	void moveTo(int from, int to) {
		// For an unchanged position or another adapter type nothing happens, and the callback is
		// not called.
		if (from == to || !(getAdapter() instanceof FundManagerAdapter)) {
			return;
		}
		FundManagerAdapter adapter = (FundManagerAdapter) getAdapter();
		adapter.moveItem(from, to);
		if (swapListener != null) {
			swapListener.onChange(adapter.getItems());
		}
	}
}
