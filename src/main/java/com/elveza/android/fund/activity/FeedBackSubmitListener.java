/*
 * Submit handler for feedback: a phone number that fails ValidateUtil.isPhoneNumber is reported to
 * messageHandler3 with code 1005, and otherwise submitFeedback runs.
 */
package com.elveza.android.fund.activity;

import android.os.Message;
import android.view.View;

import com.elveza.android.fund.util.ValidateUtil;

/**
 * 信息回复按钮(反馈)
 *
 */
class FeedBackSubmitListener implements View.OnClickListener {

    final FundFeedBack feedBack;

    FeedBackSubmitListener(FundFeedBack feedBack){
        this.feedBack = feedBack;
    }

    @Override
    public void onClick(View v) {
        //电话号码已填写但不合法时提示错误，否则提交
        if(!feedBack.mobileEdit.getText().toString().trim().equals("") && !ValidateUtil.isPhoneNumber(feedBack.mobileEdit.getText().toString())){
            // The blank check uses the trimmed text but validation gets the raw text, so a number
            // with surrounding spaces is checked with them.
            Message msg = new Message();
            msg.what = 1005;
            msg.obj = "手机号输入有误";
            feedBack.messageHandler3.sendMessage(msg);
        }
        else{
            feedBack.submitFeedback();
        }
    }

}
