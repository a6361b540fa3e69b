/*
 * Lists the funds a user can pick for regular recharge. onCreate gets a CallbackHandler, builds
 * the views (title bar, a name column sized to the screen, the list's click listener), then
 * requestRechargeFundList sends request code 11189 with the customer number. parseResponse turns
 * each entry of Data.HqbRechargeFundList into a FundDetail, keeps only those whose MinBusinLimit
 * equals 100, and posts msgFundListLoaded. onMessage then wraps fundList in a FundSelectAdapter
 * and attaches it to the ListView, where taps go to a FundSelectItemClickListener built with this
 * activity.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.Config;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowFundSelectActivity extends BaseActivity2 implements MessageCallback {

	private GTitleBar titleBar;

	public static final String palmChooseActivityName = FundIndexPalmPurchaseChooseActivity.class.getName();

	private CallbackHandler handler;

	private static String hintText = "友情提示：本列表显示的状态为基金T+2日状态，基金品种页显示的为T日状态。";
	private FundSelectAdapter fundAdapter;// 基金列表适配器
	private ListView listView;// 显示基金列表的
	int textWidthOffset;
	/**
	 * parseResponse only appends to this list; nothing here clears it.
	 */
	List<FundDetail> fundList = new ArrayList<FundDetail>();

	/**
	 * Posted by parseResponse once every entry has been read.
	 */
	final private int msgFundListLoaded = 888;// 基金列表已加载到fundList

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is set before the request so that parseResponse can post to it.
		handler = HandlerManager.getInstance().getHandler(this);
		setContentView(R.layout.f_activity_fundthrow_select_fund_layout);
		initViews();

		requestRechargeFundList();
	}

	private void initTitleBar() {

		titleBar = (GTitleBar) findViewById(R.id.titlebar_hqb_fund_select);
		TitleBarHelper.setupTitleBar(FundThrowFundSelectActivity.this, titleBar, 10, "选择定期充值基金");
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// Cancels the indicator shown by requestRechargeFundList before checking the response
		// type.
		cancelLoading();
		NetworkResponse2 response2;
		if (response != null && (response instanceof NetworkResponse2)) {
			response2 = (NetworkResponse2) response;
		} else {
			return;
		}

		switch (response2.code) {
		case 11189:
			try {
				JSONObject jsonObject = new JSONObject(response2.responseText);
				JSONObject data = jsonObject.optJSONObject("Data");
				JSONArray dataArray = data.optJSONArray("HqbRechargeFundList");
				int length = dataArray.length();

				for (int i = 0; i < length; i++) {
					JSONObject json = dataArray.getJSONObject(i);
					FundDetail fd = new FundDetail();
					fd.setCode(json.optString("Code"));
					fd.setFundCode(json.optString("FundCode"));
					fd.setFundName(json.optString("FundName"));
					fd.setSelected(json.optBoolean("Selected"));
					fd.setFundNav(json.optInt("FundNav"));
					fd.setNavDate(json.optString("NavDate"));
					fd.setUnitAccrual(json.optDouble("UnitAccrual"));
					fd.setAnnual7D(json.optDouble("Annual7D"));
					fd.setFundState(json.optInt("FundState"));
					fd.setFundStateName(json.optString("FundStateName"));
					fd.setCanIn(json.optBoolean("CanIn"));
					fd.setCanOut(json.optBoolean("CanOut"));
					fd.setEnableDt(json.optBoolean("EnableDt"));
					fd.setMaxBusinLimit(json.optDouble("MaxBusinLimit"));
					// MinBusinLimit is stored and also decides inclusion: 100.0 is kept, while 10
					// or a missing value (optDouble gives NaN, and NaN == 100 is false) are
					// dropped.
					double hqbRechargeAuto = json.optDouble("MinBusinLimit");
					fd.setMinBusinLimit(hqbRechargeAuto);
					if (hqbRechargeAuto == 100) {
						fundList.add(fd);
					}
				}
				// Posted even when no fund passed the filter, so the adapter is then attached with
				// an empty list.
				handler.sendEmptyMessage(msgFundListLoaded);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();

		// The offset depends on the first value of getScreenInfo: +5 at 640 or more, -5 below
		// that.
		float[] screen = DeviceUtil.getScreenInfo(this);
		if (screen[0] >= 640) {
			textWidthOffset = 5;
		} else {
			textWidthOffset = -5;
		}
		Paint p = new Paint();
		p.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		TextView txt_name = (TextView) findViewById(R.id.txt_name_code);
		// The column width is the measured width of an eight-character sample (seven below 720) at
		// the middle text size, plus the offset; for example, a 160px sample at 720 gives 165.
		if (DeviceUtil.getScreenInfo(this)[0] >= 720) {
			float w = p.measureText("长虹长虹长虹长虹");
			txt_name.setWidth((int) w + textWidthOffset);
		} else {
			float w = p.measureText("长虹长虹长虹长");
			txt_name.setWidth((int) w + textWidthOffset);
		}
		listView = (ListView) this.findViewById(R.id.listview_hqb_fund_choose);
		TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		// The hint view is hidden, but its text is still set from the HTML string.
		tv_hint.setVisibility(View.GONE);
		tv_hint.setText(Html.fromHtml(hintText));
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Pushes this class name as the "back2" target onto PageBackStack.
	 */
	public void recordBackPage() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	};

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case msgFundListLoaded:// 基金列表已创建
			fundAdapter = new FundSelectAdapter(FundThrowFundSelectActivity.this, fundList, true);
			listView.setAdapter(fundAdapter);
			break;
		default:
			break;
		}
	}

	protected void requestRechargeFundList() {
		showLoading();
		String url = UrlConstants.ApiUrls.hqbRechargeFundListUrl;
		url = UrlConstants.ApiUrls.fillParams(url, null);
		TextRequest request = new TextRequest(url);
		// No retries, with a 70-second timeout (70 * 1000 ms).
		request.setRetryCount(0);
		request.setTimeout(70 * 1000L);
		Hashtable<String, String> params = new Hashtable<String, String>();
		// CustomerNo and Uid are both filled with the same customer number.
		params.put("CustomerNo", Config.UserSession.getInstance().getUser().getCustomerNo(this));
		params.put("Uid", Config.UserSession.getInstance().getUser().getCustomerNo(this));
		params.put("MethodType", "");
		request.code = 11189;
		request.body = RequestParams.buildCommonQuery(this, params);
		resendRequest(request);
	}

	/**
	 * Field initialisers run before onCreate, so this listener already exists when initViews
	 * attaches it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new FundSelectItemClickListener(this);

	/**
	 * Keeps at least one integer digit and exactly four decimals; for example, 0.5 gives "0.5000"
	 * and 1.23456 gives "1.2346".
	 */
	private String formatNav(double ruleBalance) {
		DecimalFormat df = new DecimalFormat("#0.0000");
		return df.format(ruleBalance);
	}

	/**
	 * 拼接两段文字，后一段使用小号字体和高亮颜色
	 */
	/** 收益率、万份收益保留四位小数 */
	static String formatRate(FundThrowFundSelectActivity activity, double value) {
		// Same four-decimal pattern as formatNav; for example, 3.1 gives "3.1000".
		return new java.text.DecimalFormat("0.0000").format(value);
	}

	/**
	 * Both spans cover only the second string: with before "收益" and pink "2.5%", they run from
	 * index 2 to 6, at 10dp (true means dip units) and in the highlight colour.
	 * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the spans.
	 */
	final SpannableString buildSpan(String before, String pink) {
		String s = before + pink;
		SpannableString ss = new SpannableString(s);
		ss.setSpan(new AbsoluteSizeSpan(10, true), before.length(), s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hqb_select_wisdom_text)), before.length(), s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

}
