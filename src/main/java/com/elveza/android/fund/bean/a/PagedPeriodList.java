/*
 * Paged list of FundStars items, plus a period code selected by index that starts at "1"; getItems
 * returns a copy.
 */
package com.elveza.android.fund.bean.a;

import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

public class PagedPeriodList extends PagingState{

  private static final String[] PERIOD_CODES = { "1", "2", "3", "4", "10", "5", "20" };

  private String selectedPeriod = "1";
  private List items = new ArrayList();

  public String getSelectedPeriod() {
    return selectedPeriod;
  }

  public void selectByIndex(int index) {
    // Indexes 0 to 6 are valid, so 4 gives "10" and 6 gives "20". Any other index throws
    // ArrayIndexOutOfBoundsException before anything is changed.
    selectedPeriod = PERIOD_CODES[index];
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

  public void addItem(FundStars item) {
    items.add(item);
  }
}
