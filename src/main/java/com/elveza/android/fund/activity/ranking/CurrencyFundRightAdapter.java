/*
 * Renders the right-hand columns of the currency-fund list and turns its server response into
 * FundNetWorth rows. buildCurrencyFundView fills a recycled row with unit value, date and total
 * value, colours and sizes them, and wires a buy button to CurrencyFundBuyListener. The header
 * ids, the height rule and the parsing are the hooks FundListAdapter leaves to subclasses. The
 * static list type from FundListAdapter selects the height rule and, through the listener, the
 * activity used on a tap.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.a.CategorizedItemList;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.smb.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyFundRightAdapter extends FundListAdapter {

	private Context context;

	public CurrencyFundRightAdapter(Context context) {

		this.context = context;
	}

	@Override
	public int getHeaderLayoutRes() {
		return R.layout.right_sortheader_type3items;
	}

	@Override
	public int[] getHeaderLayoutIds() {
		return new int[] { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3 };
	}

	@Override
	public int[] getHeadViewIds() {
		return new int[] { R.id.headview1, R.id.headview2, R.id.headview3 };
	}

	@Override
	public int[] getSortArrowIds() {
		return new int[] { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3 };
	}

	@Override
	public View createRightView(List lists, int position, View convertView, ViewGroup parentView, Context context,
			LayoutInflater inflater, FundTableAdapter table) {
		return buildCurrencyFundView(lists, position, convertView, parentView, context, inflater, table);
	}

	public View buildCurrencyFundView(List lists, int position, View convertView, ViewGroup parentView, Context context,
			LayoutInflater inflater, FundTableAdapter table) {

		FundNetWorth networth;
		// Even positions take the first background and odd ones the second, giving alternating
		// stripes; the background is set on every bind so a recycled view does not keep its old
		// stripe.
		int bgResourceId = (position % 2 == 0 ? R.drawable.row_first_right : R.drawable.row_second_right);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_rightpart_type_currencyfund, parentView, false);
		}
		convertView.setBackgroundResource(bgResourceId);
		// The row's FundNetWorth comes from the table adapter for this position; texts are set on
		// each bind because convertView may still show another row's values.
		networth = (FundNetWorth) table.getItem(lists, position);

		// 占位符"-"时居中显示
		TextView text = (TextView) convertView.findViewById(R.id.col1);
		text.setText(networth.getUnitValueFormatted());
		// A value that is only the placeholder dash after trimming is centred; other values keep
		// the layout's gravity.
		if (networth.getUnitValueFormatted().trim().equals("-")) {
			text.setGravity(Gravity.CENTER);
		}
		text.setTextColor(context.getResources().getColor(android.R.color.black));
		text = (TextView) convertView.findViewById(R.id.to_date);
		text.setText(networth.getToday());
		if (networth.getToday().trim().equals("-")) {
			text.setGravity(Gravity.CENTER);
		}
		text = (TextView) convertView.findViewById(R.id.col2);
		text.setText(StringUtils.appendPercent(networth.getTotalValueFormatted()));
		if (networth.getTotalValueFormatted().trim().equals("-")) {
			text.setGravity(Gravity.CENTER);
		}
		// The colour resource is chosen from the raw total-value string, not the percent-suffixed
		// text shown.
		text.setTextColor(context.getResources().getColor(
				networth.getColorByValue(networth.getTotalValueFormatted())));
		// 按屏幕宽度动态调整字号
		if (DeviceUtil.getScreenInfo(context)[0] < 720.0F) {
			// A dot at index 2 or later means at least two integer digits, e.g. "12.34" (index 2)
			// gets size 14 on screens under 720 and 15 otherwise, while "1.23" (index 1) keeps the
			// layout size.
			if (networth.getTotalValueFormatted().indexOf(".") > 1) {
				text.setTextSize(14);
			}
		} else {
			if (networth.getTotalValueFormatted().indexOf(".") > 1) {
				text.setTextSize(15);
			}
		}

		/* ****** BEGIN: 专放买入按钮 ******* */
		text = (TextView) convertView.findViewById(R.id.col4);
		text.setTextColor(Color.WHITE);
		boolean isBuy = FundBuyUtil.isBuyable(networth.getPrice());
		text.setText(context.getResources().getString(R.string.fund_buy));
		// The button text is always set, but it only responds when the price field passes
		// FundBuyUtil.isBuyable; a disabled button gets the muted colour and the plain background.
		text.setEnabled(isBuy);
		if (isBuy) {
			text.setBackgroundResource(R.drawable.rowbtn_apply);
		} else {
			text.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
			text.setBackgroundResource(R.drawable.curve_reg_bg);
		}
		// A new listener is bound on each bind so the tap acts on the fund now shown in this
		// recycled row.
		text.setOnClickListener(new CurrencyFundBuyListener(this, context, networth));

		return convertView;
	}

	@Override
	public int computeListHeight(int rowHeight) {
		// Self-selected lists keep the given height; other lists scale it by column count over a
		// divisor, e.g. rowHeight 60 with 4 columns gives 240/2.4 = 100 under 720 wide, or 240/2.7
		// ≈ 88 with the default ratio. Columns must be set beforehand.
		if (listType != ListType.TYPE_SELFFUND) {
			if (DeviceUtil.getScreenInfo(context)[0] < 720.0F) {
				rowHeight = (int) (rowHeight * this.getColumns().length / 2.4);
			} else {
				rowHeight = (int) (rowHeight * this.getColumns().length / columnWidthRatio);
			}
		}
		return rowHeight;
	}

	@Override
	public void parseResponse(NetworkResponse networkResponse, CategorizedItemList dataList) throws JSONException {

		if (networkResponse != null) {
			NetworkResponse2 r = (NetworkResponse2) networkResponse;
			@SuppressWarnings("unused")
			short code = r.code;
			String data = r.body;
			if (null != data) {
				try {
					// The body carries no paging fields, so the page start is 0 and both counts
					// come from the items Vector, which must already be set.
					int start = 0;
					dataList.setPageCount(start);
					dataList.setCount(items.size());
					dataList.setTotalCount(items.size());
					// The decoded body must be a top-level JSON array of objects; a missing key
					// makes getString throw JSONException.
					JSONArray jsonArray = new JSONArray(ResponseDecoder.decode(data));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject listData = jsonArray.getJSONObject(i);
						FundNetWorth fundNetWorth = new FundNetWorth();
						// 基金代码
						fundNetWorth.setFundCode(listData.getString("fundcode"));
						// 基金名称
						fundNetWorth.setFundName(listData.getString("name"));
						// 基金代码
						fundNetWorth.setPingying(listData.getString("fundcode"));
						// 单位净值
						fundNetWorth.setUnitValue(listData.getString("dwjz"));
						// 累计净值
						fundNetWorth.setTotalValue(listData.getString("ljjz"));
						// 估算值
						fundNetWorth.setEstimateValue(listData.getString("gsz"));
						// 估算涨幅
						fundNetWorth.setEstimateChange(listData.getString("gszzl"));
						// 收益率
						fundNetWorth.setProfit(listData.getString("syl"));

						// 净值日期
						fundNetWorth.setToday(listData.getString("jzrq"));
						fundNetWorth.setDayChange(listData.getString("fundcode"));
						fundNetWorth.setLimitValue(listData.getString("fundcode"));
						fundNetWorth.setFundKey(listData.getString("fundcode"));
						fundNetWorth.setFeeRate(listData.getString("fundcode"));
						fundNetWorth.setAmountOfUpAndDown(listData.getString("rzzl"));
						// 认购状态
						fundNetWorth.setApplyStatus(listData.getString("sgzt"));
						// 赎回状态
						fundNetWorth.setBuyBackStatus(listData.getString("shzt"));
						// 基金类型
						fundNetWorth.setType(listData.getString("jjlx"));
						// 是否可以购买
						fundNetWorth.setPrice(listData.getString("isbuy"));
						// 基金评级值
						fundNetWorth.setHtpj(listData.getString("htpj"));
						// 估值时间
						fundNetWorth.setEstimateTime(listData.getString("gztime"));
						// This call replaces the fee rate set from "fundcode" above, so the row
						// keeps the "nkfr" value.
						fundNetWorth.setFeeRate(listData.getString("nkfr"));
						// 是否支持估值
						fundNetWorth.setIsgz(listData.getString("isgz"));
						dataList.addItem(fundNetWorth);

					}
				} catch (Exception e) {
					// Rows parsed before a failure stay in dataList; the exception is logged and
					// then rethrown to the caller.
					e.printStackTrace();
					throw e;
				}
			}
		}
	}

}
