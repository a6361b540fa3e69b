/*
 * Reformats the bank card field after each edit so the digits appear in groups of four, with
 * spaces at indices 4, 9 and 14 and other non-digits removed. The Editable is rewritten only when
 * something changed. The watcher detaches from the activity's bankCardEdit during that write, so
 * the write does not re-enter afterTextChanged. After every edit, changed or not, the activity's
 * right button is refreshed from isInputComplete.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;

/**
 * 银行卡号每 4 位自动加空格
 */
class BankCardFormatWatcher implements EditTextWatcher {
    final FundAddCardRelevanceBankCardActivity activity;

    BankCardFormatWatcher(FundAddCardRelevanceBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            boolean hasChanged = false;
            StringBuilder formattedBankCard = new StringBuilder(s.toString());

            // 验证每个字符：只允许数字和位置 4、9、14 的空格
            for (int i = 0; i < formattedBankCard.length(); i++) {
                char ch = formattedBankCard.charAt(i);
                // A character is dropped when it is not a digit, unless it is a space sitting at
                // index 4, 9 or 14.
                if ((ch != ' ' || !(i == 4 || i == 9 || i == 14)) && (ch < '0' || ch > '9')) {
                    formattedBankCard.deleteCharAt(i);
                    hasChanged = true;
                }
            }

            // 在位置 4 后添加空格
            if (formattedBankCard.length() > 4 && !formattedBankCard.subSequence(4, 5).equals(" ")) {
                formattedBankCard.insert(4, " ");
                hasChanged = true;
            }

            // 在位置 9 后添加空格
            if (formattedBankCard.length() > 9 && !formattedBankCard.subSequence(9, 10).equals(" ")) {
                formattedBankCard.insert(9, " ");
                hasChanged = true;
            }

            // 在位置 14 后添加空格
            if (formattedBankCard.length() > 14 && !formattedBankCard.subSequence(14, 15).equals(" ")) {
                formattedBankCard.insert(14, " ");
                hasChanged = true;
            }

            // 如果有变化，更新输入框内容
            if (hasChanged) {
                activity.bankCardEdit.removeTextWatcher(); // 移除监听器避免循环
                s.replace(0, s.length(), formattedBankCard.toString());
                activity.bankCardEdit.addTextWatcher(this); // 重新添加监听器
            }

            activity.setRightButtonEnabled(activity.isInputComplete());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
