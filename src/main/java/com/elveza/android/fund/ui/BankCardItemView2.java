/*
 * Builds one row from the fixed_radio_button_item layout: a bank icon chosen by bank code, the
 * bank label, and the balance only when showBalance is set. Every row joins a static list when it
 * is constructed, and a click walks that list and checks only the clicked row, so the rows behave
 * as a radio group without a RadioGroup. The list belongs to the class and not to a screen, so
 * rows stay in it, and in the group, until reset is called.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.fund.base.LayoutIds;
import com.elveza.android.fund.base.ViewIds;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.BankIconUtil;

import java.util.ArrayList;

/**
 * One paying bank card in a list of radio items: icon, bank name with the last four digits, and,
 * when paying from cash treasure (payment "800"), the card's available balance. Checking one item
 * unchecks every other live item.
 */
public class BankCardItemView2 extends LinearLayout implements View.OnClickListener {

	/** Items created since the last reset, which act as one radio group. */
	private static ArrayList items = new ArrayList();

	private RadioButton radioButton;
	private BankInfo bankInfo;

	public BankCardItemView2(Context context, BankInfo bankInfo, boolean showBalance) {
		super(context);
		LayoutInflater.from(context).inflate(LayoutIds.fixed_radio_button_item, this);
		radioButton = (RadioButton) findViewById(ViewIds.radiobutton);
		ImageView iconView = (ImageView) findViewById(ViewIds.imageview);
		TextView nameText = (TextView) findViewById(ViewIds.textview_name);
		TextView codeText = (TextView) findViewById(ViewIds.textview_code);
		this.bankInfo = bankInfo;
		// The icon is made visible in code, whatever the layout sets.
		iconView.setVisibility(VISIBLE);
		iconView.setImageResource(BankIconUtil.getBankIcon(bankInfo.getBankCode()));
		nameText.setText(bankInfo.getBankLabel());
		if (showBalance) {
			// With getBankAvaVol giving "100.00", the text reads "可用余额100.00元"; without
			// showBalance, the code text is left as the layout has it.
			codeText.setText("可用余额" + bankInfo.getBankAvaVol() + "元");
		}
		this.setOnClickListener(this);
		// Joins the shared group as soon as it exists, even before it is attached to a window.
		items.add(this);
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public boolean isCardChecked() {
		return radioButton.isChecked();
	}

	/**
	 * Changes only this row; unchecking the others is left to onClick.
	 */
	public void setChecked(boolean isChecked) {
		radioButton.setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {
		// With three rows and a click on the second, the loop sets false, true, false; rows of an
		// earlier screen that was not reset are unchecked too.
		for (int i = 0; i < items.size(); i++) {
			BankCardItemView2 view = (BankCardItemView2) items.get(i);
			view.setChecked(view == this);
		}
	}

	/**
	 * Forgets the items of a closed screen, so that they no longer share a group with new ones.
	 */
	public static void reset() {
		items.clear();
	}
}
