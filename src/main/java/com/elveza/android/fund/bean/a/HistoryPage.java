/*
 * Paged list of FundBase items built on PagingState; getItems returns a fresh copy on each call,
 * so callers can edit it without changing the stored list.
 */
package com.elveza.android.fund.bean.a;

import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

public class HistoryPage extends PagingState {
	private List items = new ArrayList();

	public void clearItems() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	public List getItems() {
		List ret = new ArrayList();
		ret.addAll(items);
		return ret;
	}

	public void addItem(FundBase item) {
		items.add(item);
	}
}
