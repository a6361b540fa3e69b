/*
 * Gives TableAdapter the two halves of each row in a trade-request table and makes each row open a
 * detail page. Both halves read the same TradeQueryRequestData through getItem and share a
 * parity-based background. Each half attaches a click listener that uses this adapter's context,
 * its typeActivityMap and its onFinished callback. onFinished is the ActionCallback hook, and both
 * listeners call it just before starting the detail activity to push a back-page bundle.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.FundDetailBuyApplicationActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailFundConversionActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailRedemptionApplicationActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailSetBonusActivity;
import com.elveza.android.fund.activity.fundtrade.FundDetailTurnIntoCustodyActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeQueryActivity;
import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.smb.R;

import java.util.HashMap;
import java.util.List;

public class TradeQueryRequestAdapter extends TableAdapter implements ActionCallback {
	private LayoutInflater inflater;
	/**
	 * Package-visible so the request click listeners can start activities from it.
	 */
	Context context;
	/**
	 * Maps a business-type label to a detail activity class. initActivityMap fills it once, and
	 * the click listeners read it with the row's page name.
	 */
	HashMap typeActivityMap;

	public TradeQueryRequestAdapter(Context context, List bodyData, List headerData) {
		super(bodyData, headerData);
		inflater = LayoutInflater.from(context);
		this.context = context;
		initActivityMap();
	}

	/**
	 * Six labels map to five activities, because the first two both open
	 * FundDetailBuyApplicationActivity. The row's page name must equal a label exactly, since
	 * HashMap lookup uses String equality.
	 */
	private void initActivityMap(){
		typeActivityMap = new HashMap();
		typeActivityMap.put("认购", FundDetailBuyApplicationActivity.class);
		typeActivityMap.put("申购", FundDetailBuyApplicationActivity.class);
		typeActivityMap.put("赎回", FundDetailRedemptionApplicationActivity.class);
		typeActivityMap.put("转换", FundDetailFundConversionActivity.class);
		typeActivityMap.put("转托管入", FundDetailTurnIntoCustodyActivity.class);
		typeActivityMap.put("设置分红方式", FundDetailSetBonusActivity.class);
	}

	@Override
	public View getLeftView(List dataCollection, int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			 convertView = inflater.inflate(R.layout.item_list_leftpart_tradequery, parent,false);
		 }

		// Position 0 is light, 1 is dark and 2 is light again; getRightView uses the same rule so
		// both halves of a row match.
		int colorId = position % 2 == 0 ? R.color.fundredemp_light : R.color.fundredemp_dark;
		convertView.setBackgroundResource(colorId);
		TradeQueryRequestData item = (TradeQueryRequestData) getItem(dataCollection, position);
		TextView tvFName = ((TextView) convertView.findViewById(R.id.tv_fund_name));
		TextView tvFCode = ((TextView) convertView.findViewById(R.id.tv_fund_code));
		String code = item.getFundCode();
		String name = item.getFundName();
		// Element 0 becomes the name line and element 1 the code line.
		String[] nameSplit = StringUtils.splitNameAndSuffix(name, code);
		AppLogger.info("TradeQueryRequestAdapter", "name:"+name);
		tvFName.setText(nameSplit[0]);
		tvFCode.setText(nameSplit[1]);
		
		// A new listener is set on every bind and replaces the one a recycled view held, so a
		// click matches the row now shown.
		convertView.setOnClickListener(new RequestItemClickListener(this, item));
		return convertView;
	}

	@Override
	public View getRightView(List dataCollection, int position, View convertView,
			ViewGroup parent) {
		 if (convertView == null) {
			 // The right half uses item_list_rightpart_tradequery1, whose col2_1 and col2_2 views
			 // receive the applied amount and volume.
			 convertView = inflater.inflate(R.layout.item_list_rightpart_tradequery1, parent,false);
		 }

		int colorId = position % 2 == 0 ? R.color.fundredemp_light : R.color.fundredemp_dark;
		convertView.setBackgroundResource(colorId);
		TradeQueryRequestData item = (TradeQueryRequestData) getItem(dataCollection, position);
		
		((TextView) convertView.findViewById(R.id.col1)).setText(item.getBusinType());
		TextView col2_1 = (TextView) convertView.findViewById(R.id.col2_1);
		String appAmount = item.getAppAmount();
		// Both values pass through formatLargeNumberString before display.
		col2_1.setText(StringUtils.formatLargeNumberString(appAmount));
		
		TextView col2_2 = (TextView) convertView.findViewById(R.id.col2_2);
		String appVol = item.getAppVol();
		col2_2.setText(StringUtils.formatLargeNumberString(appVol));
		
		// Opens the same page as the left half's listener, so tapping either half of a row leads
		// to one detail page.
		convertView.setOnClickListener(new RequestItemAltClickListener(this, item));
		return convertView;
	}

	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", FundTradeQueryActivity.class.getName());
		PageBackStack.pushBundle(bundle);
	}

}
