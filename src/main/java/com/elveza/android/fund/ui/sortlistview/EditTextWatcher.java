package com.elveza.android.fund.ui.sortlistview;

import android.text.TextWatcher;

/**
 * The one text watcher that a {@link ClearEditText} keeps; a screen reformats the text in it and
 * takes it off while it replaces the text.
 */
public interface EditTextWatcher extends TextWatcher {
}
