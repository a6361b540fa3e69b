/*
 * Keeps one list per period key ("-1", "7", "14", "30", "60"), so data for each period can be
 * stored and read back by the same key.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.util.ArrayList;

public class PeriodListHolder {

	private ArrayList defaultList = new ArrayList();
	private ArrayList list7 = new ArrayList();
	private ArrayList list14 = new ArrayList();
	private ArrayList list30 = new ArrayList();
	private ArrayList list60 = new ArrayList();

	/**
	 * Any key outside the five, such as "90", returns defaultList.
	 */
	public ArrayList getListByPeriod(String period) {
		return period.equals("-1") ? defaultList : (period.equals("7") ? list7 : (period.equals("14") ? list14 : (period
				.equals("30") ? list30 : (period.equals("60") ? list60 : defaultList))));
	}

	/**
	 * Stores the given reference itself. An unknown key is ignored, so the list is not kept
	 * anywhere.
	 */
	public void setListByPeriod(ArrayList list, String period) {
		if (period.equals("-1")) {
			defaultList = list;
		} else if (period.equals("7")) {
			list7 = list;
		} else if (period.equals("14")) {
			list14 = list;
		} else if (period.equals("30")) {
			list30 = list;
		} else if (period.equals("60")) {
			list60 = list;
		}
	}

	/**
	 * Empties the lists in place, so any list handed in through setListByPeriod is cleared for its
	 * caller too.
	 */
	public void clearAllLists() {
		defaultList.clear();
		list7.clear();
		list14.clear();
		list30.clear();
		list60.clear();
	}

}
