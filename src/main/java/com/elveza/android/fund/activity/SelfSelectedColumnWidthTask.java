/*
 * Resizes the self-selected table's right part to fit the current tab's columns, reloads the fund
 * list into it, then rebuilds and hides the foot tips.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.activity.ranking.FundListAdapter;

/**
 * 自选页面列宽重设任务
 */
class SelfSelectedColumnWidthTask implements Runnable {

	final FundSelfSelectedActivity activity;

	SelfSelectedColumnWidthTask(FundSelfSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 重新设置右侧页面的宽度
		int availWidth = activity.tableView.getRightPartWidth();
		FundListAdapter ad = activity.tabPages
				.get(activity.selectedTab);
		// The visible width holds three columns, so 300 px with 6 columns gives 600 px.
		int columnWidth = (int) (availWidth
				* ad.getColumns().length / 3.0);
		activity.tableView.setRightPartActualWidth(columnWidth);

		activity.tableView.setData(false, null, activity.fundList);

		activity.setupFootTips();

		activity.tableView.setFootTipsVisibility(View.GONE);
	}
}
