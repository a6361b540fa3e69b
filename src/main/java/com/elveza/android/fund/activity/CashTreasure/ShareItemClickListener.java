/*
 * Handles taps in the share popup using the FundRecord that the WebView client filled from an
 * hqbShareApp URL; nothing happens while activity.fund is null. Positions 0 and 1 share to WeChat
 * with a generated image. Positions 2 and 3 open the Sina and Tencent Weibo share activities with
 * the record attached. Each of these paths dismisses the popup afterwards.
 */
package com.elveza.android.fund.activity.CashTreasure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.util.ImageUtils;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.social.WeChatShareUtil;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.weibo.ShareTXWeiboActivity;
import com.elveza.android.fund.wxapi.WXEntryActivity;
import com.elveza.android.smb.R;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final FundCashTreasureActivity activity;

	ShareItemClickListener(FundCashTreasureActivity paramFundCashTreasureActivity)
	{
		this.activity = paramFundCashTreasureActivity;
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		if (activity.fund != null) {
			Bundle bundle = new Bundle();
			Intent intent;
			switch (position) {
			// Positions other than 0 to 3 return without dismissing the popup.
			default:
				return;
			case 0:
				// 微信好友
				if (activity.bitmap == null || activity.bitmap.isRecycled()) {
					Bitmap b = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.hqb_share_bg));
					String[] texts = new String[3];
					texts[0] = activity.fund.getChange();
					texts[1] = activity.fund.getName();
					texts[2] = activity.fund.getType();
					float[] textSizes = new float[2];
					textSizes[0] = activity.getResources().getDimension(R.dimen.hqb_share_textsize_small);
					textSizes[1] = activity.getResources().getDimension(R.dimen.hqb_share_textsize_big);
					b = ImageUtils.addTextToBitmap(b, texts, textSizes);
					activity.bitmap = Bitmap.createScaledBitmap(b, 150, 150, true);
					b.recycle();
				}
				WXEntryActivity.requestCode = 888;
				// The record's code holds a URL-encoded link, so it is decoded here, and date and
				// value are passed as the next two arguments. Passing true here, against false for
				// position 1, is the only difference between the two WeChat paths.
				WeChatShareUtil.shareWebpageWithBitmap(activity, activity.wxApi, StringUtils.urlDecodeUtf8(activity.fund.getCode()), activity.fund.getDate(), activity.fund
						.getValue(), true, activity.bitmap);
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				break;
			case 1:
				// 微信朋友圈
				if (activity.bitmap == null || activity.bitmap.isRecycled()) {
					Bitmap b = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.hqb_share_bg));
					String[] texts = new String[3];
					texts[0] = activity.fund.getChange();
					texts[1] = activity.fund.getName();
					texts[2] = activity.fund.getType();
					float[] textSizes = new float[2];
					textSizes[0] = activity.getResources().getDimension(R.dimen.hqb_share_textsize_small);
					textSizes[1] = activity.getResources().getDimension(R.dimen.hqb_share_textsize_big);
					b = ImageUtils.addTextToBitmap(b, texts, textSizes);
					activity.bitmap = Bitmap.createScaledBitmap(b, 150, 150, true);
					b.recycle();
				}

				WXEntryActivity.requestCode = 888;
				WeChatShareUtil.shareWebpageWithBitmap(activity, activity.wxApi, StringUtils.urlDecodeUtf8(activity.fund.getCode()), activity.fund.getDate(), activity.fund
						.getValue(), false, activity.bitmap);
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}

				break;
			case 2:
				// 新浪微博
				activity.onFinished();
				intent = new Intent(activity, ShareSinaWeiboActivity.class);
				bundle.putSerializable("mShareBean", activity.fund);
				intent.putExtra("hasImage", true);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				break;
			case 3:
				// 腾讯微博
				activity.onFinished();
				intent = new Intent(activity, ShareTXWeiboActivity.class);
				bundle.putSerializable("mShareBean", activity.fund);
				intent.putExtra("hasImage", true);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
					activity.sharePopup.dismiss();
				}
				break;
			}
		}
	}
}
