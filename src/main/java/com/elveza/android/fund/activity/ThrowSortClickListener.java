/*
 * Sort-header click handler for the throw list. The first click on a header sorts descending by
 * its key, later clicks flip the direction, and other headers lose their arrow, while the last
 * header is never matched or reset.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

/**
 * 扔雷排序点击监听器
 */
class ThrowSortClickListener implements View.OnClickListener {
	
	final FundThrowActivity activity;
	
	ThrowSortClickListener(FundThrowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// 最后一个表头不参与排序
		int tCount = activity.headerLayouts.length - 1;
		for (int i = 0; i < tCount; i++) {
			// 点击第i个tab
			if (activity.headerLayouts[i].equals(v)) {
				if (!activity.sortActive[i]) {
					// 获取排序值
					activity.sortKey = activity.sortKeys[i];
					// 注册排序布尔标志
					activity.sortActive[i] = true;
					// 降序
					activity.sortArrows[i]
							.setBackgroundResource(R.drawable.sortdownarrow);
					activity.sortArrows[i].setVisibility(View.VISIBLE);
					// sortIndex and descending are kept in step: 0 goes with descending and the
					// down arrow, 1 with ascending and the up arrow.
					activity.sortIndex = 0;
					activity.descending = true;
					// 重新加载排序
					activity.loadFunds(false);
				} else {
					if (activity.sortIndex == 0) {
						activity.sortIndex = 1;
						activity.descending = false;
						activity.sortArrows[i]
								.setBackgroundResource(R.drawable.sortuparrow);
					} else {
						activity.sortIndex = 0;
						activity.descending = true;
						activity.sortArrows[i]
								.setBackgroundResource(R.drawable.sortdownarrow);
					}
					// 重新加载排序
					activity.loadFunds(false);
				}

			} else {

				// 其他TAB_Item 取消原有排序
				if (activity.sortActive[i]) {
					activity.sortActive[i] = false;
					activity.sortArrows[i].setVisibility(View.GONE);
				}

			}
		}
	}
}
