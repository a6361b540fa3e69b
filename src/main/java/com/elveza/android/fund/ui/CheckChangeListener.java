/*
 * Callback interface whose only argument is the new checked state.
 */
package com.elveza.android.fund.ui;

/**
 * Told by SlipButton when its checked state changes.
 */
public interface CheckChangeListener {
	void onCheckChanged(boolean checked);
}
