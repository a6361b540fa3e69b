/*
 * Text watcher for the bank card field that, after each edit, removes non-digits, reinserts
 * grouping spaces, writes the text back only when it changed, and updates the bottom button's
 * enabled state.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Editable;

import com.elveza.android.fund.ui.sortlistview.EditTextWatcher;

// Keeps only digits and formats the bank card number in groups of four.
class CardNumberTextWatcher2 implements EditTextWatcher {
    final FundOpenAccountRelevanceBankCardActivity activity;

    CardNumberTextWatcher2(FundOpenAccountRelevanceBankCardActivity owner) {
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
                // Spaces are kept only at indexes 4, 9 and 14; every other non-digit is deleted
                // and i steps back so the shifted character is checked as well.
                if (c != ' ' || (i != 4 && i != 9 && i != 14)) {
                    if (c < '0' || c > '9') {
                        sb.deleteCharAt(i);
                        dirty = true;
                        i--;
                    }
                }
            }

            // E.g. 19 digits "6222020200112233445" become "6222 0202 0011 2233445": only three
            // gaps get spaces, so digits after the sixteenth stay ungrouped.
            if (sb.length() > 4 && !sb.subSequence(4, 5).equals(" ")) {
                sb.insert(4, " ");
                dirty = true;
            }
            if (sb.length() > 9 && !sb.subSequence(9, 10).equals(" ")) {
                sb.insert(9, " ");
                dirty = true;
            }
            if (sb.length() > 14 && !sb.subSequence(14, 15).equals(" ")) {
                sb.insert(14, " ");
                dirty = true;
            }
            // Detaching the watcher during replace keeps this rewrite from being handled again by
            // the same watcher.
            if (dirty) {
                activity.bankEdit.removeTextWatcher();
                s.replace(0, s.length(), sb.toString());
                activity.bankEdit.addTextWatcher(this);
            }
            activity.updateBottomEnabled(activity.isInputFilled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
