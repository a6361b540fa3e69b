/*
 * Supplies the right-hand part of a fund table for financial-service funds: a four-column sort
 * header, one row view per FundNetWorth with a buy button, the list height, and parsing of a paged
 * JSON response into CategorizedItemList. Layout choices depend on the static listType from
 * FundListAdapter and on the first value of DeviceUtil.getScreenInfo, with 720 as the cut-off.
 * parseResponse fills pageData with FundNetWorth items, which createRightView later reads back
 * through fundTableAdapter.getItem.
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
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinancialServiceRightAdapter extends FundListAdapter  {
	private Context context;
	public FinancialServiceRightAdapter(Context context){
		this.context =context;
	}
	@Override
	public int getHeaderLayoutRes() {
		// The self-selected list always uses the normal header. Other lists switch to the smaller
		// layout below 720.
		if (listType == ListType.TYPE_SELFFUND) {
			return R.layout.right_sortheader_type4items;
		} else {
			if (DeviceUtil.getScreenInfo(context)[0] < 720) {
				return R.layout.right_sortheader_type4items_3small;
			} else {
				return R.layout.right_sortheader_type4items;
			}
		}
	}

	@Override
	public int[] getHeaderLayoutIds() {
		// The header, head view and sort arrow id arrays are index-aligned, so entry i of each
		// belongs to the same column.
		return new int[]{R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4};
	}

	@Override
	public int[] getHeadViewIds() {
		return new int[]{R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4};
	}

	@Override
	public int[] getSortArrowIds() {
		return new int[]{R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4};
	}

	@Override
	public View createRightView(List mlist, int position, View convertView, ViewGroup parent, Context context, LayoutInflater globalInflater, FundTableAdapter fundTableAdapter) {
		return buildOtherLeftView(mlist,position,convertView,parent,context,globalInflater,fundTableAdapter);
	}
	public View buildOtherLeftView(List mlist, int position, View convertView, ViewGroup parent, Context context, LayoutInflater globalInflater, FundTableAdapter fundTableAdapter) {
		{
			// Even positions get the first row drawable and odd ones the second, e.g. position 3
			// gives row_second_right.
			int rowBackgroundId = position % 2 == 0 ? R.drawable.row_first_right : R.drawable.row_second_right;
			// Recycled rows keep their old content, so every cell, every colour and the buy button
			// state are set again on each call.
			if (convertView == null) {
				convertView = globalInflater.inflate(R.layout.item_list_rightpart_type_financialservice, parent, false);
			}
			convertView.setBackgroundResource(rowBackgroundId);
			FundNetWorth fundNetWorth = (FundNetWorth) fundTableAdapter.getItem(mlist, position);
			// Local names do not follow the ids: col2 shows to_date, col3 shows view col2, col4
			// shows view col3, and buyBtn is view col4.
			TextView col1 = (TextView) convertView.findViewById(R.id.col1);
			col1.setText(fundNetWorth.getUnitValueFormatted());
			col1.setTextColor(context.getResources().getColor(android.R.color.black));
			TextView col2 = (TextView) convertView.findViewById(R.id.to_date);
			col2.setText(fundNetWorth.getToday());
			TextView col3 = (TextView) convertView.findViewById(R.id.col2);
			col3.setText(StringUtils.appendPercent(fundNetWorth.getTotalValueFormatted()));
			col3.setTextColor(context.getResources().getColor(fundNetWorth.getColorByValue(fundNetWorth.getTotalValueFormatted())));
			if (DeviceUtil.getScreenInfo(context)[0] < 720) {
				// The size is reduced only when the formatted total has its '.' past index 1, i.e.
				// two or more integer digits. "12.34" shrinks to 14 or 15 sp, while "1.23" and
				// values without '.' (index -1) keep the layout size.
				if (fundNetWorth.getTotalValueFormatted().indexOf(".") > 1) {
					col3.setTextSize(14);
				}
			} else {
				if (fundNetWorth.getTotalValueFormatted().indexOf(".") > 1) {
					col3.setTextSize(15);
				}
			}
			TextView col4 = (TextView) convertView.findViewById(R.id.col3);
			col4.setText(fundNetWorth.getDataNextDayOpen());
			col4.setTextColor(context.getResources().getColor(android.R.color.black));
			TextView buyBtn = (TextView) convertView.findViewById(R.id.col4);
			buyBtn.setTextColor(Color.WHITE);
			// The button keeps the buy label but is enabled only when FundBuyUtil.isBuyable
			// accepts the price. Disabled rows get the disabled text colour and a different
			// background.
			boolean isSell = FundBuyUtil.isBuyable(fundNetWorth.getPrice());
			buyBtn.setText(context.getResources().getString(R.string.fund_buy));
			buyBtn.setEnabled(isSell);
			if (isSell) {
				buyBtn.setBackgroundResource(R.drawable.rowbtn_apply);
			} else {
				buyBtn.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
				buyBtn.setBackgroundResource(R.drawable.curve_reg_bg);
			}
			// A new listener on each bind captures this row's fund, so a reused view never buys
			// the fund it showed before.
			buyBtn.setOnClickListener(new BuyClickListener(this,context, fundNetWorth));
			return convertView;

		}
	}

	@Override
	public int computeListHeight(int rowCount) {
		if (listType == ListType.TYPE_SELFFUND) {
			if (DeviceUtil.getScreenInfo(context)[0] < 720) {
				// The int product of columns and rows is divided by a screen-dependent factor and
				// truncated: 4 columns and 10 rows on a small self-selected list give 40 / 2.8 =
				// 14.28, so 14.
				return (int) (getColumns().length * rowCount / 2.8);
			} else {
				return (int) (getColumns().length * rowCount / 3.0);
			}
		} else {

			if (DeviceUtil.getScreenInfo(context)[0] < 720) {
				return (int) (getColumns().length * rowCount / 2.4);
			} else if (DeviceUtil.getScreenInfo(context)[0] >= 720 && DeviceUtil.getScreenInfo(context)[0] < 800) {
				return (int) (getColumns().length * rowCount / 2.5);
			} else {
				return (int) (getColumns().length * rowCount / columnWidthRatio);
			}
		}
	}

	/**
	 * 解析数据
	 */
	@Override
	public void parseResponse(NetworkResponse response, CategorizedItemList pageData) throws JSONException {
		// A null response or a null body leaves pageData unchanged.
		if (response != null) {
			NetworkResponse2 nRes2 = (NetworkResponse2) response;
			short code = nRes2.resultCode;
			String result = nRes2.body;
			if (result != null) {
				try {
					// "record", "start" and "curcount" are read as strings and parsed to int, so a
					// non-numeric value throws NumberFormatException.
					String jsonStr = UrlConstants.ResponseDecoder.decode(result);
					JSONObject reponse = new JSONObject(jsonStr);
					JSONArray items = reponse.getJSONArray("datas");
					int total = Integer.parseInt(reponse.getString("record"));
					int pageNo = Integer.parseInt(reponse.getString("start"));
					int pageSize = Integer.parseInt(reponse.getString("curcount"));
					// Page values are written before any item, so an error in a later row leaves
					// pageData with the counts and the rows added so far.
					pageData.setPageNo(pageNo);
					pageData.setPageSize(pageSize);
					pageData.setTotalCount(total);
					JSONArray sublists = reponse.getJSONArray("showday");
					ArrayList subItems = new ArrayList();
					for (int i = 0; i < sublists.length(); i++) {
						subItems.add(sublists.getString(i));
					}
					pageData.setSublists(subItems);
					// Each "datas" entry is a positional array of 14 strings, indexes 0 to 13.
					// Commas are removed from indexes 3, 4, 6 and 7 before storing.
					for (int i = 0; i < items.length(); i++) {
						FundNetWorth fund = new FundNetWorth();
						fund.setFundName(items.getJSONArray(i).getString(0));
						fund.setUnitValue(items.getJSONArray(i).getString(1));
						fund.setTotalValue(items.getJSONArray(i).getString(2));

						fund.setLimitValue(items.getJSONArray(i).getString(3).replace(",", ""));
						fund.setPrice(items.getJSONArray(i).getString(4).replace(",", ""));
						fund.setToday(items.getJSONArray(i).getString(5));
						fund.setType(items.getJSONArray(i).getString(6).replace(",", ""));
						fund.setDataNextDayOpen(items.getJSONArray(i).getString(7).replace(",", ""));
						fund.setPingying(items.getJSONArray(i).getString(8));
						fund.setWfYesterdayProfit(items.getJSONArray(i).getString(9));
						fund.setEstimateChange(items.getJSONArray(i).getString(10));
						fund.setEstimateTime(items.getJSONArray(i).getString(11));
						fund.setSevenDays(items.getJSONArray(i).getString(12));
						fund.setWfProfit(items.getJSONArray(i).getString(13));
						pageData.addItem(fund);
					}
				} catch (Exception e) {
					// Any failure is logged, and the same exception is rethrown to the caller.
					e.printStackTrace();
					throw e;
				}
			}
		}
	}
}
