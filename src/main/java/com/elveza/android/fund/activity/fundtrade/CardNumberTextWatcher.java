/*
 * Text watcher for the phone field that, after each edit, strips non-digits, reinserts the
 * separator spaces, writes the result back only if it changed, and refreshes the bottom button's
 * enabled state from the activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;

// Keeps only digits and formats the phone number as "xxx xxxx xxxx".
class CardNumberTextWatcher implements EditTextWatcher {
    final FundOpenAccountRelevanceBankCardActivity activity;

    CardNumberTextWatcher(FundOpenAccountRelevanceBankCardActivity owner) {
        activity = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            boolean dirty = false;
            StringBuilder sb = new StringBuilder(s.toString());
            for (int i = 0; i < sb.length(); i++) {
                char c = sb.charAt(i);
                // Spaces survive only at indexes 3 and 8; any other non-digit is deleted and i is
                // decremented so the character shifted into its place is checked too.
                if (c != ' ' || (i != 3 && i != 8)) {
                    if (c < '0' || c > '9') {
                        sb.deleteCharAt(i);
                        dirty = true;
                        i--;
                    }
                }
            }

            // E.g. "13812345" gets a space at 3 ("138 12345"), then one at 8 ("138 1234 5"); the
            // second check sees indexes after the first insert.
            if (sb.length() > 3 && !sb.subSequence(3, 4).equals(" ")) {
                sb.insert(3, " ");
                dirty = true;
            }
            if (sb.length() > 8 && !sb.subSequence(8, 9).equals(" ")) {
                sb.insert(8, " ");
                dirty = true;
            }

            // The watcher is detached while the text is replaced, so this rewrite is not handled
            // again by the same watcher.
            if (dirty) {
                activity.telEdit.removeTextWatcher();
                s.replace(0, s.length(), sb.toString());
                activity.telEdit.addTextWatcher(this);
            }
            // Runs on every edit, even when nothing was rewritten; an exception above skips it.
            activity.updateBottomEnabled(activity.isInputFilled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
