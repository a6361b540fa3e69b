/*
 * Applies one page of apply-list results to FundThrowHomeActivity. A zero pageIndex marks a fresh
 * query, so the old rows are dropped. Each JSON entry becomes an InvestmentApplyDetail appended to
 * applyList, and the list footer is then shown or hidden by page size. It writes the activity's
 * fields and views directly, so pageIndex must already hold the page this response answers when it
 * runs.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import com.elveza.android.fund.bean.fundtrade.InvestmentApplyDetail;
import com.elveza.android.fund.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class ApplyListUpdateRunnable implements Runnable {
    final JSONArray applyArray;
    final FundThrowHomeActivity activity;
    final JSONObject response;

    ApplyListUpdateRunnable(FundThrowHomeActivity parentActivity, JSONObject response, JSONArray mArray) {
        this.activity = parentActivity;
        this.response = response;
        this.applyArray = mArray;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.pageIndex == 0) {
            this.activity.applyList.clear();
        }
        // The period is stored before the empty check because the empty message is built from it.
        this.activity.extraText = this.response.optString("Period");
        // An empty first page shows the empty-period message and returns before the footer is
        // touched, once the adapter knows the old rows are gone.
        if (this.activity.pageIndex == 0 && this.applyArray.length() == 0) {
            this.activity.showEmptyNotice("近" + this.activity.extraText + "的交易记录为空");
            this.activity.cfmAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < this.applyArray.length(); i++) {
            InvestmentApplyDetail obj = new InvestmentApplyDetail(this.applyArray.optJSONObject(i));
            this.activity.applyList.add(obj);
            AppLogger.debug("[InvestmentApplyList]" + obj.toString());
        }
        this.activity.planResetFlag = false;
        // A page of fewer than 20 rows is treated as the last one. For example, 7 rows remove the
        // footer, which stops ListScrollListener from loading more, while 20 rows re-add it if it
        // is missing.
        if (this.applyArray.length() < 20 && this.activity.planListView.getFooterViewsCount() > 0) {
            this.activity.planListView.removeFooterView(this.activity.footerView);
        } else if (this.applyArray.length() >= 20 && this.activity.planListView.getFooterViewsCount() == 0) {
            this.activity.planListView.addFooterView(this.activity.footerView);
        }
        this.activity.cfmAdapter.notifyDataSetChanged();
    }
}
