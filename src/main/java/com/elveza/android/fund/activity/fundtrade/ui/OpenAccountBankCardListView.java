/*
 * Scroll view that inflates a bank card list, a hint line and a tvShowSafe link, and shows banks
 * through a BankCardListAdapter. The adapter reads context, inflater, items and optype directly
 * from this view, so those fields are package-private. setData swaps in a new list, rebinds the
 * rows and fixes the list height to fit all of them. optype is read only when rows are bound, so
 * setOptype takes effect on the next rebind, such as the next setData call.
 */
package com.elveza.android.fund.activity.fundtrade.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.smb.R;

import java.util.ArrayList;

public class OpenAccountBankCardListView extends ScrollView implements View.OnClickListener{
    Context context;
    LayoutInflater inflater ;
    private LinearLayout container ;
    private ListView listView ;
    private BankCardListAdapter adapter ;
    private TextView hintView ;
    private TextView safeView ;
    /**
     * Holds OpenAccountBankInfo records, since the adapter casts each element to that type.
     */
    ArrayList items = new ArrayList();
    private static String promptHtml = "<font color='#666666'>友情提示：</font>示例平台官网（fund.example）目前已支持银行有<font color='#ff0000'>工行、农行、建行、交行、中行、邮储银行、招行、浦发、光大、平安、兴业、民生、中信、上海银行、广发银行</font>等。";
    int optype ;
    public OpenAccountBankCardListView(Context context) {
        super(context);
        init(context);
    }
    public OpenAccountBankCardListView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }
    public OpenAccountBankCardListView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context ;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout inside it; a ScrollView accepts
        // only one direct child, so the layout must supply a single root.
        inflater.inflate(R.layout.view_openaccountbankcard, this);
        container = (LinearLayout)findViewById(R.id.llcontainer);
        listView = (ListView)findViewById(R.id.listview_openaccountbankcards);
        hintView = (TextView)findViewById(R.id.tv_openaccount_bankcardhint);
        safeView = (TextView)findViewById(R.id.tvShowSafe);
        safeView.setOnClickListener(this);
        adapter = new BankCardListAdapter(this);
        listView.setAdapter(adapter);
        
        this.setFadingEdgeLength(0);
        this.setVerticalScrollBarEnabled(false);
    }
    /**
     * 设置开户支持的银行列表数据
     * @param items 银行卡列表数据
     * @param names 支持的银行名称
     */
    public void setData(ArrayList items, String names) {
        // Keeps the caller's list reference, so later changes to that list appear on the next
        // notifyDataSetChanged.
        this.items = items ;
        adapter.notifyDataSetChanged();
        // The height is set explicitly from the row count so every row shows within the outer
        // scroll view.
        setListViewHeight(adapter.computeTotalHeight());
        // The given bank names go between red font tags and are rendered through Html.fromHtml.
        String s = "<font color='#666666'>友情提示：</font>示例平台官网(fund.example)目前已支持银行有<font color='#ff0000'>" + names + "</font>等。" ;
        hintView.setText(Html.fromHtml(s));
    }
    
    @SuppressWarnings("unused")
    private void setContainerHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)container.getLayoutParams();
        params.height = height ;
        container.setLayoutParams(params);
    }
    
    private void setListViewHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
        // Adds 10dp, converted by DeviceUtil, on top of the adapter's estimate of 60dp per row.
        params.height = height + DeviceUtil.dpToPx(context, 10.0F);
        listView.setLayoutParams(params);
    }
    
    private void recordBackPage() {
        Bundle bundle = new Bundle();
        // Records the hosting context's class name under "back2" before another page is opened.
        bundle.putString("back2", context.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }
    
    /**
     * 设置ListView中Item的监听器
     * @param listener
     */
    public void setonItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
    
    /**
     * 获取操作类型
     */
    public int getOptype() {
        return optype;
    }
    /**
     * 设置操作类型
     * @param optype
     */
    public void setOptype(int optype) {
        this.optype = optype;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tvShowSafe:
                recordBackPage();
                Intent intent = new Intent(context, FundDisclaimerActivity.class);
                intent.putExtra("title", getResources().getString(R.string.title_showsafe));
                // Appending the current time in milliseconds makes each launch request a distinct
                // URL.
                intent.putExtra("url", getResources().getString(R.string.url_showsafe) + "?v=" + System.currentTimeMillis());
                intent.putExtra("style", 16); 
                context.startActivity(intent);
                break ;
        }
    }
}
