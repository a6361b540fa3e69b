/*
 * Handles the confirm tap on the redemption confirm screen. An empty trade password only shows a
 * warning. Otherwise the confirm button is disabled and submitRedemption runs, and
 * DismissProgressHandler re-enables the button later.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.smb.R;

/**
 * 确认 点击监听类
 */
class ConfirmClickListener implements View.OnClickListener {

	final FundRedemptionConfirmActivity form;

	ConfirmClickListener(FundRedemptionConfirmActivity form) {
        super();
        this.form = form;
    }
    /**
     * onClick 单击确定按钮后执行的动作
     */
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_confirm) {
			if (form.passwordEdit.getText()
					.toString().equals("")) {
				DialogUtil2.showWarning(form, "请输入交易密码");
			} else {
				form.confirmButton.setEnabled(false);
				form.submitRedemption();
			}
		}
	}
}
