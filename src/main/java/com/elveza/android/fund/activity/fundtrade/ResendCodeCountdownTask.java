/*
 * AsyncTask that runs the "resend code" countdown on the verify activity. onPreExecute sets
 * activity.pendingCount and disables the resend view. doInBackground counts the shared field down
 * by one each second and publishes each value, and the UI thread updates the label on each
 * publish. When the count reaches zero, the view is re-enabled and activity.countdownStarted is
 * cleared.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;

public class ResendCodeCountdownTask extends AsyncTask<Integer, Integer, Integer> {
    final FundOpenAccountRelevanceBankCardVerifyActivity activity;

    protected ResendCodeCountdownTask(FundOpenAccountRelevanceBankCardVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        return runCountdown(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onCountdownFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateCountdownText(values);
    }

    @Override
    protected void onPreExecute() {
        // The starting count comes from getCountdownSeconds and is stored on the activity, because
        // the background loop and the UI updates both read that field.
        activity.pendingCount = activity.getCountdownSeconds();
        activity.remindView.setEnabled(false);
        activity.remindView.setTextColor(Color.parseColor("#666666"));
        activity.remindView.setText(Html.fromHtml("重发验证码（<font color='#ff0000'>" + activity.pendingCount
                + "</font>秒）"));

        super.onPreExecute();
    }

    protected Integer runCountdown(Integer... params) {
        // This runs on the worker thread. Each pass publishes the current count, decrements it and
        // sleeps one second, so a start of 60 publishes 60 down to 1 over about 60 seconds. An
        // interrupt is printed and the loop continues.
        while (activity.pendingCount > 0) {
            publishProgress(activity.pendingCount);
            activity.pendingCount--;
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    protected void onCountdownFinished(Integer result) {
        // This runs on the UI thread after the loop ends; it clears the started flag and puts the
        // link-style text back.
        activity.countdownStarted = false;
        activity.remindView.setText(Html.fromHtml("<u>重发验证码</u"));
        activity.remindView.setTextColor(Color.parseColor("#0066CC"));
        activity.remindView.setEnabled(true);
        super.onPostExecute(result);
    }

    protected void updateCountdownText(Integer... values) {
        // The label shows activity.pendingCount when it is updated rather than the published
        // value, so it may already be one lower.
        if (activity.pendingCount > 0) {
            activity.remindView.setEnabled(false);
            activity.remindView.setTextColor(Color.parseColor("#666666"));
            activity.remindView.setText(Html.fromHtml("重发验证码（<font color='#ff0000'>"
                    + activity.pendingCount
                    + "</font>秒）"));
        }
        super.onProgressUpdate(values);
    }
}
