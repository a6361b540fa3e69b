/*
 * When the right-hand arrow animation ends, the animation is cleared and the icon becomes the down
 * image if show is true or the up image otherwise. If the adapter has no saved accounts, the
 * activity is also asked to update the account arrow.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.animation.Animation;

import com.elveza.android.smb.R;

/**
 * 箭头动画监听器
 */
class ArrowAnimListener implements Animation.AnimationListener {

    final FundLoginActivity activity;

    final boolean show;

    ArrowAnimListener(FundLoginActivity activity, boolean show) {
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
        activity.rightIcon.clearAnimation();
        activity.rightIcon.setImageResource(show ? R.drawable.drawable_right_down : R.drawable.drawable_right_up);

        // 如果数据列表为空，更新箭头状态
        if (activity.accountAdapter.getCount() == 0) {
            activity.updateAccountArrow();
        }
    }
}
