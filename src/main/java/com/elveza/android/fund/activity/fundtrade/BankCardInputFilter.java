/*
 * Text watcher for the activity's username field. After each edit it strips every character that
 * StringUtils.isChineseChar rejects and writes the result back into the field. It then refreshes
 * whether the bottom control is enabled, based on whether the activity's inputs are filled.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;
import com.elveza.android.fund.util.StringUtils;

class BankCardInputFilter implements EditTextWatcher {

    final FundOpenAccountRelevanceBankCardActivity activity;

    BankCardInputFilter(FundOpenAccountRelevanceBankCardActivity activity) {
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
            // The edit is worked on a copy, so the Editable is only touched once, and only if
            // something was removed.
            StringBuilder sb = new StringBuilder(s.toString());
            for (int i = 0; i < sb.length(); i++) {
                char c = sb.charAt(i);
                if (!StringUtils.isChineseChar(c)) {
                    sb.deleteCharAt(i);
                    // Deleting shifts the later characters left, so i steps back to re-check the
                    // same index; two rejected characters in a row at index 0 are both removed
                    // this way.
                    i--;
                    changed = true;
                }
            }

            if (changed) {
                // The watcher is detached while the text is replaced, so the rewrite does not fire
                // this method again, and it is re-attached afterwards.
                activity.usernameEdit.removeTextWatcher();
                s.replace(0, s.length(), sb.toString());
                activity.usernameEdit.addTextWatcher(this);
            }
            // This runs on every edit, changed or not, so the bottom control follows isInputFilled
            // after each keystroke.
            activity.updateBottomEnabled(activity.isInputFilled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
