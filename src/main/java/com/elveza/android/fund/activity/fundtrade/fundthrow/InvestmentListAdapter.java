/*
 * Maps a flat list of rows onto BaseExpandableListAdapter as one group whose children are the
 * rows, so an ExpandableListView shows them once the group is expanded. Subclasses give getCount,
 * getItem and getItemView; every child method forwards to them, using childPosition as the row
 * index. Row 0 is a header and is never selectable. getDetail casts the row's item to Parcelable,
 * so a subclass whose items are not Parcelable has to override it.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * 定投首页平铺列表的适配器基类：一个不显示标题的分组，子项即列表的各行
 */
abstract class InvestmentListAdapter extends BaseExpandableListAdapter {

	final FundThrowHomeActivity homeActivity;

	InvestmentListAdapter(FundThrowHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	/** 列表行数 */
	public abstract int getCount();

	/** 某一行的数据 */
	public abstract Object getItem(int position);

	/** 某一行的视图 */
	public abstract View getItemView(int position, View convertView);

	/** 某一行的详情，用于打开详情页 */
	public Parcelable getDetail(int position) {
		// Throws ClassCastException when getItem returns an object that is not Parcelable.
		return (Parcelable) getItem(position);
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group has no data of its own; getGroupView never reads it.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; with hasStableIds false, the list does not assume an id stays
		// with a row after the data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// 分组没有标题，只占零高度
		if (convertView == null) {
			convertView = new TextView(homeActivity);
			// A reused convertView is already GONE, so only a new one needs setting.
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// groupPosition is always 0 here, so only childPosition picks the row.
		return getItemView(childPosition, convertView);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 第0行为表头
		return childPosition != 0;
	}
}
