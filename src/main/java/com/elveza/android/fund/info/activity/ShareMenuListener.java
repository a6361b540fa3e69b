/*
 * Handles taps on the four-entry share grid built in initViews, acting on the list entry at the
 * activity's current position. Entries 0 and 1 need a loaded article: they build a description
 * from its raw content and pass a share page address to WeChatShareUtil, differing only in the
 * final boolean argument. Entries 2 and 3 start ShareSinaWeiboActivity or ShareTXWeiboActivity
 * with a title and url bundle, then call onFinished. Announcement entries share buildShareUrl with
 * the fund code, and other entries use the comment id.
 */
package com.elveza.android.fund.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.util.social.WeChatShareUtil;
import com.elveza.android.fund.weibo.ShareSinaWeiboActivity;
import com.elveza.android.fund.weibo.ShareTXWeiboActivity;
import com.elveza.android.fund.wxapi.WXEntryActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class ShareMenuListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {

        FundInfoListBean bean = (FundInfoListBean) activity.infoList.get(activity.position);

        // The info code, held in time, is what goes in as the id for buildShareUrl.
        String time = bean.getInfoCode();
        String sTitle = bean.getInfoTitle(); // 文章标题
        String commentid = bean.getInfoCommentId();

        switch (i) {

        case 0:
            // article stays null until parseResponse has handled a response, so an earlier tap
            // does nothing and leaves the popup open.
            if (activity.article != null) {
                Document document = Jsoup.parse(activity.article.getUrl());
                // Takes the text of every p element in the raw content, removes ASCII spaces and
                // pairs of full-width spaces, then keeps at most 150 characters, so a
                // 200-character result keeps its first 150.
                String desc = document.getElementsByTag("p").text();
                desc = desc.replaceAll(" ", "").trim();
                desc = desc.replace("　　", "");
                desc = desc.length() > 150 ? desc.substring(0, 150) : desc;

                if (activity.fromAnnouncement) {

                    WXEntryActivity.requestCode = 888;

                    WeChatShareUtil.shareWebpageWithLogo(activity, activity.wxApi, activity.buildShareUrl(activity.fundCode, time, sTitle), sTitle, desc, true);
                } else {
                    WXEntryActivity.requestCode = 888;
                    WeChatShareUtil.shareWebpageWithLogo(activity, activity.wxApi, activity.buildAppShareUrl(commentid, sTitle, "", ""), sTitle, desc, true);
                }

                if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
                    activity.sharePopup.dismiss();
                }
            }
            break;

        case 1:// 通过微信分享给微信上的好友们
            if (activity.article != null) {
                Document document = Jsoup.parse(activity.article.getUrl());
                String desc = document.getElementsByTag("p").text();
                desc = desc.replaceAll(" ", "").trim();
                desc = desc.replace("　　", "");
                desc = desc.length() > 150 ? desc.substring(0, 150) : desc;

                if (activity.fromAnnouncement) {

                    WXEntryActivity.requestCode = 888;

                    WeChatShareUtil.shareWebpageWithLogo(activity, activity.wxApi, activity.buildShareUrl(activity.fundCode, time, sTitle), sTitle, desc, false);

                } else {

                    WXEntryActivity.requestCode = 888;
                    WeChatShareUtil.shareWebpageWithLogo(activity, activity.wxApi, activity.buildAppShareUrl(commentid, sTitle, "", ""), sTitle, desc, false);
                }

                if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
                    activity.sharePopup.dismiss();
                }

            }
            break;

        case 2:
            Bundle bun = new Bundle();
            bun.putString("title", sTitle);

            String shareUrl = "";
            if (activity.fromAnnouncement) {
                shareUrl = activity.buildShareUrl(activity.fundCode, time, sTitle);
            } else {
                // For non-announcement entries, a request without a url breaks out here without
                // starting the activity or dismissing the popup.
                if (activity.request.getUrl() == null)
                    break;
                shareUrl = "http://" + activity.buildNewsUrl(commentid);
            }
            bun.putString("url", shareUrl);
            Intent it = new Intent(activity, ShareSinaWeiboActivity.class);
            it.putExtras(bun);
            activity.startActivity(it);
            if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
                activity.sharePopup.dismiss();
            }
            activity.onFinished();
            break;
        case 3:
            Bundle bun2 = new Bundle();
            bun2.putString("title", sTitle);
            // Same url choice as case 2, but without the request url check.
            bun2.putString("url", activity.fromAnnouncement ? activity.buildShareUrl(activity.fundCode, time, sTitle) : "http://" + activity.buildNewsUrl(commentid));
            Intent it2 = new Intent(activity, ShareTXWeiboActivity.class);
            it2.putExtras(bun2);
            activity.startActivity(it2);

            if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
                activity.sharePopup.dismiss();
            }
            activity.onFinished();
            break;
        }
    }

    ShareMenuListener(FundInfoContentActivity activity) {

        this.activity = activity;
    }

    final FundInfoContentActivity activity;

}
