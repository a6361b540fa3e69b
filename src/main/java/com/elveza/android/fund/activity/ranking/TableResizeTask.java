/*
 * Widens the scrollable right part so that about 2.35 of the nine normal columns fit the visible
 * width, then redraws. For example, 600 px gives 600 × 9 / 2.35 ≈ 2297.
 */
package com.elveza.android.fund.activity.ranking;

class TableResizeTask implements Runnable {
    final FundListPage owner;

    TableResizeTask(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        owner.tableView.setRightPartActualWidth((int) (owner.tableView.getRightPartWidth()
                * FundListPage.NORMAL_HEADERS.length / 2.35));
        owner.tableView.setData(false, null, owner.fundList);
    }
}
