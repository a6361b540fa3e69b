package com.elveza.android.fund.ui;

public interface RadioItemListener{
	/**
	 * Receives the registry index and bank code of the clicked BankCardItemView.
	 */
	public void onItemSelected(int position, String bankCode);
}
