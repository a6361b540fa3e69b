/*
 * Shows any message it receives as a non-cancellable alert with a single close button, after
 * clearing the preview page's isSubmitting flag.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class FixedFundPreviewErrorHandler extends Handler{
	final FundFixedFundPurchasePreviewActivity activity;
	FixedFundPreviewErrorHandler(FundFixedFundPurchasePreviewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Cleared before the dialog is built, so the flag resets even if showing the dialog fails.
		activity.isSubmitting = false;
		String messageStr = (String) msg.obj;
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(messageStr)
					.setCancelable(false)
					.setPositiveButton(
							"关闭",
							new FixedFundDialogCancelListener(this)
							);
			AlertDialog d3 = builder.create();
			d3.show();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.handleMessage(msg);
	}
}
