/*
 * Text watcher for the activity's idEdit field. After each edit it keeps only ASCII letters and
 * digits, plus a space at index 6 or 15. It inserts a space at those two positions when needed and
 * writes the result back while detached from the field. Finally it refreshes the bottom control's
 * enabled state from isInputFilled.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;

/**
 * 改变文本框内字时触发
 */
class BankCardNumberFormatter implements EditTextWatcher {
    final FundOpenAccountRelevanceBankCardActivity activity;

    BankCardNumberFormatter(FundOpenAccountRelevanceBankCardActivity activity) {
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
            boolean changed = false;

            // 去掉非法字符，并在第6位和第15位插入空格
            StringBuilder sb = new StringBuilder(s.toString());
            // Index i refers to the builder as it shrinks, so a space survives only if it sits at
            // 6 or 15 after the earlier removals. A space typed at index 3 is dropped.
            for (int i = 0; i < sb.length(); i++) {
                char c = sb.charAt(i);

                // 判断是否是数字,字母和空格
                if (!((c == ' ' && (i == 6 || i == 15)) || (c >= '0' && c <= '9')
                        || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                    sb.deleteCharAt(i);
                    i--;
                    changed = true;
                }
            }

            // Example: "123456789012345678" gets a space at 6, giving "123456 789012345678". The
            // check below then adds one at 15, giving "123456 78901234 5678".
            if (sb.length() > 6 && !sb.subSequence(6, 7).equals(" ")) {
                sb.insert(6, " ");
                changed = true;
            }
            // This check runs after the insert at 6, so index 15 counts that first space.
            if (sb.length() > 15 && !sb.subSequence(15, 16).equals(" ")) {
                sb.insert(15, " ");
                changed = true;
            }

            // The watcher is detached during replace, so writing the formatted text does not start
            // another pass of this method.
            if (changed) {
                activity.idEdit.removeTextWatcher();
                s.replace(0, s.length(), sb.toString());
                activity.idEdit.addTextWatcher(this);
            }
            activity.updateBottomEnabled(activity.isInputFilled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
