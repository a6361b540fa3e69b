/*
 * Dispatches preview-page messages by code. 1001 opens FundFixedFundPurchaseResultActivity with
 * the page's fund, its bank and nine result strings, then calls onFinished. 1002 dismisses the
 * progress dialog and re-enables confirm, 1003 calls refreshLines, and other codes are ignored.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class FixedFundPreviewHandler extends Handler{
	final FundFixedFundPurchasePreviewActivity activity;
	FixedFundPreviewHandler(FundFixedFundPurchasePreviewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			// msg.obj must be a String array of at least nine entries; indexes 0 to 8 map in order
			// to CODE through REMARK.
			String[] mResults = (String[]) msg.obj;
			Intent intent=new Intent(activity,FundFixedFundPurchaseResultActivity.class);
			intent.putExtra("fund", activity.fund);
			intent.putExtra("CODE", mResults[0]);
			intent.putExtra("NAME", mResults[1]);
			intent.putExtra("AMOUNT", mResults[2]);
			intent.putExtra("WORK", mResults[3]);
			intent.putExtra("CONFIRM", mResults[4]);
			intent.putExtra("STATE", mResults[5]);
			intent.putExtra("APPLY", mResults[6]);
			intent.putExtra("DESC", mResults[7]);
			intent.putExtra("REMARK",mResults[8]);
			intent.putExtra("BANK",activity.bank);
			activity.startActivity(intent);
			activity.onFinished();
			break;
		case 1002:
			// Confirm is re-enabled only when a dialog was showing; otherwise the button keeps its
			// state.
			if (activity.progressDialog3 != null && activity.progressDialog3.isShowing()) {
				activity.progressDialog3.cancel();
				// Nulled so that a repeated 1002 finds no dialog and does nothing.
				activity.progressDialog3 = null;
				activity.confirmButton.setEnabled(true);
			}
			break;
		case 1003:
			activity.refreshLines();
			break;
		default:
			break;
		}// end switch
	}
}
