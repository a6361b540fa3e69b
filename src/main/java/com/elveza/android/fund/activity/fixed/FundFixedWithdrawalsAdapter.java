/*
 * Adapter for the withdrawals page that shows each FundTradeOrderDetail as a striped row with name
 * and code, amount, business type and a revoke action. The row's TextViews are cached in a
 * FundFixedWithdrawalsViewHolder stored as its tag. Every bind attaches a fresh
 * WithdrawalsCancelOrderClickListener for that row's item, and that listener decides how the
 * revoke continues.
 */
package com.elveza.android.fund.activity.fixed;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.smb.R;

import java.util.List;

class FundFixedWithdrawalsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	List items;
	final FundFixedWithdrawalsActivity activity;

	public FundFixedWithdrawalsAdapter(FundFixedWithdrawalsActivity activity, List itemList) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		this.items = itemList;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {

		FundFixedWithdrawalsViewHolder holder;
		if (convertView == null) {
			holder = new FundFixedWithdrawalsViewHolder(this.activity);
			convertView = inflater.inflate(R.layout.fixed_withdrawals_list_item, arg2, false);

			holder.codeMsgView = (TextView) convertView.findViewById(R.id.fixed_withdrawals_list_item_code_msg);
			holder.amountView = (TextView) convertView.findViewById(R.id.fixed_withdrawals_list_item_amount);
			holder.handleView = (TextView) convertView.findViewById(R.id.fixed_withdrawals_list_item_handle);
			holder.businessTypeView = (TextView) convertView.findViewById(R.id.fixed_withdrawals_business_type);
			Paint p = new Paint();
			p.setTextSize(this.activity.getResources().getDimensionPixelSize(
					R.dimen.textSize_small));
			// The name column width is the measured width of nine sample characters at the small
			// text size, set once per inflated row.
			holder.codeMsgView.setWidth((int) p.measureText("长虹长虹长虹长虹"+"虹"));
			convertView.setTag(holder);
		} else {
			holder = (FundFixedWithdrawalsViewHolder) convertView.getTag();

		}
		int bgId;
		if (position % 2 == 0) {
			bgId = R.color.fundredemp_light;
		} else {
			bgId = R.color.fundredemp_dark;
		}
		convertView.setBackgroundResource(bgId);

		FundTradeOrderDetail item = (FundTradeOrderDetail) items.get(position);
		// This uses the same split as the trade query rows: names under 9 characters stay whole,
		// and longer ones show 8 characters, a line break, the rest and the code.
		if (item.getFundName().length()<9) {
			holder.codeMsgView.setText(item.getFundName() + "\n" + item.getFundCode());
		} else {
			holder.codeMsgView.setText(item.getFundName().substring(0, 8) + "\n"
					+ item.getFundName().substring(8) + " " + item.getFundCode());
		}
		holder.amountView.setText(item.getAppAmount());
        // Business type text is shrunk only when the first screen value is exactly 640 or exactly
        // 800, and any other value keeps the layout's size.
        if (DeviceUtil.getScreenInfo(activity)[0] ==640f) {
        	holder.businessTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
		}
        if (DeviceUtil.getScreenInfo(activity)[0] ==800f) {
        	holder.businessTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(R.dimen.textSize_small));
		}
		holder.businessTypeView.setText(item.getBusinType());

		// State "22" gets a smaller font and the longer label, while any other state gets the
		// short one; getAppStateType must not be null.
		if (item.getAppStateType().equals("22")) {
			holder.handleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
			holder.handleView.setText("取消撤单");
		}
		else{
			holder.handleView.setText("撤单");
		}
		// The listener is rebound on every call so a recycled row's button acts on the item it now
		// shows.
		holder.handleView.setOnClickListener(new WithdrawalsCancelOrderClickListener(this,item));

		return convertView;
	}

}
