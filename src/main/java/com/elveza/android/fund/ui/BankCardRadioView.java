/*
 * Builds one payment-card choice row from a BankInfo and joins every row into one static list, so
 * the rows behave as a single radio group. The constructor inflates the row, fills in the icon,
 * name and last-four text, registers itself as its own click listener and appends itself to the
 * list. onClick walks that list and checks only the clicked row. The list keeps every row until
 * release() clears it, so rows stay grouped across pages until then.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.smb.R;

import java.util.ArrayList;

/**
 * 支付页的银行卡单选项: the bank's icon, name and the last four digits of the card. All the items
 * alive act as one radio group: checking one unchecks the others. release() forgets them when the
 * page closes.
 */
public class BankCardRadioView extends LinearLayout implements View.OnClickListener {

	/**
	 * Shared by every instance, in construction order. A click reaches each row in it, including
	 * rows that are no longer on screen, until release() runs.
	 */
	private static ArrayList items = new ArrayList();

	private final RadioButton radioButton;
	private final BankInfo bankInfo;

	/**
	 * @param hqbPay paying from the cash treasure (payment 800): the card shows the cash
	 *            treasure's name instead of its bank's.
	 */
	public BankCardRadioView(Context context, BankInfo bankInfo, boolean hqbPay) {
		super(context);
		this.bankInfo = bankInfo;
		// Inflated into this layout, so the findViewById calls below find the child views of this
		// row.
		LayoutInflater.from(context).inflate(R.layout.fixed_radio_button_item, this);
		radioButton = (RadioButton) findViewById(R.id.radiobutton);
		ImageView iconView = (ImageView) findViewById(R.id.imageview);
		TextView nameText = (TextView) findViewById(R.id.textview_name);
		TextView codeText = (TextView) findViewById(R.id.textview_code);
		iconView.setVisibility(VISIBLE);
		if (hqbPay) {
			iconView.setImageResource(R.drawable.huoqibao_icon);
			nameText.setText("活期宝");
		} else {
			iconView.setImageResource(BankIconUtil.getBankIcon(bankInfo.getBankCode()));
			nameText.setText(bankInfo.getBankName());
		}
		// Runs in both branches, so the cash-treasure row also shows the card digits. Last four
		// 1234 gives 尾号1234.
		codeText.setText("尾号" + bankInfo.getBankCardLast4());
		setOnClickListener(this);
		// Registration happens in the constructor, so every BankCardRadioView created joins the
		// group, even one that is never added to a window.
		items.add(this);
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public void setChecked(boolean checked) {
		radioButton.setChecked(checked);
	}

	public boolean isSelectedCard() {
		return radioButton.isChecked();
	}

	@Override
	public void onClick(View v) {
		// Compares by reference, so only the clicked row gets true. With three rows and the second
		// one clicked, the calls are false, true, false.
		for (int i = 0; i < items.size(); i++) {
			((BankCardRadioView) items.get(i)).setChecked(items.get(i) == this);
		}
	}

	/** Forgets the items of the page that is closing. */
	public static void release() {
		items.clear();
	}
}
