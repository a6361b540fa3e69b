/*
 * Table adapter for the fund estimate list. The left cell shows a fund's name, code and favorite
 * star, and the right cell shows net worth, date, daily growth and a buy button, with row
 * backgrounds alternating by even and odd position. The star uses FavoriteClickListener, which
 * calls back into saveFavorite or addFavorite here, and each change starts a
 * MarketFavoriteSaveThread that writes serializeFavorites output to syncstock.txt or blog.txt. The
 * buy button uses PurchaseClickListener.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.bean.FundBase;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.smb.R;

import java.util.List;

public class MarketEstimateTableAdapter extends TableAdapter {

	private LayoutInflater inflater;
	/**
	 * Package-visible for the listeners and save thread; the listeners cast it to
	 * FundMarketEstimateActivity.
	 */
	Context context;

	public MarketEstimateTableAdapter(Context context, List headers, List listBody) {
		super(headers, listBody);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public View getLeftView(List objects, int position, View convertView, ViewGroup parent) {
		// A row is inflated only when convertView is null, so every field below is set on each
		// bind instead of being assumed blank.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_leftpart_type_self, parent, false);
		}

		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.row_first_left);
		} else {
			convertView.setBackgroundResource(R.drawable.row_second_left);
		}

		final FundBase fundBase = (FundBase) getItem(objects, position);

		TextView fundNameTextView = (TextView) convertView.findViewById(R.id.tv_fund_name);
		TextView fundCodeTextView = (TextView) convertView.findViewById(R.id.tv_fund_code);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.btn_add);
		final String code = fundBase.getCode();
		// type holds the fund name, and splitNameAndSuffix divides it, together with the code,
		// into the texts for the name and code views.
		final String type = fundBase.getFundName();
		final String type_trade = fundBase.getShortName();
		String result[] = StringUtils.splitNameAndSuffix(type, code);
		fundNameTextView.setTextColor(context.getResources().getColor(R.color.textsort));
		fundCodeTextView.setTextColor(context.getResources().getColor(R.color.textsort));
		fundNameTextView.setText(result[0]);
		fundCodeTextView.setText(result[1]);

		StringUtils.adjustTextSize(context, fundNameTextView, fundCodeTextView, type);
		if (fundBase.favorite) {
			imageView.setImageResource(R.drawable.star);
		} else {
			imageView.setImageResource(R.drawable.gray_star);
		}

		// A new listener on every bind makes a recycled view toggle the fund it now shows.
		imageView.setOnClickListener(new FavoriteClickListener(this, fundBase, imageView, code, type, type_trade));

		return convertView;
	}
	
	@Override
	public View getRightView(List objects, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_rightpart_type_fundestimate, parent, false);
		}

		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.row_first_right);
		} else {
			convertView.setBackgroundResource(R.drawable.row_second_right);
		}
		FundBase fundBase = (FundBase) getItem(objects, position);

		TextView contentTextView = (TextView) convertView.findViewById(R.id.col1);
		String value = fundBase.getNetWorth();

        // Net worth is cut to its first 8 characters; for example, 1.23456789 becomes 1.234567.
        if (value.length() > 8) {
			value = value.substring(0, 8);
		}
		// 元素的现实布局较为复杂（元素较多），处理特殊分辨率引起的元素重叠以TextView字号

		if (DeviceUtil.getScreenInfo(this.context)[0] < 720 && value.indexOf(".") > 1) {
			// When the first value from getScreenInfo is below 720 and the point sits at index 2
			// or later, the text shrinks to 14, and at index 3 or later to 13. For example,
			// 12.3456 gets 14, 123.456 gets 13, and 1.2345 keeps its size.
			contentTextView.setTextSize(14);
			if (value.indexOf(".") > 2) {
				contentTextView.setTextSize(13);
			}
		}
		contentTextView.setText(value);
		if (value.trim().equals("")) {
			contentTextView.setText("-");
		}

		contentTextView = (TextView) convertView.findViewById(R.id.date);
		contentTextView.setTextColor(this.context.getResources().getColor(R.color.textsort));
		contentTextView.setText(fundBase.getDate());

		contentTextView = (TextView) convertView.findViewById(R.id.col2);

		contentTextView.setText(StringUtils.appendPercentOrDash(fundBase.getDayGrowth()));
		contentTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);


		// If day growth does not parse, value_temp stays 0 and the text is black, as for exactly
		// zero growth; positive growth is red and negative growth green.
		double value_temp = 0;
		try {
			value_temp = Double.parseDouble(fundBase.getDayGrowth());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (value_temp > 0) {
			contentTextView.setTextColor(this.context.getResources().getColor(R.color.datecolor_red));
		} else if (value_temp < 0) {
			contentTextView.setTextColor(this.context.getResources().getColor(R.color.datecolor_green));
		} else {
			contentTextView.setTextColor(this.context.getResources().getColor(android.R.color.black));
		}

		Button buyButton = (Button) convertView.findViewById(R.id.col3);
		buyButton.setTextColor(Color.WHITE);
		// Buyability depends only on the remark. A disabled button keeps its listener but delivers
		// no clicks, and its text and background switch to the disabled look.
		boolean enable = FundBuyUtil.isBuyable(fundBase.getRemark());

		buyButton.setText(this.context.getResources().getString(R.string.fund_buy));
		buyButton.setEnabled(enable);

		if (enable) {
			buyButton.setBackgroundResource(R.drawable.rowbtn_apply);
		} else {

			buyButton.setTextColor(this.context.getResources().getColor(R.color.fund_list_buy_disable));
			buyButton.setBackgroundResource(R.drawable.curve_reg_bg);
		}
		buyButton.setOnClickListener(new PurchaseClickListener(this, fundBase));


		return convertView;
	}

	/**
	 * Removes the record for code; it returns true and rewrites the favorites file only when
	 * removeRecord returns true.
	 */
	protected boolean addFavorite(String code) {
		boolean result = false;
		if (QueryRecordManager.getInstance().removeRecord(context, code)) {
			String fundOwnFundCode = "blog.txt";
			if (QueryRecordManager.getInstance().isSyncStock()) {
				fundOwnFundCode = "syncstock.txt";
			}
			new Thread(new MarketFavoriteSaveThread(this, fundOwnFundCode)).start();
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	protected void saveFavorite(String code, String market, String type) {
		// For code 511880 the passed type is replaced by openTypeName before the comparisons.
		if (code.equals("511880")) {
			type = FundTypeConstants.openTypeName;
		}
		// Index 0 holds the code and index 1 the category code followed by market; a type matching
		// none of the currency, finance or closed names gets openCode.
		String[] record = new String[2];
		record[0] = code;
		if (type.equals(FundTypeConstants.currencyTypeName)) {
			record[1] = FundTypeConstants.currencyCode + market;
		} else if (type.equals(FundTypeConstants.financeTypeName)) {
			record[1] = FundTypeConstants.financeCode + market;
		} else if (type.equals(FundTypeConstants.closedTypeName)) {
			record[1] = FundTypeConstants.closedCode + market;
		} else {
			record[1] = FundTypeConstants.openCode + market;
		}
		QueryRecordManager.getInstance().addRecord(context, record);
		String fundOwnFundCode;
		if (QueryRecordManager.getInstance().isSyncStock()) {
			fundOwnFundCode = "syncstock.txt";
		} else {
			fundOwnFundCode = "blog.txt";
		}
		new Thread(new MarketFavoriteSaveThread(this, fundOwnFundCode)).start();
	}

	/**
	 * Each record is written as its two fields joined by a comma and ended by a semicolon; for
	 * example, records (a, b) and (c, d) give a,b;c,d;, and an empty store gives an empty string.
	 */
	final String serializeFavorites() {
		final StringBuffer appendFavorites = new StringBuffer();
		for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
			appendFavorites.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
			appendFavorites.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
		}
		return appendFavorites.toString();
	}
}
