package com.elveza.android.fund.activity.CashTreasure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elveza.android.fund.activity.FundAdActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowHomeActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.bean.FundRecord;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.FundBagDataManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.download.DownloadTask;
import com.elveza.android.fund.util.imagecache.PicturePath;
import com.elveza.android.fund.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CashTreasureWebViewClient extends WebViewClient {
	/**
	 * Owning activity; every action handler delegates to it or changes its fields.
	 */
	final FundCashTreasureActivity activity;

	CashTreasureWebViewClient(FundCashTreasureActivity paramFundCashTreasureActivity)
	{
		this.activity = paramFundCashTreasureActivity;
	}

	/**
	 * 表示要不要让WebView去加载请求的网页。
	 * 返回false代表WebView自己去请求网络资源并加载，返回true代表由应用程序自己去处理加载请求
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Starts as handled; only the final else, for URLs that match no action, clears it so the
		// WebView loads them itself.
		boolean result = true;

		AppLogger.info("新加载的URl..........", url);

		if (url.equals("action://backToNative")) {
			activity.openNgoPdf();
		}
		else if (url.equals("action://suggest")) {
			activity.openFeedBack();
		}
		else if (url.equals("action://changePassword")) {
			activity.openModifyPassword();
		}
		else if (url.equals("action://exit")) {
			UserSession.logout(activity, true);
			// When the page was reached from the trade-main or login-target flows, the back stack
			// is cut to one entry before going back.
			if (activity.fromTradeMain || activity.fromLoginTarget) {
				PageBackStack.resizeStack(1);
			}
			PageBackStack.goBack(activity);
		}
		else if (url.equals("action://backToLogin")) {
			activity.logout();
		}
		else if (url.startsWith("action://goToFundDetail")) {
			int codeStart = url.indexOf("=");
			String code = url.substring(codeStart + 1, codeStart + 7);
			int nameStart = url.lastIndexOf("=");
			String name = url.substring(nameStart + 1);
			try {
				String code1 = new String(code.getBytes("US-ASCII"), "UTF-8");
				String name1 = StringUtils.decodePercentEncoded(name);
				AppLogger.warn(">>>>>>>>>>>code", code1);
				AppLogger.warn(">>>>>>>>>>>name", name1);
				activity.openFundDetail(code1, name1);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else if (url.equals("action://openWitNgoPdf")) {
			activity.showTipDialog();
		}
		else if (url.equals("action://removeLoading")) {
			// The page reports it is ready: the loading timer stops, the ad overlay is dismissed
			// and its bitmap recycled, and the native-features script is injected.
			activity.timer.cancel();
			activity.webView.dismissAdvertise();
			activity.webView.loadUrl(activity.nativeFeaturesJs);
			activity.pageLog += "加载完成："+ StringUtils.currentDateTimeString();
			// Elapsed time is in milliseconds since loadStartTime; the accumulated pageLog is sent
			// only when more than 10 ms have passed.
			if (System.currentTimeMillis() - activity.loadStartTime > 10) {
				FundBagDataManager.getInstance(activity).sendLog(activity.pageLog);
			}
			AppLogger.debug(activity.nativeFeaturesJs);
		}
		else if (url.equals("action://backToHomeMenu")) {
			activity.closeToMain();
		}
		else if (url.startsWith("action://bankcard")) {
			// The activity parses the query parameters of the action URL and passes them on
			// unchanged.
			Map params = activity.parseParams(url);
			activity.openBankCardValidate(params);
		}
		else if (url.equals("action://hqbBuyFund")) {

			activity.openPurchasePage();
		}
		else if (url.equals("action://transfter")) {
			activity.openTransfer();
		}
		else if (url.startsWith("action://goToTransferItem")) {
			Map params = activity.parseParams(url);
			activity.openTransferWithFund(params);
			// 跳转到转换并传递基金款
		}

		else if (url.startsWith("action://huodong")) {

			try {

				// The whole URL is percent-decoded first, then everything after the first "data="
				// is parsed as a JSON object. A decoding or JSON failure only prints the stack
				// trace and the method still returns true.
				String url2 = URLDecoder.decode(url, "UTF-8");
				String middleUrl = url2.substring(url2.indexOf("data=") + 5, url2.length());
				Intent intent = new Intent(activity, FundAdActivity.class);
				JSONObject json = new JSONObject(middleUrl);
				AdBean bean = new AdBean();
				bean.setImageUrl(json.optString("image"));
				bean.setNetUrl(json.optString("url"));
				bean.setWebShareUrl(json.optString("url2"));
				bean.setUrl3(json.optString("url3"));
				JSONObject shareData = json.optJSONObject("shareData");
				// shareData is optional; without it the bean gets no share picture, title, content
				// or click URL.
				if (shareData != null)
				{
					bean.setShareJpgUrl(shareData.optString("pic"));
					bean.setTitle(shareData.optString("title"));
					bean.setContent(shareData.optString("content"));
					bean.setClickUrl(shareData.optString("url"));
				}
				bean.setPageType(json.optString("type"));
				intent.putExtra("adBean", bean);
				// onFinished runs before the ad activity starts.
				activity.onFinished();
				activity.startActivity(intent);
				// Passes the share picture URL and a destination path under the picture directory
				// to a DownloadTask.
				String[] url1 = { bean.getShareJpgUrl(), PicturePath.getPicDir(activity) + "weixinicon.png" };
				DownloadTask task = new DownloadTask();
				task.execute(url1);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (url.startsWith("action://hqbShareApp"))
		{
			// Shows the dimming view and the share popup, then fills a fresh FundRecord that
			// ShareItemClickListener later reads.
			activity.webView.halfTransView.setVisibility(View.VISIBLE);
			activity.sharePopup.showAtLocation(activity.webView, Gravity.BOTTOM, 0, 0);
			activity.fund = new FundRecord();
			// subUrl runs from "http:" up to "&shareTitle" and must contain date=, &qrnh= and
			// &beishu= in that order. The record's code holds subUrl URL-encoded, change holds the
			// decoded date value, name the qrnh value and type the beishu value.
			String subUrl = url.substring(url.indexOf("http:"), url.indexOf("&shareTitle"));
			activity.fund.setCode(StringUtils.urlEncodeUtf8(subUrl));

			activity.fund.setChange(StringUtils.urlDecodeUtf8(subUrl.substring(subUrl.indexOf("date=") + 5, subUrl.indexOf("&qrnh="))));
			activity.fund.setName(subUrl.substring(subUrl.indexOf("&qrnh=") + 6, subUrl.indexOf("&beishu=")));

			activity.fund.setType(subUrl.substring(subUrl.indexOf("&beishu=") + 8));
			// The decoded shareTitle goes into the date field, and the decoded, trimmed text after
			// the last "&shareScript=" goes into the value field, so shareTitle must come before
			// shareScript in the URL.
			activity.fund.setDate(StringUtils.urlDecodeUtf8(url.substring(url.indexOf("&shareTitle=") + 12, url.indexOf("&shareScript="))));
			activity.fund.setValue(StringUtils.urlDecodeUtf8(url.substring(url.lastIndexOf("&shareScript=") + 13).trim()));

		}
		else if (url.startsWith("action://hqbTimer"))
		{
			activity.onFinished();
			Intent intent = new Intent(activity, FundThrowHomeActivity.class);
			activity.startActivity(intent);

		}

		else {
			// Ordinary web URLs and any unrecognised action fall through here.
			result = false;
		}

		return result;
	}

	// 证书有问题时不加载该页面
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// On SDK levels below 8 the load is cancelled outright; otherwise the base WebViewClient
		// handling decides.
		if (DeviceUtil.isSdkVersionBelow(8)) {
			handler.cancel();
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}

	/**
	 * 在网页开始加载时调用
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 在网页加载结束时调用
	 */
	@Override
	public void onPageFinished(WebView view, String url) {

		// The native-features script is injected again after each page finishes, because a newly
		// loaded page does not keep scripts from the previous one.
		activity.webView.loadUrl(activity.nativeFeaturesJs);

		super.onPageFinished(view, url);
	}

	/*
	 * 加载出错时提示错误，并重新加载登录页
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		AppLogger.debug("description:" + description + " errorCode:" + errorCode + " failingUrl:" + failingUrl);

		// The login URL is loaded first and the native-features script queued after it, then a
		// short toast shows the WebView's error description.
		activity.showLoadError();
		activity.webView.loadUrl(activity.loginUrl);
		activity.webView.loadUrl(activity.nativeFeaturesJs);

		super.onReceivedError(view, errorCode, description, failingUrl);
		Toast.makeText(activity, "加载失败," + description, Toast.LENGTH_SHORT).show();
	}

}
