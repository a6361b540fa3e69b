/*
 * Renders a scrollable stack of fund cards, one per FundAssetsDetail passed to setFixedFundInfo,
 * inside a container that initView inflates once. Cards are kept as FixedFundListHolder objects in
 * fundViews, in the same order as the container's children. Later calls rebind existing holders by
 * index, build holders for extra entries and remove surplus ones. Each card gets a
 * FixedFundAdapter whose computed height fixes its list area, plus click listeners built from the
 * funds list and the card's index. onClick serves sell buttons, whose tag carries a
 * FixedFundHoldData; it starts one of two activities and then pushes a back-page bundle.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fixed.FundFixedFundAppointSellNextActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundSellNextActivity;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.bean.fundtrade.FundAssetsDetail;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

import java.util.ArrayList;

public class FixedFundList extends ScrollView implements View.OnClickListener {
	Context context;
	LayoutInflater inflater;
	/**
	 * One holder per card; index i matches the i-th card view added to container, which keeps
	 * rebinding and trimming aligned.
	 */
	private ArrayList fundViews = new ArrayList();
	private LinearLayout container;
	private LinearLayout tipLayout;
	final private String holdingTitle = "我持有的理财产品到期一览";
	final private String detailLabel = "定期宝余额明细";
	final private String fundLabel = "基金产品";
	final private String bankLabel = "债商理财产品";
	/**
	 * Resolved once in initView from the myassert_color_red resource.
	 */
	private int alertColor = 0;

	public FixedFundList(Context context) {
		super(context);
		initView(context);
	}

	public FixedFundList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 构造函数
	 */
	public FixedFundList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Shared by all three constructors. It inflates view_fixedfundlist as the ScrollView's single
	 * child and looks up the tip row and color before any data arrives, so setFixedFundInfo can
	 * rely on container and tipLayout being set.
	 */
	private void initView(Context context) {
		this.context = context;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.container = (LinearLayout) inflater.inflate(R.layout.view_fixedfundlist, null);
		addView(this.container);
		tipLayout = (LinearLayout) container.findViewById(R.id.lltiptext);
		alertColor=this.context.getResources().getColor(R.color.myassert_color_red);

	}

	/**
	 * Pushes a bundle whose back2 key holds the host context's class name onto PageBackStack;
	 * onClick calls it right after starting a sell activity.
	 */
	final void recordBackPage() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", context.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	/**
	 * 设置基金信息
	 */
	public void setFixedFundInfo(ArrayList funds) {

		// Each element of funds must be a FundAssetsDetail, since every access casts it. An empty
		// list skips this loop, removes all cards and hides the tip row.
		for (int i = 0; i < funds.size(); i++) {
			FixedFundListHolder fundView;
			// Holders are built only when the list has outgrown earlier calls; for example, 2
			// existing holders and 4 funds reuse indices 0–1 and inflate 2–3.
			if (i >= fundViews.size()) {
				fundView = new FixedFundListHolder(this);
				fundView.rootView = inflater.inflate(R.layout.view_fixedfundinfo, null);
				fundView.titleView = (TextView) fundView.rootView
						.findViewById(R.id.tv_fixedfund_fundname_fundcode);
				fundView.topLayout = (LinearLayout) fundView.rootView
						.findViewById(R.id.listview_container);
				fundView.listView = (ListView) fundView.rootView
						.findViewById(R.id.listview_myAssets);
				fundView.emptyLayout = (RelativeLayout) fundView.rootView
						.findViewById(R.id.textView_noFund);
				fundView.footerLayout = (LinearLayout) fundView.rootView
						.findViewById(R.id.data_up_layout);
				fundView.loadingText = (TextView) fundView.rootView
						.findViewById(R.id.myassert_alerter_text);
				fundView.emptyText = (TextView) fundView.rootView
						.findViewById(R.id.tv_fixedfund_wfsy_qrnh);
				fundView.errorText = (TextView) fundView.rootView
						.findViewById(R.id.view_fixdfund_dqkq_cyzfe);
				fundView.retryText = (TextView) fundView.rootView
						.findViewById(R.id.tv_fixedfund_date);
				// Text shrinks to 11 only when the first value from getScreenInfo is exactly 640.
				if (DeviceUtil.getScreenInfo(context)[0] == 640){
					fundView.retryText.setTextSize(11.0F);
				}
				fundView.summaryText = (TextView) fundView.rootView
						.findViewById(R.id.view_fixedfund_fdsy);
				fundView.moreLayout = (LinearLayout) fundView.rootView
						.findViewById(R.id.myassert_head_layout);
				// The "more" footer is added only for entries with more than two detail rows;
				// otherwise divider stays null and the null check further down skips its listener.
				if(((FundAssetsDetail) funds.get(i)).getDetailList().size()>2){
					fundView.divider = inflater.inflate(R.layout.view_fixedfundinfo_footview, null);
					fundView.moreText = (TextView) fundView.divider
							.findViewById(R.id.fixedfundinfo_more);
					fundView.moreText.setText(Html.fromHtml("<font color='#2D496E'><u>点此查看更多</u></font>"));
					fundView.listView.addFooterView(fundView.divider);
				}
				

				fundViews.add(fundView);
				container.addView(fundView.rootView);
			} else {
				fundView = (FixedFundListHolder) fundViews.get(i);
			}
			// A fresh adapter is made on every call, so a reused holder shows the new entry's
			// details.
			fundView.adapter = new FixedFundAdapter(this, (FundAssetsDetail) funds.get(i));
			fundView.titleView.setText(((FundAssetsDetail) funds.get(i)).getDate() + "("
					+ (((FundAssetsDetail) funds.get(i)).getFundCode()) + ")");
			fundView.emptyText.setText("每万份收益:" + ((FundAssetsDetail) funds.get(i)).getTradeType() + "  7日年化:"
					+ ((FundAssetsDetail) funds.get(i)).getProfit() + "%");
			fundView.errorText.setText(Html.fromHtml(((FundAssetsDetail) funds.get(i)).getHoldingAmount()));
			fundView.retryText.setText(((FundAssetsDetail) funds.get(i)).getFundDisplayName());
			fundView.summaryText.setText(((FundAssetsDetail) funds.get(i)).getMarketValue());
			fundView.listView.setAdapter(fundView.adapter);
			// Listeners keep the whole funds list and index i, and read the entry when clicked.
			fundView.moreLayout.setOnClickListener(new FixedFundDetailClickListener(this, funds, i));
			if(fundView.divider != null){
				fundView.divider.setOnClickListener(new FixedFundSellClickListener(this, funds, i));
			}
			// Must run after the adapter is set, because the height comes from
			// adapter.computeTotalHeight().
			setContainerHeight(fundView);
			// The color legend text goes only on the last card.
			if (i == (funds.size() - 1)) {
				fundView.loadingText.setVisibility(View.VISIBLE);
				fundView.loadingText
						.setText(Html.fromHtml("到期日：<font color=#ff0000>红色</font>表示到期, <font color=#ff6600>橙色</font>表示即将到期。"));
			}

		}
		// For 5 holders and 3 funds, indices 4 and then 3 are removed, leaving exactly
		// funds.size() cards.
		if (fundViews.size() > funds.size()) {
			// walk backwards so removing entries does not skip any surplus holder
			for (int i = fundViews.size() - 1; i >= funds.size(); i--) {
				FixedFundListHolder holder = (FixedFundListHolder) fundViews.get(i);
				container.removeView(holder.rootView);
				fundViews.remove(holder);
			}
		}
		// The tip row is shown only when at least one card exists.
		if (funds.size() > 0) {
			tipLayout.setVisibility(View.VISIBLE);
		}
		else{
			tipLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取数量
	 */
	public int getCount() {
		// Equals funds.size() from the latest setFixedFundInfo call, or 0 before any call.
		return fundViews.size();
	}

	/**
	 * 设置容器高度
	 */
	private void setContainerHeight(FixedFundListHolder view) {
		// The cast needs topLayout to carry LinearLayout.LayoutParams; any other params type
		// throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.topLayout.getLayoutParams();
		lp.height = view.adapter.computeTotalHeight();
		view.topLayout.setLayoutParams(lp);
	}

	/**
	 * 
	 * 卖出按钮事件
	 */
	@Override
	public void onClick(View v) {
		// Only the button_sell id is handled, and that view's tag must be a FixedFundHoldData or
		// the cast fails.
		if (v.getId() == R.id.button_sell) {
			FixedFundHoldData holdData = (FixedFundHoldData) v.getTag();
			Intent intent;

			// When isRedColor() is true, only two string extras go to
			// FundFixedFundSellNextActivity. Otherwise the appointment activity gets the whole
			// holdData under FixedFundHoldData.tag, plus separate values under capitalised keys.
			if (holdData.isRedColor()) {

				intent = new Intent(context, FundFixedFundSellNextActivity.class);

				intent.putExtra("fundCode", holdData.getHoldData().getFundCode());
				intent.putExtra("fundName", holdData.getHoldData().getDate());
			} else {
				intent = new Intent(context, FundFixedFundAppointSellNextActivity.class);
				intent.putExtra(FixedFundHoldData.tag, holdData);
				intent.putExtra("FundCode", holdData.getHoldData().getFundCode());
				intent.putExtra("FundName", holdData.getHoldData().getDate());
				intent.putExtra("ExpireField", holdData.getDateRange());
				intent.putExtra("NextExpiredDate", holdData.getProfit());
				intent.putExtra("DrawAccountDate", holdData.getMarketValue());
				intent.putExtra("MinSh", holdData.getHoldData().getReturnRate());
				intent.putExtra("MinHold", holdData.getHoldData().getStatusText());
				intent.putExtra("TotalVol", holdData.getHoldData().getHoldingAmount());
			}

			context.startActivity(intent);
			// The back-page entry is pushed only after startActivity has been called.
			recordBackPage();
		}
	}
}
