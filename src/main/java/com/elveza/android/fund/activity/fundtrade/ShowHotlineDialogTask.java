/*
 * Runnable that builds the forget-password step's hint dialog once, caches it in step.hintDialog,
 * and shows it unless it is already showing. The positive button dials the hotline, and the
 * negative one only closes the dialog.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;

class ShowHotlineDialogTask implements Runnable{
    final FundForgetPasswordStep1 step;
    
    ShowHotlineDialogTask(FundForgetPasswordStep1 step) {
        this.step = step;
    }
    @Override
    public void run(){
        if (step.hintDialog == null) {
            step.hintDialog = new AlertDialog.Builder(step).setTitle("验证提示")
                    .setMessage("您尚未绑定手机，请拨打客服热线400-0000-000 重置密码")
                    .setPositiveButton("拨打客服热线", new DialHotlineListener(this))
                    .setNegativeButton("取消", null).create();
        }
        if (step.hintDialog != null && !step.hintDialog.isShowing()) {
            step.hintDialog.show();
        }
    }
}
