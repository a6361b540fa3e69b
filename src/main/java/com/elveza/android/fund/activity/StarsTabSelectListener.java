package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.ui.NavigateClickListener;

/**
 * Switches the stars page between its tabs. It resets loaded on every tap and reloads through
 * switchPageMode only when the tab actually changes.
 */
class StarsTabSelectListener implements NavigateClickListener {
    final FundMarketStarsActivity activity;
    
    StarsTabSelectListener(FundMarketStarsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onNavigateClicked(int i) {
        this.activity.loaded = false;
        // The list is revealed here only when tab 5 is already the page type. Moving from tab 2 to
        // tab 5 shows it, but the block below hides it again at once.
        if(i==5){
            if(this.activity.listView.getVisibility() == View.GONE){
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.tableView.setVisibility(View.GONE);
            }
        }
        // A real tab change resets the bar text, returns to the table and records the new type
        // before switchPageMode runs.
        if(this.activity.pageType != (byte)i){
            this.activity.navigateBar.setQTText("更多");
            this.activity.listView.setVisibility(View.GONE);
            this.activity.tableView.setVisibility(View.VISIBLE);
            this.activity.pageType = (byte)i;
            this.activity.switchPageMode((byte)i);
        }
    }
}
