/*
 * Shows a paged list of trade records for one of three query types, chosen through a tab bar, and
 * lets the user refresh it or load further pages. onCreate builds the views and requests page 1.
 * requestTradeList sends a request with code 10109 and keeps it in currentRequest3 so
 * isCurrentRequest can match it. parseResponse reads the JSON reply and updates total, pageIndex
 * and hasMore. It then passes the parsed records to the handler through postMessage, using
 * msgDataLoaded, or msgNoData when the page is empty. The handler and the item, tab and retry
 * listeners are separate classes that each receive this activity.
 */
package com.elveza.android.fund.activity.fixed;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeRecord;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundFixedTradeQueryActivity extends BaseActivity2 implements AbsListView.OnScrollListener, RightSecondClickable {

	private GTitleBar titleBar;

	private NavigateBarNoAnim navBar;
	/**
	 * Tab labels for the navigation bar; initNavBar sets the button count to 3 to match these
	 * three entries.
	 */
	private static String[] tabNames = { "存款", "取款", "预约取款" };

	LinearLayout dataUpLayout;
	
	RelativeLayout tipLayout;
	TextView nullAlertText;

	// 列表的适配器
	FundFixedTradeQueryListAdapter tradeAdapter;

	// 显示适配器的listView
	ListView listView;

	View footerView;
	TextView hintView;
	Button loadMoreButton;
	ProgressBar loadMoreProgress;

	/**
	 * Holds the "totle" count from the latest reply, and parseResponse compares it with pageIndex
	 * * pageSize to set hasMore.
	 */
	private int total = 0;// 记录返回的交易资料总数
	private final int pageSize = 20;// 一页的资料笔数
	/**
	 * One-based number of the next page to request; each successful reply increments it and
	 * onRightSecondClick resets it to 1.
	 */
	int pageIndex = 1;// 第一页
	String period;

	/**
	 * What-codes posted to the handler through postMessage; the handler class decides what each
	 * one does to the list.
	 */
	private final int msgNoData = 888;
	private final int msgDataLoaded = 699;
	private final int msgRefresh = 899;
	private final int msgIdle = 999;

	private final int pageLimit = 100;

	// 记录是否还有更多资料
	boolean hasMore = false;
	
	// 视图交易状态，存款or取款or预约取款
	int queryType = 1;

	/**
	 * Backing list handed to the adapter in initListView, so the adapter reads this same list
	 * object.
	 */
	List tradeList = new ArrayList();
	// 查询时使用的请求
	Request currentRequest3;
	
	/**
	 * Guide text views that initViews passes one by one to adjustTextSize.
	 */
	private int[] guideTextIds = new int[]{
			R.id.fixed_trade_query_guide_one,
			R.id.fixed_trade_query_guide_two,
			R.id.fixed_trade_query_guide_three,
			R.id.fixed_trade_query_guide_four
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixed_trade_query_layout);
		initViews();
		// Requests the first page with the default query type 1; parseResponse calls cancelLoading
		// on the reply, which ends the loading state shown next.
		requestTradeList(String.valueOf(queryType), pageIndex);
		showLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// cancelLoading runs for any non-null response, before its code is checked.
		if (response != null) {
			cancelLoading();
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 nr2 = (NetworkResponse2) response;
				switch (nr2.code) {
				// Matches the code set in requestTradeList; replies with any other code are
				// ignored.
				case 10109:
					JSONObject result3 = new JSONObject(nr2.body);

					boolean isSuccess = result3.getBoolean("Success");
					if (isSuccess) {
						JSONObject jsonData = result3.getJSONObject("Data");
						JSONArray jsonArray = jsonData.getJSONArray("datas");
						total = jsonData.getInt("totle");
						period = jsonData.optString("Period");

						// Example: with pageSize 20 and total 45, page 1 gives 20 < 45 so hasMore
						// is true, while page 3 gives 60 >= 45 so hasMore is false.
						if (pageIndex * pageSize >= total)
							hasMore = false;
						else
							hasMore = true;
						// Advances even when the page turns out empty, so loadCurrentPage then
						// asks for the following page; on a failed reply this line is never
						// reached and pageIndex stays the same.
						pageIndex++;
						List tempList = new ArrayList();

						if (jsonArray.length() > 0) {
							for (int i = 0, size = jsonArray.length(); i < size; i++) {

								FundTradeRecord fundRecord = new FundTradeRecord();
								fundRecord.fromJson(jsonArray.getJSONObject(i));
								tempList.add(fundRecord);

							}
							
							// Records go to the handler in a fresh list instead of being added to
							// tradeList here.
							postMessage(msgDataLoaded, tempList);
							
						} else {
							postMessage(msgNoData, null);
						}
					} else {
						// On failure the server's FirstError text is shown as a warning, and
						// total, hasMore and pageIndex keep their old values.
						String firstError = result3.getString("FirstError");
						String resultMsg = firstError;

						DialogUtil2.showWarning(this, resultMsg);
					}
					break;
				}
			}
		}
	}
	
	/** 向Handler发送消息 */
	void postMessage(int msgType,Object obj){
		Message message = new Message();
		message.what = msgType;
		message.obj = obj;
		handler.sendMessage(message);
	}

	/**
	 * The pageIndex and queryType parameters shadow the fields, so the caller decides which page
	 * and type are sent.
	 */
	public void requestTradeList(String queryType, int pageIndex) {
		// Refreshes the session user before its account and customer numbers are read below.
		UserSession.getInstance().getUser().refresh();
		String accountNo = UserSession.getInstance().getUser()
				.getAccountNo(this);
		String customerNo = UserSession.getInstance().getUser()
				.getCustomerNo(this);

		String dateStr = HkTimeUtil.getHkTimeNoSeconds();
		String pageIndexStr = String.valueOf(pageIndex);
		String pageSizeStr = String.valueOf(pageSize);

		StringBuilder sb = new StringBuilder();
		sb.append(accountNo).append("|").append(dateStr).append("|")
				.append(customerNo);
		Md5.md5Hex(sb.toString());

		sb = new StringBuilder();

		sb.append(customerNo).append("|").append(queryType).append("|")
				.append("4").append("|").append("0").append("|")
				.append(pageIndexStr).append("|").append(pageSizeStr);
		Md5.md5Hex((sb.toString()));

		TextRequest request3 = new TextRequest(
				ApiUrls.fillParams(ApiUrls.fixedBagAppsUrl, null));

		Hashtable<String, String> params = new Hashtable();

		params.put("CustomerNo", customerNo);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		params.put("QueryType", queryType);
		// The bank card filter is always sent as "0".
		params.put("BankCardNo", "0");

		params.put("Index", pageIndexStr);
		params.put("PageSize", pageSizeStr);

		// buildCommonQuery turns the parameter table into the request body.
		request3.body = RequestParams.buildCommonQuery(this, params);
		request3.code = 10109;

		// Stored before sending so that isCurrentRequest already matches when the reply arrives.
		currentRequest3 = request3;
		sendRequest(request3);
	}

	@Override
	protected void initViews() {
		tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
		nullAlertText = (TextView) findViewById(R.id.null_alert_text);
		dataUpLayout = (LinearLayout) findViewById(R.id.data_up_layout);

		Paint p = new Paint();
		
		// The two width checks overlap differently. Example: at exactly 640 the larger dimension
		// is used here, but the else branch below sizes guide one to eight sample characters plus
		// 6 px.
		if(DeviceUtil.getScreenInfo(this)[0] < 640){
			p.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_small));
		}else{
			p.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		}
		
		if(DeviceUtil.getScreenInfo(this)[0] > 640){
			((TextView)findViewById(R.id.fixed_trade_query_guide_one)).setWidth((int) p.measureText("长虹长虹长虹长虹长")+5);
			// Only a width of exactly 800 also shrinks the second guide text to textSize_small.
			if(DeviceUtil.getScreenInfo(this)[0] == 800){
				((TextView)findViewById(R.id.fixed_trade_query_guide_two)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_small));
			}
		}else{
			((TextView)findViewById(R.id.fixed_trade_query_guide_one)).setWidth((int) p.measureText("长虹长虹长虹长虹")+6);
		}
		

		initTitleBar();

		// 初始化列表控件
		this.initListView();

		// 添加导航
		initNavBar();
		
		// Runs after the width setup, so for widths from 500 to 700 adjustTextSize overrides the
		// text sizes of all four guide views.
		for(int index:guideTextIds){
			adjustTextSize((TextView) findViewById(index));
		}
	}
	
	private void initListView(){
		listView = (ListView) findViewById(R.id.fixed_listview_trade_query);

		footerView = getLayoutInflater().inflate(R.layout.listview_more_data,
				null);
		loadMoreButton = (Button) footerView
				.findViewById(R.id.listview_more_data_bt_load);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.listview_more_data_pg);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		listView.addFooterView(footerView);

		// The footer starts hidden and stays hidden until something else changes its visibility.
		footerView.setVisibility(View.GONE);

		listView.setOnScrollListener(this);

		// 加载更多监听
		loadMoreButton.setOnClickListener(new FixedTradeQueryRetryClickListener(this));

		tradeAdapter = new FundFixedTradeQueryListAdapter(this,
				tradeList);

		listView.setAdapter(tradeAdapter);

		listView.setOnItemClickListener(itemClickListener);

		hintView = new TextView(this);
		hintView.setTextSize(12);
		hintView.setGravity(Gravity.CENTER);
		hintView.setPadding(5, 10, 5, 10);
		hintView.setTextColor(Color.GRAY);
	}
	
	private void initNavBar(){
		navBar = (NavigateBarNoAnim) findViewById(R.id.fixed_trade_query_layout_navbar);
		navBar.setButtonCount(3);
		navBar.setButtonText(tabNames);
		navBar.setOnNavigateClickedListener(navigateListener);
	}
	
	private void initTitleBar(){
		titleBar = (GTitleBar) findViewById(R.id.fixed_trade_query_layout_titleBar);

		TitleBarHelper.setupTitleBar(this, titleBar, 88, "交易查询");
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * Re-requests the page that pageIndex points to. After a successful reply this is the next
	 * unread page.
	 */
	final void loadCurrentPage() {
		requestTradeList(String.valueOf(queryType), pageIndex);
	}

	@Override
	public void onRightSecondClick() {
		// Clears hasMore and posts msgRefresh before the request. pageIndex is reset first so the
		// request fetches page 1.
		showLoading();
		hasMore = false;
		postMessage(msgRefresh, null);
		pageIndex = 1;
		requestTradeList(String.valueOf(queryType), pageIndex);
	}

	AdapterView.OnItemClickListener itemClickListener = new FixedTradeQueryItemClickListener(this);

	private NavigateClickListener navigateListener = new FixedTradeQueryTypeListener(this);

	private Handler handler = new FixedTradeQueryHandler(this);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Uses fewer decimals as amounts grow. Example: 1234567.89 becomes "1234567.9", and 999999.999
	 * rounds to "1000000.00" because the branch is chosen before rounding. Negative amounts take
	 * the first branch.
	 */
	String formatAmount(double amount) {
		DecimalFormat format;
		if (amount < 1000000) {
			format = new DecimalFormat("#0.00");
		} else if (1000000 <= amount && amount < 10000000) {
			format = new DecimalFormat("#0.0");
		} else {
			format = new DecimalFormat("#0");
		}
		return format.format(amount);
	}

	/**
	 * Only pushes a bundle naming this class under "back2" onto PageBackStack and does not
	 * navigate by itself.
	 */
	final void backToHome() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public boolean isCurrentRequest(Request request) {
		return request.equals(currentRequest3);
	}
	
	/**
	 * 根据屏幕宽度调整引导文字大小
	 */
	private void adjustTextSize(TextView textView){
		// Screen width is cast to int, and only widths from 500 to 700 inclusive change the text
		// size.
		int screenWidth = (int) DeviceUtil.getScreenInfo(this)[0];
		
		if(screenWidth <= 700 && screenWidth >= 500){
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize_normal_smallest));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and handled by PageBackStack.goBack instead of the default
		// finish.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			PageBackStack.goBack(this);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
