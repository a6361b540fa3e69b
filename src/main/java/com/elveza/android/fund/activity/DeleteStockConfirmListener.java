/*
 * Confirms a delete request from the manager's list with a dialog; the positive button runs
 * ConfirmStockDeleteListener with the row array and index, the negative one
 * CancelStockDeleteListener.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;

import com.elveza.android.fund.ui.list.ListDeleteCallback;

import java.util.List;

class DeleteStockConfirmListener implements ListDeleteCallback {
    final FundSelfSelectFundManagerActivity outer;

    public void onDelete(List list, String as[], int i)
    {
        // as[1] loses its first character and as[0] goes in parentheses, so as[1] must be
        // non-empty; {"C9", "-Fund"} gives Fund (C9).
        String s = (new StringBuilder()).append("\u540D\u79F0 :").append(as[1].substring(1)).append("  (").append(as[0]).append(")\n\n").append("\u786E\u5B9A\u5220\u9664?").toString();
        (new AlertDialog.Builder(outer)).setTitle("\u5220\u9664\u81EA\u9009\u80A1").setMessage(s).setPositiveButton("\u786E\u5B9A", new ConfirmStockDeleteListener(this, as, i)).setNegativeButton("\u53D6\u6D88", new CancelStockDeleteListener(this)).show();
    }

    DeleteStockConfirmListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
