/*
 * On click, calls PageBackStack.finishActivitiesFrom(1) and then starts FundLoginActivity, using
 * the third forgot-password step as the context.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.util.PageBackStack;

/**
 * 点击跳转登录按钮监听器
 */
class GoToLoginClickListener implements View.OnClickListener {

    final FundForgetPasswordStep3 step;

    GoToLoginClickListener(FundForgetPasswordStep3 step) {
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        PageBackStack.finishActivitiesFrom(1);
        Intent intent = new Intent(step, FundLoginActivity.class);
        step.startActivity(intent);
    }
}
