/*
 * Fills the two halves of each trade-confirmation table row from TradeQueryConfirmData items. The
 * left view shows the fund name and code. The right view shows the business type and the formatted
 * confirmed amount and volume. Both views reuse convertView, stripe rows by position, and attach a
 * click listener only when the item names a page. As an ActionCallback, it pushes a
 * back-navigation bundle pointing at FundTradeQueryActivity when an action finishes.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.FundDetailConfirmBuyApplicationActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailConfirmFundConversionInActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailConfirmFundConversionOutActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailConfirmRedemptionApplicationActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailConfirmSetBonusActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailConfirmTurnIntoCustodyActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeQueryActivity;
import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.HashMap;
import java.util.List;

public class TradeQueryConfirmAdapter extends TableAdapter implements ActionCallback{

	private LayoutInflater inflater;
	Context context;
	HashMap labelActivityMap;

	public TradeQueryConfirmAdapter(Context context,
			List headerData, List bodyData) {
		super(headerData, bodyData);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		initLabelActivityMap();
	}

	private void initLabelActivityMap(){
		 // Maps six business-type labels to the confirm-detail activity class for that kind of
		 // trade.
		 labelActivityMap = new HashMap();
		 labelActivityMap.put("申购",   FundDetailConfirmBuyApplicationActivity.class );
		 labelActivityMap.put("赎回",  FundDetailConfirmRedemptionApplicationActivity.class );
		 labelActivityMap.put("转换转入",   FundDetailConfirmFundConversionInActivity.class );
		 labelActivityMap.put("转换转出",   FundDetailConfirmFundConversionOutActivity.class );
		 labelActivityMap.put("转托管入",   FundDetailConfirmTurnIntoCustodyActivity.class );
		 labelActivityMap.put("设置分红方式",   FundDetailConfirmSetBonusActivity.class );
	}
	@Override
	public View getLeftView(List list, int position, View convertView,
			ViewGroup parent) {
		// A reused view keeps its old state, so the background, texts and listener below must be
		// set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_list_leftpart_tradequery, parent, false);
		}
		// Even positions get the light colour and odd positions the dark one; row 3, for example,
		// is dark.
		convertView.setBackgroundResource(position % 2 == 0?R.color.fundredemp_light:R.color.fundredemp_dark);

		TradeQueryConfirmData data = (TradeQueryConfirmData) getItem(list, position);
		TextView fundName_tv = (TextView) convertView
				.findViewById(R.id.tv_fund_name);
		TextView fundCode_tv = (TextView) convertView
				.findViewById(R.id.tv_fund_code);

		String fundcode;
		String fundname;

		fundcode = data.getFundCode();
		fundname = data.getFundName();

		// Element 0 of the result goes to the name view and element 1 to the code view.
		String[] formatResult = StringUtils.splitNameAndSuffix(fundname, fundcode);
		AppLogger.Logger2.info("TradeQueryConfirmAdapter","name:" + fundname);

		fundName_tv.setText(formatResult[0]);
		fundCode_tv.setText(formatResult[1]);

		final String value = data.getPageName();
		// Clearing the listener in the else branch stops a reused view from keeping a previous
		// row's click target.
		if(value!=null&&!value.equals(""))
				convertView.setOnClickListener(new TradeDetailClickListener(this, data));
		else convertView.setOnClickListener(null);
		return convertView;
	}

	@Override
	public View getRightView(List list, int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.item_list_rightpart_tradequery1, parent, false);
		}
		convertView.setBackgroundResource(position % 2 == 0?R.color.fundredemp_light:R.color.fundredemp_dark);
		
		TradeQueryConfirmData data = (TradeQueryConfirmData) getItem(list, position);

		((TextView) convertView.findViewById(R.id.col1)).setText(data.getBusinType());
		
		((TextView) convertView.findViewById(R.id.col2_1)).setText(StringUtils.formatLargeNumberString(data.getCfmAmount()));
		((TextView) convertView.findViewById(R.id.col2_2)).setText(StringUtils.formatLargeNumberString(data.getCfmVol()));
		
		// The right half uses its own listener type but the same pageName test as the left half,
		// so both halves of a row are clickable or neither is.
		final String value = data.getPageName();
		
		if(value!=null&&!value.equals(""))
				convertView.setOnClickListener(new TradeDetailAltClickListener(this, data));
		else {
			convertView.setOnClickListener(null);
			// col3 is hidden only in this branch, when the item names no page to open.
			convertView.findViewById(R.id.col3).setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void onFinished() {
		// Pushes a bundle whose "back2" entry holds FundTradeQueryActivity's class name onto
		// PageBackStack.
		Bundle bundle = new Bundle();
		String pageString = FundTradeQueryActivity.class.getName();
		bundle.putString("back2", pageString);
		PageBackStack.pushBundle(bundle);
		
	}
}
