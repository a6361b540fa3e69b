/*
 * Keeps the phone field in the form "123 4567 8901": spaces stay at indices 3 and 8, and every
 * other non-digit is removed. The new text is written back only when it differs. During that write
 * the watcher is detached from the activity's telEdit, so it is not called again for its own
 * change. Each edit ends by refreshing the activity's right button from isInputComplete.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;

/**
 * 手机号在第 3 位和第 8 位自动加空格
 */
class PhoneNumberFormatWatcher implements EditTextWatcher {
    final FundAddCardRelevanceBankCardActivity activity;

    PhoneNumberFormatWatcher(FundAddCardRelevanceBankCardActivity activity) {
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
            StringBuilder formattedPhone = new StringBuilder(s.toString());

            // 验证每个字符：只允许数字和位置 3、8 的空格
            for (int i = 0; i < formattedPhone.length(); i++) {
                char ch = formattedPhone.charAt(i);
                // A character is kept only if it is a digit or a space at exactly index 3 or 8.
                if ((ch != ' ' || !(i == 3 || i == 8)) && (ch < '0' || ch > '9')) {
                    formattedPhone.deleteCharAt(i);
                    hasChanged = true;
                }
            }

            // 在位置 3 后添加空格
            if (formattedPhone.length() > 3 && !formattedPhone.subSequence(3, 4).equals(" ")) {
                formattedPhone.insert(3, " ");
                hasChanged = true;
            }

            // 在位置 8 后添加空格
            if (formattedPhone.length() > 8 && !formattedPhone.subSequence(8, 9).equals(" ")) {
                formattedPhone.insert(8, " ");
                hasChanged = true;
            }

            // 如果有变化，更新输入框内容
            if (hasChanged) {
                activity.telEdit.removeTextWatcher(); // 移除监听器避免循环
                s.replace(0, s.length(), formattedPhone.toString());
                activity.telEdit.addTextWatcher(this); // 重新添加监听器
            }

            activity.setRightButtonEnabled(activity.isInputComplete());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
