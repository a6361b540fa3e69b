/*
 * Displays the signed-in user's fund assets and links out to the fund trading screens. Creating
 * the screen or tapping the title bar's second right button sends two queries for the current
 * user: an asset summary and a list of held products. A loading indicator stays up until both
 * replies have been counted. parseResponse picks a branch by request code, parses the JSON, and
 * hands the results to updater runnables on the UI thread. Most taps first push a back-stack
 * bundle naming this class, then start the target activity.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundDetailActivityGroup;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowHomeActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金产品
 */
public class FundProductsActivity extends BaseActivity2 implements View.OnClickListener, RightSecondClickable, ActionCallback {
	/**
	 * Number of outstanding queries. loadAssetsAndHoldings sets it to 2, and each handled response
	 * code subtracts one. The loading indicator is cancelled once it drops to zero or below.
	 */
	private int requestTimes = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fund_products);
		initViews();
		loadAssetsAndHoldings();
	}

	@Override
	public void onRightSecondClick() {
		loadAssetsAndHoldings();
	}

	private void loadAssetsAndHoldings() {
		// Set before the requests go out so it matches the two countdowns in parseResponse.
		requestTimes = 2;
		loadAssetsData();
		loadQueryData();
		showLoading();
	}

	/**
	 * 查询账户数据接口
	 */
	private void loadAssetsData() {
		TextRequest request = new TextRequest(UrlConstants.myAssetMainUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("Uid", UserSession.getInstance().getUser().getUid(FundProductsActivity.this));
		request.body = RequestParams.buildCommonQuery(this, params);
		// The response carries this code back, and parseResponse uses it to choose the summary
		// branch.
		request.code = 26520;
		resendRequest(request);
	}

	/**
	 * 持有产品列表接口
	 */
	private void loadQueryData() {
		TextRequest request = new TextRequest(UrlConstants.myAssetFundInfoListUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("Uid", UserSession.getInstance().getUser().getUid(FundProductsActivity.this));
		request.body = RequestParams.buildCommonQuery(this, params);
		// This code sends the response to the holdings branch of parseResponse.
		request.code = 26523;
		resendRequest(request);
	}

	@Override
	protected void initViews() {
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.title_tradeMain);
		titleBar.setProgressBarInTitle(false);
		TitleBarHelper.setupTitleBar(this, titleBar, 88, "基金产品");
		// 设置统一的基金信息列表中文本控件的宽度
		Paint paint = new Paint();
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		// Measures eight CJK characters at the middle row text size, plus 2 px of slack. The name
		// columns of all three lists are set to this width so they line up.
		int mContextWidth = (int) paint.measureText("长虹长虹长虹长虹") + 2;
		// 基金的各个显示状态控件
		TextView textValueCurrency = (TextView) findViewById(R.id.fund_product_value_name);
		TextView textValueGuide = (TextView) findViewById(R.id.fund_product_value_guide);
		TextView textBankGuide = (TextView) findViewById(R.id.fund_product_bank_guide);
		TextView textRightGuide = (TextView) findViewById(R.id.fund_product_right_guide);
		// 设置宽度
		textValueCurrency.setWidth(mContextWidth);
		// Only changes the size on narrow screens; see adjustTextSize.
		adjustTextSize(textValueCurrency);
		adjustTextSize(textValueGuide);
		adjustTextSize(textBankGuide);
		adjustTextSize(textRightGuide);
		// 钱三
		TextView textQsvalueCurrency = (TextView) findViewById(R.id.qs_value_name);
		TextView textQsvalueGuide = (TextView) findViewById(R.id.qs_value_guide);
		TextView textQsBankGuide = (TextView) findViewById(R.id.qs_bank_guide);
		TextView textQsRightGuide = (TextView) findViewById(R.id.qs_right_guide);
		textQsvalueCurrency.setWidth(mContextWidth);
		adjustTextSize(textQsvalueCurrency);
		adjustTextSize(textQsvalueGuide);
		adjustTextSize(textQsBankGuide);
		adjustTextSize(textQsRightGuide);
		// 理财产品
		TextView textFinancialProductsCurrency = (TextView) findViewById(R.id.financialProducts_value_name);
		textFinancialProductsCurrency.setWidth(mContextWidth);

		TextView textFinancialProductsTip = (TextView) findViewById(R.id.financialProducts_tip);
		// Html.fromHtml turns the font tags into colored spans, so the legend shows the red and
		// orange states used for maturity dates.
		String string = "到期日:<font color=#ff0000>红色</font>表示到期, <font color=#ff6600>橙色</font>表示将到期。到期不取，自动滚存到下一存期，收益滚存。";
		textFinancialProductsTip.setText(Html.fromHtml(string));
		findViewById(R.id.layout_buy).setOnClickListener(this);
		findViewById(R.id.layout_sell).setOnClickListener(this);
		findViewById(R.id.layout_fundthrow).setOnClickListener(this);
		findViewById(R.id.layout_cancel).setOnClickListener(this);
		findViewById(R.id.layout_query).setOnClickListener(this);
	}

	private void adjustTextSize(TextView text) {
		// Index 0 of the screen info is used as the width in pixels. For example, 720 is 800 or
		// less, so the smaller text size is applied; at 1080 the layout size stays.
		int displayWidth = (int) DeviceUtil.getScreenInfo(this)[0];
		if (displayWidth <= 800) {
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_smaller));
		}
	}

	/**
	 * 响应数据json解析
	 */
	@Override
	public void parseResponse(final NetworkResponse response) throws JSONException {
		// A null response counts as a failure: loading stops and a generic error is shown.
		if (null != response) {
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 response2 = (NetworkResponse2) response;
				switch (response2.code) {
				case 26520://基金产品主体数据
					AppLogger.warn("我的资产主体数据>>>>>>>>",response2.text);
					JSONObject jsonResult = new JSONObject(response2.text);
					// optBoolean returns false when "Success" is missing, so a reply without it is
					// treated as unsuccessful.
					boolean isSuccess = jsonResult.optBoolean("Success");
					if(isSuccess){
						JSONObject jsonData = jsonResult.getJSONObject("Data");
						double fundValue=jsonData.getDouble("FundValue");//资产总额
						double totalProfit = jsonData.getDouble("TotalFdProfit");//总盈亏
						// View updates are posted through runOnUiThread and are not applied here.
						runOnUiThread(new ProductSummaryUpdater(FundProductsActivity.this, fundValue, totalProfit));
					}
					// 两个请求都返回后才取消加载动画
					requestTimes--;
					// Uses "<= 0" rather than "== 0". With two queries, the first reply takes the
					// count from 2 to 1 and the spinner stays; the second takes it to 0 and
					// cancels it.
					if (requestTimes <= 0) {
						cancelLoading();
					}
					break;
				case 26523:// 已持有产品信息
					AppLogger.warn("我的资产持有产品数据>>>>>>>>",response2.text);
					JSONObject myhold = new JSONObject(response2.text);
					boolean isSuccess2 = myhold.optBoolean("Success");
					if(isSuccess2){
						JSONObject jsonData2 = myhold.getJSONObject("Data");
						JSONArray jsonArray = jsonData2.getJSONArray("FundInfo");//开放式

						ArrayList<AssetsData> dataList01 = new  ArrayList<AssetsData>();//开放式
						int len = jsonArray.length();
						// Each of the three arrays fills its own list. The open-end and Qs arrays
						// use loadFromJson, and the wealth-product array uses loadBriefFromJson.
						for(int i=0;i<len;i++){
							AssetsData data = new AssetsData();
							data.loadFromJson(jsonArray.getJSONObject(i));
							dataList01.add(data);
						}
						runOnUiThread(new ProductListUpdater(FundProductsActivity.this,dataList01));

						JSONArray jsonArray2 = jsonData2.getJSONArray("QslcInfo");//钱三
						ArrayList<AssetsData> dataList02 = new  ArrayList<AssetsData>();//钱三
						int len2 = jsonArray2.length();
						for(int i=0;i<len2;i++){
							AssetsData data = new AssetsData();
							data.loadFromJson(jsonArray2.getJSONObject(i));
							dataList02.add(data);
						}
						runOnUiThread(new QsListUpdater(FundProductsActivity.this,dataList02));

						JSONArray jsonArray3 = jsonData2.getJSONArray("LcFundInfo");//理财产品
						ArrayList<AssetsData> dataList03 = new  ArrayList<AssetsData>();//理财产品
						int len3 = jsonArray3.length();
						for(int i=0;i<len3;i++){
							AssetsData data = new AssetsData();
							data.loadBriefFromJson(jsonArray3.getJSONObject(i));
							dataList03.add(data);
						}
						runOnUiThread(new ExpireListUpdater(FundProductsActivity.this,dataList03));
					}else{
						// On failure the server's "desc" text is shown as a warning. Unlike the
						// summary branch, this branch tells the user.
						DialogUtil2.showWarning(FundProductsActivity.this, myhold.getString("desc"));
					}
					requestTimes--;
					if (requestTimes <= 0) {
						cancelLoading();
					}
				}
				
			}
		} else {
			cancelLoading();
			showError("");
		}
	}

	@Override
	public void onError(Exception error, HttpHandler handler) {
		// Loading is cancelled before the superclass handles the error, so the indicator does not
		// stay on screen.
		cancelLoading();
		super.onError(error, handler);
	}

	/**
	 * Shows fewer decimals as the amount grows. For example, 123456.789 gives "123456.79", 2500000
	 * gives "2500000.0" and 12345678 gives "12345678". Negative amounts take the first branch.
	 */
	String formatAmount(double money) {
		DecimalFormat dp = null;
		if (money < 1000000) {
			dp = new DecimalFormat("#0.00");
		} else if (1000000 <= money && money < 10000000) {
			dp = new DecimalFormat("#0.0");
		} else {
			dp = new DecimalFormat("#0");
		}
		return dp.format(money);
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		// Runs on every click, even one that matches no id below. The detail and fund-item
		// branches push a second entry right before they start.
		onFinished();
		if (viewid == R.id.layout_buy) {
			startActivity(new Intent(this, FundPurchaseActivity.class));
		} else if (viewid == R.id.layout_sell) {
			startActivity(new Intent(this, FundRedemptionActivity.class));
		} else if (viewid == R.id.layout_fundthrow) {
			startActivity(new Intent(this, FundThrowHomeActivity.class));
		} else if (viewid == R.id.layout_cancel) {
			startActivity(new Intent(this, FundWithdrawalsActivity.class));
		} else if (viewid == R.id.layout_query) {
			startActivity(new Intent(this, FundTradeQueryActivity.class));
		} else if (viewid == R.id.button_detail) {
			ArrayList<? extends Object> list1 = new ArrayList<Object>();
			// The tag is either a BeanHolder with one bean, which gets wrapped into a one-element
			// list, or a ready-made list. Either way the detail screen receives a list. A null tag
			// casts to null, and then no activity starts.
			if (v.getTag() instanceof BeanHolder) {
				((ArrayList<Object>) list1).add(((BeanHolder) v.getTag()).getBean());
			} else {
				list1 = (ArrayList<Object>) v.getTag();
			}
			if (list1 != null) {
				Intent intent = new Intent(this, FundMyAssertDetailActivity.class);
				// The list is passed as a Serializable extra under the key "list".
				intent.putExtra("list", list1);
				startActivity(intent);
				onFinished();
			}
		} else if (viewid == R.id.item_list) {
			try {
				SecurityId sec = new SecurityId();
				Intent intent = new Intent(this, FundDetailActivityGroup.class);
				Bundle bundle = new Bundle();
				// The tag is expected to be {fund code, fund name}. A wrong tag type or a short
				// array throws, and the catch below swallows it.
				String[] arr = (String[]) v.getTag();
				/** 基金代码 */
				String code = arr[0];
				/** 基金名称 */
				String name = arr[1];

				/** 查询基金类型 */
				String type = StockDatabase.queryFundTypeByCode(FundProductsActivity.this, code);
				// The fund type is looked up by code in the local StockDatabase. If it is blank, a
				// "暂无数据" message appears and the screen does not navigate.
				if (StringUtils.isBlank(type)) {
					loadingHelper.showMessage("暂无数据");
				} else {
					sec.setCode(code);
					sec.setName(name);
					sec.setTag(type);
					bundle.putSerializable("fund", sec);
					intent.putExtras(bundle);
					onFinished();
					startActivity(intent);
				}
			} catch (Exception e) {
				// Any failure, such as a bad tag or a short array, is only printed, and the click
				// does nothing.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		// Stores this class name under "back2" so later screens can find the way back here through
		// PageBackStack.
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}
}
