/*
 * Submit handler for the name and password page that checks, in order, that the space-stripped
 * name is Chinese only, the password, and the agreement box, warning at the first failure, before
 * submitting the name.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.ValidateUtil;

import java.io.UnsupportedEncodingException;

class NameSubmitClickListener implements View.OnClickListener {
	final FundOpenAccountInputNamePasswordActivity activity;

	NameSubmitClickListener(FundOpenAccountInputNamePasswordActivity owner) {
		activity = owner;
	}
	@Override
	public void onClick(View v) {
		// Spaces are removed first, so a Chinese name typed with spaces still passes the check.
		String nameStr = activity.nameEdit.getText().toString().replace(" ", "");
		boolean isChinese = ValidateUtil.isChineseOnly(nameStr);
		if (!isChinese) {
			DialogUtil2.showWarning(activity, "真实姓名必须是中文");
		} else {
			// The agreement box is checked only once validatePassword returns true; otherwise
			// nothing further happens here.
			if (activity.validatePassword()) {
				if (!activity.agreeCheckBox.isChecked()) {
					DialogUtil2.showWarning(activity, "请勾选同意《销售服务协议》、《投资人权益须知》");
				} else {
					try {
						activity.submitName();
					} catch (UnsupportedEncodingException e) {
						// An encoding error is only printed; the user sees no warning.
						e.printStackTrace();
					}
				}
			}
		}
	}

}
