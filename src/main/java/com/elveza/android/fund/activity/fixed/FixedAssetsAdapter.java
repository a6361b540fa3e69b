/*
 * Binds a list of FixedFundHoldData holdings to rows that show the code, a status tip, the date
 * range and a sell button. Row views are recycled through a FixedAssetViewHolder stored in the
 * tag, so every bind resets every styled property. The colour from getColor2 sets both the tip
 * text and the text colours. The activity receives sell clicks, with the holding stored as the
 * button's tag.
 */
package com.elveza.android.fund.activity.fixed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.smb.R;

import java.util.ArrayList;

class FixedAssetsAdapter extends BaseAdapter
{
	final FundFixedFundSellDetailActivity activity;
	private LayoutInflater inflater;
	/**
	 * The list is held by reference, so changes made to it show after notifyDataSetChanged.
	 */
	ArrayList items;

	public FixedAssetsAdapter(FundFixedFundSellDetailActivity activity,// 构造函数，直接接收数据源信息
			ArrayList items)
	{
		this.activity=activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private int dp2px(int dp)
	{
		final float scale = activity.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result is rounded: 45 dp at density 1.5 gives 67.5 +
		// 0.5 = 68 px.
		return (int) ((double) scale * dp + 0.5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FixedAssetViewHolder holder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_my_fixedfundassets, null);
			holder = new FixedAssetViewHolder(this,convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (FixedAssetViewHolder) convertView.getTag();
		}

		// Even positions get the light background and odd positions the dark one, so rows
		// alternate.
		boolean lightColor = position % 2 == 0;
		
		holder.itemBackground.setBackgroundResource(lightColor ? R.drawable.list_bg_light_myassets : R.drawable.list_bg_dark_myassets);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemBackground.getLayoutParams();
		params.height = dp2px(45);
		holder.itemBackground.setLayoutParams(params);

		FixedFundHoldData holding = (FixedFundHoldData) items.get(position);

		int color = holding.getColor2(activity);

		// 到期提示
		String tips = "";
		// The tip is chosen by comparing the returned colour with the yellow and red resources.
		// Any other colour reads as not yet due.
		if (color == activity.getResources().getColor(R.color.myassert_color_yellow))
		{
			tips = "即将到期";
		}
		else if (color == activity.getResources().getColor(R.color.myassert_color_red))
		{
			tips = "已到期";
		}
		else
		{
			tips = "未到期";
		}
		holder.tipsText.setText(tips);
		holder.tipsText.setTextColor(color);
		holder.shareholdText.setText(holding.getFundCode());
		holder.shareholdText.setTextColor(color);
		// 存续期
		holder.dateOpenText.setText(holding.getDisplayDateRange());
		holder.dateOpenText.setTextColor(color);

		holder.sellButton.setText(holding.isRedColor() ? "卖出" : ("预约卖出"));
		// Disabled rows clear the click listener, because a recycled view would otherwise keep the
		// previous row's listener.
		if (holding.getFundCode().equals("0") || holding.isGrayColor())
		{
			holder.sellButton.setBackgroundResource(R.drawable.fund_list_buy_disable);
			holder.sellButton.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
			holder.sellButton.setOnClickListener(null);
		}
		else
		{
			holder.sellButton.setBackgroundResource(R.drawable.button_normal_fundpurchase_list);
			holder.sellButton.setTextColor(activity.getResources().getColor(android.R.color.white));
			holder.sellButton.setOnClickListener(activity);
		}

		// The tag is set on both branches, so the activity's click handler can read the row's
		// holding.
		holder.sellButton.setTag(holding);
		return convertView;
	}
}
