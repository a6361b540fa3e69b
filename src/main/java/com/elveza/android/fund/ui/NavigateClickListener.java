package com.elveza.android.fund.ui;

/**
 * Tab click callback of NavigateBarNoAnim. It is called on every click, also when the clicked
 * tab was already selected.
 */
public interface NavigateClickListener {

	/**
	 * @param index position of the clicked button, from 0
	 */
	void onNavigateClicked(int index);
}
