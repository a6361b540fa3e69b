/*
 * Checks the gesture drawn on the confirm screen. A correct pattern restores the saved user into
 * UserSession, starts FundUpdateInfoService, resets the failure budget to 5, opens the screen
 * named by the launching intent's "to" extra and finishes. A wrong pattern takes one from
 * failFrequency and saves it. It then either shows the remaining count and schedules code 10001
 * after a second, or at zero resets the pattern and sends code 10002 with arg1 967. Only
 * onPatternDetected does work; the start, clear and change callbacks are empty.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.elveza.android.fund.activity.CashTreasure.FundCashTreasureActivity;
import com.elveza.android.fund.activity.fixed.FundFixedFundPurchaseChooseActivity;
import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.activity.fundtrade.FundPurchaseActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeAccountSettingActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.activity.fundtrade.fundthrow.FundThrowPurchaseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmHomeActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPurchaseActivity;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.lockpattern.DisplayMode;
import com.elveza.android.fund.util.lockpattern.OnPatternListener;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.smb.R;

import java.util.List;

class GesturePatternConfirmCallback implements OnPatternListener {

    /**
     * Screen whose fields (prefs, failFrequency, views, dialog handler) this callback reads and
     * changes.
     */
    final FundGesturePatternComfirmActivity activity;

    GesturePatternConfirmCallback(FundGesturePatternComfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternChanged(List pattern) {

    }

    @Override
    public void onPatternDetected(List pattern) {
        // checkPattern returning 1 counts as a match; any other value is treated as a failed try.
        if (activity.checkPattern(pattern) == 1) {
            // The user stored under "user_key" in the screen's preferences replaces the session
            // user; if nothing is stored, the session keeps its current user.
            UserInfo tempUserInfo = (UserInfo) SharedPrefsHelper.getObject(activity.prefs, "user_key");
            if (tempUserInfo != null) {
                UserSession.getInstance().setUser(tempUserInfo);
            }
            activity.startService(new Intent(activity, FundUpdateInfoService.class));
            UserSession.getInstance().setFirstTime(false);
            // A success restores the full budget of 5 tries, so earlier misses don't carry over to
            // the next check.
            activity.saveFailFrequency(5);

            Intent toIntent = activity.getIntent();
            if (toIntent != null) {

                // With no "to" extra, or a value matching none of the branches, nothing is started
                // and the screen just finishes.
                if (toIntent.getStringExtra("to") != null) {
                    String to = toIntent.getStringExtra("to");
                    // Each value picks one destination by exact, case-sensitive match: "trademain"
                    // opens FundTradeMainActivity, but "TradeMain" opens nothing.
                    if (to.equals("crashtreasure")) {
                        Intent intent = new Intent(activity, FundCashTreasureActivity.class);
                        activity.startActivity(intent);
                    } else if (to.equals("GO_FIXED_HOME")) {
                        Intent intent = new Intent(activity, FundFixedHomeActivity.class);
                        activity.startActivity(intent);
                    } else if (to.equals(FundIndexPalmHomeActivity.CLASS_NAME)) {
                        Intent intent = new Intent(activity, FundIndexPalmHomeActivity.class);
                        activity.startActivity(intent);
                    } else if (to.equals("trademain")) {
                        Intent intent = new Intent(activity, FundTradeMainActivity.class);
                        activity.startActivity(intent);
                    } else if (to.equals("crash_key_charge")) {
                        // Same target as "crashtreasure", but with the boolean extra "recharge"
                        // set to true.
                        Intent intent = new Intent(activity, FundCashTreasureActivity.class)
                                .putExtra("recharge", true);
                        activity.startActivity(intent);
                    } else if (to.equals("fixed_gesture_tag")) {

                        activity
                                .startActivity(new Intent(activity, FundFixedFundPurchaseChooseActivity.class));
                    } else if (to.equals("gesture_account_key")) {
                        Intent intent = new Intent(activity, FundTradeAccountSettingActivity.class);
                        activity.startActivity(intent);
                    } else if (to.equals("common_onresult")) {
                        // Instead of opening a screen, result code 187 is set with an empty
                        // intent, which the caller receives once this screen finishes.
                        Intent intent = new Intent();
                        activity.setResult(187, intent);
                    } else if (to.equals("key_indexpalm_choose")) {
                        activity.startActivity(new Intent(activity,
                                FundIndexPalmPurchaseChooseActivity.class));
                    } else if (to.equals("index_purchase_key")) {

                        // The position row passed in under FundPositionRow.CLASS_NAME is forwarded
                        // as is to the index purchase screen.
                        activity
                                .startActivity(new Intent(activity, FundIndexPurchaseActivity.class)
                                        .putExtra(FundPositionRow.CLASS_NAME,
                                                toIntent.getSerializableExtra(FundPositionRow.CLASS_NAME)));
                    } else if (to.equals(FundThrowPurchaseActivity.className)) {
                        // The "fund" extra is forwarded as is to the purchase screen.
                        activity
                                .startActivity(new Intent(activity, FundThrowPurchaseActivity.class)
                                        .putExtra("fund",
                                                toIntent.getSerializableExtra("fund")));
                    } else if (to.equals(FundPurchaseActivity.className)) {
                        // The start is handed to PurchaseNavigator with the "fund" extra cast to
                        // SecurityId; an extra of another type throws ClassCastException here.
                        PurchaseNavigator.navigatePurchase(activity,
                                FundPurchaseActivity.class.getName(), (SecurityId) toIntent
                                        .getSerializableExtra("fund"));
                    }
                }
                // Finishing after startActivity leaves the destination on top with this screen
                // gone; for "common_onresult" it delivers the result set above.
                activity.finish();
            } else {
                activity.finish();
            }
        } else {
            // The decremented count is saved at once through saveFailFrequency.
            activity.failFrequency--;
            activity.saveFailFrequency(activity.failFrequency);
            // Example: with 5 tries left, a miss leaves 4 and shows that count; the fifth miss
            // reaches 0 and takes the else branch.
            if (activity.failFrequency > 0) {
                activity.lockPatternView
                        .setDisplayMode(DisplayMode.Wrong);
                activity.tipsView.setTextColor(activity.getResources().getColor(R.color.geture_fail_text));
                activity.tipsView.setText("密码输入错误，还可输入"
                        + activity.failFrequency + "次");
                // Code 10001 goes out one second later, so the wrong-state drawing stays on screen
                // until messageHandler handles it.
                activity.messageHandler.sendEmptyMessageDelayed(10001, 1000);
            } else {
                Toast.makeText(activity, "输错5次,请重新登录", Toast.LENGTH_SHORT)
                        .show();
                // The reset plus code 10002 with arg1 967 is the same pair that
                // GesturePatternConfirmFailDialogListener and GesturePatternSetupCallback send.
                activity.resetPattern();
                Message message = new Message();
                message.what = 10002;
                message.arg1 = 967;

                activity.messageHandler.sendMessage(message);
            }
        }
    }

}
