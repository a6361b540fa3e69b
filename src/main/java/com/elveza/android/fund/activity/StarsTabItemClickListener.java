/*
 * Switches the stars page to the sub-mode picked from the drop-down list and brings the table back
 * into view.
 */
package com.elveza.android.fund.activity;

import android.view.View;
import android.widget.AdapterView;

class StarsTabItemClickListener implements AdapterView.OnItemClickListener {
    final FundMarketStarsActivity activity;
    
    StarsTabItemClickListener(FundMarketStarsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        // The mode is an offset from the current page type: pageType 5 with position 2 gives mode
        // 7. position must also be a valid index into listItems.
        this.activity.pageMode = (byte) (this.activity.pageType + position);
        this.activity.resetData();
        this.activity.loadTable(this.activity.pageMode, false);
        this.activity.listView.setVisibility(View.GONE);
        this.activity.tableView.setVisibility(View.VISIBLE);
        this.activity.loaded = true;
        this.activity.navigateBar.setQTText(FundMarketStarsActivity.listItems[position]);
    }
}
