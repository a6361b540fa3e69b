/*
 * Intercepts link navigation inside the disclaimer web view. URLs starting with the activity's
 * phone-call prefix open a confirm dialog whose positive button runs DisclaimerCallDialogListener.
 * Feedback-prefixed URLs record the back page and launch FundFeedBack, and returning true stops
 * the web view loading either one.
 */
package com.elveza.android.fundsync.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elveza.android.fund.activity.FundFeedBack;
import com.elveza.android.fund.util.DialogUtil;

class DisclaimerWebViewClient extends WebViewClient {
	final FundDisclaimerActivity activity;

	DisclaimerWebViewClient(final FundDisclaimerActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
		if (url.startsWith(FundDisclaimerActivity.phoneCallUrl)) {
			DialogUtil.createDialog(activity, null, null, "400-0000-000", "取消", null, null, null,
					"呼叫", new DisclaimerCallDialogListener(this));
			return true;
		} else if (url.startsWith(FundDisclaimerActivity.feedbackUrl)) {
			// Reuses the activity's intent field, so any extras already set on it travel to
			// FundFeedBack along with feedstyle "1".
			activity.recordBackPage();
			activity.intent.setClass(activity, FundFeedBack.class);
			activity.intent.putExtra("feedstyle", "1");
			activity.startActivity(activity.intent);
			return true;
		}
		return super.shouldOverrideUrlLoading(webView, url);
	}
}
