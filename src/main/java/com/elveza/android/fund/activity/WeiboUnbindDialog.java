/*
 * Builds and shows the confirm dialog for unbinding a Weibo account. The type passed in, 1 for
 * Tencent and otherwise Sina, goes to the confirm listener, and the cancel button gets a listener
 * that does nothing.
 */
package com.elveza.android.fund.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.elveza.android.smb.R;

class WeiboUnbindDialog {
	
	final FundWeiboManageActivity activity;
	
	private Activity context;
	
	public WeiboUnbindDialog(FundWeiboManageActivity activity, Activity context){
		this.activity = activity;
		this.context = context;
	}
	
	public void showUnbindDialog(int type){
		new AlertDialog.Builder(context)
			.setIcon(context.getResources().getDrawable(R.drawable.alert_dialog_icon))
			.setTitle("取消微博帐号绑定")
			.setPositiveButton("确定", new UnbindConfirmListener(WeiboUnbindDialog.this, type))
			.setNegativeButton("取消", new DialogCancelListener(WeiboUnbindDialog.this)).show();
		
	}
}
