package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.smb.R;

/**
 * Tapping a sort header makes that column the sort column or flips its direction. The arrows on
 * all other columns are hidden.
 */
class NetWorthSortClickListener implements View.OnClickListener {
    final FundMarketNetWorthActivity activity;
    
    NetWorthSortClickListener(FundMarketNetWorthActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        for(int i=0,n=this.activity.sortHeaderLayouts.length;i<n;i++){
            if(this.activity.sortHeaderLayouts[i].equals(v)){
                // On the first tap the column's header text from the current tab's adapter becomes
                // the sort field, and sorting starts descending.
                if(!this.activity.sortArrowSelected[i]){
                    this.activity.sortField = ((FundListAdapter)this.activity.tabs.get(this.activity.currentTab)).getHeaders()[i];
                    this.activity.tabMode = (byte)i;
                    this.activity.sortArrowSelected[i] = true;
                    this.activity.sortArrowImages[i].setBackgroundResource(R.drawable.sortdownarrow);
                    this.activity.sortArrowImages[i].setVisibility(View.VISIBLE);
                    // 0 = descending, 1 = ascending
                    this.activity.sortDirection = 0;
                    this.activity.refreshData();
                }else {
                    // Each repeated tap flips between descending and ascending and swaps the arrow
                    // image. Every tap reloads the data.
                    if(this.activity.sortDirection==0){
                        this.activity.sortDirection = 1;
                        this.activity.sortArrowImages[i].setBackgroundResource(R.drawable.sortuparrow);
                    }else {
                        this.activity.sortDirection = 0;
                        this.activity.sortArrowImages[i].setBackgroundResource(R.drawable.sortdownarrow);
                    }
                    this.activity.refreshData();
                }
            }else {
                // Only the tapped column keeps its arrow selected.
                if(this.activity.sortArrowSelected[i]){
                    this.activity.sortArrowSelected[i] = false;
                    this.activity.sortArrowImages[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
