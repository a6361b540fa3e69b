/*
 * Shows the appointment withdrawals held in the activity's fixedFunds list, one item_reservation
 * row each, without keeping a list of its own. Each row's cancel button carries its position as
 * its tag and shares one ReservationCancelListener, which reads the item back from the same list.
 * Since the adapter reads fixedFunds directly, UpdateListRunnable and ClearListRunnable only
 * change that list and call notifyDataSetChanged.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.smb.R;

class ReservationAdapter extends BaseAdapter
{
	final FundFixedFundSellAndAppointActivity activity;
	/**
	 * One listener serves all rows; the row is identified by the button's tag, not by the
	 * listener.
	 */
	View.OnClickListener cancelClickListener = new ReservationCancelListener(this);
	ReservationAdapter(FundFixedFundSellAndAppointActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public Object getItem(int position)
	{
		return getReservation(position);
	}

	@Override
	public int getCount()
	{
		return activity.fixedFunds.size();
	}

	public ReservationItem getReservation(int position)
	{
		// Every element must be a ReservationItem, or this cast throws ClassCastException.
		return (ReservationItem) activity.fixedFunds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.item_reservation, null);
		}
		ReservationItem item = (ReservationItem) activity.fixedFunds.get(position);

		// Child views are looked up on every bind, because no holder is cached in the row's tag.
		TextView textName = (TextView) convertView
				.findViewById(R.id.textview_name);
		TextView textTransactionDate = (TextView) convertView
				.findViewById(R.id.textview_TransactionDate);
		TextView textDrawAccountDate = (TextView) convertView
				.findViewById(R.id.textview_DrawAccountDate);
		TextView textApplyAmount = (TextView) convertView
				.findViewById(R.id.textview_ApplyAmount);
		TextView textBankName = (TextView) convertView
				.findViewById(R.id.textview_BankName);
		Button button_cancel = (Button) convertView
				.findViewById(R.id.button_cancel);

		textName.setText(item.fundName + "（" + item.fundCode + "）");
		textTransactionDate.setText("取款所属工作日" + "\n" + item.transactionDate);
		textDrawAccountDate.setText("预计到账时间" + "\n" + item.drawAccountDate);
		textApplyAmount.setText("申请金额（元）" + "\n" + item.applyAmount);
		// Shows bankCode, which was converted when the item was parsed, rather than bankName.
		textBankName.setText("取出资金回" + "\n" + item.bankCode + " | "
				+ item.bankCardNo);

		// The position is set again on every bind, so a recycled row points at its current item.
		button_cancel.setTag(position);
		button_cancel.setOnClickListener(cancelClickListener);
		// When position is 0, the row gets the divider height as top and bottom padding.
		if (position == 0)
		{
			convertView.setPadding(0,
					activity.getResources().getDimensionPixelSize(R.dimen.divider_height_reservation), 0,
					activity.getResources().getDimensionPixelSize(R.dimen.divider_height_reservation));
		}

		return convertView;
	}
}
