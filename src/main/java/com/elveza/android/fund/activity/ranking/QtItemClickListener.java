/*
 * Handles a pick in the QT list. It sets currentType to tabIndex plus the picked position,
 * rebuilds the headers for that type, resets the data and requests column 1 sorted descending. It
 * then hides the list, shows the table and labels the nav bar with the pick.
 */
package com.elveza.android.fund.activity.ranking;

import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.smb.R;

class QtItemClickListener implements AdapterView.OnItemClickListener {
    final FundListPage owner;

    QtItemClickListener(FundListPage owner0) {
        owner = owner0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every arrow and sorted mark across the nine normal columns before column 1 is
        // marked sorted.
        for (int i = 0; i < FundListPage.NORMAL_HEADERS.length; i++) {
            owner.sortArrows[i].setVisibility(View.GONE);
            owner.headerSorted[i] = false;
        }
        // Marked sorted without a tap, so the next tap on column 1 counts as a repeat and toggles
        // the direction.
        owner.headerSorted[1] = true;
        if (!owner.descending) {
            owner.descending = true;
        }
        // The list becomes visible through tab 5, so position 0 gives 5 and position 5 gives 10.
        // Type 10 is the only QT type that uses the throw headers.
        owner.currentType = (byte) (owner.tabIndex + position);
        if (owner.currentType == 10) {
            owner.setHeaderMode(true);
            owner.headerTexts[0].setText(FundListPage.THROW_HEADERS[0]);
            owner.headerTexts[1].setText(FundListPage.THROW_HEADERS[1]);
            owner.headerTexts[2].setText(FundListPage.THROW_HEADERS[2]);
            owner.headerTexts[3].setText(FundListPage.THROW_HEADERS[3]);
            owner.headerTexts[4].setText(FundListPage.THROW_HEADERS[4]);
            owner.headerTexts[5].setText(FundListPage.THROW_HEADERS[5]);
            owner.headerTexts[6].setText(FundListPage.THROW_HEADERS[6]);
            owner.headerTexts[7].setText(FundListPage.THROW_HEADERS[7]);
            owner.headerTexts[8].setText(FundListPage.THROW_HEADERS[8]);
            owner.sortKey = owner.throwSortKeys[1];
        } else {
            owner.setHeaderMode(false);
            owner.headerTexts[0].setText(FundListPage.NORMAL_HEADERS[0]);
            owner.headerTexts[1].setText(FundListPage.NORMAL_HEADERS[1]);
            owner.headerTexts[2].setText(FundListPage.NORMAL_HEADERS[2]);
            owner.headerTexts[3].setText(FundListPage.NORMAL_HEADERS[3]);
            owner.headerTexts[4].setText(FundListPage.NORMAL_HEADERS[4]);
            owner.headerTexts[5].setText(FundListPage.NORMAL_HEADERS[5]);
            owner.headerTexts[6].setText(FundListPage.NORMAL_HEADERS[6]);
            owner.headerTexts[7].setText(FundListPage.NORMAL_HEADERS[7]);
            owner.sortKey = owner.normalSortKeys[1];
        }
        // The reset comes before requestPage so the request starts from fresh paging state
        // selected by the new type.
        owner.resetData();
        owner.qtList.setVisibility(View.GONE);
        owner.tableView.setVisibility(View.VISIBLE);
        owner.requestPage(false);
        owner.fromQtList = true;
        owner.navBar.setQTText(FundListPage.QT_ITEMS[position]);
        owner.sortArrows[1].setVisibility(View.VISIBLE);
        owner.sortArrows[1].setBackgroundResource(R.drawable.sortdownarrow);
    }
}
