/*
 * Opens the cancel-appointment preview for the row whose cancel button was tapped. The position in
 * the button's tag selects the ReservationItem from the activity's fixedFunds. Its fields become
 * label/value rows for display, the serial number is passed separately, and then the activity's
 * onFinished runs.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class ReservationCancelListener implements View.OnClickListener
{
	final ReservationAdapter adapter;

	ReservationCancelListener(ReservationAdapter adapter)
	{
		this.adapter=adapter;
	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer) v.getTag();
		final ReservationItem item = (ReservationItem) adapter.activity.fixedFunds
				.get((int) position);
		// Each array holds a label followed by a value; the second row adds a third string
		// carrying the expireDate note.
		ArrayList<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "申请时间", item.applyTime });
		list.add(new String[] { "取款所属工作日", item.transactionDate,
				"(预约交易将在下一到期日的 " + item.expireDate + " 时间段发起)" });
		list.add(new String[] { "业务类型", "定期宝预约取款" });
		list.add(new String[] { "基金简称", item.fundName });
		list.add(new String[] { "关联银行卡", item.bankCode + "|"
				+ item.bankCardNo });

		list.add(new String[] { "巨额赎回处理", item.redeemFlag });
		list.add(new String[] { "申请金额", item.applyAmount + "元" });

		adapter.activity.startActivity(new Intent(adapter.activity, FundCancelAppointPreviewActivity.class)
				.putExtra("key_list_data", list).putExtra("key_serial_no",
						item.serialNo));
		adapter.activity.onFinished();
	}
}
