/*
 * List adapter showing one row per holding: bank and card, held and available shares, reference
 * value, profit or loss colored by sign, and a sell button. Rows are inflated once and reused
 * through a DetailViewHolder kept as the view tag; the activity itself handles sell taps and finds
 * the row's holding in the button's tag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * Binds the asset holdings list; every element must be an AssetsData, since getView casts
 * it.
 */
class MyAssertDetailAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's own list, not copied; getCount and getView read it live.
	 */
	private List items;
	private LayoutInflater inflater;
	
	final FundMyAssertDetailActivity activity;

	public MyAssertDetailAdapter(FundMyAssertDetailActivity activity, List items) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DetailViewHolder(activity);
			convertView = inflater.inflate(R.layout.myassert_detail_list_item, parent,
					false);
			viewHolder.bankMsgView = (TextView) convertView
					.findViewById(R.id.myassert_detail_list_item_bank_msg);
			viewHolder.holdNumView = (TextView) convertView
					.findViewById(R.id.myassert_detail_list_item_hold_num);
			viewHolder.availableNumView = (TextView) convertView
					.findViewById(R.id.myassert_detail_list_item_availavle_num);
			viewHolder.referenceWorthView = (TextView) convertView
					.findViewById(R.id.myassert_detail_list_item_reference_worth);
			viewHolder.incomeView = (TextView) convertView
					.findViewById(R.id.myassert_detail_list_item_income);
			viewHolder.handleView = (TextView) convertView
					.findViewById(R.id.myassert_detail_list_item_handle);
			// Set only when a row is inflated; recycled rows keep the activity as listener.
			viewHolder.handleView.setOnClickListener(activity);

			Paint paint = new Paint();
			float textSize = activity.getResources().getDimensionPixelSize(
					R.dimen.rankinglistrow_text_size_middle);
			paint.setTextSize(textSize);
			// The bank column is fixed to the measured width of an eight-character sample at the
			// row text size, plus 5 px, so every row lines up.
			float width = paint.measureText("长虹长虹长虹长虹");
			viewHolder.bankMsgView.setWidth((int) width + 5);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DetailViewHolder) convertView.getTag();
		}

		// Even positions get the light color and odd ones the dark, set on every bind because a
		// recycled row may come from either parity.
		convertView
				.setBackgroundResource(position % 2 == 0 ? R.color.fundredemp_light
						: R.color.fundredemp_dark);
		AssetsData myAssertDetailBean = (AssetsData) items.get(position);

		myAssertDetailBean.getBankName();

		viewHolder.bankMsgView.setText(myAssertDetailBean.getBankName() + "|"
				+ myAssertDetailBean.getBankCardNo());
		viewHolder.holdNumView.setText(myAssertDetailBean.getHoldingShare());
		viewHolder.availableNumView.setText(myAssertDetailBean.getAvailableShare());
		viewHolder.referenceWorthView.setText(myAssertDetailBean.getRefMarketVal());

		// A value that does not parse leaves 0 here, so its text is shown in black.
		double incomeDouble = 0;
		try {
			incomeDouble = Double.parseDouble(myAssertDetailBean.getFloatProfitLoss());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int color;
		// E.g. "-12.5" shows green, "3.2" red, and "0" or "--" black.
		if (incomeDouble < 0) {
			color = activity.getResources().getColor(R.color.green_dark);
		} else if (incomeDouble > 0) {
			color = activity.getResources().getColor(R.color.myassert_color_red);
		} else {
			color = Color.BLACK;
		}
		viewHolder.incomeView.setTextColor(color);
		viewHolder.incomeView.setText(myAssertDetailBean.getFloatProfitLoss());

		viewHolder.handleView.setText("卖出");
		// The tag lets the activity's click handler recover this row's holding.
		viewHolder.handleView.setTag(myAssertDetailBean);
		viewHolder.handleView.setTextColor(activity.getResources()
				.getColor(android.R.color.white));

		// Only the exact string "false" disables selling; null or any other value enables it.
		if ("false".equals(myAssertDetailBean.getMethod())) {
			viewHolder.handleView.setClickable(false);
			viewHolder.handleView.setEnabled(false);
			viewHolder.handleView.setFocusable(false);
			viewHolder.handleView
					.setBackgroundResource(R.drawable.button_unable_fundpurchase_list);
		} else {
			// recycled rows may have been disabled before
			viewHolder.handleView.setClickable(true);
			viewHolder.handleView.setEnabled(true);
			viewHolder.handleView
					.setBackgroundResource(R.drawable.button_fundpurchase_list);
		}

		return convertView;

	}
	
}
