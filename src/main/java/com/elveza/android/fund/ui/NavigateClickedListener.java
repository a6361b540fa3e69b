package com.elveza.android.fund.ui;

/**
 * Tab click callback of NavigateBar. It is called once the indicator has slid under the clicked
 * button.
 */
public interface NavigateClickedListener {

	/**
	 * @param index position of the clicked button, from 0
	 */
	void onTabClicked(int index);
}
