/*
 * Renders the right-hand columns of the open-fund list and parses its paged server response into
 * FundNetWorth rows. buildOpenFundView fills a recycled row with unit value, date and growth rate,
 * sizes the unit value by screen width, and wires the buy button to OpenFundBuyListener.
 * parseResponse also stores the paging counts and the list of display dates in the
 * CategorizedItemList. The static list type from FundListAdapter picks the row layout and the
 * height rule.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenFundRightAdapter extends FundListAdapter {

	private Context context;

	public OpenFundRightAdapter(Context context) {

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
		return buildOpenFundView(lists, position, convertView, parentView, context, inflater, table);
	}

	/**
	 * 开放式基金item
	 * */
	public View buildOpenFundView(List lists, final int position, View convertView, ViewGroup parentView,
			Context context, LayoutInflater inflater, FundTableAdapter table) {
		FundNetWorth networth;
		int bgResourceId = (position % 2 == 0 ? R.drawable.row_first_right : R.drawable.row_second_right);

		if (convertView == null) {
			// Only a newly inflated row picks its layout: the self-selected list on a screen
			// exactly 1080 wide uses the alternate layout, and every other case uses the standard
			// one.
			if (listType == ListType.TYPE_SELFFUND && DeviceUtil.getScreenInfo(context)[0] == 1080) {
				convertView = inflater.inflate(R.layout.item_list_rightpart_type_openfundsf, parentView, false);
			} else {
				convertView = inflater.inflate(R.layout.item_list_rightpart_type_openfund, parentView, false);
			}
		}
		convertView.setBackgroundResource(bgResourceId);
		networth = (FundNetWorth) table.getItem(lists, position);

		TextView text = (TextView) convertView.findViewById(R.id.col1);
		// Font size is picked by screen width and the dot's index in the unit value. Under 720,
		// "12.3456" (dot at 2) gets 14 and "1.2345" or "-" (index 1 or -1) gets 15. From 720 to
		// below 1080, a dot past index 2 gets 16 and any other value 17. At 1080 or wider no
		// branch matches and the layout size stays.
		text.setText(networth.getUnitValueFormatted());
		// 按屏幕宽度动态调整字号
		if (networth.getUnitValueFormatted().indexOf(".") > 1
				&& DeviceUtil.getScreenInfo(context)[0] < 720.0F) {
			text.setTextSize(14);
		} else if (DeviceUtil.getScreenInfo(context)[0] >= 720.0F
				&& DeviceUtil.getScreenInfo(context)[0] < 1080.0F
				&& networth.getUnitValueFormatted().indexOf(".") > 2) {
			text.setTextSize(16);
		} else if (networth.getUnitValueFormatted().indexOf(".") <= 1
				&& DeviceUtil.getScreenInfo(context)[0] < 720.0F) {
			text.setTextSize(15);
		} else if (DeviceUtil.getScreenInfo(context)[0] >= 720.0F
				&& DeviceUtil.getScreenInfo(context)[0] < 1080.0F
				&& networth.getUnitValueFormatted().indexOf(".") <= 2) {
			text.setTextSize(17);
		}
		text.setTextColor(context.getResources().getColor(android.R.color.black));

		text = (TextView) convertView.findViewById(R.id.to_date);
		text.setText(networth.getToday());

		text = (TextView) convertView.findViewById(R.id.col2);
		// The percentage column shows the limit value, and its colour is chosen from that same raw
		// string.
		text.setText(StringUtils.appendPercent(networth.getLimitValueFormatted()));
		text.setTextColor(context.getResources().getColor(networth.getColorByValue(networth.getLimitValueFormatted())));

		/* ****** BEGIN: 专放买入按钮 ******* */
		text = (TextView) convertView.findViewById(R.id.col4);
		text.setTextColor(Color.WHITE);
		boolean isBuy = FundBuyUtil.isBuyable(networth.getPrice());
		text.setText(context.getResources().getString(R.string.fund_buy));
		// The button only responds when FundBuyUtil accepts the price field, which parseResponse
		// fills from entry 14 of each row; otherwise it is shown with the muted colour and plain
		// background.
		text.setEnabled(isBuy);
		if (isBuy) {
			text.setBackgroundResource(R.drawable.rowbtn_apply);
		} else {
			text.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
			text.setBackgroundResource(R.drawable.curve_reg_bg);
		}
		// A fresh listener per bind ties the tap to the fund now in this recycled row.
		text.setOnClickListener(new OpenFundBuyListener(this, context, networth));

		return convertView;
	}

	@Override
	public int computeListHeight(int rowHeight) {
		if (listType != ListType.TYPE_SELFFUND) {
			if (DeviceUtil.getScreenInfo(context)[0] < 720.0F) {
				// Self-selected lists keep the row height; otherwise it is scaled by column count,
				// e.g. 60 with 4 columns gives 240/2.6 ≈ 92 under 720 wide, or 240/2.7 ≈ 88 with
				// the default ratio.
				rowHeight = (int) (rowHeight * this.getColumns().length / 2.6);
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
					// The decoded body is an object whose "datas" array holds one positional array
					// per fund; paging counts arrive as strings, so a non-numeric value throws
					// NumberFormatException.
					JSONObject jsonObject = new JSONObject(ResponseDecoder.decode(data));
					JSONArray listData = jsonObject.getJSONArray("datas");
					int emptyRecord = Integer.parseInt(jsonObject.getString("record"));
					int start = Integer.parseInt(jsonObject.getString("start"));
					int curCount = Integer.parseInt(jsonObject.getString("curcount"));
					// The "start" value becomes the page count, "curcount" the count and "record"
					// the total count.
					dataList.setPageCount(start);
					dataList.setCount(curCount);
					dataList.setTotalCount(emptyRecord);

					// 日期集合
					JSONArray showday = jsonObject.getJSONArray("showday");
					List<String> days = new ArrayList<String>();
					for (int i = 0; i < showday.length(); i++) {
						String showd = showday.getString(i);
						days.add(showd);
					}
					// Dates from "showday" are stored in order as the list's sublists.
					dataList.setSublists(days);

					// Each entry must have at least 15 elements; the numeric fields at 3, 4, 6, 7,
					// 9 and 10 have commas removed, e.g. "1,234.5678" becomes "1234.5678".
					for (int i = 0; i < listData.length(); i++) {
						FundNetWorth fundNetWorth = new FundNetWorth();
						// 基金代码
						fundNetWorth.setFundCode(listData.getJSONArray(i).getString(0));
						// 基金名称
						fundNetWorth.setFundName(listData.getJSONArray(i).getString(1));
						// 基金代码
						fundNetWorth.setPingying(listData.getJSONArray(i).getString(2));
						// 单位净值
						fundNetWorth.setUnitValue(listData.getJSONArray(i).getString(3).replace(",", ""));
						// 累计净值
						fundNetWorth.setTotalValue(listData.getJSONArray(i).getString(4).replace(",", ""));
						// 净值日期
						fundNetWorth.setToday(listData.getJSONArray(i).getString(5));
						// 净值增长值
						fundNetWorth.setDayChange(listData.getJSONArray(i).getString(6).replace(",", ""));
						// 净值增长率
						fundNetWorth.setLimitValue(listData.getJSONArray(i).getString(7).replace(",", ""));
						// 基金key
						fundNetWorth.setFundKey(listData.getJSONArray(i).getString(8));
						// 费率
						fundNetWorth.setFeeRate(listData.getJSONArray(i).getString(9).replace(",", ""));
						// 涨幅
						fundNetWorth.setAmountOfUpAndDown(listData.getJSONArray(i).getString(10).replace(",", ""));
						// 认购状态
						fundNetWorth.setApplyStatus(listData.getJSONArray(i).getString(11));
						// 赎回状态
						fundNetWorth.setBuyBackStatus(listData.getJSONArray(i).getString(12));
						// 基金类型
						fundNetWorth.setType(listData.getJSONArray(i).getString(13));
						// Entry 14 goes into the price field, which buildOpenFundView passes to
						// FundBuyUtil.isBuyable.
						fundNetWorth.setPrice(listData.getJSONArray(i).getString(14));

						dataList.addItem(fundNetWorth);

					}
				} catch (Exception e) {
					// Rows added before a failure stay in dataList; the logged exception is
					// rethrown.
					e.printStackTrace();
					throw e;
				}
			}
		}
	}

}
