/*
 * Web navigation callbacks for the pass screen: every link is logged and loaded in the same
 * WebView, and SSL errors go to the default handling. A load error shows a short toast before the
 * default handling runs. The page start and finish overrides only call the base class.
 */
package com.elveza.android.fund.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elveza.android.fund.util.log.Logger;

class PassWebViewClient extends WebViewClient {

    final FundEastMoneyPassActivity activity;

    PassWebViewClient(FundEastMoneyPassActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.error("AAA", "跳转地址：：：" + url);
        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误时不继续加载，默认实现会取消请求
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The toast shows on each reported error, and then the base handling runs.
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
