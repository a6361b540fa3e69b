/*
 * Puts the caller's title and url into an edit box and, when the right title-bar button is
 * pressed, posts the trimmed text as a status through a TextRequest. onRightClick calls isBound to
 * choose between share and bindThenShare, and the binding path calls share itself once a token is
 * saved. share builds the request through buildShareRequest. The Tencent subclass overrides that
 * method along with isShared, getTitleMode, isBound and bindThenShare, so this class runs the
 * whole flow for both services. parseResponse parses the reply body as JSON, asks isShared, and
 * passes the result to ShareResultTask on the UI thread.
 */
package com.elveza.android.fund.weibo;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.hosts.ShareHost;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 新浪微博分享：把 "title url" 放进编辑框，标题栏右键发出。未绑定账号时先授权绑定。
 * 调用方在 extras 里给 "title" 和 "url"。
 */
public class ShareSinaWeiboActivity extends BaseActivity2 implements ShareHost {

	/** 分享来源，由广告页在打开前设置 (866 / 999) */
	public static int shareSource = 0;

	EditText contentInput;
	private TextRequest shareRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_weibo_share);
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.applyTitleBarMode(titleBar, getTitleMode(), this);
		contentInput = (EditText) findViewById(R.id.share_text);
		Bundle extras = getIntent().getExtras();
		String title = extras == null ? null : extras.getString("title");
		String url = extras == null ? null : extras.getString("url");
		// With no extras the box holds a single space, and with only a url "u" it holds " u".
		// share trims the text, so whitespace alone counts as empty.
		contentInput.setText((title == null ? "" : title) + " " + (url == null ? "" : url));
	}

	/** 标题栏样式：32 新浪，33 腾讯 */
	int getTitleMode() {
		return 32;
	}

	boolean isBound() {
		return FundApp.weiboManager.isWeiboBound();
	}

	/** 授权绑定新浪微博，成功后接着发出分享 */
	void bindThenShare() {
		// The SDK's SsoHandler runs the authorization, and the listener below receives its
		// outcome.
		SsoHandler ssoHandler = new SsoHandler(this, new WeiboAuth(this, "YOUR_SINA_APP_KEY",
				"http://www.redirect.example/phone", "all"));
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// Only a valid session is saved, with expiry 0 and an empty name. share then runs
				// at once, so the user does not have to press the button again.
				if (token.isSessionValid()) {
					FundApp.weiboManager.saveSinaAccount(token.getToken(), 0, "");
					share();
				} else {
					Toast.makeText(ShareSinaWeiboActivity.this, "授权失败", Toast.LENGTH_LONG).show();
				}
			}

			// Cancelling leaves the account unbound and shows nothing.
			@Override
			public void onCancel() {
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(ShareSinaWeiboActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	TextRequest buildShareRequest(String text) throws Exception {
		TextRequest request = new TextRequest("https://api.weibo.com/2/statuses/update.json");
		// Both values are URL-encoded for a form body. With no token stored, getSinaToken returns
		// an empty string, so the token parameter is empty.
		request.body = "access_token=" + URLEncoder.encode(FundApp.weiboManager.getSinaToken(), "UTF-8") + "&status="
				+ URLEncoder.encode(text, "UTF-8");
		return request;
	}

	/** 新浪的回复里有新微博的 id 即为成功 */
	boolean isShared(JSONObject result) {
		return result.has("id");
	}

	final void share() {
		String text = contentInput.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "请输入分享内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// If encoding fails the share is dropped silently, before any loading indicator is shown.
		try {
			shareRequest = buildShareRequest(text);
		} catch (Exception e) {
			return;
		}
		// The code is copied into the code fields of the NetworkResponse2 that answers this
		// request.
		shareRequest.code = 1;
		shareRequest.requestCharset = "UTF-8";
		showLoading();
		sendRequest(shareRequest);
	}

	@Override
	public void onRightClick() {
		if (isBound()) {
			share();
		} else {
			bindThenShare();
		}
	}

	@Override
	public void onLeftClick() {
		PageBackStack.goBack(this);
	}

	@Override
	public void parseResponse(NetworkResponse response) {
		// Only text replies are judged; any other response type is ignored and no result is shown.
		if (!(response instanceof NetworkResponse2)) {
			return;
		}
		boolean shared;
		try {
			// A body that is not valid JSON counts as a failed share.
			shared = isShared(new JSONObject(((NetworkResponse2) response).content));
		} catch (Exception e) {
			shared = false;
		}
		// The result is posted through runOnUiThread so that ShareResultTask runs on the main
		// thread.
		runOnUiThread(new ShareResultTask(this, shared));
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}
}
