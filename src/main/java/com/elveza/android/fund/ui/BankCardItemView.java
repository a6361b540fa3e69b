/*
 * Renders one selectable bank-card row (icon, name line, code line, radio button) and keeps rows
 * mutually exclusive through a static registry of attached instances. Rows add themselves when
 * attached to a window and leave when detached. A click checks this row, unchecks every other
 * registered row, and reports this row's registry position and bank code to its listener. The
 * second constructor fills the row from a BankCardSummary and chooses one of two display modes by
 * the isGsBank flag.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.base.LayoutIds;
import com.elveza.android.fund.base.ViewIds;
import com.elveza.android.fund.bean.fundtrade.BankCardSummary;
import com.elveza.android.fund.util.BankIconUtil;

import java.util.ArrayList;

public class BankCardItemView extends LinearLayout implements View.OnClickListener {

	private ImageView iconView;
	private TextView codeText, nameText;
	private RadioButton radioButton;
	private RelativeLayout container;
	private RadioItemListener listener;
	private BankCardSummary bankInfo;

	/**
	 * Static list of the items currently attached to a window. Indices given to the
	 * listener are positions in this list.
	 */
	private static ArrayList items = new ArrayList();

	public BankCardItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(LayoutIds.fixed_radio_button_item, this);
		radioButton = (RadioButton) findViewById(ViewIds.radiobutton);
		iconView = (ImageView) findViewById(ViewIds.imageview);
		codeText = (TextView) findViewById(ViewIds.textview_code);
		nameText = (TextView) findViewById(ViewIds.textview_name);
		container = (RelativeLayout) findViewById(ViewIds.linearlayout);
		// The row itself is the click target, so taps on the row outside the radio button still
		// reach onClick.
		this.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attached instance registers itself so that a click can uncheck all the others.
		if (!items.contains(this))
			items.add(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing on detach keeps off-screen rows out of the registry, and the indices of later
		// rows shift down by one.
		items.remove(this);
		super.onDetachedFromWindow();
	}

	public BankCardItemView(Context context, BankCardSummary bankCardSummary, boolean isGsBank, boolean isChecked) {

		this(context);

		bankInfo = bankCardSummary;

		String bankCardNo = bankCardSummary.getBankCardNo();

		if (isChecked)
			radioButton.setChecked(isChecked);

		if (!isGsBank) {
			iconView.setVisibility(VISIBLE);
			setImageResource(BankIconUtil.getBankIcon(bankCardSummary.getBankStatus()));
			nameText.setText("回银行卡");
			// Shows the bank code and the last four characters of the card number, so the number
			// must have at least four characters; e.g. code 0102 with number 6222000012345678
			// gives 0102|5678.
			codeText.setText(bankCardSummary.getBankCode() + "|" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
		} else {
			iconView.setVisibility(VISIBLE);
			setImageResource(Drawables.huoqibao_icon);
			nameText.setText("回活期宝");
			// In this mode the code line shows the bank status text in red instead of a card
			// suffix.
			codeText.setText(bankCardSummary.getBankStatus());
			codeText.setTextColor(getResources().getColor(ColorRes.red_fund));
		}
	}
	
	public BankCardSummary getBankInfo(){
		return bankInfo;
	}

	public void setImageResource(int rid) {
		iconView.setImageResource(rid);
	}

	public void setChecked(boolean isChecked) {
		radioButton.setChecked(isChecked);
	}

	@Override
	public void onClick(View v) {
		this.setChecked(true);
		// The position handed to the listener is this row's index in the shared registry, which is
		// its attach order among the currently attached rows.
		for (int i = 0; i < items.size(); i++) {
			BankCardItemView view = (BankCardItemView) items.get(i);
			if (!view.equals(this))
				view.setChecked(false);
			else {
				listener.onItemSelected(i, view.getBankInfo().getBankCode());
			}
		}
	}

	public void setRadionItemListener(RadioItemListener listener) {
		this.listener = listener;
	}
}
