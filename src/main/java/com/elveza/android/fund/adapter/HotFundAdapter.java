/*
 * Lists promoted funds, each a FundRate, in recycled hot_fund_item_layout rows showing name,
 * minimum purchase, period, yield and a fee text. Items are copied into the adapter's own Vector
 * at construction, so later adds or removals in the caller's collection are not seen. Tapping a
 * row opens FundDetailActivityGroup when StockDatabase knows the fund's type, and the buy button
 * runs purchaseFund. Both paths push the current screen's class name onto PageBackStack first. The
 * context must be an Activity, and a BaseActivity for the purchase path, since both are cast.
 */
package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.activity.FundGesturePatternComfirmActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.bean.FundRate;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.util.Vector;

public class HotFundAdapter extends BaseAdapter {

	private Vector items = new Vector();
	private LayoutInflater inflater;
	Context context;

	public HotFundAdapter(Context context, Vector items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FundRate fundRate = (FundRate) items.get(position);
		HotFundViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_fund_item_layout, null);
			viewHolder = new HotFundViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HotFundViewHolder) convertView.getTag();
		}

		viewHolder.fundName.setText(fundRate.getFundName());
		viewHolder.purchaseBase.setText(fundRate.getMinSubscription() + "元起购");
		viewHolder.periodType.setText(fundRate.getPeriodName());
		// getYield must parse as a double: null throws NullPointerException and other non-numeric
		// text NumberFormatException. The number is formatted to two decimals and followed by "%".
		viewHolder.profit
				.setText(StringUtils.formatWithDecimals(
						Double.parseDouble(fundRate.getYield()), 2) + "%");
		// The source rate and the charged rate are joined by three spaces, e.g. "1.50%   0.15%",
		// and buildPriceText treats the first "%" as the end of the source rate.
		SpannableString spannableString = buildPriceText(fundRate
				.getSourceRate() + "   " + fundRate.getRate());
		viewHolder.chargeRate.setText(spannableString);

		// Both listeners are recreated on each bind and capture this row's fundRate, so a recycled
		// view acts on the item it currently shows.
		viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseFund(fundRate);
			}
		});

		viewHolder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecurityId fund = new SecurityId();
				Intent intent = new Intent((Activity) context,
						FundDetailActivityGroup.class);
				Bundle bundle = new Bundle();
				fund.setCode(fundRate.getFundCode());
				fund.setName(fundRate.getFundName());
				// A blank fund type means the local database has no entry, so only a toast is
				// shown and nothing is pushed on PageBackStack.
				if (StringUtils.isBlank(StockDatabase.queryFundTypeByCode(
						context, fundRate.getFundCode()))) {
					DialogUtil2.showToast(context, "暂无数据");
				} else {
					fund.setMarketCode(StockDatabase.queryFundTypeByCode(
							context, fundRate.getFundCode()));
					// The selected flag records whether QueryRecordManager already holds this fund
					// code.
					fund.setSelected(QueryRecordManager.getInstance()
							.containsCode(fundRate.getFundCode()));
					bundle.putInt("whichScreen", 2);
					bundle.putSerializable("fund", fund);
					intent.putExtras(bundle);
					// The back target is pushed before the detail screen starts, so it is in place
					// when that screen reads it.
					putBackTarget();
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Greys, bolds and strikes through the text up to and including the first "%", then bolds the
	 * rest in black, both at the sp_17 size. For "1.50%   0.15%" the grey span covers indexes 0 to
	 * 4 and the black span 5 to the end. With no "%", indexOf gives -1, so the grey spans are
	 * empty and the whole text is black.
	 */
	private SpannableString buildPriceText(String text) {
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(new StrikethroughSpan(), 0,
				text.indexOf("%") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString
				.setSpan(
						new TextAppearanceSpan("sans", Typeface.BOLD, context
								.getResources().getDimensionPixelSize(
										R.dimen.sp_17), ColorStateList
								.valueOf(Color.GRAY), ColorStateList
								.valueOf(Color.GRAY)), 0, text.indexOf("%") + 1,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString
				.setSpan(
						new TextAppearanceSpan("sans", Typeface.BOLD, context
								.getResources().getDimensionPixelSize(
										R.dimen.sp_17), ColorStateList
								.valueOf(Color.BLACK), ColorStateList
								.valueOf(Color.GRAY)),
						text.indexOf("%") + 1,
						text.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		return spannableString;
	}

	// 买入基金
	private void purchaseFund(FundRate fundRate) {
		Intent intent;
		// Nothing happens when NoticeManager shows a notice. Otherwise the back target is pushed,
		// then either the gesture check or PurchaseNavigator's route is started.
		if (!NoticeManager.showNoticeIfAvailable((Activity) context)) {
			SecurityId fund = new SecurityId();
			String fundCode = fundRate.getFundCode();
			String fundName = fundRate.getFundName();
			fund.setCode(fundCode);
			fund.setName(fundName);
			putBackTarget();

			// Same lock test as the banner flow, but it reads the BaseActivity's preferences and
			// also fires when SessionUtil reports the use time expired. The gesture screen gets
			// FundPurchaseActivity.className as its destination plus the fund.
			if (UserSession.getInstance().getUser() != null
					&& !UserSession.getInstance().getUser()
							.getUserCode(context).equals("")
					&& !((BaseActivity) context)
							.getPreferences()
							.getString(
									UserSession.getInstance().getUser()
											.getUserCode(context)
											+ "lock_pwd", "")
							.equals("")
					&& (UserSession.getInstance().isFirstTime() || SessionUtil
							.isUseTimeExpired(context))) {
				intent = new Intent(context,
						FundGesturePatternComfirmActivity.class).putExtra("to",
						FundPurchaseActivity.className)
						.putExtra("isFirst", "true")
						.putExtra("fund", fund);
				context.startActivity(intent);
			} else {
				PurchaseNavigator.navigatePurchase((Activity) context,
						FundPurchaseActivity.class.getName(), fund);
			}
		}
	}

	/**
	 * Each call adds one Bundle holding the hosting screen's class name under "back2", so every
	 * navigation from a row adds one stack entry.
	 */
	public void putBackTarget() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", context.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}
}
