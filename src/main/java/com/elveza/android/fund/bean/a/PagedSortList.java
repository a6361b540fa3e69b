/*
 * Paged list of FundThrow items, plus a sort code taken by index from "1" to "6"; getItems returns
 * a copy.
 */
package com.elveza.android.fund.bean.a;

import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

public class PagedSortList extends PagingState {

  private static final String[] SORT_CODES = {"1", "2", "3", "4", "5", "6"};

  private String selectedSort = "1";
  private List items = new ArrayList();

  public String getSelectedSort() {
    return selectedSort;
  }

  public void selectByIndex(int index) {
    // Index i selects the code for i + 1, so 0 gives "1". An index outside 0 to 5 throws
    // ArrayIndexOutOfBoundsException and keeps the old code.
    selectedSort = SORT_CODES[index];
  }

  public void clearItems() {
    items.clear();
  }

  public List getItems() {
    List ret = new ArrayList();
    ret.addAll(items);
    return ret;
  }

  public void addItem(FundThrow item) {
    items.add(item);
  }

}
