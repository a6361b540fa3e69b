/*
 * Drives the search as the user types: each edit stores the keyword, toggles the history and
 * clear-text views, and restarts a shared timer whose finish wakes the query thread. An empty
 * keyword instead shows history (0 visible, 4 invisible, 8 gone) and asks for REFRESH_ALL without
 * starting a query.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final FundSearchActivity outer;

    public void afterTextChanged(Editable editable)
    {
        outer.keyword = editable.toString();
        if(outer.keyword.length() == 0)
        {
            outer.searchRecordLayout.setVisibility(0);
            outer.deleteRecordText.setVisibility(0);
            outer.deleteTextButton.setVisibility(4);
            outer.refreshHandler.sendEmptyMessage(FundSearchActivity.REFRESH_ALL);
            return;
        }
        outer.searchRecordLayout.setVisibility(8);
        outer.deleteRecordText.setVisibility(8);
        outer.deleteTextButton.setVisibility(0);
        // One literal keyword raises a non-cancelable dialog, and the search still goes on after
        // it.
        if(outer.keyword.equals("pppppp"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(outer);
            builder.setMessage("\u662F\u5426\u5F00\u59CB\u670D\u52A1\u5668\u6D4B\u901F?").setCancelable(false).setPositiveButton("\u662F", new NoopSpeedTestDialogListener(this)).setNegativeButton("\u5426", new CancelSpeedTestDialogListener(this));
            AlertDialog alertdialog = builder.create();
            alertdialog.show();
        }
        outer.pendingFlag = true;
        if(outer.delayTask == null)
        {
            // The timer is made once and reused: 500 ms while dbReady is false, 0 ms if it is
            // true, fixed at creation.
            int i = 500;
            if(outer.dbReady)
                i = 0;
            outer.delayTask = new SpeedTestTimer(outer, i, i);
        }
        // cancel then start restarts the countdown, so rapid typing puts off onFinish until input
        // pauses.
        outer.delayTask.cancel();
        outer.delayTask.start();
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    SearchTextWatcher(FundSearchActivity fundsearchactivity) {
        outer = fundsearchactivity;
    }
}
