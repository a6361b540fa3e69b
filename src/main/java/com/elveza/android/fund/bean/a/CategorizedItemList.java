/*
 * Keeps a paged list of FundNetWorth items, a selected tab code and a stored list of sublists,
 * with page bookkeeping inherited from PagingState. Items are added one at a time, read back as a
 * copy, or split into buckets by comparing each item's type name with FundTypeConstants.
 */
package com.elveza.android.fund.bean.a;

import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.PagingState;
import com.elveza.android.fund.util.FundTypeConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategorizedItemList extends PagingState implements Serializable {
	private static final String[] TAB_CODES = { "1", "2", "3", "4", "qt" };

	private String selectedTab = "1";
	private List items = new ArrayList();
	private List sublists = new ArrayList();

	/**
	 * index must be 0 to 4, the position of the tab code.
	 */
	public void setSelectedTab(int index) {
		// Index 4 selects "qt". An index below 0 or above 4 throws ArrayIndexOutOfBoundsException
		// and keeps the previous selection.
		selectedTab = TAB_CODES[index];
	}

	public void clearItems() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	public List getItems() {
		// Returns a new list on each call, so callers can change it without touching the stored
		// list; the item objects themselves are shared.
		List ret = new ArrayList();
		ret.addAll(items);
		return ret;
	}

	// 0 其他, 1 货币型, 2 理财型, 其余为封闭型
	@SuppressWarnings("unchecked")
	public List getItemsByCategory(int category) {
		// Rebuilds all four buckets on every call in one pass that keeps insertion order. Each
		// item's getType() must be non-null, or the equals call throws.
		List antherItems = new ArrayList();
		List currencyItems = new ArrayList();
		List financeItems = new ArrayList();
		List closeItems = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (((FundNetWorth) items.get(i)).getType()
					.equals(FundTypeConstants.currencyTypeName)) {
				currencyItems.add(items.get(i));
			} else if (((FundNetWorth) items.get(i)).getType().equals(
					FundTypeConstants.financeTypeName)) {
				financeItems.add(items.get(i));
			} else if (((FundNetWorth) items.get(i)).getType().equals(
					FundTypeConstants.closedTypeName)) {
				closeItems.add(items.get(i));
			} else {
				antherItems.add(items.get(i));
			}
		}

		// Any category other than 0, 1 or 2, including negatives, gets the closed bucket, so 7
		// returns the same items as 3.
		if (category == 0) {
			return antherItems;
		} else if (category == 1) {
			return currencyItems;
		} else if (category == 2) {
			return financeItems;
		} else {
			return closeItems;
		}

	}

	public void addItem(FundNetWorth fundNetWorth) {
		items.add(fundNetWorth);
	}

	public void setSublists(List data) {
		// Stores the caller's list reference, so later changes to data show through here.
		sublists = data;
	}
}
