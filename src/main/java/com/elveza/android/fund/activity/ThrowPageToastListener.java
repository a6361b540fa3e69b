/*
 * Shows a toast with the visible row range of the throw list each time the first shown row
 * changes, reusing one toast.
 */
package com.elveza.android.fund.activity;

import android.widget.Toast;

import com.elveza.android.fund.ui.table.OnPositionChangeListener;

/**
 * 扔雷分页信息提示
 */
public class ThrowPageToastListener implements OnPositionChangeListener {
	public int lastPosition;
	public Toast toast;
	final FundThrowActivity activity;
	public ThrowPageToastListener(FundThrowActivity activity) {
		this.activity = activity;
		lastPosition = 0;
	}

	@Override
	public void onPositionChanged(int firstItemPosition, int visibleItemCount) {
		// The row number is one-based: offset 40 in pageData plus first item 2 gives 43, so 8
		// visible rows show 43~50 with the total count.
		int nPos = activity.pageData.getPageNo() + firstItemPosition + 1;
		if (nPos != lastPosition) {
			lastPosition = nPos;
			StringBuilder b = new StringBuilder();
			String s = b.append("当前显示：").append(nPos).append("~")
					.append(nPos + visibleItemCount - 1).append(" 总共：")
					.append(activity.pageData.getTotalCount()).toString();
			if (toast == null)
				toast = Toast.makeText(activity.activity, s, Toast.LENGTH_SHORT);
			else
				toast.setText(s);
			toast.show();
		}
	}

}
