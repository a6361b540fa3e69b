/*
 * Holds the seven text views of one purchase choice row, found once when the row is inflated and
 * kept as the row's tag, so recycled rows skip the lookups.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.widget.TextView;

class PurchaseChooseViewHolder {
    final FundIndexPalmPurchaseChooseActivity activity;
    TextView nameText;     // 基金名字
    TextView codeText;   // 基金代码
    TextView weekFundProfitText; // 万份基金单位收益
    TextView sevenDaysRateText;//七日年化收益率
    TextView noteText;
    TextView dateText;   // 日期
    TextView handleButton;

    PurchaseChooseViewHolder(FundIndexPalmPurchaseChooseActivity activity) {
        this.activity = activity;
    }
}
