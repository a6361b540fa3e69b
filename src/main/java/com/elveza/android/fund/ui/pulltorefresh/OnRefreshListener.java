/*
 * Runs synchronously inside setRefreshing; the implementer ends the refresh by calling
 * onRefreshComplete.
 */
package com.elveza.android.fund.ui.pulltorefresh;

/**
 * Called when the user has pulled a PullToRefreshView far enough and let go.
 */
public interface OnRefreshListener {

	void onRefresh(PullToRefreshView refreshView);
}
