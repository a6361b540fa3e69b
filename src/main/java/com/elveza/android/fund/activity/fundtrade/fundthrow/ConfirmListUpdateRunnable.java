/*
 * Applies one page of confirm-list results to FundThrowHomeActivity. When pageIndex is zero,
 * cfmList is emptied first, and each entry is then wrapped as an InvestmentConfirmDetail and
 * appended. The footer is added or removed by page size before applyAdapter is told to redraw. It
 * shares pageIndex, planResetFlag, extraText and the footer with the other list runnables and
 * ListScrollListener.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import com.elveza.android.fund.bean.fundtrade.InvestmentConfirmDetail;
import com.elveza.android.fund.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfirmListUpdateRunnable implements Runnable {
    final JSONArray confirmArray;
    final FundThrowHomeActivity activity;
    final JSONObject response;

    ConfirmListUpdateRunnable(FundThrowHomeActivity parentActivity, JSONObject response, JSONArray cArray) {
        this.activity = parentActivity;
        this.response = response;
        this.confirmArray = cArray;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.pageIndex == 0) {
            this.activity.cfmList.clear();
        }
        // The period text is read first because the empty-result message quotes it.
        this.activity.extraText = this.response.optString("Period");
        // If the first page is empty, the empty-period message is shown and the method returns
        // with the footer unchanged, once the adapter knows the old rows are gone.
        if (this.activity.pageIndex == 0 && this.confirmArray.length() == 0) {
            this.activity.showEmptyNotice("近" + this.activity.extraText + "的交易记录为空");
            this.activity.applyAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < this.confirmArray.length(); i++) {
            InvestmentConfirmDetail obj = new InvestmentConfirmDetail(this.confirmArray.optJSONObject(i));
            this.activity.cfmList.add(obj);
            AppLogger.debug("[InvestmentConfirmList]" + obj.toString());
        }
        this.activity.planResetFlag = false;
        // With 20 or more rows the footer stays, so another page can be requested. With, say, 12
        // rows it is removed and paging ends for this query.
        if (this.confirmArray.length() < 20 && this.activity.planListView.getFooterViewsCount() > 0) {
            this.activity.planListView.removeFooterView(this.activity.footerView);
        } else if (this.confirmArray.length() >= 20 && this.activity.planListView.getFooterViewsCount() == 0) {
            this.activity.planListView.addFooterView(this.activity.footerView);
        }
        this.activity.applyAdapter.notifyDataSetChanged();
    }
}
