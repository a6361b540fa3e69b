/*
 * Handles taps on the home menu entries, which are AdBean items stored in activity.entryList. An
 * entry whose net URL ends with huoqubao is routed to the cash treasure screen, and one ending
 * with dingqibao to the fixed home screen. These two go through the notice, gesture and login
 * checks. Every other entry opens FundAdActivity with the entry under request code 98567. In all
 * cases dialogs are dismissed after the new activity is started.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.bean.AdBean;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.account.UserSession;

import java.io.Serializable;

/**
 * 首页菜单项点击监听器
 */
class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {
    final FundHomeActivity activity;

    HomeMenuItemClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matching is by URL suffix alone, so any URL ending in huoqubao is routed here instead of
        // being shown as an ad.
        if (((AdBean) activity.entryList.get(position)).getNetUrl().endsWith("huoqubao")) {// 活期宝
            if (!NoticeManager.showNoticeIfAvailable(activity)) {
                Intent intent;
                // Gesture confirmation also triggers when activity.fromLogin is set, not only on
                // isFirstTime. The user must still have a non-empty code and a stored value under
                // that code plus lock_pwd.
                if (UserSession.getInstance().getUser() != null && !UserSession.getInstance().getUser().getUserCode(activity).equals("")
                        && !activity.prefs.getString(UserSession.getInstance().getUser().getUserCode(activity) + "lock_pwd", "").equals("")
                        && (UserSession.getInstance().isFirstTime() || activity.fromLogin))
                    intent = new Intent(activity, FundGesturePatternComfirmActivity.class).putExtra("to", "crashtreasure").putExtra("isFirst", "true");
                else if (UserSession.getInstance().isHasLogined())
                    intent = new Intent(activity, FundCashTreasureActivity.class);
                else
                    intent = new Intent(activity, FundLoginActivity.class).putExtra("crashtreasure", true);
                // When not logged in, the login screen gets a true crashtreasure extra, the same
                // key the home grid uses for this product.
                activity.startActivity(intent);
                activity.dismissDialogs();
            }
        } else if (((AdBean) activity.entryList.get(position)).getNetUrl().endsWith("dingqibao")) {// 定期宝
            if (!NoticeManager.showNoticeIfAvailable(activity)) {
                Intent intent;
                if (UserSession.getInstance().getUser() != null && !UserSession.getInstance().getUser().getUserCode(activity).equals("")
                        && !activity.prefs.getString(UserSession.getInstance().getUser().getUserCode(activity) + "lock_pwd", "").equals("")
                        && (UserSession.getInstance().isFirstTime() || activity.fromLogin))
                    intent = new Intent(activity, FundGesturePatternComfirmActivity.class).putExtra("to", "GO_FIXED_HOME").putExtra("isFirst", "true");
                else if (UserSession.getInstance().isHasLogined())
                    intent = new Intent(activity, FundFixedHomeActivity.class);
                else
                    intent = new Intent(activity, FundLoginActivity.class).putExtra("GO_FIXED_HOME", true);
                // The login fallback carries GO_FIXED_HOME as true, matching the to value given to
                // the gesture screen.
                activity.startActivity(intent);
                activity.dismissDialogs();
            }
        } else {
            Intent intent = new Intent(activity, FundAdActivity.class);
            // The cast makes putExtra store the entry as a Serializable extra.
            intent.putExtra("adBean", (Serializable) activity.entryList.get(position));
            activity.startActivityForResult(intent, 98567);
            activity.dismissDialogs();
        }
    }
}
