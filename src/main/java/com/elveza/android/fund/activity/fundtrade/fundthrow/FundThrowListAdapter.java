/*
 * Subclasses supply getItemCount and getChildItem, and getCount and getItem forward to them, so
 * together with getItemView that is all the one-group layout needs.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

/**
 * 定投查询（申请、确认）列表的适配器基类：一个不显示标题的分组，子项即列表的各行
 */
abstract class FundThrowListAdapter extends InvestmentListAdapter {

	FundThrowListAdapter(FundThrowHomeActivity homeActivity) {
		super(homeActivity);
	}

	/** 列表行数 */
	public abstract int getItemCount();

	/** 某一行的数据 */
	public abstract Object getChildItem(int childPosition);

	@Override
	public int getCount() {
		// The row count is also the child count of the single group.
		return getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return getChildItem(position);
	}
}
