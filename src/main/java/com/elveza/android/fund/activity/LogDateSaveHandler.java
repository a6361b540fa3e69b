/*
 * Saves a log date received by message: handleMessage reads log_date from the message's data
 * bundle and writes it under the same key in the private log_info preferences.
 */
package com.elveza.android.fund.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

/**
 * 日志日期保存Handler
 */
class LogDateSaveHandler extends Handler {
    final FundHomeActivity activity;

    LogDateSaveHandler(FundHomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String currentTime = msg.getData().getString("log_date");
        SharedPreferences.Editor ed = activity.getSharedPreferences("log_info", Context.MODE_PRIVATE).edit();
        ed.putString("log_date", currentTime);
        // commit writes synchronously on this handler's thread.
        ed.commit();
    }
}
