/*
 * Loads a wider window of estimate rows when the table is scrolled to an edge. The new start is
 * stored in pageCount and the size is set to twice the default page size before requesting.
 */
package com.elveza.android.fund.activity;

import com.elveza.android.fund.bean.a.PagedFundTypeList;
import com.elveza.android.fund.ui.table.OnReachEndListener;

/**
 * <p>
 * 描述：翻页监听
 * </p>
 */
class MarketEstimatePagerListener implements OnReachEndListener {

    final FundMarketEstimateActivity host;

    MarketEstimatePagerListener(FundMarketEstimateActivity activity) {
        host = activity;
    }

    @Override
    public void onReachEnd(int i) {
        // Edge 0 is the top: with a default size of 20, pageNo 40 gives start 20 and size 40; at
        // pageNo 0 nothing loads.
        if (i == 0) {
            if (host.pageData.getPageNo() > 0) {
                host.pageData.setPageCount(host.pageData.getPageNo() - PagedFundTypeList.defaultPageSize);
                host.pageData.setPageSize(PagedFundTypeList.defaultPageSize << 1);
                host.requestFunds();
            }
        } else if (i == 1)
            if (host.pageData.getPageNo() + host.fundList.size() < host.pageData.getTotalCount()) {
                host.pageData.setPageCount(host.pageData.getPageNo() + host.fundList.size()
                        - PagedFundTypeList.defaultPageSize);
                host.pageData.setPageSize(PagedFundTypeList.defaultPageSize << 1);
                host.requestFunds();
            }
    }
}
