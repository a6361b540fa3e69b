/*
 * Renders the right-hand columns of a five-column fund table row, including a buy button, and
 * parses a server reply into FundNetWorth rows. The three id getters list header layout, title and
 * sort-arrow ids for columns 1 to 5 in the same order. createRightView passes each bind to
 * buildOtherLeftView, which fills a recycled or new view from the item the FundTableAdapter
 * returns. It also wires the row's buy button to a Type5BuyClickListener. parseResponse fills a
 * CategorizedItemList from a fifteen-field row format, and computeListHeight scales the column
 * count by a divisor chosen per case.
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

public class RightPartType5Adapter extends FundListAdapter {

	/**
	 * Used only by computeListHeight for screen info; binding uses the Context passed on each
	 * call.
	 */
	private Context context;

	public RightPartType5Adapter(Context context) {
		this.context = context;
	}

	@Override
	public int getHeaderLayoutRes() {
		return R.layout.right_sortheader_type5items;
	}

	@Override
	public int[] getHeaderLayoutIds() {
		int[] layoutIds = { R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4,
				R.id.headerlayout5 };
		return layoutIds;
	}

	@Override
	public int[] getHeadViewIds() {
		int[] headIds = { R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4, R.id.headview5 };
		return headIds;
	}

	@Override
	public int[] getSortArrowIds() {
		int[] headArrowIds = { R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4, R.id.sortarrow5 };
		return headArrowIds;
	}

	@Override
	public View createRightView(final List data, final int position, View convertView, final ViewGroup parent,
			 Context context2, LayoutInflater inflater, final FundTableAdapter adapter) {
		return buildOtherLeftView(data, position, convertView, parent, context2, inflater, adapter);
	}

	public View buildOtherLeftView(final List data, final int position, View convertView, final ViewGroup parent,
			final Context context2, LayoutInflater inflater, final FundTableAdapter adapter) {
		int bg;
		// Even positions use row_first_right and odd positions use row_second_right, so rows
		// alternate.
		if (position % 2 == 0) {
			bg = R.drawable.row_first_right;
		} else {
			bg = R.drawable.row_second_right;
		}
		// Inflation happens only when there is no recycled view, so the values below are
		// reassigned on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_rightpart_type_classdistingished, parent, false);
		}
		convertView.setBackgroundResource(bg);
		FundNetWorth item = (FundNetWorth) adapter.getItem(data, position);
		TextView col1 = (TextView) convertView.findViewById(R.id.col1);
		col1.setText(item.getUnitValueFormatted());
		col1.setTextColor(context2.getResources().getColor(android.R.color.black));

		TextView to_date = (TextView) convertView.findViewById(R.id.to_date);
		to_date.setText(item.getToday());

		TextView col2 = (TextView) convertView.findViewById(R.id.col2);
		// Column 2 shows the limit value with a percent suffix, coloured by getColorByValue
		// applied to that same string.
		col2.setText(StringUtils.appendPercent(item.getLimitValueFormatted()));
		col2.setTextColor(context2.getResources().getColor(item.getColorByValue(item.getLimitValueFormatted())));

		TextView col4 = (TextView) convertView.findViewById(R.id.col4);
		col4.setTextColor(Color.BLACK);
		col4.setText(item.getPriceRemark());
		TextView col5 = (TextView) convertView.findViewById(R.id.col5);
		col5.setTextColor(Color.BLACK);
		// The text is kept in a variable so that its numeric part can decide the column's size
		// below.
		String text = StringUtils.appendPercent(item.getDiscountRate());
		col5.setText(text);
		// A '-' text skips resizing. Otherwise the final character is dropped and the rest is
		// parsed as a double, so a non-numeric value throws NumberFormatException. A text like
		// '123.45%' gives 123.45 and size 14. '-5.20%' gives -5.2 and size 16 or 17, depending on
		// whether the first getScreenInfo value is under 720.
		if (!text.equals("-")) {
			double rate = Double.parseDouble(text.substring(0, text.length() - 1));
			if ((rate <= -100) || (rate >= 100)) {
				col5.setTextSize(14);
			} else {
				float[] dm = DeviceUtil.getScreenInfo(context2);
				if (dm[0] < 720) { //低分辨率字体调小一些
					col5.setTextSize(16);
				} else {
					col5.setTextSize(17);
				}
			}
		}
		TextView col6 = (TextView) convertView.findViewById(R.id.col6);
		// The enabled state follows FundBuyUtil.isBuyable on the price. Text colour and background
		// are set in both branches, so a recycled view carries nothing over.
		boolean enable = FundBuyUtil.isBuyable(item.getPrice());
		String tvbuy = context2.getResources().getString(R.string.fund_buy);
		col6.setText(tvbuy);
		col6.setEnabled(enable);
		if (enable) {
			col6.setBackgroundResource(R.drawable.rowbtn_apply);
			col6.setTextColor(Color.WHITE);
		} else {
			col6.setTextColor(context2.getResources().getColor(R.color.fund_list_buy_disable));
			col6.setBackgroundResource(R.drawable.curve_reg_bg);
		}
		// A fresh listener on each bind ties the click to this row's item.
		col6.setOnClickListener(new Type5BuyClickListener(this,context2,item));
		return convertView;
	}

	@Override
	public int computeListHeight(int number) {
		int height;
		if (listType == ListType.TYPE_SELFFUND) {
			height = (int) (getColumns().length * (number) / 3.5);
		} else {
			float[] dm = DeviceUtil.getScreenInfo(context);
			if (dm[0] < 720) {
				height = (int) (getColumns().length * (number) / 2.3);
			} else {
				height = (int) (getColumns().length * (number) / columnWidthRatio);
			}

		}
		return height;

	}

	@Override
	public void parseResponse(NetworkResponse response, CategorizedItemList dataList) throws JSONException {
		if (response != null) {
			NetworkResponse2 response1 = (NetworkResponse2) response;
			short errcode = response1.errorCode;
			String xmldata = response1.data;
			if (xmldata != null) {
				try {
					{
						JSONObject all = new JSONObject(ResponseDecoder.decode(xmldata));
						JSONArray array_datas = all.getJSONArray("datas");
						// record, start and curcount are string fields parsed with
						// Integer.parseInt and stored via setTotalCount, setPageCount and
						// setCount.
						int dataCount = Integer.parseInt(all.getString("record"));
						int start = Integer.parseInt(all.getString("start"));
						int curcount = Integer.parseInt(all.getString("curcount"));
						dataList.setPageCount(start);
						dataList.setCount(curcount);
						dataList.setTotalCount(dataCount);
						// The showday array is copied in order and stored with setSublists.
						JSONArray showDay = all.getJSONArray("showday");
						List<String> dateDatas = new ArrayList<String>();
						for (int m = 0; m < showDay.length(); m++) {
							String dateTime = showDay.getString(m);
							dateDatas.add(dateTime);
						}
						dataList.setSublists(dateDatas);
						// Each datas entry is an array read at indexes 0 to 14. Commas are
						// stripped from indexes 3, 4, 6, 7 and 9 to 12, e.g. '1,000.00' becomes
						// '1000.00'.
						for (int i = 0; i < array_datas.length(); i++) {

							FundNetWorth ft = new FundNetWorth();
							ft.setFundCode(array_datas.getJSONArray(i).getString(0));
							ft.setFundName(array_datas.getJSONArray(i).getString(1));
							ft.setPingying(array_datas.getJSONArray(i).getString(2));
							ft.setUnitValue(array_datas.getJSONArray(i).getString(3).replace(",", ""));
							ft.setTotalValue(array_datas.getJSONArray(i).getString(4).replace(",", ""));
							ft.setToday(array_datas.getJSONArray(i).getString(5));
							ft.setTotalShares(array_datas.getJSONArray(i).getString(6).replace(",", ""));
							ft.setNetAssets(array_datas.getJSONArray(i).getString(7).replace(",", ""));
							ft.setAmountOfUpAndDown(array_datas.getJSONArray(i).getString(8));
							ft.setManager(array_datas.getJSONArray(i).getString(9).replace(",", ""));
							ft.setSinceInception(array_datas.getJSONArray(i).getString(10).replace(",", ""));
							ft.setCurrentPrice(array_datas.getJSONArray(i).getString(11).replace(",", ""));
							ft.setDiscountRate(array_datas.getJSONArray(i).getString(12).replace(",", ""));
							// Indexes 13 and 14 supply the remark shown in column 4 and the price
							// that decides whether the buy button is enabled.
							ft.setPriceRemark(array_datas.getJSONArray(i).getString(13));
							ft.setPrice(array_datas.getJSONArray(i).getString(14));
							dataList.addItem(ft);
						}
					}
				} catch (Exception exp) {
					// Failures are printed and rethrown; rows added before the failure stay in
					// dataList.
					exp.printStackTrace();
					throw exp;
				}
			}
		}
	}
}
