/*
 * Lists the asset rows of one fund, received as the intent extra "list", with the first row's fund
 * name as the title. onCreate calls readAssetList before initViews because the title bar needs
 * that title. Rows are bound by MyAssertDetailAdapter. A click takes the AssetsData from the
 * clicked view's tag, opens FundRedemptionNextActivity with it and its bank name, and then records
 * this page on PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

import java.util.ArrayList;

/**
 *  我的资产余额列表显示
 */
public class FundMyAssertDetailActivity extends BaseActivity2 implements View.OnClickListener {

	/** 标题 */
    private GTitleBar titleBar;
	/** 列表 */
	private ListView listView;
	/** 适配器 */
	private MyAssertDetailAdapter adapter;
	/** 标题 */
	private String title = "";
	/** 数据 */
	private ArrayList assetList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myassert_list_detail_layout);

		readAssetList();
		initViews();
	}

	private void readAssetList() {
		// The empty list set at declaration is replaced by the intent extra.
		assetList = (ArrayList) getIntent().getSerializableExtra("list");
		// The list must hold at least one element and the first must be an AssetsData, or this
		// line throws.
		title = ((AssetsData) assetList.get(0)).getFundName();

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

		/** 设置名称列显示宽度 */
		Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
		// The name column width is set to the measured width of this sample string at the middle
		// text size, plus 5 px.
		float width = p.measureText("长虹长虹长虹长虹");
		((TextView) findViewById(R.id.txt_name_code)).setWidth((int) width + 5);

		initTitleBar();
		initListView();
	}

	
	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund_withdrawals);
		// The title read in readAssetList is shown on the title bar.
		TitleBarHelper.setupTitleBar(this,titleBar,66,title);
	}

	/**
	 * 初始化资产列表
	 */
	private void initListView() {

		listView = (ListView) this.findViewById(R.id.listview_fund_myAssert_detail);
		adapter = new MyAssertDetailAdapter(this, assetList);
		listView.setAdapter(adapter);

	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void parseResponse(NetworkResponse response) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PageBackStack.goBack(FundMyAssertDetailActivity.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry an AssetsData as its tag.
		AssetsData data = (AssetsData) v.getTag();

		Intent i = new Intent(FundMyAssertDetailActivity.this, FundRedemptionNextActivity.class);
		i.putExtra("bankName", data.getBankName());
		i.putExtra("assetsData", data);

		startActivity(i);

		// The back page is recorded after the redemption screen has been started.
		recordBackPage();
	}

	public void recordBackPage() {
		Bundle bundle = new Bundle();

		bundle.putString("back2", this.getClass().getName());

		PageBackStack.pushBundle(bundle);

	}

	@Override
	protected void onResume() {

		// Unlike the other screens, the session check here runs before super.onResume.
		SessionUtil.checkAndResetSession(this);

		super.onResume();
	}

}
