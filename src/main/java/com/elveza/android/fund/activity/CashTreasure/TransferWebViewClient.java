package com.elveza.android.fund.activity.CashTreasure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

class TransferWebViewClient extends WebViewClient {
    final FundCashTransferActivity activity;

    TransferWebViewClient(FundCashTransferActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.info("新加载的URl..........", url);
        // The URL may carry callback=name. It is returned as the "callback" extra with
        // RESULT_CANCELED, and FundCashTreasureActivity runs it as a page function in
        // onActivityResult.
        if (url.startsWith("action://backToNative")) {
            Intent intent = new Intent();
            if (url.indexOf("?") != -1) {
                Map<String, String> params = activity.parseQueryParams(url);
                intent.putExtra("callback", params.get("callback"));
            }
            activity.setResult(FundCashTransferActivity.RESULT_CANCELED, intent);
            activity.resetAndGoBack();
            return true;
        } else if (url.equals("action://exit")) {
            UserSession.logout(activity, true);
            // The stack is trimmed to one entry only after the page has loaded or back was already
            // handled. Otherwise goBack pops the untrimmed stack.
            if (activity.urlLoaded || activity.backHandled)
                PageBackStack.resizeStack(1);
            PageBackStack.goBack(activity);
            return true;
        } else if (url.equals("action://backToLogin")) {
            activity.logoutAndOpen();
            return true;
        } else if (url.startsWith("action://goToFundDetail")) {
            // The code is the six characters after the first '=', and the name is everything after
            // the last '='. Example: ?code=000001&&name=A%20B gives 000001 and, after decoding, "A
            // B". If fewer than six characters follow the first '=', substring throws.
            String code = url.substring(url.indexOf("=") + 1, url.indexOf("=") + 7);
            String name = url.substring(url.lastIndexOf("=") + 1);
            try {
                code = new String(code.getBytes("US-ASCII"), "UTF-8");
                name = StringUtils.decodePercentEncoded(name);
                AppLogger.warn(">>>>>>>>>>>code", code);
                AppLogger.warn(">>>>>>>>>>>name", name);
                activity.openFundDetail(code, name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.equals("action://openWitNgoPdf")) {
            activity.showCashTreasureDialog();
            return true;
        }
        else if (url.equals("action://transfterReady")) {
            activity.callNativeBack();
            activity.webView.loadUrl(activity.nativeFeaturesScript);

            activity.setWindowAlpha(1.0f);
            activity.cancelLoading();
            return true;
        }
        else if(url.equals("action://backToHomeMenu")){
            activity.resetAndGoBack();
            return true;
        } else if(url.startsWith("action://bankcard")){
            Map<String, String> params = activity.parseQueryParams(url);
            activity.openBankCardValidate(params);
            return true;
        }else if(url.equals("action://hqbBuyFund")){
            activity.openPurchasePage();
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Both branches cancel the load; the newer-SDK branch also passes the error on to the base
        // class.
        if (DeviceUtil.isSdkVersionBelow(8)) {
            handler.cancel();
        } else {
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Injected after every page load, so each new page gets window.nativeFeatures again.
        activity.webView.loadUrl(activity.nativeFeaturesScript);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The base handling runs first, then a "load failed" toast is shown for every reported
        // error.
        Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
