/*
 * Orders FundTradeDetail objects by getAdjustedValue from largest to smallest, for use in sorting.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;

import java.util.Comparator;

// 按数值降序排列的比较器
public class ReverseKeyComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    // Both arguments are cast, so any other type throws ClassCastException.
    return compareKeys((FundTradeDetail) o1, (FundTradeDetail) o2);
  }

  public int compareKeys (FundTradeDetail key1, FundTradeDetail key2) {

	  int result;
	    //get values
	    double value1 = key1.getAdjustedValue();
	    double value2 = key2.getAdjustedValue();

	    // Larger values come first: 5.0 against 3.0 gives -1. NaN fails both tests and compares
	    // equal to anything.
	    if(value1 > value2) {
	      result = -1;
	    }
	    else if(value1 < value2) {
	      result = 1;
	    }
	    else {
	      result = 0;	
	    }

	return result;}
}
