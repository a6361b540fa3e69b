/*
 * Sets the scrollable right part so that about 2.4 columns fit the visible width, then redraws.
 * For example, 600 px and 10 titles would give 600 × 10 / 2.4 = 2500.
 */
package com.elveza.android.fund.activity.ranking;

class TableRefreshTask implements Runnable {
    final RankingPageController owner;

    TableRefreshTask(RankingPageController owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        owner.tableView.setRightPartActualWidth((int) (owner.tableView.getRightPartWidth() *
                RankingPageController.columnTitles.length / 2.4));
        owner.tableView.setData(false, null, owner.fundList);
    }
}
