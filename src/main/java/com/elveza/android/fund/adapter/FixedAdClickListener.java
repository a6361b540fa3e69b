/*
 * Routes a tap on an ad row by its click address: two fixed addresses lead into the Fixed
 * activities, and every other address opens FundAdActivity with that address. In both special
 * cases a notice shown by NoticeManager takes precedence, and then nothing else happens. Otherwise
 * the user goes to gesture confirmation, the product screen or login depending on session state,
 * and the adapter's backToPrevious runs before the new activity starts. The adapter supplies the
 * context, which must be an Activity, and the preferences read for the gesture check.
 */
package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.FundAdActivity;
import com.elveza.android.fund.activity.FundGesturePatternComfirmActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseChooseActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.account.UserSession;

/** 定期宝广告条目点击：按手势密码与登录状态跳转，其余广告打开FundAdActivity */
class FixedAdClickListener implements View.OnClickListener {

    final AdBean adBean;
    final AdListAdapter adapter;

    FixedAdClickListener(AdListAdapter context, AdBean adBean) {
        this.adapter = context;
        this.adBean = adBean;
    }

    @Override
    public void onClick(View arg0) {
        // getClickUrl must be non-null here; matching ignores case, so differently cased forms of
        // the same address still match.
        if (adBean.getClickUrl().equalsIgnoreCase("http://fundact.fundsite.example/app2/dingqibao_recharge")) {
            // 购买定期宝
            if (!NoticeManager.showNoticeIfAvailable((Activity) adapter.context)) {
                Intent intent;
                // Gesture confirmation is chosen only when a user object exists, its id is
                // non-empty, the preferences hold a non-empty value under that id followed by
                // lock_pwd, and the session reports isFirstTime; all four must hold.
                if (UserSession.getInstance().getUser() != null &&
                        !UserSession.getInstance().getUser().getUserId(adapter.context).equals("")
                        && !adapter.prefs.getString(UserSession.getInstance().getUser().getUserId(adapter.context) + "lock_pwd", "").equals("")
                        && UserSession.getInstance().isFirstTime()) {
                    // The to extra carries the tag fixed_gesture_tag, and isFirst is passed as the
                    // string true, not as a boolean.
                    intent = new Intent(adapter.context,
                            FundGesturePatternComfirmActivity.class)
                            .putExtra("to", "fixed_gesture_tag")
                            .putExtra("isFirst", "true");

                } else {
                    if (UserSession.getInstance().isHasLogined()) {
                        intent = new Intent(adapter.context,
                                FundFixedFundPurchaseChooseActivity.class);

                    } else {
                        // A logged-out user goes to login with the boolean extra fixed_sale_tag
                        // set.
                        intent = new Intent(adapter.context,
                                FundLoginActivity.class).putExtra("fixed_sale_tag", true);
                    }
                }
                adapter.backToPrevious();
                adapter.context.startActivity(intent);
            }
        } else if (adBean.getClickUrl().equalsIgnoreCase("http://fundact.fundsite.example/app2/dingqibao")) {

            //定期宝首页
            if (!NoticeManager.showNoticeIfAvailable((Activity) adapter.context)) {
                Intent intent;
                if (UserSession.getInstance().getUser() != null
                        && !UserSession.getInstance().getUser().getUserId(adapter.context).equals("")
                        && !adapter.prefs.getString(UserSession.getInstance().getUser().getUserId(adapter.context) + "lock_pwd", "").equals("")
                        && UserSession.getInstance().isFirstTime()) {
                    intent = new Intent(adapter.context,
                            FundGesturePatternComfirmActivity.class)
                            .putExtra("to", "GO_FIXED_HOME")
                            .putExtra("isFirst", "true");

                } else {
                    if (UserSession.getInstance().isHasLogined()) {
                        intent = new Intent(adapter.context,
                                FundFixedHomeActivity.class);

                    } else {
                        intent = new Intent(adapter.context,
                                FundLoginActivity.class).putExtra("GO_FIXED_HOME", true);
                    }
                }
                adapter.backToPrevious();
                adapter.context.startActivity(intent);
            }
        } else {

            //常规广告跳转FundAdActivity
            AdBean _AdBean = new AdBean();
            Intent intentAdActivity = new Intent(adapter.context, FundAdActivity.class);
            _AdBean.setNetUrl(adBean.getClickUrl());
            intentAdActivity.putExtra("adBean", _AdBean);
            intentAdActivity.putExtra("commonNet", true);
            adapter.context.startActivity(intentAdActivity);

            adapter.backToPrevious();
        }
    }
}
