/*
 * Routes every navigation in the ad WebView either to a native screen or back into the same
 * WebView, so the page never navigates by itself. shouldOverrideUrlLoading tests the URL against
 * fixed strings and the static prefixes of FundAdActivity in order, and the first match wins.
 * Trading branches first let NoticeManager show a pending notice. Then, if the signed-in user has
 * a stored gesture lock, they start the gesture confirmation for a result, with a branch-specific
 * request code, instead of acting. The client writes pendingFundCode, pendingUrl, pageFinished and
 * loadFailed on the activity, and the page callbacks end the loading indicator.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.fundtrade.VerifySmsStep1;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.appupdate.AppInfo;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.Config;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.StringUtils;

class FundAdWebViewClient extends WebViewClient {
    final FundAdActivity activity;

    FundAdWebViewClient(FundAdActivity paramFundAdActivity) {
        this.activity = paramFundAdActivity;
    }

    // Pseudo-URLs sent by the ad page are mapped to native actions; every URL is handled here.
    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // Every intercepted URL is logged at warn level before any matching.
        AppLogger.Logger2.warn("FundAdActivity", "shouldOverrideUrlLoading:" + paramString);
        // Stored on the activity before dispatch, so it holds the last tapped link even when a
        // gesture or login screen is started instead of the action.
        this.activity.pendingFundCode = paramString;
        if (paramString.equals("http://activity.example/app2/html/")) {
            this.activity.goHome();
            return true;
        }

        if (paramString.equals("http://ttjj-huodong-weixin-index/")) {
            // When a notice is shown, returning true consumes the link and the requested action is
            // skipped entirely; the same guard precedes most trading branches.
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            // A set gesture lock has to be confirmed before continuing
            if ((Config.UserSession.getInstance().getUser() != null)
                    && (!Config.UserSession.getInstance().getUser().getAccountKey(this.activity).equals(""))
                    && (!this.activity.preferences.getString(Config.UserSession.getInstance().getUser().getAccountKey(this.activity) + "lock_pwd", "").equals(""))
                    && ((Config.UserSession.getInstance().isFirstTime()) || (this.activity.gestureOver))) {
                // The lock applies when a user exists, has a non-empty account key, has a
                // non-empty preference named by the account key plus lock_pwd, and isFirstTime or
                // gestureOver holds; request code 170 is shared with the login branch below.
                Intent localIntent3 = new Intent(this.activity, FundGesturePatternComfirmActivity.class)
                        .putExtra("to", "common_onresult").putExtra("isFirst", "true");
                this.activity.startActivityForResult(localIntent3, 170);
            } else if (Config.UserSession.getInstance().isHasLogined()) {
                // Logged in without a lock, the share page loads directly: an account key K1 and
                // user name U give shareUrl + "K1&name=U".
                paramWebView.loadUrl(FundAdActivity.shareUrl + Config.UserSession.getInstance().getUser().getAccountKey(this.activity) + "&name="
                        + Config.UserSession.getInstance().getUser().getUserName(this.activity));
            } else {
                // Neither locked nor logged in: the back target is saved before the login screen
                // opens with fromAd set to true.
                this.activity.saveBackTarget();
                Intent localIntent2 = new Intent(this.activity, FundLoginActivity.class).putExtra("fromAd", true);
                this.activity.startActivityForResult(localIntent2, 170);
            }
        } else if (paramString.startsWith("http://ttjj-huodong-weixin-share/")) {
            // 0 is View.VISIBLE and 80 is Gravity.BOTTOM, so the half-transparent overlay appears
            // and the share popup is anchored to the bottom of the WebView.
            this.activity.halfTransView.setVisibility(0);
            this.activity.sharePopup.showAtLocation(this.activity.webView, 80, 0, 0);
            if (paramString.contains("?")) {
                // The kept part starts at the first '?' and includes it, so ...share/?id=7 stores
                // "?id=7"; without a '?' the previous pendingUrl is left unchanged.
                this.activity.pendingUrl = paramString.substring(paramString.indexOf("?"), paramString.length());
            }
        } else if (paramString.equals("http://ttjj-huodong-hqb/")) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            // No lock or login test happens in this method; startGatedActivity receives the target
            // class and a tag as it stands.
            this.activity.startGatedActivity(FundCashTreasureActivity.class, "crashtreasure");
        } else if (paramString.equals("http://ttjj-huodong-dqb/")) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }

            this.activity.startGatedActivity(FundFixedHomeActivity.class, "GO_FIXED_HOME");
        } else if (paramString.startsWith(FundAdActivity.hqbBuyUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            // Same lock test as the share-index branch; request code 568 marks this purchase
            // branch, and 590 and 599 mark the two that follow.
            if ((Config.UserSession.getInstance().getUser() != null)
                    && (!Config.UserSession.getInstance().getUser().getAccountKey(this.activity).equals(""))
                    && (!this.activity.preferences.getString(Config.UserSession.getInstance().getUser().getAccountKey(this.activity) + "lock_pwd", "").equals(""))
                    && (Config.UserSession.getInstance().isFirstTime() || this.activity.gestureOver)) {
                Intent localIntent1 = new Intent(this.activity, FundGesturePatternComfirmActivity.class)
                        .putExtra("to", "common_onresult").putExtra("isFirst", "true");
                this.activity.startActivityForResult(localIntent1, 568);
            } else {
                // Without a lock, the back target is saved and the URL, passed through
                // StringUtils.urlDecodeUtf8, goes whole to the activity.
                this.activity.saveBackTarget();
                this.activity.openCashTreasure(StringUtils.urlDecodeUtf8(paramString));
            }
        } else if (paramString.startsWith(FundAdActivity.dqbBuyUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            if ((Config.UserSession.getInstance().getUser() != null)
                    && (!Config.UserSession.getInstance().getUser().getAccountKey(this.activity).equals(""))
                    && (!this.activity.preferences.getString(Config.UserSession.getInstance().getUser().getAccountKey(this.activity) + "lock_pwd", "").equals(""))
                    && (Config.UserSession.getInstance().isFirstTime() || this.activity.gestureOver)) {
                Intent localIntent3 = new Intent(this.activity, FundGesturePatternComfirmActivity.class)
                        .putExtra("to", "common_onresult").putExtra("isFirst", "true");
                this.activity.startActivityForResult(localIntent3, 590);
            } else {
                this.activity.saveBackTarget();
                this.activity.openFixedPurchase(StringUtils.urlDecodeUtf8(paramString));
            }

        } else if (paramString.startsWith(FundAdActivity.normalBuyUrl)) {

            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            if ((Config.UserSession.getInstance().getUser() != null)
                    && (!Config.UserSession.getInstance().getUser().getAccountKey(this.activity).equals(""))
                    && (!this.activity.preferences.getString(Config.UserSession.getInstance().getUser().getAccountKey(this.activity) + "lock_pwd", "").equals(""))
                    && (Config.UserSession.getInstance().isFirstTime() || this.activity.gestureOver)) {
                Intent localIntent2 = new Intent(this.activity, FundGesturePatternComfirmActivity.class)
                        .putExtra("to", "common_onresult").putExtra("isFirst", "true");
                this.activity.startActivityForResult(localIntent2, 599);
            } else {
                this.activity.saveBackTarget();
                this.activity.openPurchase(StringUtils.urlDecodeUtf8(paramString));
            }
        } else if (paramString.toLowerCase().startsWith(FundAdActivity.fundDetailUrl)) {
            this.activity.saveBackTarget();
            this.activity.openFundDetail(StringUtils.urlDecodeUtf8(paramString));
        } else if (paramString.startsWith(FundAdActivity.downloadApkUrl)) {
            // Starts the app update through the AppInfo singleton; the rest of the link is
            // ignored.
            AppInfo.getInstance().startUpdate(true);
        } else if (paramString.startsWith(FundAdActivity.callPhoneUrl)) {
            // Dials a fixed number; nothing from the URL is used.
            FundBuyUtil.callPhone(this.activity, "4000000000");
        } else if (paramString.startsWith(FundAdActivity.openAccountUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            this.activity.saveBackTarget();
            this.activity.startActivity(new Intent(this.activity, VerifySmsStep1.class));

        } else if (paramString.startsWith(FundAdActivity.zsbHomeUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            this.activity.startGatedActivity(FundIndexPalmHomeActivity.class, FundIndexPalmHomeActivity.CLASS_NAME);
        } else if (paramString.startsWith(FundAdActivity.zsbFundListUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            this.activity.startGatedActivity(FundGesturePatternComfirmActivity.class, FundIndexPalmPurchaseChooseActivity.CLASS_NAME);
        } else if (paramString.startsWith(FundAdActivity.zsbFundOperUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            // Unlike the purchase branches above, this branch and the next skip the gesture-lock
            // test and pass the converted URL straight on.
            this.activity.openIndexPurchase(StringUtils.urlDecodeUtf8(paramString));
        } else if (paramString.startsWith(FundAdActivity.scheduledOperUrl)) {
            if (NoticeManager.showNoticeIfAvailable(this.activity)) {
                return true;
            }
            this.activity.openFundTrade(StringUtils.urlDecodeUtf8(paramString));
        } else if (paramString.endsWith("open_dfcf_app")) {
            // Matched by suffix, so the marker may follow any URL; the launch intent is looked up
            // for AppConstants.berlinPackage.
            Intent localIntent3 = this.activity.getPackageManager().getLaunchIntentForPackage(AppConstants.berlinPackage);
            if (localIntent3 != null) {
                this.activity.startActivity(localIntent3);
                // When that package launches, the ad activity finishes, so back does not return to
                // it.
                this.activity.finish();
            } else {
                int ampIndex = paramString.indexOf("&");
                paramWebView.loadUrl(ampIndex >= 0 ? paramString.substring(0, ampIndex)
                        : paramString.substring(0, paramString.length() - "open_dfcf_app".length()));
            }
        } else {
            // Any other URL is loaded in the same WebView, keeping navigation inside the ad
            // screen.
            paramWebView.loadUrl(paramString);
        }
        // Always true, so the WebView never follows a link by itself; branches that open a native
        // screen load nothing.
        return true;
    }

    @Override
    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler,
            SslError paramSslError) {
        // Delegates to the default handling, which cancels the load on a certificate error.
        super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        // Ends the loading indicator, allows network images and sets pageFinished for the activity
        // to read.
        this.activity.cancelLoading();
        this.activity.webView.getSettings().setBlockNetworkImage(false);
        this.activity.pageFinished = true;
        super.onPageFinished(paramWebView, paramString);
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        // Only this older error callback is overridden; it ends the loading indicator, sets
        // loadFailed and shows a short toast.
        this.activity.cancelLoading();
        this.activity.loadFailed = true;
        Toast.makeText(this.activity, "加载失败", 0).show();
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }
}
