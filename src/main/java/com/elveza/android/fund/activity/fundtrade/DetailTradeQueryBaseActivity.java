/*
 * Base screen for a trade detail page. It reads serialNo, pageName and titleName from the
 * launching intent, then sets up a title bar and a MyTableLayout. Subclasses post detail or cancel
 * requests through requestTrade, and fillTable passes header and code arrays into the table. Here
 * a response only dismisses the loading indicator. Back is routed through PageBackStack, and
 * onStop sets the static refreshEnabled flag back to true.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.fundtrade.MyTableLayout;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.net.URLEncoder;
import java.util.Hashtable;

public class DetailTradeQueryBaseActivity extends BaseActivity2 {

	private Activity activity = this ;
	private MyTableLayout tableLayout ;
	private GTitleBar titleBar ;
	/**
	 * 父界面传递过来的各个业务SerialNo
	 */
	private String serialNo ;
	private String pageName ;
	private String titleName ;
	
    /**
     * Static, so a single value is shared by every instance in the process.
     */
    public static boolean refreshEnabled = true ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_detail_fund_conversion);
		// initData must run first because the title bar setup reads titleName.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

    @Override
    protected void onStop() {
	    refreshEnabled = true ;
	    super.onStop();
    }
	public void fillTable(String[] header, String[] query_codes) {
		tableLayout.setTableData(header, query_codes);
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		/* cancel progress dialog */
		cancelLoading();
	}
	
	@Override
	protected void initViews() {
		/* TitleBar */
		titleBar=(GTitleBar) findViewById(R.id.title_fund_query);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, titleName);

		tableLayout = (MyTableLayout)findViewById(R.id.mytablelayout);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent() ;
		serialNo = intent.getStringExtra("serialNo") ;
		pageName = intent.getStringExtra("pageName") ;
		titleName = intent.getStringExtra("titleName") ;
	}

	@Override
	protected void initListeners() {
	}
	
	/**
	 * Builds a request to the given URL whose body holds customerNo, appSheetSerialNo and btype. A
	 * non-zero code overrides request.code; 0 leaves the request's default, which is what both
	 * callers below pass.
	 */
	protected void requestTrade(String url, String appSheetSerialNo, String btype, short code) {
		TextRequest request = new TextRequest(ApiUrls
				.fillParams(url, null));
		Hashtable h = new Hashtable();
		h.put("customerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		h.put("appSheetSerialNo", appSheetSerialNo);
		// The one-argument URLEncoder.encode uses the platform default charset; the other two
		// values are added without encoding.
		h.put("btype", URLEncoder.encode(btype));
		request.body = RequestParams.buildCommonQuery(this, h);
		AppLogger.info(request.body+"------");
		if (code != 0) {
			request.code = code;
		}
		// The loading indicator is shown after sending; parseResponse hides it when a response
		// arrives.
		sendRequest(request);
		/* start progress dialog */
		showLoading();
	}

	/**
	 * Detail and cancel differ only in URL; both send serialNo as appSheetSerialNo and pageName as
	 * btype.
	 */
	protected void requestTradeDetail() {
		requestTrade(ApiUrls.queryDetailInfoUrl, serialNo, pageName, (short)0);
	}
	
	protected void requestTradeCancel() {
		requestTrade(ApiUrls.confirmDetailInfoUrl, serialNo, pageName, (short)0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed and handled by PageBackStack.goBack instead of the default finish;
		// other keys fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(this);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
