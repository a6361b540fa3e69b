/*
 * Handles taps on the net worth table's sort headers. It keeps the sort column, the field name and
 * the direction on the activity, shows one arrow and reloads the data. Each tap walks every
 * header, so the tapped header is selected or flipped and every other header loses its selection
 * and arrow.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.activity.ranking.FundListAdapter;
import com.elveza.android.smb.R;

class NetWorthSortClickListener implements View.OnClickListener {
    final FundMarketNetWorthActivity activity;
    
    NetWorthSortClickListener(FundMarketNetWorthActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // A view that matches no header leaves nothing selected, because every selected header
        // falls into the else branch.
        for(int i=0,n=this.activity.sortHeaderLayouts.length;i<n;i++){
            if(this.activity.sortHeaderLayouts[i].equals(v)){
                if(!this.activity.sortSelected[i]){
                    // The sort field is the header name at the same index in the current tab's
                    // FundListAdapter, so the header layouts and that header array must line up
                    // index by index.
                    this.activity.listSortField = ((FundListAdapter)this.activity.tabSettings.get(this.activity.currentTabType)).getHeaders()[i];
                    this.activity.sortColumn = (byte)i;
                    this.activity.sortSelected[i] = true;
                    this.activity.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    this.activity.sortArrows[i].setVisibility(View.VISIBLE);
                    // 0 = descending, 1 = ascending
                    this.activity.sortDirection = 0;
                    this.activity.loadData();
                }else {
                    if(this.activity.sortDirection==0){
                        this.activity.sortDirection = 1;
                        this.activity.sortArrows[i].setBackgroundResource(R.drawable.sortuparrow);
                    }else {
                        this.activity.sortDirection = 0;
                        this.activity.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    }
                    this.activity.loadData();
                }
            }else {
                // Clearing only changes state for the header that was selected, so at most one
                // arrow stays visible after a tap on a header.
                if(this.activity.sortSelected[i]){
                    this.activity.sortSelected[i] = false;
                    this.activity.sortArrows[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
