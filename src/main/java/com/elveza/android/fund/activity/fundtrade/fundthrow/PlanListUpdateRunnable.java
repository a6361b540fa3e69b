/*
 * Rebuilds the activity's three plan lists from three JSON arrays, converting each entry to an
 * InvestmentPlanDetail, then refreshes one adapter and may show an empty notice. The arrays are
 * stored crosswise: moneyArray (hqbList) fills zsbPlanList, capitalArray (zsbList) fills planList,
 * and investArray (planList) fills hqpPlanList. Each list is cleared just before it is refilled.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import com.elveza.android.fund.bean.fundtrade.InvestmentPlanDetail;
import com.elveza.android.fund.util.AppLogger;

import org.json.JSONArray;

class PlanListUpdateRunnable implements Runnable {
    final FundThrowHomeActivity activity;
    final JSONArray hqbList;
    final JSONArray planList;
    final JSONArray zsbList;

    PlanListUpdateRunnable(FundThrowHomeActivity parentActivity, JSONArray moneyArray, JSONArray capitalArray, JSONArray investArray) {
        this.activity = parentActivity;
        this.hqbList = moneyArray;
        this.zsbList = capitalArray;
        this.planList = investArray;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 0;
        // getJSONObject throws on an entry that is not an object. The catch only prints the trace,
        // leaving the lists partly rebuilt and no adapter notified.
        try {
            this.activity.zsbPlanList.clear();
            for (int i2 = 0; i2 < this.hqbList.length(); i2++) {
                InvestmentPlanDetail detail = new InvestmentPlanDetail(this.hqbList.getJSONObject(i2));
                this.activity.zsbPlanList.add(detail);
                AppLogger.debug("[HqbPlanList]" + detail.toString());
            }
            this.activity.planList.clear();
            for (int i3 = 0; i3 < this.zsbList.length(); i3++) {
                InvestmentPlanDetail detail2 = new InvestmentPlanDetail(this.zsbList.getJSONObject(i3));
                this.activity.planList.add(detail2);
                AppLogger.debug("[ZsbPlanList]" + detail2.toString());
            }
            this.activity.hqpPlanList.clear();
            while (i < this.planList.length()) {
                InvestmentPlanDetail detail3 = new InvestmentPlanDetail(this.planList.getJSONObject(i));
                this.activity.hqpPlanList.add(detail3);
                AppLogger.debug("[PlanList]" + detail3.toString());
                i++;
            }
            this.activity.planResetFlag = false;
            // listReadyFlag picks which adapter hears of the change. Only the revokeAdapter path
            // shows the no-results notice, and only when hqpPlanList is empty.
            if (this.activity.listReadyFlag) {
                this.activity.planAdapter.notifyDataSetChanged();
            } else {
                this.activity.revokeAdapter.notifyDataSetChanged();
            }
            if (!this.activity.listReadyFlag && this.activity.hqpPlanList.size() == 0) {
                this.activity.showEmptyNotice("没有相应的查询信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
