/*
 * Collects TradeQueryFundBonusData items for paged loading on top of PagingState, with a page name
 * that defaults to the empty string.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import com.elveza.android.fund.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

public class TradeQueryFundBonusPageData extends PagingState {

	private List items = new ArrayList();
	private String pageName="";
	public void clearItems() {
		items.clear();
	}

	public List getItems() {
		return items;
	}

	public void addItem(TradeQueryFundBonusData item) {
		items.add(item);
	}

	/**
	 * Unlike clearItems, this also rewinds paging to page 1 of 1 with hasMore false.
	 */
	public void resetPage() {
		items.clear();
		this.setPageNo(1);
		this.setPageCount(1);
		this.setHasMore(false);
	}

	/**
	 * Fixed at 20 items per page.
	 */
	@Override
	public int getPageSize() {
		return 20;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

}
