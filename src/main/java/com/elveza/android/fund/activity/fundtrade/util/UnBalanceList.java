/*
 * A ScrollView that wraps one inflated f_fixed_unavailable_list_layout container. Its only shown
 * use is writing a total to fixed_unavailable_sum as a two-decimal amount followed by 元.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UnBalanceList extends ScrollView{
    private Context context ;
    private LayoutInflater inflater ;
    private LinearLayout container;
    private ArrayList items = new ArrayList();

    public UnBalanceList(Context context) {
        super(context);
        initView(context);
    }

    public UnBalanceList(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public UnBalanceList(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors, so container already exists whenever setTotal looks up the
     * sum view.
     */
    private void initView(Context context){
        this.context=context ;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.container=(LinearLayout) inflater.inflate(R.layout.f_fixed_unavailable_list_layout, null);
        addView(container);
        
    }

    /**
     * 设置合计金额
     */
    public void setTotal(double total){
    	((TextView)container.findViewById(R.id.fixed_unavailable_sum)).setText(formatAmount(total)+"元");
    }
    
    /**
     * The pattern keeps at least one integer digit, exactly two decimals and no grouping: 0.5
     * gives "0.50" and 1234567.891 gives "1234567.89". A new DecimalFormat is built on each call
     * and uses the default locale's decimal separator.
     */
    private String formatAmount(double total) {
		return new DecimalFormat("#0.00").format(total);
	}
}
