/*
 * Delete callback for manager rows: it deletes nothing itself but shows a confirmation dialog
 * whose buttons get ConfirmFundDeleteListener, with the row fields and index, and
 * CancelFundDeleteListener.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;

import com.elveza.android.fund.ui.list.ListDeleteCallback;

import java.util.List;

class DeleteFundConfirmListener implements ListDeleteCallback {
    final FundSelfSelectFundManagerActivity outer;

    @Override   
    public void onDelete(List list, String[] s, int i){
        // s needs at least two entries and a non-empty s[1], whose first character is dropped: s =
        // {"A1", "xName"} shows Name and (A1).
        String s1 = (new StringBuilder()).append("\u540D\u79F0 :").append(s[1].substring(1)).append("  (").append(s[0]).append(")\n\n").append("\u786E\u5B9A\u5220\u9664?").toString();
        (new AlertDialog.Builder(outer)).setTitle("\u5220\u9664\u81EA\u9009\u80A1").setMessage(s1).setPositiveButton("\u786E\u5B9A", new ConfirmFundDeleteListener(this, s, i)).setNegativeButton("\u53D6\u6D88", new CancelFundDeleteListener(this)).show();
    }

    DeleteFundConfirmListener(FundSelfSelectFundManagerActivity fundselfselectfundmanageractivity) {
        outer = fundselfselectfundmanageractivity;
    }
}
