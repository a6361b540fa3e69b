/*
 * Reuses the Sina share flow with Tencent's pieces swapped in: title mode 33, the Tencent token
 * check, the OAuth page for binding, a form body carrying token, openid and content, and a success
 * test on the ret field.
 */
package com.elveza.android.fund.weibo;

import android.content.Intent;

import com.elveza.android.fund.FundApp;
import com.elveza.android.network.http.TextRequest;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 腾讯微博分享：同新浪微博分享页，未绑定时先打开 TXWeiboOAuthActivity 授权。
 */
public class ShareTXWeiboActivity extends ShareSinaWeiboActivity {

	/** 分享来源，由广告页在打开前设置 (866 / 999) */
	public static int shareSource = 0;

	@Override
	int getTitleMode() {
		return 33;
	}

	@Override
	boolean isBound() {
		return FundApp.weiboManager.isSecondBound();
	}

	@Override
	void bindThenShare() {
		// Binding happens on the OAuth page; the user shares again when it returns here.
		startActivity(new Intent(this, TXWeiboOAuthActivity.class));
	}

	@Override
	TextRequest buildShareRequest(String text) throws Exception {
		TextRequest request = new TextRequest("https://open.t.qq.com/api/t/add");
		request.body = "format=json&access_token=" + URLEncoder.encode(FundApp.weiboManager.getTxToken(), "UTF-8")
				+ "&openid=" + URLEncoder.encode(FundApp.weiboManager.getTxOpenId(), "UTF-8") + "&content="
				+ URLEncoder.encode(text, "UTF-8");
		return request;
	}

	/** 腾讯的回复 ret 为 0 即为成功 */
	@Override
	boolean isShared(JSONObject result) {
		// A missing ret reads as -1, so a reply without it counts as failed; {"ret":0} succeeds.
		return result.optInt("ret", -1) == 0;
	}
}
