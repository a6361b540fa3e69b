/*
 * Skip button on the setup screen that shows a confirm dialog that can't be cancelled and stores
 * it in the activity's dialog field, so both button handlers, built with this listener, close it
 * through listener.activity.
 */
package com.elveza.android.fund.activity;

import android.app.AlertDialog;
import android.view.View;

/** 跳过按钮 */
class GesturePatternSkipListener implements View.OnClickListener {

    final FundGesturePatternActivity activity;

    GesturePatternSkipListener(FundGesturePatternActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The positive button only closes the dialog; the negative one closes it and sends code
        // 10003.
        activity.dialog = new AlertDialog.Builder(activity).setTitle("提示").setCancelable(false).setMessage("手势密码，登录更安全快捷，确认跳过 ? ( 跳过后如需开启，可在账户管理中设置 )")
                .setPositiveButton("取消", new GestureSkipCancelListener(this))
                .setNegativeButton("跳过", new GestureSkipConfirmListener(this)).show();
    }

}
