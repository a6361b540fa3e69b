/*
 * Reports the result of posting a reply on the activity, chosen by result code: 1 is success, -1
 * is failure, and any other code does nothing. On success it stops the loading indicator, hides
 * the keyboard opened for the content input, shows a short centered toast and leaves the page
 * through the page back stack.
 */
package com.elveza.android.fund.guba.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elveza.android.fund.util.PageBackStack;

class PostResultRunnable implements Runnable {
   final FundbarReplyActivity activity;
   final int resultCode;

   PostResultRunnable(FundbarReplyActivity activity, int resultCode) {
      this.activity = activity;
      this.resultCode = resultCode;
   }

   public void run() {
      if(this.resultCode == 1) {
         this.activity.cancelLoading();
         ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.contentInput.getWindowToken(), 0);
         Toast toast = Toast.makeText(this.activity, "发布成功！请等待列表刷新", 0);
         // Gravity 17 is Gravity.CENTER, and the toast length 0 here is LENGTH_SHORT.
         toast.setGravity(17, 0, 0);
         toast.show();
         PageBackStack.goBack(this.activity);
      } else if(this.resultCode == -1) {
         // Failure neither hides the keyboard nor navigates back, so the user stays on the reply
         // form with a long toast (length 1) and can try again.
         this.activity.cancelLoading();
         Toast toast = Toast.makeText(this.activity, "发布失败，请重试", 1);
         toast.setGravity(17, 0, 0);
         toast.show();
      }

   }
}
