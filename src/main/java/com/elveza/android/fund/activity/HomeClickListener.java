/*
 * Routes clicks on the fund home screen to their screens or actions by view id, using the host
 * activity's dialogs, preferences, handler and state. Account screens first ask NoticeManager
 * whether a notice is pending and go on only if none was shown. When a user with a stored gesture
 * password must verify, the gesture screen opens and is told by its "to" extra where to go next.
 * The name row flips the host between states 682 and 564 through its handler.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeAccountSettingActivity;
import com.elveza.android.fund.activity.fundtrade.FundTradeMainActivity;
import com.elveza.android.fund.activity.fundtrade.VerifySmsStep1;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.NoticeManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.smb.R;

/**
 * <p>
 * 描述：基金主页点击事件
 * </p>
 */
class HomeClickListener implements View.OnClickListener {

    final FundHomeActivity host;

    HomeClickListener(FundHomeActivity activity) {
        host = activity;
    }

    /**
     * Each branch matches exactly one view id; an id that matches none does nothing.
     */
    @Override
    public void onClick(View v) {
        // 登录
        if (v.getId() == R.id.home_login) {
            // A shown notice takes the click, so the dialogs stay and no screen opens.
            if(!NoticeManager.showNoticeIfAvailable(host)){
                host.dismissDialogs();
                host.startActivity(
                        new Intent(host, FundLoginActivity.class).putExtra("home_login", true));
            }
        }
        // 开户
        else if (v.getId() == R.id.home_openaccount) {
            if(!NoticeManager.showNoticeIfAvailable(host)){
                host.dismissDialogs();
                host.startActivity(new Intent(host, VerifySmsStep1.class));
            }
        }
        // 资产概览（账户中心）
        else if (v.getId() == R.id.home_assert_detail) {
            if(!NoticeManager.showNoticeIfAvailable(host)){
                host.dismissDialogs();
                // The null check on getUser() comes first, so the later getUser() calls run only
                // for a logged-in user. The gesture screen opens only when the account key is
                // non-empty, a password is stored under that key plus "lock_pwd", and the session
                // is in its first-time state. Otherwise the trade main screen opens directly.
                if (UserSession.getInstance().getUser() != null
                        && !UserSession.getInstance().getUser().getAccountKey(host).equals("")
                        && !host.prefs.getString(
                        UserSession.getInstance().getUser().getAccountKey(host) + "lock_pwd", "")
                        .equals("") && UserSession.getInstance().isFirstTime()) {
                    Intent intent = new Intent(host, FundGesturePatternComfirmActivity.class).putExtra("to", "trademain").putExtra("isFirst", "true");
                    host.startActivity(intent);
                } else {
                    host.startActivity(new Intent(host, FundTradeMainActivity.class));
                }
            }
        }
        // 账户管理
        else if (v.getId() == R.id.home_account_manage) {
            if(!NoticeManager.showNoticeIfAvailable(host)){
                host.dismissDialogs();
                // Unlike the asset branch, a gesture check already passed on the host
                // (gestureVerified) also routes through the gesture screen.
                if (UserSession.getInstance().getUser() != null
                        && !UserSession.getInstance().getUser().getAccountKey(host).equals("")
                        && !host.prefs.getString(
                        UserSession.getInstance().getUser().getAccountKey(host) + "lock_pwd", "")
                        .equals("")
                        && (UserSession.getInstance().isFirstTime() || host.gestureVerified)) {
                    Intent intent = new Intent(host, FundGesturePatternComfirmActivity.class).putExtra("to", "gesture_account_key").putExtra("isFirst", "true");
                    host.startActivity(intent);
                } else {
                    host.startActivity(new Intent(host, FundTradeAccountSettingActivity.class));
                }
            }
        }
        // 用户ip
        else if (v.getId() == R.id.llIPHint) {
            host.dismissDialogs();
            Intent ipintent = new Intent(host, FundIPSelectActivity.class);
            host.startActivity(ipintent);
        }
        // 切换状态（682/564），有手势密码时先验证
        else if (v.getId() == R.id.name_relative_layout) {
            // A locked host ignores the toggle entirely.
            if (!host.isLocked()) {
                // From 682 the same gesture test as account management applies; without it, 682 is
                // sent and the pending state becomes 564. From 564, 564 is sent and the pending
                // state becomes 682, so taps alternate.
                if (host.pendingState == 682) {
                    if (UserSession.getInstance().getUser() != null
                            && !UserSession.getInstance().getUser().getAccountKey(host).equals("")
                            && !host.prefs.getString(
                            UserSession.getInstance().getUser().getAccountKey(host) + "lock_pwd", "")
                            .equals("")
                            && ( UserSession.getInstance()
                            .isFirstTime() || host.gestureVerified)) {
                        host.dismissDialogs();
                        Intent intent = new Intent(host, FundGesturePatternComfirmActivity.class).putExtra("to", "common_onresult").putExtra("isFirst", "true");
                        // The result comes back to the host's onActivityResult under request code
                        // 9856, and pendingState is left unchanged here.
                        host.startActivityForResult(intent, 9856);
                    } else {
                        host.handler.sendEmptyMessage(682);
                        host.pendingState = 564;
                    }
                } else if (host.pendingState == 564) {
                    host.handler.sendEmptyMessage(564);
                    host.pendingState = 682;
                }
            }
        }
        // 市场指数(关闭)
        else if (v.getId() == R.id.home_index_layout_image) {
            // The closed flag is set on the host before the three index views are hidden.
            host.setIndexClosed(true);
            host.indexImage.setVisibility(View.GONE);
            host.indexText.setVisibility(View.GONE);
            host.indexLayout.setVisibility(View.GONE);
        }
        // 帮助中心
        else if (v.getId() == R.id.common_ques_layout) {
            host.dismissDialogs();
            Intent intent = new Intent(host, FundDisclaimerActivity.class);
            intent.putExtra("title", "帮助中心");
            // The current time in milliseconds is appended, so each opening builds a different
            // URL, e.g. "...&random=1700000000000".
            intent.putExtra("url", UrlConstants.helpUrl
                    + "?version=" + FundBuyUtil.getAppVersion(host) + "&os="
                    + "android&random=" + System.currentTimeMillis());
            intent.putExtra("style", 11);
            host.startActivity(intent);
        }
        // 拨打电话
        else if (v.getId() == R.id.call_tel_layout) {
            // Dialing is left entirely to the host, and no dialogs are dismissed first.
            host.dialPhone();

        }
        // 投诉与建议
        else if (v.getId() == R.id.feed_back_layout) {
            host.dismissDialogs();
            Intent feedintent = new Intent(host, FundFeedBack.class);
            feedintent.putExtra("feedstyle", "1");
            host.startActivity(feedintent);
        }
        // 更多
        else if (v.getId() == R.id.version_info_layout) {
            host.dismissDialogs();
            Intent moreintent = new Intent(host, FundMoreListActivity.class);
            host.startActivity(moreintent);
        }
    }
}
