/*
 * Shows a toast with the range of visible rows on the self-selected page whenever the first shown
 * row changes.
 */
package com.elveza.android.fund.activity;

import android.widget.Toast;

import com.elveza.android.fund.ui.table.OnPositionChangeListener;

/**
 * 自选基金页面上的分页效果
 */
class SelfSelectedPageToastListener implements OnPositionChangeListener {
	private int lastPosition;
	private Toast toast;
	final FundSelfSelectedActivity activity;

	SelfSelectedPageToastListener(FundSelfSelectedActivity activity) {
		this.activity = activity;
		lastPosition = 0;
	}

	@Override
	public void onPositionChanged(int firstItemPosition, int visibleItemCount) {
		// The row number is one-based: page offset 20 and first visible item 3 give 24, so 10
		// visible rows show 24~33.
		int nPos = activity.fundPage.getPageNo() + firstItemPosition + 1;
		if (nPos != lastPosition) {
			lastPosition = nPos;
			StringBuilder b = new StringBuilder();
			String s = b.append("当前显示：").append(nPos).append("~")
					.append(nPos + visibleItemCount - 1).append(" 总共：")
					.append(activity.fundPage.getTotalCount()).toString();
			// One toast is reused, so fast scrolling updates its text instead of queuing new
			// toasts.
			if (toast == null)
				toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
			else
				toast.setText(s);
			toast.show();
		}
	}
}
