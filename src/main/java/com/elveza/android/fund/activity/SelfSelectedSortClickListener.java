/*
 * Sort-header click handler for the self-selected list. The first click on a header starts a
 * descending sort and later clicks flip the direction, while every other header loses its sort
 * mark.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

/**
 * 自选基金中的排序
 */
class SelfSelectedSortClickListener implements View.OnClickListener {

	final FundSelfSelectedActivity activity;

	SelfSelectedSortClickListener(FundSelfSelectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int tCount = activity.tabLayouts.length;
		for (int i = 0; i < tCount; i++) {

			// 点击第i个tab
			if (activity.tabLayouts[i].equals(v)) {
				if (!activity.tabToggled[i]) {
					// 获取排序值
					activity.queryKey = activity.tabPages
							.get(activity.selectedTab).getHeaders()[i];
					// 记录排序字段Index
					activity.pendingFlag = (byte) i;
					// 注册排序布尔标志
					activity.tabToggled[i] = true;
					// 降序
					activity.tabIcons[i]
							.setBackgroundResource(R.drawable.sortdownarrow);
					activity.tabIcons[i].setVisibility(View.VISIBLE);
					// pageNo doubles as the direction here, 0 with the down arrow and 1 with the
					// up arrow, and re-clicks keep queryKey and only flip it.
					activity.pageNo = 0;
					// 重新加载排序
					activity.refreshData();
				} else {
					if (activity.pageNo == 0) {
						activity.pageNo = 1;
						activity.tabIcons[i]
								.setBackgroundResource(R.drawable.sortuparrow);
					} else {
						activity.pageNo = 0;
						activity.tabIcons[i]
								.setBackgroundResource(R.drawable.sortdownarrow);
					}
					activity.refreshData();
				}

			} else {
				// 其他TAB_Item 取消原有排序
				if (activity.tabToggled[i]) {
					activity.tabToggled[i] = false;
					activity.tabIcons[i].setVisibility(View.GONE);
				}
			}
		}
	}
}
