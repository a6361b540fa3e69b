/*
 * Shows ad messages on the activity's screen. Code 668 pops a toast with the bundle's
 * "information" text. Code 66 opens a dialog that can't be cancelled, renders that text as HTML,
 * and labels its button from "btntxt".
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

class AdActivityHandler extends Handler {
	final FundAdActivity activity;
	
	AdActivityHandler(FundAdActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		String information = b.getString("information");
		switch (msg.what) {
		case 668: // 弹出消息
			// Duration 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(activity, information, 1).show();
			break;
		case 66:
			try {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
				alertDialog.setMessage(Html.fromHtml(information)).setCancelable(false).setPositiveButton(
						b.getString("btntxt"), new AdAlertDialogListener(this,b));
				AlertDialog exitDialog = alertDialog.create();
				exitDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
