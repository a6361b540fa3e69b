/*
 * Calls requestRiskLevel on the activity only when FundMapCache holds no mRiskName entry and the
 * activity's riskRequesting flag is false.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.util.FundMapCache;

/** 风险检查运行器 */
class RiskCheckRunnable implements Runnable {
    final FundPurchaseActivity activity;

    RiskCheckRunnable(FundPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FundMapCache.getInstance().getCache().get("mRiskName") == null && !activity.riskRequesting) {
            activity.requestRiskLevel();
        }
    }
}
