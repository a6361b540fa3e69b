/*
 * Shows a service-agreement page in a WebView. onCreate inflates the layout, then builds the title
 * bar and the WebView, and then reads the "goto_url" extra to pick one of three fixed pages. For
 * "transfer_account" it also keeps a ProtocolBean, so that fillAccountInfo can later push the
 * account fields into the loaded page through a javascript: URL. Each pushed value is escaped and
 * wrapped in quotes by quote.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.ProtocolBean;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

/**
 * 服务协议页面
 */
public class FundOpenAccountProtocolActivity extends BaseActivity2 {
	/**
	 * Created in initWebView; initData and fillAccountInfo both load URLs into it, so it must be
	 * set before they run.
	 */
	private WebView webView;

	/**
	 * Loaded for "transfer_account"; accountUrl is loaded for "fund_invest" and equityUrl for
	 * "sale_service".
	 */
	private final String accreditUrl = "https://trade.example/app/service/accredit.htm";
	private final String accountUrl = "https://trade.example/app/service/account.htm";
	private final String equityUrl = "https://trade.example/app/service/equity.htm";

	/**
	 * Set only on the "transfer_account" path; fillAccountInfo reads every field from it.
	 */
	private ProtocolBean protocolBean;
	boolean transferAccount;
	private GTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_web_layout);

		// initViews runs first because initData calls webView.loadUrl, and webView is only
		// assigned in initWebView.
		initViews();
		initData();
	}

	@Override
	public void parseResponse(NetworkResponse response) {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initViews() {
		initTitleBar();
		initWebView();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		String stringExtra = intent
				.getStringExtra("goto_url");
		// A goto_url value that matches none of the three strings loads nothing and leaves the
		// WebView blank.
		if (stringExtra.equals("transfer_account")) {
			transferAccount = true;
			protocolBean = (ProtocolBean) intent
					.getSerializableExtra("protocolBean");
			webView.loadUrl(accreditUrl);
		} else if (stringExtra.equals("fund_invest")) {
			webView.loadUrl(accountUrl);
		} else if (stringExtra.equals("sale_service")) {
			webView.loadUrl(equityUrl);
		}
	}

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.titlebar_protocol);

		TitleBarHelper.setupTitleBar(this, titleBar,
				10, "服务协议");
	}

	public void fillAccountInfo() {
		// Builds one javascript: URL that calls fillView with an object literal of six quoted
		// fields. Loading it runs the script inside the page currently shown.
		String js = "javascript:fillView({" + "accountName:"
				+ quote(protocolBean.getUserName()) + "," + "accountNo:"
				+ quote(protocolBean.getBankCardNo()) + "," + "bankName:"
				+ quote(protocolBean.getBankName()) + "," + "certificateType:"
				+ quote(protocolBean.getCertificateType()) + ","
				+ "certificateNo:"
				+ quote(protocolBean.getCertificateNo()) + ","
				+ "date:" + quote(protocolBean.getDateTime()) + "})";
		webView.loadUrl(js);
	}

	/**
	 * String.valueOf turns a null field into the text null, so that field arrives as "null".
	 * Backslashes are doubled first so the escapes added after them are not doubled again. For
	 * example, C:\a"b becomes "C:\\a\"b".
	 */
	private String quote(String value) {
		// 转义反斜杠、引号和换行，避免拼接的脚本被改写
		String escaped = String.valueOf(value).replace("\\", "\\\\")
				.replace("\"", "\\\"").replace("\n", "\\n")
				.replace("\r", "\\r");
		return "\"" + escaped + "\"";
	}

	private void initWebView() {
		webView = (WebView) this.findViewById(R.id.protocol_webview);
		// Images are blocked from loading over the network.
		webView.getSettings().setBlockNetworkImage(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Built-in zoom controls are turned on here, but the next line turns zoom support off.
		webView.getSettings().setBuiltInZoomControls(true); // 设置支持缩放
		webView.getSettings().setSupportZoom(false);

		// 让webview支持js
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);

		// 通过反射调用 setLoadWithOverviewMode
		try {
			// Calls setLoadWithOverviewMode(true) by reflection. Any failure is only printed, and
			// setup continues.
			Class.forName("android.webkit.WebSettings")
					.getMethod("setLoadWithOverviewMode",
							new Class[] { boolean.class })
					.invoke(webView.getSettings(), new Object[] { true });
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The client is constructed with this activity.
		webView.setWebViewClient(new ProtocolWebViewClient(this));
	}
}
