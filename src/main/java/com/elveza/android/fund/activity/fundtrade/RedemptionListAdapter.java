/*
 * Binds the user's holdings, one AssetsData per row, to the redemption list and gives each row a
 * sell button handled by RedemptionSellClickListener. Rows are recycled through a
 * RedemptionViewHolder kept as the view tag. Rows alternate between light and dark backgrounds,
 * and a holding whose method is "false" gets a greyed sell button that cannot be pressed.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 卖出项目列表适配器
 */
class RedemptionListAdapter extends BaseAdapter {
    final FundRedemptionActivity activity;
    private List items;
    private LayoutInflater inflater;

    public RedemptionListAdapter(FundRedemptionActivity form,List items) {
        super();
        this.activity = form;
        inflater = LayoutInflater.from(form);
        // The caller's list is kept by reference, not copied, so changes the caller makes show
        // after notifyDataSetChanged; changes made without that call can make getCount disagree
        // with what is drawn.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RedemptionViewHolder holder;

        if (convertView == null) {
            holder = new RedemptionViewHolder(activity);

            convertView = inflater.inflate(R.layout.item_list_fund_redemption1, parent, false);

            holder.nameView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_name);
            holder.codeView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_code);
            holder.navView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_nav);
            holder.shareView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_share);
            holder.dateView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_date);
            holder.bankView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_bank);
            holder.bankNoView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_bankno);
            holder.handleView = (TextView)convertView
                    .findViewById(R.id.txt_fund_redemption_handle);
			// Name and code get a fixed pixel width: the measured width of eight characters at the
			// row text size plus 5 pixels. This keeps the columns lined up across rows.
			Paint paint = new Paint();
			paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
			holder.nameView.setWidth((int) paint.measureText("长虹长虹长虹长虹") + 5);
			holder.codeView.setWidth((int) paint.measureText("长虹长虹长虹长虹") + 5);
            convertView.setTag(holder);
        } else {
            holder = (RedemptionViewHolder)convertView.getTag();
        }

        // Even positions are light and odd ones dark, so position 0 is light and 1 is dark. It is
        // set on every bind because a recycled view keeps its old colour.
        convertView
                .setBackgroundResource(position % 2 == 0 ? R.color.fundredemp_light
                        : R.color.fundredemp_dark);

        AssetsData data = (AssetsData)items.get(position);

        String fundName = data.getFundName();
        String fundCode = data.getFundCode();
        String[] names = StringUtils.splitNameAndSuffix(fundName, fundCode);

        holder.nameView.setText(names[0]);
        holder.codeView.setText(names[1]);
        // The nav is formatted to four decimal places; the date, bank, card number and holding
        // share are shown as they come.
        holder.navView.setText(StringUtils.formatDecimal(data.getNav(), 4));
        holder.dateView.setText(data.getDate());

        String bankName = data.getBankName();

        holder.bankView.setText(bankName);
        holder.bankNoView.setText(data.getBankCardNo());

        holder.shareView.setText(data.getHoldingShare());
        holder.handleView.setText("卖出");
        // A fresh listener on every bind ties the button to this row's item, not to the item the
        // recycled view showed before.
        holder.handleView.setOnClickListener(new RedemptionSellClickListener(this, data));
        holder.handleView.setTextColor(activity.getResources().getColor(
                android.R.color.white));
        // Only the exact string "false" disables selling; null or any other value keeps the button
        // active. Clickable, enabled, focusable and background are set in both branches so a
        // recycled row never keeps the other state.
        if ("false".equals(data.getMethod())) {
            // 不能进行操作,设置灰色
            holder.handleView.setClickable(false);
            holder.handleView.setEnabled(false);
            holder.handleView.setFocusable(false);
            holder.handleView.setBackgroundResource(R.drawable.curve_reg_bg);
        } else {
            holder.handleView.setClickable(true);
            holder.handleView.setEnabled(true);
            holder.handleView.setFocusable(true);
            holder.handleView
                    .setBackgroundResource(R.drawable.button_fundpurchase_list);
        }
        
        
        return convertView;
    }

	
}
