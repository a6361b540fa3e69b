/*
 * Replaces revokeList with the entries of one JSON array, each wrapped in a RevokeDetail, and
 * tells investAdapter that the data changed. Unlike the paged runnables it uses no page index, so
 * every run clears the list first.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import com.elveza.android.fund.bean.fundtrade.RevokeDetail;
import com.elveza.android.fund.util.AppLogger;

import org.json.JSONArray;

class RevokeListUpdateRunnable implements Runnable {
    final FundThrowHomeActivity activity;
    final JSONArray revokeArray;

    RevokeListUpdateRunnable(FundThrowHomeActivity parentActivity, JSONArray rArray) {
        this.activity = parentActivity;
        this.revokeArray = rArray;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.revokeList.clear();
        // An empty array still falls through: the loop adds nothing and the adapter is notified,
        // so the cleared list is redrawn.
        if (this.revokeArray.length() == 0) {
            this.activity.showEmptyNotice("没有相应的查询信息");
        }
        for (int i = 0; i < this.revokeArray.length(); i++) {
            RevokeDetail obj = new RevokeDetail(this.revokeArray.optJSONObject(i));
            this.activity.revokeList.add(obj);
            AppLogger.debug("[RevokeList]" + obj.toString());
        }
        this.activity.planResetFlag = false;
        this.activity.investAdapter.notifyDataSetChanged();
    }
}
