/*
 * Orders AdBean objects by ascending rank; compare casts both arguments, so a non-AdBean element
 * throws ClassCastException.
 */
package com.elveza.android.fund.activity;

import java.util.Comparator;

import com.elveza.android.fund.bean.AdBean;

class HomeFundComparator implements Comparator {

	final FundHomeActivity host;

	HomeFundComparator(FundHomeActivity activity) {
		host = activity;
	}

	@Override
	public int compare(Object adBean1, Object adBean2) {
		return compareRank((AdBean) adBean1, (AdBean) adBean2);
	}

	/**
	 * 比较
	 * 
	 * @param b1
	 *            待比较对象
	 * @param b2
	 *            待比较对象
	 * @return int
	 */
	public int compareRank(AdBean b1, AdBean b2) {

		// Ranks 3 and 1 return 1, so rank 1 sorts first; equal ranks return 0.
		if (b1.getRank() > b2.getRank()) {
			return 1;
		} else if (b1.getRank() < b2.getRank()) {
			return -1;
		} else {
			return 0;
		}
	}
}
