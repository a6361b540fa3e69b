/*
 * Orders FundPositionRow objects by sort key, highest first. The purchase choice list is sorted
 * with it.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.bean.trade.FundPositionRow;

import java.util.Comparator;

public  class FundRateComparator  implements Comparator{
	final FundIndexPalmPurchaseChooseActivity activity;

	public FundRateComparator(FundIndexPalmPurchaseChooseActivity activity){
		this.activity = activity;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareRate((FundPositionRow)o1, (FundPositionRow)o2);	
	}
	/**
	 * A larger key returns -1 so it sorts earlier: keys 5 and 3 give -1, keys 3 and 5 give 1, and
	 * equal keys give 0.
	 */
	public int compareRate(FundPositionRow fund1,FundPositionRow fund2) {
		// 按排序值从大到小
		int result = 0;
		if (fund1.getSortKey() > fund2.getSortKey()) {
			result = -1;
		} else if (fund1.getSortKey() < fund2.getSortKey()) {
			result = 1;
		}
		return result;
	}
}
