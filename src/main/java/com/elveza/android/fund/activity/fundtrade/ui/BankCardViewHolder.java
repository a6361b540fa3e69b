/*
 * Holds the four child views of one bank card row so the adapter looks them up once per row view
 * instead of on every bind.
 */
package com.elveza.android.fund.activity.fundtrade.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.smb.R;

/**
 * @description 缓存已经查找过的view资源
 */
class BankCardViewHolder {
    final BankCardListAdapter adapter ;
    TextView nameView ; //银行名称
    TextView extraInfoView ; //额外信息
    ImageView iconView ; //银行icon
    ImageView arrowView ; //列表箭头
    /**
     * The casts require the row layout to declare these IDs as TextView and ImageView.
     */
    public BankCardViewHolder(BankCardListAdapter adapter, View view) {
        this.adapter = adapter ;
        nameView = (TextView)view.findViewById(R.id.tv_item_bankcardname);
        extraInfoView = (TextView)view.findViewById(R.id.tv_item_bankcardextrainfo);
        iconView = (ImageView)view.findViewById(R.id.iv_bankicon);
        arrowView = (ImageView)view.findViewById(R.id.ivBankcardListArrow);
    }
}
