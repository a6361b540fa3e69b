/*
 * Requests a wider window of rating rows when the stars table is scrolled to its top or bottom.
 * pageCount holds the requested start offset, which StarsUpdateHandler copies into pageNo once the
 * data arrives.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.bean.a.PagedPeriodList;
import com.elveza.android.fund.bean.a.PagedSortList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

class StarsPagingListener implements OnReachEndListener {
    final FundMarketStarsActivity activity;
    
    StarsPagingListener(FundMarketStarsActivity activity){
        this.activity = activity;
    }

    // direction 0: reached top, 1: reached bottom
    @Override
    public void onReachEnd(int direction) {
        if(direction==0){
            // At the top, with pageNo 40 and a default size D, the next request starts at 40 - D
            // and spans 2D rows. Nothing is requested at offset 0.
            if(activity.pageData.getPageNo()>0){
                activity.pageData.setPageCount(activity.pageData.getPageNo()-PagedPeriodList.defaultPageSize);
                activity.pageData.setPageSize(PagedPeriodList.defaultPageSize<<1);
                activity.requestRatingPage();
            }
        }else if(direction==1 && (activity.pageData.getPageNo()+activity.fundList.size()<activity.pageData.getTotalCount())){
            activity.pageData.setPageCount(activity.pageData.getPageNo()+ activity.fundList.size()-PagedSortList.defaultPageSize);
            activity.pageData.setPageSize(PagedSortList.defaultPageSize<<1);
            activity.requestRatingPage();
        }
    }
}
