/*
 * Handles taps on the stars table's sort headers, keeping sortKey, sortIndex and descending on the
 * activity. It shows an arrow on the chosen header and requests the rating page again. The tapped
 * header is selected or flipped, and every other checked header loses its selection and arrow.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.smb.R;

class StarsSortClickListener implements View.OnClickListener {
    final FundMarketStarsActivity activity;
    
    StarsSortClickListener(FundMarketStarsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loop stops before the last header and at the end of sortKeys. With 6 headers and 5
        // keys it checks indices 0 to 4, so header 5 is never selected or cleared here.
        int j = this.activity.headerLayouts.length-1;
        for(int i=0;(i<j) && (i < this.activity.sortKeys.length);i++){
            if(this.activity.headerLayouts[i].equals(v)){
                // A newly tapped header always starts descending, with a down arrow and sortIndex
                // 0.
                if(!this.activity.headerSelected[i]){
                    this.activity.sortKey = this.activity.sortKeys[i];
                    this.activity.headerSelected[i] = true;
                    this.activity.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    this.activity.sortArrows[i].setVisibility(View.VISIBLE);
                    this.activity.sortIndex = 0;
                    this.activity.descending = true;
                    this.activity.requestRatingPage();
                }else {
                    // sortIndex and descending always move together: 0 with true, 1 with false.
                    // Each tap requests the rating page again, which reloads the data.
                    if(this.activity.sortIndex==0){
                        this.activity.sortIndex = 1;
                        this.activity.descending = false;
                        this.activity.sortArrows[i].setBackgroundResource(R.drawable.sortuparrow);
                    }else {
                        this.activity.sortIndex = 0;
                        this.activity.descending = true;
                        this.activity.sortArrows[i].setBackgroundResource(R.drawable.sortdownarrow);
                    }
                    this.activity.requestRatingPage();
                }
                
            }else {
                // A view that matches no checked header leaves none of them selected.
                if(this.activity.headerSelected[i]){
                    this.activity.headerSelected[i] = false;
                    this.activity.sortArrows[i].setVisibility(View.GONE);
                }
            }
        }
    }
}
