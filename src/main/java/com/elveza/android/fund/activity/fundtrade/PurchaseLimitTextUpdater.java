/*
 * Runnable that builds the pay screen's purchase limit hint from the activity's minLimit and
 * maxLimit. It shows the result as HTML in minValueView. The number and its surrounding text come
 * from DecimalFormat patterns, with the markup written as literal prefix and suffix.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.text.Html;

import com.elveza.android.fund.util.StringUtils;

import java.text.DecimalFormat;

/**
 * 显示最小最大购买限额
 */
class PurchaseLimitTextUpdater implements Runnable {

    final FundPayActivity activity;

    PurchaseLimitTextUpdater(FundPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The single quotes are DecimalFormat's quote marks, so #ff0000 stays literal text instead
        // of being read as digit symbols. A minLimit of 100 prints as 100.00.
        DecimalFormat df1 = new DecimalFormat("购买金额不能低于<font color='#ff0000'>#0.00</font>元");
        String minValueText = df1.format(activity.minLimit);
        minValueText = StringUtils.normalizeBrackets(minValueText);

        String maxValueText;
        // 最高限额达到5000万元时，不提示最高限额
        if (activity.maxLimit < 50000000) {
            // From 10000 up, the upper limit is shown in units of 万 with up to four decimals:
            // 200000 shows 20 and 12345 shows 1.2345.
            if (activity.maxLimit >= 10000) {
                df1 = new DecimalFormat("，日累计最高购买上限<font color='#ff0000'>#0.####</font>万元");
                maxValueText = df1.format(activity.maxLimit / 10000.0);
            } else {
                // Below 10000, the whole amount is shown in 元 with no decimals, so 5000 shows
                // 5000.
                df1 = new DecimalFormat("，日累计最高购买上限<font color='#ff0000'>#0</font>元");
                maxValueText = df1.format(activity.maxLimit);
            }
            maxValueText = StringUtils.normalizeBrackets(maxValueText);
        } else {
            maxValueText = "";
        }

        // The max part starts with a full-width comma, so it joins the min part as one sentence.
        activity.minValueView.setText(Html.fromHtml(minValueText + maxValueText));
    }
}
