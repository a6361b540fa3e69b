/*
 * Changes the throw list's sort when a navigation option is picked, calling sortBy only when the
 * option differs from initialSort, so picking the current option again does nothing.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.ui.NavigateClickListener;

/**
 * 扔雷排序选择监听器
 */
class ThrowSortSelectListener implements NavigateClickListener {

	final FundThrowActivity activity;
	ThrowSortSelectListener(FundThrowActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onNavigateClicked(int option) {
		// 排序字段修改
		if (activity.initialSort != (byte) option) {
			activity.initialSort = (byte) option;
			activity.sortBy((byte) option);
		}
	}
	
}
