/*
 * Key listener for a message dialog that consumes the back key by returning true, so back cannot
 * close the dialog. Every other key returns false and keeps the default handling.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 消息对话框的返回监听类
class DialogBackKeyListener implements DialogInterface.OnKeyListener {

	final FundRedemptionConfirmActivity form;

	DialogBackKeyListener(FundRedemptionConfirmActivity form) {
        super();
        this.form = form;
    }
    /**
     * onKey 消息对话框的返回监听事件
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 拦截返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
        return false;
    }


}
