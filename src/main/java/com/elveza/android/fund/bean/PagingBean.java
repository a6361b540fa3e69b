/*
 * Holds the paging position of a list. getIndex aliases requestPage and getPage aliases firstPage,
 * so requests and the table read the same two counters. addRecord appends the records of each page
 * loaded, and clear drops them without moving the pages. reset also clears the empty and
 * loadingShown flags and the inherited total count, so the next load starts again from page 1.
 */
package com.elveza.android.fund.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list that a table shows in a window of at most two pages. firstPage is the page
 * at the top of the window, requestPage the page asked for next (sent as Index); items hold the
 * records of the last page loaded.
 */
public class PagingBean extends PagingState {
	/**
	 * A raw list: records of any type can be added, and readers cast them.
	 */
	private List items = new ArrayList();
	private int firstPage = 1;
	private int requestPage = 1;
	private int start;
	private boolean empty;
	private boolean loadingShown;

	public int getIndex() {
		return requestPage;
	}

	public int getPage() {
		return firstPage;
	}

	public int getFirstPage() {
		return firstPage;
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	public int getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(int requestPage) {
		this.requestPage = requestPage;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Rows the table keeps: two pages of 20.
	 */
	public int getCacheDataCount() {
		// A constant, whatever page size the requests use.
		return 40;
	}

	public boolean isLoadingShown() {
		return loadingShown;
	}

	public void setLoadingShown(boolean loadingShown) {
		this.loadingShown = loadingShown;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public List getItems() {
		return items;
	}

	public void addRecord(Object record) {
		items.add(record);
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Back to the first page, with nothing loaded.
	 */
	public void reset() {
		items.clear();
		firstPage = 1;
		requestPage = 1;
		empty = false;
		loadingShown = false;
		// The total count lives in PagingState, and reset zeroes it there.
		setTotalCount(0);
	}
}
