/*
 * Shows every row of a FundListAdapter as a direct child of a LinearLayout, with no view
 * recycling, so the list can sit inside a ScrollView. setAdapter fills the rows at once.
 * setOnclickLinstener changes the listener on rows already added and on rows added later.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 以LinearLayout方式展示适配器中所有item的列表
 */
public class FundLinearLayoutForListView extends LinearLayout {

    private FundListAdapter adapter;
    /**
     * item的点击监听器
     */
    private OnClickListener itemClickListener = null;

    public FundLinearLayoutForListView(Context context) {
        super(context);
    }

    public FundLinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 将适配器中的所有item依次添加到布局中
     */
    public void fillViews() {
        // Always passes null as convertView, so every row is inflated fresh. Existing children are
        // not removed, so callers clear the layout before setting a new adapter.
        int count = this.adapter.getCount();
        View convertView = null;

        for (int i = 0; i < count; i++) {

            convertView = this.adapter.getView(i, null, null);

            // 为每一个item对应的view添加onClick事件处理
            convertView.setOnClickListener(itemClickListener);

            // 最后一个item须为LinearLayout
            if (i == (count - 1)) {
                LinearLayout layout = (LinearLayout) convertView;
            }
            this.addView(convertView, i);

        }

    }

    /**
     * 获取适配器
     */
    public FundListAdapter getAdpater() {
        return this.adapter;
    }

    /**
     * @param adapter 设置适配器
     */
    public void setAdapter(FundListAdapter adapter) {
        this.adapter = adapter;
        this.fillViews();
    }

    /**
     * 获取点击监听器
     */
    public OnClickListener getOnclickListner() {
        return this.itemClickListener;
    }

    /**
     * 设置点击监听器，已添加的item也使用它
     *
     * @param l 点击监听器
     */
    public void setOnclickLinstener(OnClickListener l) {
        // Stored first so that rows added by a later fillViews get the same listener.
        this.itemClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(l);
        }
    }

}
