/*
 * Tracks paging progress for a list loaded page by page: page number, page count, page size, total
 * count, the item count of the current page, and the more and loading flags. It enforces no rules;
 * callers set each value themselves.
 */
package com.elveza.android.fund.bean;

public class PagingState {
	/**
	 * Static and mutable, so it is shared by all instances; new instances still start with the
	 * literal 30 below, not with this value.
	 */
	public static int defaultPageSize = 30;
	
	private boolean hasMore;
	private int pageNo = 0;
	private int pageCount = 0;
	private int pageSize = 30;
	private int totalCount = 0;
	/** 当前页的条数 */
	private int count = 0;
	private boolean loading;

	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public boolean isLoading() {
		return loading;
	}
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
