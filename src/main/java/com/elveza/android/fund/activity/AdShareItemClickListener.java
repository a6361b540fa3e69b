/*
 * Handles taps in the ad page's share menu, where positions 0 to 3 send the current ad to WeChat
 * friends, WeChat moments, Sina Weibo or Tencent Weibo. The ad data comes from the static
 * FundAdActivity.adBean, and the link parts, flags and popup come from the owning activity. Alert
 * ads share the ad link with a mid and source query, and other ads append the activity's
 * pendingUrl. After each share the popup is dismissed if it is showing, and the two Weibo branches
 * also call saveBackTarget.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.social.WeChatShareUtil;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.weibo.ShareTXWeiboActivity;
import com.elveza.android.fund.wxapi.WXEntryActivity;

/**
 * 分享菜单项目点击事件
 */
class AdShareItemClickListener implements AdapterView.OnItemClickListener {

	final FundAdActivity activity;
	AdShareItemClickListener(FundAdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A fresh Bundle is made for each tap, so extras from an earlier share never carry over.
		Bundle extras = new Bundle();
		// With no ad loaded the tap does nothing, and the popup is not closed either.
		if (FundAdActivity.adBean != null) {
		    AppLogger.debug("分享链接：" + FundAdActivity.adBean.getShareLinkUrl() + activity.pendingUrl);
			switch (position) {
			case 0: // 微信好友
			    if(activity.isAlertAd){
			    	// The static request code is set before the share call, 866 for alert ads and
			    	// 999 for the rest, the same values used for Weibo shareSource.
			    	WXEntryActivity.requestCode = 866;
			    	// Example: with share link L and mid 7 the shared URL is L?mid=7&source=fund.
			    	// The final argument is true here and false in the moments branch, which is
			    	// the only difference between the two cases.
			    	WeChatShareUtil.shareWebpageWithFile(activity, activity.wxApi, FundAdActivity.adBean.getShareLinkUrl()+"?mid="+activity.mid+"&source=fund",
	                        FundAdActivity.adBean.getTitle(), FundAdActivity.adBean.getShareDesc(),
	                        FundAdActivity.adBean.getShareIconPath(), true);
			    }else{
			    	WXEntryActivity.requestCode =999;
	                WeChatShareUtil.shareWebpageWithFile(activity, activity.wxApi, FundAdActivity.adBean.getShareLinkUrl() + activity.pendingUrl,
	                        FundAdActivity.adBean.getTitle(), FundAdActivity.adBean.getShareDesc(),
	                        FundAdActivity.adBean.getShareIconPath(), true);
			    }
				
				// The popup is closed only when it exists and is showing, so dismiss is never
				// called on a null or hidden popup.
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				
				break;
			case 1: // 微信朋友圈
			    if(activity.isAlertAd){
			    	WXEntryActivity.requestCode = 866;
	                WeChatShareUtil.shareWebpageWithFile(activity, activity.wxApi, FundAdActivity.adBean.getShareLinkUrl()+"?mid="+activity.mid + "&source=fund",
	                        FundAdActivity.adBean.getTitle(), FundAdActivity.adBean.getShareDesc(),
	                        FundAdActivity.adBean.getShareIconPath(), false);
			    }else{
			    	WXEntryActivity.requestCode = 999;
			    	WeChatShareUtil.shareWebpageWithFile(activity, activity.wxApi, FundAdActivity.adBean.getShareLinkUrl() + activity.pendingUrl,
	                        FundAdActivity.adBean.getTitle(), FundAdActivity.adBean.getShareDesc(),
	                        FundAdActivity.adBean.getShareIconPath(), false);
			    }
				
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				break;
			case 2: // 分享到新浪微博
				// Shared by the Sina and Tencent branches, and each branch assigns it before
				// startActivity.
				Intent intent;
				if(activity.isAlertAd){
					ShareSinaWeiboActivity.shareSource = 866;
					intent = new Intent(activity, ShareSinaWeiboActivity.class);
					// Alert ads use the ad title as the Weibo text, while other ads use the share
					// description.
					extras.putString("title", FundAdActivity.adBean.getTitle());
					extras.putString("url", FundAdActivity.adBean.getShareLinkUrl() + "?mid="+activity.mid + "&source=fund");
					extras.putBoolean("Adshare", true);
					extras.putBoolean("isFromAdActivity",true);
					intent.putExtras(extras);
				}else{
					ShareSinaWeiboActivity.shareSource = 999;
					intent = new Intent(activity, ShareSinaWeiboActivity.class);
					extras.putString("title", FundAdActivity.adBean.getShareDesc());
					extras.putBoolean("Adshare", true);
					extras.putString("url", FundAdActivity.adBean.getShareLinkUrl() + activity.pendingUrl);
					extras.putBoolean("isFromAdActivity",true);
					intent.putExtras(extras);
				}
				
				activity.startActivity(intent);
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				// Only the Weibo branches record a back target, and the WeChat branches leave it
				// untouched.
				activity.saveBackTarget();

				break;
			case 3: // 分享到腾讯微博
				if(activity.isAlertAd){
					ShareTXWeiboActivity.shareSource =866;
					intent = new Intent(activity, ShareTXWeiboActivity.class);
					extras.putString("title", FundAdActivity.adBean.getTitle());
					extras.putBoolean("Adshare", true );
					extras.putString("url", FundAdActivity.adBean.getShareLinkUrl()+"?mid="+activity.mid + "&source=fund");
					extras.putBoolean("isFromAdActivity",true);
					intent.putExtras(extras);
				}else{
					ShareTXWeiboActivity.shareSource = 999;
					intent = new Intent(activity, ShareTXWeiboActivity.class);
					extras.putString("title", FundAdActivity.adBean.getShareDesc());
					extras.putBoolean("Adshare", true );
					extras.putString("url", FundAdActivity.adBean.getShareLinkUrl() + activity.pendingUrl);
					extras.putBoolean("isFromAdActivity",true);
					intent.putExtras(extras);
				}
				
				activity.startActivity(intent);
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				activity.saveBackTarget();
				break;
			// Positions above 3 are ignored and the popup stays open.
			default:
				break;
			}
		}
	}
}
