/*
 * Lists the pay channels held in the activity's channels field, numbering each row before its
 * channel description. getView reuses or creates a BankCardViewHolder2 and binds text through
 * bindItem. It then picks the row background by position, using selector drawables for available
 * channels and pressed drawables for unavailable ones.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.bean.fundtrade.PayChannelInfo;
import com.elveza.android.smb.R;

class PayChannelAdapter extends BaseAdapter {
    final FundAddAccountSelectPayChannelActivity activity;
    private Context context;
	
	public PayChannelAdapter(FundAddAccountSelectPayChannelActivity activity, Context mcontext) {
	    this.activity = activity;
		context=mcontext;
	}

	@Override
	public int getCount() {
		return activity.channels.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		BankCardViewHolder2 holder = null;
		if (view == null) {
			view = activity.inflater.inflate(R.layout.item_list_fund_openaccountbankcard, null);
			holder = new BankCardViewHolder2(this, view);
			view.setTag(holder);
		} else {
			holder = (BankCardViewHolder2) view.getTag();
			// A recycled view that carries no holder tag gets a new holder built on it and stored.
			if (holder == null) {
				holder = new BankCardViewHolder2(this, convertView);
				view.setTag(holder);
			}
		}

		bindItem(position, holder);
		// 初始化每一行的背景
		if (((PayChannelInfo) activity.channels.get(position)).isAvailable()) {
			setRowBackground(position, view, R.drawable.bg_listitem_round_corner_sigle,
					R.drawable.fixed_home_item_up_bg_selector, R.drawable.fixed_home_item_middle_bg_selector,
					R.drawable.fixed_home_item_down_bg_selector);
		} else {
			setRowBackground(position, view, R.drawable.bg_listitem_round_corner_pressed,
					R.drawable.fixed_home_item_up_bg_pressed, R.drawable.fixed_home_item_middle_bg_pressed,
					R.drawable.fixed_home_item_down_bg_pressed);
		}

		return view;
	}

	private void setRowBackground(int pos, View view, int resid1, int resid2, int resid3, int resid4) {
		// A single row takes the fully rounded drawable. Otherwise the first row takes resid2, the
		// last resid4 and the rest resid3. With four rows, positions 0 to 3 get resid2, resid3,
		// resid3, resid4.
		if (getCount() == 1) {
			view.setBackgroundResource(resid1);
		} else if (getCount() == 2) {
			if (pos == 0) {
				view.setBackgroundResource(resid2);
			} else if (pos == 1) {
				view.setBackgroundResource(resid4);
			}
		} else {
			if (pos == 0) {
				view.setBackgroundResource(resid2);
			} else if (pos == getCount() - 1) {
				view.setBackgroundResource(resid4);
			} else {
				view.setBackgroundResource(resid3);
			}
		}
	}

	private void bindItem(int position, BankCardViewHolder2 holder) {
		PayChannelInfo channel = (PayChannelInfo) activity.channels.get(position);
		// Numbering starts at one, so position 0 shows the numeral for 1.
		holder.name.setText("方式" + toChineseNumber(position + 1) + "    " + channel.getChannelDescription());
		// Unavailable channels show a grey name and the down message in red. Available ones show a
		// darker name and the description rendered as HTML. In both cases the extra line is hidden
		// when the trimmed description is empty.
		if (!channel.isAvailable()) {
			holder.name.setTextColor(context.getResources().getColor(R.color.grey_999999));
			if (channel.getDescription().trim().equals("")) {
				holder.extraInfo.setVisibility(View.GONE);
			} else {
				holder.extraInfo.setVisibility(View.VISIBLE);
			}
			holder.extraInfo.setText(Html.fromHtml("<font color='#ff0000'>" + channel.getDownMessage() + "</font>"));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.grey_333333));
			if (channel.getDescription().trim().equals("")) {
				holder.extraInfo.setVisibility(View.GONE);
			} else {
				holder.extraInfo.setVisibility(View.VISIBLE);
			}
			holder.extraInfo.setText(Html.fromHtml(channel.getDescription()));
		}
	}
	
	/**
	 * Appends one Chinese numeral per decimal digit, taking the lowest digit first. For 3, a
	 * single pass gives z = 3 and returns one numeral. A value of 0 skips the loop and returns an
	 * empty string.
	 */
	private String toChineseNumber(int value) {
		String result = "";
		int num = value;
		int z;
		while (num != 0) {
			z = num % 10;
			num = num / 10;
			switch (z) {
			case 0:
				result += "零";
				break;
			case 1:
				result += "一";
				break;
			case 2:
				result += "二";
				break;
			case 3:
				result += "三";
				break;
			case 4:
				result += "四";
				break;
			case 5:
				result += "五";
				break;
			case 6:
				result += "六";
				break;
			case 7:
				result += "七";
				break;
			case 8:
				result += "八";
				break;
			case 9:
				result += "九";
				break;
			default:
				break;
			}
		}
		return result;
	}
}
