/*
 * Shows a toast with the range of visible rows and the list's total whenever the first visible row
 * number changes, reusing one Toast.
 */
package com.elveza.android.fund.activity.ranking;

import android.widget.Toast;

import com.elveza.android.fund.ui.table.OnPositionChangeListener;

public class PageToastListener implements OnPositionChangeListener {

	public int lastPosition;
	public Toast toast;
	final FundListPage listPage;

	public PageToastListener(FundListPage listPage) {
		this.listPage = listPage;
		lastPosition = 0;
	}

	@Override
	public void onPositionChanged(int position, int number) {
		// Row numbers are 1-based from the page offset, e.g. pageNo 20, position 0 and number 10
		// read "21~30".
		int currentPosition = listPage.fundTypeList.getPageNo() + position + 1;
		if (currentPosition != lastPosition) {
			lastPosition = currentPosition;
			String toastText = "当前显示：" + currentPosition + "~" + (currentPosition + number - 1) + " 总共："
					+ listPage.fundTypeList.getTotalCount();
			if (toast == null) {
				toast = Toast.makeText(listPage.activity, toastText, Toast.LENGTH_SHORT);
			} else {
				toast.setText(toastText);
			}
			toast.show();
		}
	}
}
