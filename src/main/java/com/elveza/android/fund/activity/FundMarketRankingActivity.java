/*
 * Hosts two ranking views switched from the title bar's navigation bar: tab 0 is served by a
 * FundListPage, and the other tab by a RankingPageController. isFundTab is checked at every
 * dispatch: lifecycle resets, network responses, request matching, errors, scroll refresh and the
 * left button each go only to the active page. Both page objects are built in onCreate, but only
 * fundRanking is started there.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elveza.android.fund.activity.ranking.FundListPage;
import com.elveza.android.fund.activity.ranking.RankingPageController;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.LeftClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.bottommenu.BottomInfo;
import com.elveza.android.fund.ui.table.OnScrollRefreshListener;
import com.elveza.android.fund.ui.table.TableView;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.smb.R;

import org.json.JSONException;

public class FundMarketRankingActivity extends BaseActivity2 implements
		LeftClickable, RightClickable, RightSecondClickable,
		OnScrollRefreshListener, ActionCallback {
	
	
	GTitleBar titleBar;
	RankingPageController investRanking;
	private FundListPage fundRanking;
	private BottomInfo bottomInfo;
	public RelativeLayout fundThrowLayout;
	public RelativeLayout gainsRankingLayout;
	/**
	 * 0 means the fund tab. The field is package-visible, so other classes in this package can
	 * change which page receives callbacks.
	 */
	int currentTab = 0;

	boolean loaded = false;

	@Override
	protected void initViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.f_activity_fund_ranking);
		
		initTitleBar();
		
		bottomInfo = (BottomInfo) findViewById(R.id.bottominfo);

		fundThrowLayout = (RelativeLayout) findViewById(R.id.rlfundthrow);
		
		gainsRankingLayout = (RelativeLayout) findViewById(R.id.rlgainsranking);
		// The gains ranking layout is shown before either page object exists.
		showGainsRanking();
		
		
		// A "periodtype" extra selects the FundListPage constructor that takes it; without it the
		// default constructor is used.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().get("periodtype") != null)
			fundRanking = new FundListPage(this, getIntent().getExtras()
					.getString("periodtype"));
		else
			fundRanking = new FundListPage(this);
		investRanking = new RankingPageController(this);

		// Only the fund page is started here.
		fundRanking.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bottomInfo.resume();
		// Only the visible tab's selection is reset.
		if (isFundTab()) {
			fundRanking.clearSelection();
		} else {
			investRanking.resetSelection();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		bottomInfo.pause();
	}

	@Override
	public void parseResponse(NetworkResponse networkresponse)
			throws JSONException {
		if (isFundTab()) {
			fundRanking.onDataReceived(networkresponse);
		} else {
			investRanking.onDataReceived(networkresponse);
		}
	}

	@Override
	protected void initData() {
	}
		
	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 30, "基金排行");
		// The second right button is hidden, though onRightSecondClick still reloads the fund tab
		// if it is called.
		titleBar.getRightSecondButton().setVisibility(View.GONE);
		titleBar.initNavigateBar();
		titleBar.setButtonText(new String[] { "    基金排行    ", "    定投排行    " });
		titleBar.setOnNavigateClickedListener(new RankingPageChangeListener(
				this));
	}

	final boolean isFundTab() {
		return currentTab == 0;
	}

	final void showGainsRanking() {
		gainsRankingLayout.setVisibility(View.VISIBLE);
		fundThrowLayout.setVisibility(View.INVISIBLE);
	}

	final void showFundThrowRanking() {
		gainsRankingLayout.setVisibility(View.INVISIBLE);
		fundThrowLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * Stores this class name under "back2" on PageBackStack, the same record the net-worth screen
	 * pushes before opening search.
	 */
	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onRightSecondClick() {
		if (isFundTab()) {
			fundRanking.reload();
		}
	}

	@Override
	public void onRightClick() {

		onFinished();

		startActivity(new Intent(this, FundSearchActivity.class));

	}

	@Override
	public boolean onRequest(Request request) {
		// Matching is delegated to the active page, so a reply to the inactive page's request is
		// refused.
		return isFundTab() ? fundRanking.isCurrentRequest(request) : investRanking
				.isCurrentRequest(request);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			PageBackStack.goBack(this);
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, keyEvent);
			break;
		}
		return flag;
	}

	@Override
	public void onLeftClick() {
		// Unlike the hardware back key, which goes straight to PageBackStack, the title bar's left
		// button lets the active page handle going back.
		if (isFundTab()) {
			fundRanking.goBack();
		} else {
			investRanking.goBack();
		}
	}

	@Override
	public void onError(Exception exception, HttpHandler httphandler) {
		// Base handling runs first, then the active page's handler, and the loading indicator is
		// cancelled last.
		super.onError(exception, httphandler);
		if (isFundTab())
			fundRanking.onRequestFailed(exception, httphandler);
		else
			investRanking.onRequestFailed(exception, httphandler);
		cancelLoading();
	}

	@Override
	public void showLoading() {
		super.showLoading();
	}

	@Override
	public boolean cancelLoading() {
		return super.cancelLoading();
	}

	/**
	 * Public wrapper around sendRequest.
	 */
	public void forwardRequest(Request request) {
		sendRequest(request);
	}

	@Override
	public void onScrollRefresh(TableView tableView) {
		if (isFundTab()) {
			fundRanking.onScrollRefresh(tableView);
		} else {
			investRanking.onScrollRefresh(tableView);
		}
	}
}
