/*
 * ListView with a fixed header and footer that uses two flags, refreshing and loadingMore, to
 * drive a PullRefreshListener. startRefresh shows the header and calls onRefresh. Scrolling to the
 * last row calls onLoadMore once, until the caller ends that load with onRefreshComplete,
 * setBottomEnable, onLoadError or reset. The list installs itself as its own scroll listener and
 * forwards every scroll event to the listener a caller sets.
 */
package com.elveza.android.fund.ui.pullableList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、滑到底部加载更多的列表。头部在刷新时显示“正在刷新”，底部在还有数据时显示“加载更多”。
 */
public class PullableList extends ListView implements AbsListView.OnScrollListener {

	/** onRefreshComplete的flag：下拉刷新完成 */
	public static final int FLAG_TOP = 0;
	/** onRefreshComplete的flag：加载更多完成 */
	public static final int FLAG_BOTTOM = 1;

	private PullRefreshListener refreshListener;
	private OnScrollListener scrollListener;
	private TextView headerView;
	private LinearLayout footerView;
	private TextView footerText;
	private boolean topRefreshable = true;
	private boolean bottomEnable = true;
	private boolean refreshing;
	private boolean loadingMore;

	public PullableList(Context context) {
		super(context);
		init(context);
	}

	public PullableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("正在刷新...");
		headerView.setVisibility(View.GONE);
		// Added hidden and not selectable; it shows only while refreshing is set.
		addHeaderView(headerView, null, false);
		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setText("加载更多");
		footerView.addView(footerText);
		addFooterView(footerView, null, false);
		// Calls super, so the override below can keep the caller's listener without replacing this
		// one.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
		refreshListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stores the listener instead of installing it: the list stays its own scroll listener and
		// forwards events to this one.
		scrollListener = listener;
	}

	/**
	 * 为false时不能下拉刷新
	 */
	public void setTopRefreshable(boolean refreshable) {
		topRefreshable = refreshable;
	}

	/**
	 * 是否还能加载更多；为false时隐藏底部。新一页到达后调用，底部回到可加载状态
	 */
	public void setBottomEnable(boolean enable) {
		bottomEnable = enable;
		// Also clears loadingMore, so calling this when a new page arrives lets loading more fire
		// again.
		loadingMore = false;
		footerText.setText("加载更多");
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterHeight(int height) {
		footerView.setMinimumHeight(height);
	}

	/**
	 * 显示刷新头部并回调onRefresh；不能下拉刷新时不做任何事
	 */
	public void startRefresh() {
		// A second call during a refresh does nothing, so onRefresh fires once per refresh.
		if (refreshing || !topRefreshable) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(View.VISIBLE);
		// Scrolls to the top so the header above the rows is visible.
		setSelection(0);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新或加载更多完成
	 * 
	 * @param updateTime 更新时间，可为null
	 * @param flag {@link #FLAG_TOP}或{@link #FLAG_BOTTOM}
	 */
	public void onRefreshComplete(String updateTime, int flag) {
		// Any flag other than FLAG_TOP counts as a finished load more. updateTime is not used.
		if (flag == FLAG_TOP) {
			refreshing = false;
			headerView.setVisibility(View.GONE);
		} else {
			loadingMore = false;
			footerText.setText("加载更多");
		}
	}

	/**
	 * 加载出错：收起头部，底部可重新加载
	 */
	public void onLoadError() {
		reset();
		footerText.setText("加载失败，点击重试");
	}

	/**
	 * 回到初始状态
	 */
	public void reset() {
		refreshing = false;
		loadingMore = false;
		headerView.setVisibility(View.GONE);
		footerText.setText("加载更多");
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Counts data rows only; the header and footer are always included in totalItemCount. With
		// 20 rows, totalItemCount is 22.
		int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// Fires when the last position, footer included, is visible and nothing is loading. With
		// totalItemCount 22 and 8 rows visible from position 14, 14 + 8 = 22 triggers it.
		// loadingMore then blocks repeats until one of the reset paths clears it.
		if (bottomEnable && !loadingMore && !refreshing && dataCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount && refreshListener != null) {
			loadingMore = true;
			footerText.setText("正在加载...");
			refreshListener.onLoadMore();
		}
	}
}
