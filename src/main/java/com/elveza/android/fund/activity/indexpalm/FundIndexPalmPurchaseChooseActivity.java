/*
 * Shows the index funds available to buy, fetched with request code 5683, under bottom tabs with a
 * sort label that can be cycled. parseRechargeList turns the IndexBagRechargeList array into
 * FundPositionRow records inside groups. onMessage then rebuilds the adapter from
 * groups.getRecordsByPeriod(PERIOD_VALUES[sortIndex]). The active value column lives in the static
 * FundPositionRow.currentIndex: onCreate resets it, and tapping the seven-day profit header
 * advances it and only redraws the rows. The title depends on whether the "from" extra equals
 * "fundthrow", and a server failure shows a two-button dialog with the FirstError text.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.bean.trade.TransactionGroups;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定投列表界面
 */
public class FundIndexPalmPurchaseChooseActivity extends BaseActivity2 implements View.OnClickListener, RightSecondClickable, MessageCallback, ActionCallback {
	public static final String CLASS_NAME = FundIndexPalmPurchaseChooseActivity.class.getName();

	private CallbackHandler handler;

	/**
	 * Its length, 4, sets the number of bottom buttons.
	 */
	private static String TAB_NAMES[] = { "全部", "沪深", "行业", "全球" };
	/**
	 * Indexed by sortIndex, which starts at 0, so the first list is built with "-1".
	 */
	private static String[] PERIOD_VALUES = { "-1", "7", "14", "30", "60" };

	/**
	 * Indexed by FundPositionRow.currentIndex. The order matches the row columns set in
	 * parseRechargeList: day, week, month, season, six months, year in Column0 to Column5.
	 */
	static String[] SORT_LABELS = { "日涨幅↓", "近1周↓", "近1月↓", "近3月↓", "近6月↓", "近1年↓" };

	private GTitleBar titleBar; // 标题
	private ListView listView;// 显示定投列表
	private NavigateBarNoAnim navigateBar;

	/**
	 * The last request sent; onRequest compares incoming requests against it.
	 */
	private Request request;

	PurchaseChooseAdapter adapter;

	String fromSource;
	// 底部提示栏目
	private RelativeLayout tipLayout;
	private LinearLayout sevenDaysProfitLayout;
	TextView sevenDaysProfitText;
	// 宽度
	int widthOffset;

	// 自定义常量
	private final int msgRefreshList = 290; // 刷新列表消息
	/**
	 * Carries the server's FirstError text as msg.obj.
	 */
	private final int msgError = 291;
	private Dialog dialog;
	/** 列表信息 */
	private TransactionGroups groups = new TransactionGroups();
	/** 当前选中的下标 */
	byte sortIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_index_palm_purchase_choose);

		handler = HandlerManager.getInstance().getHandler(this);
		// initData must run before initViews because initTitleBar reads fromSource, which initData
		// sets.
		initData();
		initViews();
		// Static, so it would otherwise keep the sort column from an earlier visit.
		FundPositionRow.currentIndex = 0; // 重置排序方式
		requestRechargeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initTitleBar() {
		// 设置标题
		titleBar = (GTitleBar) findViewById(R.id.title_fixedfund_choose);
		// fromSource is non-null only when the intent's "from" extra was "fundthrow".
		if (fromSource != null && fromSource.equals("fundthrow")) {
			TitleBarHelper.setupTitleBar(this, titleBar, 88, "选择定投基金");
		} else {
			TitleBarHelper.setupTitleBar(this, titleBar, 88, "选择指数宝基金");
		}
	}

	/**
	 * 请求指数宝购买列表
	 */
	protected void requestRechargeList() {

		UserInfo currentUser = UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences) : // 如果本地存储有当前用户
				UserSession.getInstance().getUser();// 利用getInstance()获取当前session唯一实例，在利用实例.getUser()方法获得登录时候保存的用户信息
		// Cancelled in parseResponse and again when msgRefreshList is handled.
		showLoading();
		String url = UrlConstants.fillParams(UrlConstants.indexBagRechargeListUrl, null);

		TextRequest request = new TextRequest(url);
		request.setRequestId(0);// 用于做唯一标识
		request.setTimeout(70000L);// 超时

		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put("CustomerNo", currentUser.getUid(FundIndexPalmPurchaseChooseActivity.this));

		request.code = 5683;
		request.body = RequestParams.buildCommonQuery(this, param);
		this.request = request;
		sendRequest(request);
	}

	/**
	 * 解析
	 */
	@Override
	public void parseResponse(NetworkResponse response) {

		if (null == response) {
			return;
		}
		cancelLoading();

		if (response instanceof NetworkResponse2) {
			NetworkResponse2 resp = (NetworkResponse2) response;
			switch (resp.requestCode) {
				// 请求买入列表
				case 5683:
					AppLogger.info("AAA", resp.content);
					// Records are cleared before parsing, and the refresh message is posted even
					// when parsing fails, so the list is rebuilt from whatever groups then holds.
					groups.clearAll();
					groups = parseRechargeList(resp.content, groups);
					handler.sendEmptyMessage(msgRefreshList);// 刷新列表
					break;
			}
		}
	}

	public TransactionGroups parseRechargeList(String jsonStr, TransactionGroups trans) {
		JSONObject json;
		if (jsonStr != null) {
			try {
				json = new JSONObject(jsonStr);
				// getString turns a JSON boolean true into "true", so both forms match. A missing
				// key throws and is caught below.
				if (json.getString("Success").equals("true")) {
					JSONObject data = json.getJSONObject("Data");
					JSONArray rechargetListArray = data.getJSONArray("IndexBagRechargeList");
					ArrayList<FundPositionRow> arrFundRow = new ArrayList<FundPositionRow>();
					// Each row takes its values with optString or optBoolean, so missing fields
					// become empty strings or false rather than errors.
					for (int i = 0; i < rechargetListArray.length(); i++) {
						JSONObject obj = rechargetListArray.getJSONObject(i);
						FundPositionRow fund = new FundPositionRow();
						fund.setRank(obj.optString("Max"));
						fund.setAmount(obj.optString("MinSgInvested"));
						fund.setTitle(obj.optString("FundCode"));
						fund.setSubtitle(obj.optString("FundName"));
						fund.setMarked(obj.optBoolean("IsCanIn"));
						fund.setUnit(obj.optString("FundStateName"));
						fund.setColumn1(obj.optString("WeekFloat"));
						fund.setColumn0(obj.optString("DayFloat"));
						fund.setColumn2(obj.optString("MonthFloat"));
						fund.setColumn3(obj.optString("SeasonFloat"));
						fund.setColumn4(obj.optString("SixMonthFloat"));
						fund.setColumn5(obj.optString("YearFloat"));
						fund.setNetValue(obj.optString("Nav"));
						fund.setValue(obj.optString("NavDate"));
						fund.setCategory(obj.optString("FundTypeEx"));
						fund.setSelected(obj.optBoolean("EnableDt"));  // 设置定投按钮

						arrFundRow.add(fund);
					}
					// Called only after the whole loop, so an exception on any element leaves the
					// records unset.
					trans.setRecords(arrFundRow);
				} else {
					Message msg = new Message();
					msg.what = msgError;
					msg.obj = json.optString("FirstError");
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any JSON error is only printed; trans is returned unchanged.
				e.printStackTrace();
			}
		}
		return trans;
	}

	/**
	 * 初始化各种组件
	 */
	@Override
	protected void initViews() {
		// 基金简称 宽度
		float[] screenSpecial = DeviceUtil.getScreenInfo(this);
		// Example: a first getScreenInfo value of 800 gives offset +5 and an 8-character width;
		// 680 gives +5 with 7 characters; 600 gives -5 with 7 characters.
		if (screenSpecial[0] >= 640.0F) {
			widthOffset = 5;
		} else {
			widthOffset = -5;
		}
		Paint p = new Paint();
		// 获取字体大小
		p.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		TextView nameCode = (TextView) findViewById(R.id.txt_name_code);
		// 锁定宽度的字数x +偏移量
		if (screenSpecial[0] >= 720.0F) {
			nameCode.setWidth((int) p.measureText("长虹长虹长虹长虹") + widthOffset);
		} else {
			nameCode.setWidth((int) p.measureText("长虹长虹长虹长") + widthOffset);
		}

		initTitleBar();
		// 列表
		initListView();
		tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
		sevenDaysProfitLayout = (LinearLayout) findViewById(R.id.llsevendaysprofit);// 一周收益
		sevenDaysProfitText = (TextView) findViewById(R.id.tvsevendaysprofit);
		sevenDaysProfitLayout.setOnClickListener(this);

		initNavigateBar();

	}

	/**
	 * 初始底部 tab 点击加载数据
	 */
	private void initNavigateBar() {

		navigateBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
		navigateBar.setButtonCountAndWeight(TAB_NAMES.length, false);
		navigateBar.setButtonText(TAB_NAMES);
		navigateBar.setOnNavigateClickedListener(navigateClickListener);
		// The first tab, "全部", starts selected.
		navigateBar.setClickedButton(0);// 初始tab 选中
		navigateBar.setButtonTextSize(15);
	}

	void reloadAdapter(byte index) {
		// Builds from the sortIndex field; the index argument is not read.
		adapter = new PurchaseChooseAdapter(this, groups.getRecordsByPeriod(PERIOD_VALUES[sortIndex]));
		listView.setAdapter(adapter);
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview_fixedfund_choose);
		// Built before any data arrives, from the still-empty groups.
		adapter = new PurchaseChooseAdapter(this, groups.getRecordsByPeriod(PERIOD_VALUES[sortIndex]));
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			if (intent.getStringExtra("from") != null && intent.getStringExtra("from").equals("fundthrow")) {
				fromSource = "fundthrow";
			}
		}
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isBack = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and handled by PageBackStack.
			PageBackStack.goBack(this);
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}

		return isBack;
	}

	@Override
	public void onFinished() {
		// Records this class under key back2 on PageBackStack.
		Bundle back = new Bundle();
		back.putString("back2", getClass().getName());
		PageBackStack.pushBundle(back);
	}

	@Override
	public void onRightSecondClick() {
		requestRechargeList();// 联网刷新
	}

	@Override
	public boolean onRequest(Request originRequest) {

		Request myRequest = originRequest;
		// True only for the request most recently sent by requestRechargeList.
		boolean result = myRequest.equals(this.request);

		return result;
	}

	@Override
	public void onClick(View v) {

		if (v == sevenDaysProfitLayout) {
			// Advances the shared static index, updates the label, and redraws the rows; nothing
			// is re-requested.
			FundPositionRow.advanceIndex();
			sevenDaysProfitText.setText(SORT_LABELS[FundPositionRow.currentIndex]);
			Log.v("AAA", SORT_LABELS[FundPositionRow.currentIndex]);
			adapter.notifyDataSetChanged();
		}

	}

	// 切换标签时加载对应的数据
	private NavigateClickListener navigateClickListener = new PurchaseChooseSelectListener(this);

	@Override
	public void onMessage(Message msg) {

		switch (msg.what) {
			case msgRefreshList:
				// The item click listener is attached only here, after data arrives, not in
				// initListView.
				adapter = new PurchaseChooseAdapter(this, groups.getRecordsByPeriod(PERIOD_VALUES[sortIndex]));
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new PurchaseChooseItemClickListener(this));
				cancelLoading();
				break;
			case msgError:
				// The dialog shows the server's FirstError text.
				dialog = loadingHelper.showTwoButtonDialog("温馨提示", (String) msg.obj, "确定", new PurchaseChooseDialogCancelListener(FundIndexPalmPurchaseChooseActivity.this));
				dialog.show();
				break;
		}

	}
}
