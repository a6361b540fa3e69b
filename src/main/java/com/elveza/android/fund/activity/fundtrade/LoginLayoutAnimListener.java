/*
 * Finishes the slide animation of the login layout beneath the saved-account list. On end, the
 * layout's top margin becomes the list height when show is true and zero otherwise, and the
 * animation is cleared. When hiding, the triangle icon is reset and hidden and the first row's
 * background is restored.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.elveza.android.smb.R;

/**
 * 登录布局滑动动画监听器
 */
class LoginLayoutAnimListener implements Animation.AnimationListener {

    final FundLoginActivity activity;

    final boolean show;

    LoginLayoutAnimListener(FundLoginActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.translateLayout.getLayoutParams();
        // The margin is written before clearAnimation, so the layout keeps its final place once
        // the animation stops applying.
        if (show) {
            lp.topMargin = activity.accountList.getHeight();
        }
        else {
            lp.topMargin = 0;
        }

        activity.translateLayout.setLayoutParams(lp);
        activity.translateLayout.clearAnimation();

        // 账户列表收起后，重置并隐藏箭头，恢复首项背景
        if (!show) {
            activity.triangleIcon.setImageResource(R.drawable.name_arrow);
            activity.triangleIcon.setVisibility(View.GONE);

            // The first child is null when the list has no rows, so the background is restored
            // only on an existing row.
            View v = activity.accountList.getChildAt(0);
            if (v != null) {
                v.setBackgroundResource(R.drawable.bg_saved_account);
            }
        }
    }
}
