/*
 * List adapter for the withdrawal screen: each trade order record becomes a row with name, code
 * and value columns, plus one extra trailing row that shows the activity's footer view. Row views
 * are inflated once, their TextViews cached in a WithdrawalViewHolder stored as the view tag, and
 * reused on later calls. Each data row's action label gets a WithdrawalRecordClickListener that
 * carries the record back to the activity. The footer position is taken from the activity's
 * withdrawalsList size rather than from records, so the two lists must have the same length for
 * the last row to be the footer.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;
import com.elveza.android.smb.R;

import java.util.List;

class FundWithdrawalsAdapter extends BaseAdapter {

    final FundWithdrawalsActivity activity;
    private LayoutInflater inflater;
    /**
     * Raw list of TradeOrderInfo objects, cast per row in getView.
     */
    private List records;

    public FundWithdrawalsAdapter(FundWithdrawalsActivity activity, List records) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.records = records;
    }

    @Override
    public int getCount() {
        // One more than the records so the list has a slot for the footer row; e.g. 3 records give
        // a count of 4, with the footer at position 3.
        return this.records.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        Object obj = this.records.get(position);
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WithdrawalViewHolder holder = null;
        View v;
        // 第一次调用getView方法
        if (convertView == null) {
            // Fresh row: inflate without attaching to the parent, since the list adds the view
            // itself, and cache each TextView so later calls skip findViewById.
            holder = new WithdrawalViewHolder(this.activity);
            convertView = inflater.inflate(R.layout.item_list_fund_withdrawals,
                    parent,
                    false);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.txt_fund_withdrawals_name);
            holder.codeView = (TextView) convertView
                    .findViewById(R.id.txt_fund_withdrawals_code);
            holder.businessTypeView = (TextView) convertView
                    .findViewById(R.id.txt_fund_withdrawals_business_type);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.txt_fund_withdrawals_money);
            holder.shareView = (TextView) convertView
                    .findViewById(R.id.txt_fund_withdrawals_share);
            holder.handleView = (TextView) convertView
                    .findViewById(R.id.txt_fund_withdrawals_handle);
            // The name and code columns are sized to the measured width of a fixed sample string
            // at the row text size, plus 5 px, so every row lines up whatever its own text is.
            Paint paint = new Paint();
            float textSize = this.activity.getResources().getDimensionPixelSize(
                    R.dimen.rankinglistrow_text_size_middle);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText("长虹长虹长虹长虹虹");
            holder.nameView.setWidth((int) textWidth + 5);
            holder.codeView.setWidth((int) textWidth + 5);

            // The tag holds the holder so the recycled-view branch can get it back.
            convertView.setTag(holder);
        }
        // 不是第一次出现
        else {
            holder = (WithdrawalViewHolder) convertView.getTag();
            // A recycled view that has no holder in its tag is not reused; a new row is inflated
            // and set up exactly as in the first branch.
            if (holder == null) {
                holder = new WithdrawalViewHolder(this.activity);
                convertView = inflater.inflate(R.layout.item_list_fund_withdrawals,
                        parent,
                        false);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.txt_fund_withdrawals_name);
                holder.codeView = (TextView) convertView
                        .findViewById(R.id.txt_fund_withdrawals_code);
                holder.businessTypeView = (TextView) convertView
                        .findViewById(R.id.txt_fund_withdrawals_business_type);
                holder.moneyView = (TextView) convertView
                        .findViewById(R.id.txt_fund_withdrawals_money);
                holder.shareView = (TextView) convertView
                        .findViewById(R.id.txt_fund_withdrawals_share);
                holder.handleView = (TextView) convertView
                        .findViewById(R.id.txt_fund_withdrawals_handle);
                Paint paint = new Paint();
                float textSize = this.activity.getResources().getDimensionPixelSize(
                        R.dimen.rankinglistrow_text_size_middle);
                paint.setTextSize(textSize);
                float textWidth = paint.measureText("长虹长虹长虹长虹虹");
                holder.nameView.setWidth((int) textWidth + 5);
                holder.codeView.setWidth((int) textWidth + 5);

                convertView.setTag(holder);
            }
        }
        // Alternating row shading: even positions get the light color and odd ones the dark color,
        // e.g. position 0 is light and position 1 is dark. This is applied to convertView even for
        // the footer position, where convertView is not the view returned.
        convertView.setBackgroundResource(position % 2 == 0 ? R.color.fundredemp_light
                : R.color.fundredemp_dark);
        // 最后一行显示底部视图
        if (position == this.activity.withdrawalsList.size()) {
            // The footer row returns the activity's footView instead of the recycled view, so no
            // record is bound to it.
            v = this.activity.footView;
        } else {
            TradeOrderInfo mItem = (TradeOrderInfo) this.records.get(position);
            String name = mItem.getType();
            String code = mItem.getName();
            // splitNameAndSuffix takes the record's type and name, and the first two entries of
            // its result fill the name and code columns.
            String[] am = com.elveza.android.fund.util.StringUtils.splitNameAndSuffix(name,
                    code);
            holder.nameView.setText(am[0]);
            holder.codeView.setText(am[1]);

            // The getters do not match the column names: amount feeds the business type column,
            // fee the money column, bank name the share column, and remark decides the action
            // label.
            this.activity.setTextSizeForScreen(holder.businessTypeView);
            holder.businessTypeView.setText(mItem.getAmount());
            holder.moneyView.setText(mItem.getFee());
            holder.shareView.setText(mItem.getBankName());
            String openState = mItem.getRemark();

            // The default label is the cancel-order text; a remark of "22" switches it to the
            // undo-cancel text in a smaller font.
            this.activity.setLayoutParamsForScreen(holder.handleView);
            holder.handleView.setText("撤单");
            if (openState.equals("22")) {
                holder.handleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        this.activity.getResources().getDimensionPixelSize(
                                R.dimen.textSize_normal_smallest));
                holder.handleView.setText("取消撤单");
            }
            // A new listener is made on every bind so the click carries the record now shown in
            // this reused row.
            holder.handleView.setOnClickListener(new WithdrawalRecordClickListener(this, mItem));
            v = convertView;
        }
        return v;
    }
}
