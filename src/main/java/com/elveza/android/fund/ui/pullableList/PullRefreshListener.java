package com.elveza.android.fund.ui.pullableList;

/**
 * {@link PullableList}的刷新回调：下拉刷新与滑到底部加载更多
 */
public interface PullRefreshListener {

	/** 下拉刷新（重新加载第一页） */
	void onRefresh();

	/** 滑到底部，加载下一页 */
	void onLoadMore();
}
