/*
 * AsyncTask that drives the resend-code countdown on the second SMS step through the step's shared
 * sendCount field. onPreExecute loads the countdown length and disables the resend text. The
 * background loop publishes and then decrements sendCount once per second, and each progress
 * update redraws the remaining seconds. onPostExecute clears isCountdownRunning and turns the text
 * back into an enabled link.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.AsyncTask;
import android.text.Html;

public class ResendCountdownTask extends AsyncTask<Integer, Integer, Integer> {

    final VerifySmsStep2 step;

    protected ResendCountdownTask(VerifySmsStep2 verifySmsStep2) {
        this.step = verifySmsStep2;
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
        showCountdownProgress(values);
    }

    @Override
    protected void onPreExecute() {
        // 秒数改为重发验证码计数时间
        step.sendCount = step.getCountdownSeconds();
        step.remindText.setEnabled(false);
        step.remindText.setTextColor(0xff666666);
        // 设置不可点击 并改变文字样式
        step.remindText.setText(Html.fromHtml("重发验证码（<font color='#ff0000'>" + step.sendCount +
                "</font>秒）"));
        super.onPreExecute();
    }

    protected Integer runCountdown(Integer[] params) {
        // Example: with a 60-second length, progress is published for 60 down to 1, with a
        // one-second sleep after each, so the loop ends after about 60 seconds with sendCount at
        // 0. An interruption only cuts that one sleep short and the loop continues.
        while (step.sendCount > 0) {
            this.publishProgress(new Integer[]{step.sendCount});
            step.sendCount--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    protected void onCountdownFinished(Integer result) {
        // Clearing the flag here, on the main thread, marks the countdown as finished for the
        // step.
        step.isCountdownRunning = false;
        step.remindText.setText(Html.fromHtml("<u>" +
                "重发验证码" + "</u"));
        step.remindText.setTextColor(0xff0066cc);
        // 设置可以点击
        step.remindText.setEnabled(true);
        super.onPostExecute(result);
    }

    protected void showCountdownProgress(Integer[] values) {
        // Reads the shared sendCount rather than the published value; once it has reached 0 the
        // label is left for onCountdownFinished to reset.
        if (step.sendCount > 0) {
            step.remindText.setEnabled(false);
            step.remindText.setTextColor(0xff666666);
            // 设置不可点击 并改变文字样式
            step.remindText.setText(Html.fromHtml("重发验证码（<font color='#ff0000'>" + step.sendCount +
                    "</font>秒）"));
        }
        super.onProgressUpdate(values);
    }
}
