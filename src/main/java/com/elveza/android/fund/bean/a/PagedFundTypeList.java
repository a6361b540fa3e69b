/*
 * Paged list of FundGainsRanking items, plus a type code selected by index from a fixed table that
 * starts at "0". getItems returns a copy of the stored list.
 */
package com.elveza.android.fund.bean.a;

import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

public class PagedFundTypeList extends PagingState {

  private static final String[] TYPE_CODES = {"0", "25", "27", "31", "35", "26", "37", "6", "3", "4", "2949", "8"};

  private String selectedCode = "0";
  private List items = new ArrayList();

  public String getSelectedCode() {
    return selectedCode;
  }

  public void selectByIndex(int index) {
    // Valid indexes are 0 to 11, so 10 selects "2949". Any other index throws
    // ArrayIndexOutOfBoundsException and leaves the selection unchanged.
    selectedCode = TYPE_CODES[index];
  }

  public void clearItems() {
    items.clear();
  }

  @SuppressWarnings("unchecked")
  public List getItems() {
    List ret = new ArrayList();
    ret.addAll(items);
    return ret;
  }

  public void addItem(FundGainsRanking item) {
    items.add(item);
  }
}
