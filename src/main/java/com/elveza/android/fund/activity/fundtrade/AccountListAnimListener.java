/*
 * Drives the login screen's state around the saved-account list animation by writing straight into
 * the activity's views, adapter and flags. At start it restores the first row's background and the
 * triangle icon, and with no accounts it toggles the list and marks it hidden. At end it moves the
 * sliding layout below the list and clears the animation, and with no accounts left it hides the
 * triangle icon.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.elveza.android.smb.R;

/**
 * 账户列表动画监听器
 */
class AccountListAnimListener implements Animation.AnimationListener {

    final FundLoginActivity activity;

    AccountListAnimListener(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // getChildAt(0) returns null when the list currently has no child rows, so the background
        // is only set on a row that exists.
        View v = activity.accountList.getChildAt(0);
        if (v != null) {
            v.setBackgroundResource(R.drawable.bg_saved_account);
        }
        activity.triangleIcon.setImageResource(R.drawable.name_arrow);
        // 没有保存的账户时，切换账户列表状态
        if (activity.accountAdapter.getCount() == 0) {
            activity.toggleAccountList(true);
            activity.accountListShown = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束后按账户列表高度设置上边距
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.translateLayout.getLayoutParams();
        // The top margin takes the list's current height, so once the animation is cleared the
        // layout still sits below the list.
        lp.topMargin = activity.accountList.getHeight();
        activity.translateLayout.setLayoutParams(lp);
        activity.translateLayout.clearAnimation();
        // 如果数据项已为空,隐藏切换箭头
        if (activity.accountAdapter.getCount() == 0) {
            activity.triangleIcon.setVisibility(View.GONE);
        }
    }
}
