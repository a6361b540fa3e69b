/*
 * Shows the Tencent authorize page in a WebView and intercepts the navigation to the redirect
 * address instead of loading it. onAuthorized reads the token and openid from that address and
 * saves them through FundApp.weiboManager. It then either returns through PageBackStack or just
 * closes, depending on the bindAction extra.
 */
package com.elveza.android.fund.weibo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.network.dispatch.NetConfig;

/**
 * 腾讯微博授权页：在 WebView 中打开腾讯的 OAuth2 授权页，授权后腾讯跳转到回调地址，
 * 地址的 fragment 里带 access_token 和 openid，保存后即为绑定。
 */
public class TXWeiboOAuthActivity extends Activity {

	static final String redirectUrl = "http://www.redirect.example/phone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any address starting with the redirect is handled here, and returning true stops
				// the WebView from loading it. All other addresses load normally.
				if (url.startsWith(redirectUrl)) {
					onAuthorized(url);
					return true;
				}
				return false;
			}
		});
		webView.loadUrl(NetConfig.route("https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=YOUR_TX_APP_KEY"
				+ "&response_type=token&redirect_uri=" + Uri.encode(redirectUrl)));
	}

	/** Reads access_token and openid from the redirect; without a token the binding failed. */
	final void onAuthorized(String url) {
		// The token arrives after '#', which Uri does not treat as a query. Swapping it for '?'
		// lets getQueryParameter read it, so "redirect#access_token=t1&openid=o1" yields t1 and
		// o1.
		Uri answer = Uri.parse(url.replace('#', '?'));
		String token = answer.getQueryParameter("access_token");
		if (token == null || token.length() == 0) {
			Toast.makeText(this, "授权失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		FundApp.weiboManager.saveTxAccount(token, answer.getQueryParameter("openid"));
		Toast.makeText(this, "绑定成功", Toast.LENGTH_LONG).show();
		// Opened from the account page, the back stack leads there; opened from a share, just close.
		if (WeiboConfig.txBindTitle.equals(getIntent().getStringExtra(WeiboConfig.bindAction))) {
			PageBackStack.goBack(this);
		} else {
			finish();
		}
	}
}
