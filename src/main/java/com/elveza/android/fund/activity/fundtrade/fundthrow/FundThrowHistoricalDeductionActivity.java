/*
 * Shows, page by page, the deduction history of one fixed-investment plan named by the
 * BusinSerialNo intent extra. initViews wires the title, the back button and a PullableList with a
 * HistoryRefreshListener, then loads page 1; requestPage sends code 2221 with the page index and a
 * page size of 20. parseDeductionPage replaces or appends to dataList depending on isLoadingMore,
 * copies it into displayList, and turns bottom loading on only after a full page. Both a parsed
 * reply and onError post msgListLoaded, whose handler attaches and refreshes the adapter, ends the
 * pull state, hides loading and shows the empty tip when dataList is empty.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.pullableList.PullableList;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 定投历史扣款记录 */
public class FundThrowHistoricalDeductionActivity extends BaseActivity2 implements RightSecondClickable, MessageCallback, ActionCallback,
		ResponseListener {

	private TextView backButton;// 返回按钮
	private GTitleBar titleBar;

	private PullableList pullList;
	private HistoricalDeductionAdapter listAdapter;

	private CallbackHandler handler;
	private String businSerialNo;

	private RelativeLayout tipLayout;

	/**
	 * 1-based page number; initViews and onRightSecondClick reset it to 1.
	 */
	int pageIndex = 1; // 当前页
	/**
	 * Also the fullness test: a page shorter than this turns off bottom loading.
	 */
	private int pageSize = 20; // 每页请求的历史交易数量。

	/**
	 * When false, parseDeductionPage replaces dataList and onMessage jumps to position 1; when
	 * true, rows are appended.
	 */
	boolean isLoadingMore = false; // 是否加载更多（或刷新）

	/**
	 * Each element is a HashMap of six string keys read from one ConfirmSearchList entry.
	 */
	private ArrayList dataList = new ArrayList();

	/**
	 * Rebuilt as a full copy of dataList after every parse.
	 */
	ArrayList displayList = new ArrayList();

	private final int msgListLoaded = 1002;// 加载到数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.f_activity_fundthrow_historialdeduction);
		handler = HandlerManager.getInstance().getHandler(this);
		// initData must come first, because initViews sends the first request, which needs
		// businSerialNo.
		initData();
		initViews();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			businSerialNo = intent.getStringExtra("BusinSerialNo");
		}
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initViews() {
		initTitleBar();

		// This only wires the back button.
		initBackButton();
		tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
		pullList = (PullableList) findViewById(R.id.pullList);
		listAdapter = new HistoricalDeductionAdapter(this);
		pullList.setOnRefreshListener(new HistoryRefreshListener(this));
		pullList.setFooterHeight(this.getResources().getDimensionPixelSize(R.dimen.footer_height));

		// Reset so that the first reply replaces rather than appends.
		pageIndex = 1;
		isLoadingMore = false;
		showLoading();
		requestPage(pageIndex);
	}

	private void initBackButton() {
		backButton = (TextView) findViewById(R.id.leftButton);
		backButton.setOnClickListener(new HistoryHelpClickListener(this));
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.guba_main_head);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "历史扣款");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed = true;
		// While finishing, every key is reported as handled and nothing happens.
		if (!isFinishing()) {
			switch (keyCode) {
			// D-pad left/right and menu are consumed without any action.
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_MENU: {
				break;
			}
			case KeyEvent.KEYCODE_BACK:
				PageBackStack.goBack(this);
				break;
			default:
				pressed = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return pressed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the matching key-up events for the d-pad keys swallowed in onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends any pending pull state when the page is paused, passing mode 1.
		pullList.onRefreshComplete(null, 1);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 请求历史扣款列表
	final void requestPage(int index) {
		// Loading is not shown here; the callers that load page 1 show it themselves.
		TextRequest request = new TextRequest(UrlConstants.ApiUrls.rationHistoryListUrl);
		Hashtable<String, String> paramsTable = new Hashtable<String, String>();
		paramsTable.put("BusinSerialNo", businSerialNo);
		paramsTable.put("PageIndex", "" + index);
		paramsTable.put("PageSize", "" + pageSize);
		request.body = RequestParams.buildCommonQuery(this, paramsTable);
		request.code = 2221;
		resendRequest(request);
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		NetworkResponse2 response2;
		if ((response != null) && (response instanceof NetworkResponse2)) {
			response2 = (NetworkResponse2) response;
		} else {
			return;
		}

		switch (response2.code) {
		case 2221:
			try {
				AppLogger.Logger2.debug(response2.responseText);
				// This parses the page into dataList and displayList and shows no dialog.
				parseDeductionPage(response2.responseText);
				// Posted even when Success is false or the JSON is bad, because parseDeductionPage
				// catches JSONException itself.
				notifyDataLoaded();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(Exception error, HttpHandler handler) {
		// Posts the same message as success, so the pull state ends and the empty tip follows
		// whatever dataList holds; this.handler is needed because the parameter is also named
		// handler.
		cancelLoading();
		this.handler.sendEmptyMessage(msgListLoaded);

	}

	private void parseDeductionPage(String result) {
		// With isLoadingMore false, dataList is cleared before parsing, so a failed refresh leaves
		// it empty and shows the tip.
		if (!isLoadingMore) {
			dataList.clear();
		}
		try {
			JSONObject jsonObj = new JSONObject(result);
			if (jsonObj.optBoolean("Success")) {
				JSONObject data = jsonObj.getJSONObject("Data");
				JSONArray confirmSearchList = data.getJSONArray("ConfirmSearchList");

				// A full page of 20 rows keeps bottom loading on; 7 rows turn it off.
				if (confirmSearchList.length() < pageSize) {
					pullList.setBottomEnable(false);
				} else {
					pullList.setBottomEnable(true);
				}

				for (int i = 0; i < confirmSearchList.length(); i++) {
					HashMap map = new HashMap();
					JSONObject item = confirmSearchList.getJSONObject(i);
					String time = item.optString("AppTime");
					// Every space in AppTime becomes a newline, so "date time" shows as two lines
					// in the cell.
					if (time.contains(" ")) {
						time = time.replace(" ", "\n");
					}
					System.out.println(time);
					map.put("AppTime", time);
					map.put("FundName", item.optString("FundName"));
					map.put("AppAmount", item.optString("AppAmount"));
					map.put("FundCode", item.optString("FundCode"));
					map.put("BankName", item.optString("BankName"));
					map.put("AppState", item.optString("AppState"));

					dataList.add(map);
				}
			} else {
				// On failure the FirstError text is shown as a warning dialog.
				DialogUtil2.showWarning(this, jsonObj.optString("FirstError"));
			}

		} catch (JSONException e) {

		}
		// 当前页要显示的数据
		displayList.clear();
		// Runs even after an error, so displayList always mirrors dataList.
		displayList.addAll(dataList);
	}

	private void notifyDataLoaded() {
		this.handler.sendEmptyMessage(msgListLoaded);
	}

	@Override
	public void onRightSecondClick() {
		// Pull-to-refresh-like reset: back to page 1 in replace mode, with loading shown.
		pageIndex = 1;
		isLoadingMore = false;
		showLoading();
		requestPage(pageIndex);
	}

	@Override
	public void onFinished() {
		// Records this class under "back2" for PageBackStack.
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case msgListLoaded: {
			// The adapter is attached lazily on the first msgListLoaded, so the list has none
			// until then.
			if (pullList.getAdapter() == null) {
				pullList.setAdapter(listAdapter);
			}

			// A fresh load notifies the adapter and jumps to position 1; appending only notifies.
			if (!isLoadingMore) {
				listAdapter.notifyDataSetChanged();
				pullList.setSelection(1);
			} else {
				listAdapter.notifyDataSetChanged();
			}
			// Passes 1 after load-more and 0 after a fresh load.
			pullList.onRefreshComplete(null, isLoadingMore ? 1 : 0);

			cancelLoading();
			// The tip depends on dataList, so an empty first page or a failed refresh shows it.
			if (dataList.isEmpty()) {
				tipLayout.setVisibility(View.VISIBLE);
			} else {
				tipLayout.setVisibility(View.GONE);
			}
			break;
		}

		default:
			break;
		}
	}
}
