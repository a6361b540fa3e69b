/*
 * Supplies TableAdapter with the two halves of each row in a dividend-record table. The left view
 * shows the fund name and code; the right view shows the dividend method, volume, unit value and
 * amount. Both halves tint by row parity and read the same TradeQueryFundBonusData through
 * getItem.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.smb.R;

import java.util.List;

public class TradeQueryBonusAdapter extends TableAdapter{
	private LayoutInflater inflater;

	public TradeQueryBonusAdapter(Context context, List bodyData, List headerData) {
		super(bodyData, headerData);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getLeftView(List dataCollection, int position, View convertView,
			ViewGroup parent) {
		 // convertView is inflated only on first use; the background and both text views are
		 // rewritten on every bind, so recycled rows show the current item.
		 if (convertView == null) {
			 convertView = inflater.inflate(R.layout.item_list_leftpart_tradequery, parent,false);
		 }

		// Even positions get the light color and odd ones the dark color, so position 0 is light
		// and 3 is dark. getRightView uses the same rule so both halves of a row match.
		int colorId = position % 2 == 0 ? R.color.fundredemp_light : R.color.fundredemp_dark;
		convertView.setBackgroundResource(colorId);
		TradeQueryFundBonusData item = (TradeQueryFundBonusData) getItem(dataCollection, position);
		
		TextView tvFName = ((TextView) convertView.findViewById(R.id.tv_fund_name));
		TextView tvFCode = ((TextView) convertView.findViewById(R.id.tv_fund_code));
		String code = item.getFundCode();
		String name = item.getFundName();
		// splitNameAndSuffix returns the text for the name view in element 0 and the text for the
		// code view in element 1.
		String[] nameSplit = StringUtils.splitNameAndSuffix(name, code);
		AppLogger.info("TradeQueryFundBonusAdapter", "name:"+name);
		
		tvFName.setText(nameSplit[0]);
		tvFCode.setText(nameSplit[1]);
		
		return convertView;
		 
		
	}

	@Override
	public View getRightView(List dataCollection, int position, View convertView,
			ViewGroup parent) {
		 if (convertView == null) {
			 convertView = inflater.inflate(R.layout.item_list_rightpart_tradequery, parent,false);
		 }

		int colorId = position % 2 == 0 ? R.color.fundredemp_light : R.color.fundredemp_dark;
		convertView.setBackgroundResource(colorId);
		// A nav of exactly "--" is shown unchanged; any other value goes through formatDecimal
		// with 4 digits. getNav() must not return null, because equals is called on it.
		TradeQueryFundBonusData item = (TradeQueryFundBonusData) getItem(dataCollection, position);
		((TextView) convertView.findViewById(R.id.col1)).setText(item.getDividendMethod());
		((TextView) convertView.findViewById(R.id.col2)).setText(item.getDividendVol());
		((TextView) convertView.findViewById(R.id.col3)).setText(item.getNav().equals("--") ?"--" :StringUtils.formatDecimal(item.getNav(), 4));
		((TextView) convertView.findViewById(R.id.col4)).setText(item.getDividendAmount());
		return convertView;
	}


}
