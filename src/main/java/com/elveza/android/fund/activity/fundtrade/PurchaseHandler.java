/*
 * Main-thread handler for the purchase screen with three message codes. Code 101 refilters the
 * fund list, and 188 shows a hint text taken from the message. Code 104 looks up the activity's
 * initialFund by code in FundDataLoader's list and selects the match. A missing fund, or one where
 * both canShengou and canRengou are false, raises a notice dialog whose button navigates back.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.util.FundDataLoader;

import java.util.ArrayList;
import java.util.Iterator;

/** 购买处理器 */
class PurchaseHandler extends Handler {
    final FundPurchaseActivity activity;

    PurchaseHandler(FundPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                activity.filterFunds();
                break;
            case 104:
                // Without an initial fund there is nothing to look up.
                if (activity.initialFund == null) {
                    return;
                }
                ArrayList list = FundDataLoader.getFundInfoList();
                String reason = "";
                // An empty list means the data is not loaded yet. The loop then does nothing, and
                // the dialog shows this updating message.
                if (list.size() == 0) {
                    reason = "数据更新中，请稍候再试";
                }
                Iterator iterator = list.iterator();
                boolean found = false;
                FundInfo fundInfo = null;
                while (iterator.hasNext()) {
                    fundInfo = (FundInfo)iterator.next();
                    // The fund code is compared with the initial fund's code.
                    if (!fundInfo.getCode().equals(activity.initialFund.getCode())) {
                        // Set on every non-matching entry, so a search with no match ends with the
                        // updating message.
                        reason = "数据更新中，请稍候再试";
                    } else {
                        found = true;
                        // The match is selected before the purchase check, so the fund is selected
                        // even when the dialog follows.
                        activity.selectFund(fundInfo);
                        if (!fundInfo.canShengou() && !fundInfo.canRengou()) {
                            // The fund's own remark becomes the dialog text when both purchase
                            // modes are closed.
                            reason = fundInfo.getRemark();
                        }
                        break;
                    }
                }
                // 未找到对应基金，或该基金既不可申购也不可认购时提示
                if (found && (fundInfo == null || fundInfo.canShengou() || fundInfo.canRengou())) {
                    return;
                }
                (new AlertDialog.Builder(activity))
                        .setTitle("温馨提示")
                        .setMessage(reason)
                        .setPositiveButton("确定", new PurchaseAlertListener(this))
                        .create()
                        .show();
                break;
            case 188:
                // obj must be a String; the hint view is made visible every time.
                activity.hqbHintText.setText((String)msg.obj);
                activity.hqbHintText.setVisibility(View.VISIBLE);
        }

    }
}
