/*
 * Adapter that lets a title bar button take a no-argument callback; the clicked view is ignored.
 */
package com.elveza.android.fund.ui.titlebar;

import android.view.View;

/**
 * Title bar button callbacks.
 */
public class TitleBarCallback {

	/**
	 * Right button of GTitleBar: a click runs onRight.
	 */
	public static abstract class Right implements View.OnClickListener {
		public abstract void onRight();

		@Override
		public void onClick(View v) {
			onRight();
		}
	}
}
