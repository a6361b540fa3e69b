/*
 * Resizes the throw table's right part to the width of all column titles, scaled by
 * FundListAdapter.columnWidthRatio, then reloads fundItems into the table.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.activity.ranking.FundListAdapter;

class ThrowColumnWidthTask implements Runnable {

	final FundThrowActivity activity;
	ThrowColumnWidthTask(FundThrowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		//重新设置右侧页面的宽度
		activity.tableView.setRightPartActualWidth((int) (activity.tableView.getRightPartWidth() * FundThrowActivity.columnTitles.length / FundListAdapter.columnWidthRatio));
		activity.tableView.setData(false, null, activity.fundItems);
	}
}
