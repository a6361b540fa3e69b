package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.FundAdActivity;
import com.elveza.android.fund.activity.FundGesturePatternComfirmActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.account.UserSession;

/** 指数宝广告条目点击：按手势密码与登录状态跳转，其余广告打开FundAdActivity */
class IndexPalmAdClickListener implements View.OnClickListener {

    final AdBean adBean;
    final AdListAdapter adapter;

    /**
     * The adapter's context must be an Activity because onClick casts it.
     */
    IndexPalmAdClickListener(AdListAdapter context, AdBean adBean) {
        this.adapter = context;
        this.adBean = adBean;
    }

    @Override
    public void onClick(View arg0) {
        // Matching ignores case. getClickUrl must not be null.
        if (adBean.getClickUrl().equalsIgnoreCase("http://fundact.fundsite.example/app2/zhishubao_recharge")) {
            // 购买指数宝
            if (!NoticeManager.showNoticeIfAvailable((Activity) adapter.context)) {
                Intent intent;
                // The gesture screen is shown only for a user with a non-empty id and a stored
                // id+"lock_pwd" entry, on the session's first entry. For example, id "123" reads
                // key "123lock_pwd".
                if (UserSession.getInstance().getUser() != null &&
                        !UserSession.getInstance().getUser().getUserId(adapter.context).equals("")
                        && !adapter.prefs.getString(UserSession.getInstance().getUser().getUserId(adapter.context) + "lock_pwd", "").equals("")
                        && UserSession.getInstance().isFirstTime()) {
                    intent = new Intent(adapter.context,
                            FundGesturePatternComfirmActivity.class)
                            .putExtra("to", "key_indexpalm_choose")
                            .putExtra("isFirst", "true");

                } else {
                    // A logged-in user goes to purchase choice. Otherwise login gets a flag naming
                    // the screen to continue to.
                    if (UserSession.getInstance().isHasLogined()) {
                        intent = new Intent(adapter.context,
                                FundIndexPalmPurchaseChooseActivity.class);

                    } else {
                        intent = new Intent(adapter.context,
                                FundLoginActivity.class).putExtra("key_indexpalm_choose", true);
                    }
                }

                // The adapter steps back before the purchase screen starts.
                adapter.backToPrevious();
                adapter.context.startActivity(intent);
            }
        } else if (adBean.getClickUrl().equalsIgnoreCase("http://fundact.fundsite.example/app2/zhishubao")) {
            // 指数宝首页
            if (!NoticeManager.showNoticeIfAvailable((Activity) adapter.context)) {
                Intent intent;
                // These are the same checks as the purchase branch. The target is the index-palm
                // home tag.
                if (UserSession.getInstance().getUser() != null
                        && !UserSession.getInstance().getUser().getUserId(adapter.context).equals("")
                        && !adapter.prefs.getString(UserSession.getInstance().getUser().getUserId(adapter.context) + "lock_pwd", "").equals("")
                        && UserSession.getInstance().isFirstTime()) {
                    intent = new Intent(adapter.context,
                            FundGesturePatternComfirmActivity.class)
                            .putExtra("to", FundIndexPalmHomeActivity.CLASS_NAME)
                            .putExtra("isFirst", "true");

                } else {
                    if (UserSession.getInstance().isHasLogined()) {
                        intent = new Intent(adapter.context,
                                FundIndexPalmHomeActivity.class);

                    } else {
                        intent = new Intent(adapter.context,
                                FundLoginActivity.class).putExtra(FundIndexPalmHomeActivity.CLASS_NAME, true);
                    }
                }

                // Unlike the other branches, this one starts the home screen without calling
                // backToPrevious.
                adapter.context.startActivity(intent);
            }
        } else {
            // Any other URL opens in FundAdActivity through a fresh AdBean that holds only the
            // URL.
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
