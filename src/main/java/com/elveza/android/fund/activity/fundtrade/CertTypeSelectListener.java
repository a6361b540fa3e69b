/*
 * Applies a certificate type picked from a dialog to the forgot-password step. It stores the
 * chosen code, shows its name and refreshes the next button, then sets the length limit for the
 * certificate number field.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.DialogInterface;
import android.text.InputFilter;

/**
 * 证件类型选择监听器（包含证件长度过滤）
 */
class CertTypeSelectListener implements DialogInterface.OnClickListener {

    final FundForgetPasswordStep1 step;

    CertTypeSelectListener(FundForgetPasswordStep1 step) {
        this.step = step;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CertTypeItem ci = step.certTypes.get(which);
        step.certType = ci.certCode;
        step.certTypeView.setText(ci.certName);
        step.updateNextButton();

        // Codes ending in "0" get a 20-character filter, and the current text is stripped of
        // spaces and cut to 18 characters only if it is longer. For example, 21 characters with
        // two spaces become 19 and are cut to 18. Other codes allow 30 characters.
        if (step.certType.endsWith("0")) {
            step.certCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

            // 清除多余空格，输入框要限制到18位内
            String code = step.certCodeEdit.getText().toString();
            code = code.replaceAll(" ", "");
            if (code.length() > 18) {
                step.certCodeEdit.setText(code.subSequence(0, 18));
            }
        }
        else {
            step.certCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }

        com.elveza.android.fund.util.log.Logger2.debug("mSelectedCertType:" + step.certType);
    }
}
