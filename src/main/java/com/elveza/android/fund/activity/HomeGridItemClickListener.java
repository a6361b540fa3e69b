/*
 * Routes a tap on a home grid cell to the activity class stored at that position in
 * HomeGridAdapter.targetActivities. The pass-activity target opens directly and leaves the dialogs
 * alone; every other target first dismisses the home dialogs. Four targets are guarded: login,
 * cash treasure, fixed home and index palm. If NoticeManager shows a notice, nothing opens.
 * Otherwise the user goes to gesture confirmation, to the target itself or to the login screen,
 * depending on the shared UserSession state and the activity's prefs.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.adapter.HomeGridAdapter;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.account.UserSession;

/**
 * 首页网格项点击监听器
 */
class HomeGridItemClickListener implements AdapterView.OnItemClickListener {
    final FundHomeActivity activity;

    HomeGridItemClickListener(FundHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes targetActivities directly, so the grid adapter's item order must
        // match that array.
        Intent intent = new Intent(activity, HomeGridAdapter.targetActivities[position]);
        Bundle bundle = new Bundle();
        // Targets are recognised by comparing getName() with each activity's CLASS_NAME or TAG
        // constant, so those constants must hold the fully qualified class names.
        if (HomeGridAdapter.targetActivities[position].getName().equals(FundEastMoneyPassActivity.CLASS_NAME)) {
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            activity.dismissDialogs();
            if (HomeGridAdapter.targetActivities[position].getName().equals(FundLoginActivity.TAG)) {
                // A true result means a notice was shown, and the tap ends there without starting
                // anything.
                if (!NoticeManager.showNoticeIfAvailable(activity)) {
                    // 不满足手势或已登录条件时沿用原目标页面
                    if (UserSession.getInstance().getUser() != null && !UserSession.getInstance().getUser().getUserCode(activity).equals("")
                            && !activity.prefs.getString(UserSession.getInstance().getUser().getUserCode(activity) + "lock_pwd", "").equals("")
                            && UserSession.getInstance().isFirstTime())
                        intent = new Intent(activity, FundGesturePatternComfirmActivity.class).putExtra("to", "trademain").putExtra("isFirst", "true");
                    else if (UserSession.getInstance().isHasLogined())
                        intent = new Intent(activity, FundTradeMainActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else if (HomeGridAdapter.targetActivities[position].getName().equals(FundCashTreasureActivity.TAG)) {
                if (!NoticeManager.showNoticeIfAvailable(activity)) {
                    // Gesture confirmation needs all of the following: a user, a non-empty user
                    // code, a saved pattern under the user code plus lock_pwd, and isFirstTime.
                    // For example, user code 123 reads the key 123lock_pwd.
                    if (UserSession.getInstance().getUser() != null && !UserSession.getInstance().getUser().getUserCode(activity).equals("")
                            && !activity.prefs.getString(UserSession.getInstance().getUser().getUserCode(activity) + "lock_pwd", "").equals("")
                            && UserSession.getInstance().isFirstTime())
                        intent = new Intent(activity, FundGesturePatternComfirmActivity.class).putExtra("to", "crashtreasure").putExtra("isFirst", "true");
                    else if (UserSession.getInstance().isHasLogined())
                        intent = new Intent(activity, FundCashTreasureActivity.class);
                    else
                        intent = new Intent(activity, FundLoginActivity.class).putExtra("crashtreasure", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else if (HomeGridAdapter.targetActivities[position].getName().equals(FundFixedHomeActivity.CLASS_NAME)) {
                if (!NoticeManager.showNoticeIfAvailable(activity)) {
                    // Each guarded branch passes its own to value to the gesture screen
                    // (crashtreasure, GO_FIXED_HOME or the index palm CLASS_NAME). It gives the
                    // login screen the same name as a true boolean extra.
                    if (UserSession.getInstance().getUser() != null && !UserSession.getInstance().getUser().getUserCode(activity).equals("")
                            && !activity.prefs.getString(UserSession.getInstance().getUser().getUserCode(activity) + "lock_pwd", "").equals("")
                            && UserSession.getInstance().isFirstTime())
                        intent = new Intent(activity, FundGesturePatternComfirmActivity.class).putExtra("to", "GO_FIXED_HOME").putExtra("isFirst", "true");
                    else if (UserSession.getInstance().isHasLogined())
                        intent = new Intent(activity, FundFixedHomeActivity.class);
                    else
                        intent = new Intent(activity, FundLoginActivity.class).putExtra("GO_FIXED_HOME", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else if (HomeGridAdapter.targetActivities[position].getName().equals(FundIndexPalmHomeActivity.CLASS_NAME)) {
                if (!NoticeManager.showNoticeIfAvailable(activity)) {
                    // Unlike HomeMenuItemClickListener, these checks ignore activity.fromLogin, so
                    // gesture confirmation here depends on isFirstTime alone.
                    if (UserSession.getInstance().getUser() != null && !UserSession.getInstance().getUser().getUserCode(activity).equals("")
                            && !activity.prefs.getString(UserSession.getInstance().getUser().getUserCode(activity) + "lock_pwd", "").equals("")
                            && UserSession.getInstance().isFirstTime())
                        intent = new Intent(activity, FundGesturePatternComfirmActivity.class).putExtra("to", FundIndexPalmHomeActivity.CLASS_NAME).putExtra("isFirst", "true");
                    else if (UserSession.getInstance().isHasLogined())
                        intent = new Intent(activity, FundIndexPalmHomeActivity.class);
                    else
                        intent = new Intent(activity, FundLoginActivity.class).putExtra(FundIndexPalmHomeActivity.CLASS_NAME, true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                // Unguarded targets open without the notice, gesture or login checks.
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
