/*
 * Applies a freshly loaded rating page to the stars table and then ends the loading state.
 */
package com.elveza.android.fund.activity;

import android.os.Handler;
import android.os.Message;

class StarsUpdateHandler extends Handler {
    final FundMarketStarsActivity activity;
    
    StarsUpdateHandler(FundMarketStarsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        this.activity.fundList =  this.activity.pageData.getItems();
        this.activity.markSelectedFunds();
        this.activity.updateProgressBars();
        // The first argument is true when the requested start differs from the current one; it is
        // compared before pageNo is updated. With pageNo 40 and pageCount 20, it passes true and
        // then sets pageNo to 20.
        this.activity.tableView.setData(this.activity.pageData.getPageNo() != this.activity.pageData.getPageCount(), null, this.activity.fundList);
        this.activity.pageData.setPageNo(this.activity.pageData.getPageCount());
        this.activity.cancelLoading();
        super.handleMessage(msg);
    }
}
