/*
 * Timer task that toggles the soft keyboard for the reply activity; toggleSoftInput(0, 2) passes
 * no show flags and HIDE_NOT_ALWAYS as the hide flag.
 */
package com.elveza.android.fund.guba.activity;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowInputTask extends TimerTask {
   final FundbarReplyActivity activity;

   ShowInputTask(FundbarReplyActivity activity) {
      this.activity = activity;
   }

   public void run() {
      ((InputMethodManager)this.activity.getSystemService("input_method")).toggleSoftInput(0, 2);
   }
}
