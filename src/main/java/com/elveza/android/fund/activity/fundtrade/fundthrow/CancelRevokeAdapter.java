/*
 * Turns the home activity's revokeList into a table of orders that can be cancelled. Row 0 is a
 * static header, rows 1..n are orders, and a final row holds a cut-off tip. Each order row's
 * cancel button carries its RevokeDetail as a tag and shares one CancelClickListener, which hands
 * the record back to the activity. Recycled views are told apart by an Integer view tag: 3 for the
 * header and 2 for orders.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.RevokeDetail;
import com.elveza.android.smb.R;

class CancelRevokeAdapter
        extends InvestmentListAdapter {
    final FundThrowHomeActivity activity;
    /**
     * One listener serves every row; the row's record travels in the button tag.
     */
    private View.OnClickListener cancelListener = new CancelClickListener(this);

    CancelRevokeAdapter(FundThrowHomeActivity fundThrowHomeActivity) {
        super(fundThrowHomeActivity);
        this.activity = fundThrowHomeActivity;
    }

    // 表头 + 撤单列表 + 底部提示
    @Override
    public int getCount() {
        // With 3 orders the count is 5 (header, 3 orders, tip). With no orders it is 1, and only
        // the header shows, because position 0 is checked before the last-row test. While
        // planResetFlag is set the list is empty.
        int i = this.activity.revokeList.size();
        if (this.activity.planResetFlag) {
            i = 0;
        } else if (i == 0) {
            i = 1;
        } else {
            i += 2;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        return getRevokeDetail(position);
    }

    public RevokeDetail getRevokeDetail(int position) {
        // Position 0 maps to null; position p maps to revokeList index p - 1.
        return (position == 0) ? null : (RevokeDetail) this.activity.revokeList.get(position - 1);
    }

    @Override
    public View getItemView(int position, View convertView) {
        if (position == 0) {
            // The header content is static, so it is configured only when a fresh view has to be
            // inflated.
            if ((convertView == null || convertView.getTag() == null)
                    || ((Integer) convertView.getTag()).intValue() != 3) {
                convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_cancel_list_item, null);
                convertView.findViewById(R.id.textview_tag3).setVisibility(View.GONE);
                convertView.setTag(Integer.valueOf(3));
                TextView nameText = (TextView) convertView.findViewById(R.id.textview_tag0);
                nameText.setText("名称代码");
                convertView.setBackgroundColor(-2829100);
                nameText.setGravity(17);
                TextView amountText = (TextView) convertView.findViewById(R.id.textview_tag1);
                amountText.setText("申请金额\n(元)");
                TextView bankText = (TextView) convertView.findViewById(R.id.textview_tag2);
                bankText.setText("关联银行卡");
                Button cancelButton = (Button) convertView.findViewById(R.id.button_cancel);
                cancelButton.setText("操作");
                cancelButton.setTextColor(Color.BLACK);
                cancelButton.setBackgroundResource(0);
            }
        } else if (position == getCount() - 1) {
            // The tip view is always created anew and carries no tag, so if it is later offered
            // for reuse, the tag checks in the other branches reject it.
            TextView tipText = new TextView(this.activity);
            tipText.setText("非申认购交易在当日15点前可以撤单，15点后交易申请已经发送给基金公司不能撤单");
            tipText.setTextSize(15.0F);
            tipText.setPadding(10, 0, 10, 0);
            tipText.setTextColor(Color.BLACK);
            convertView = tipText;
        } else {
            // Only a view tagged 2 is reused for an order row; anything else is inflated fresh and
            // tagged 2.
            if ((convertView == null) || (convertView.getTag() == null) || (((Integer) convertView.getTag()).intValue() != 2)) {
                convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_cancel_list_item, null);
                convertView.setTag(Integer.valueOf(2));
            }
            RevokeDetail revokeDetail = getRevokeDetail(position);
            TextView nameText = (TextView) convertView.findViewById(R.id.textview_tag0);
            TextView codeText = (TextView) convertView.findViewById(R.id.textview_tag3);
            this.activity.setSplitText(nameText, codeText, revokeDetail.fundName, revokeDetail.fundCode);
            ((TextView) convertView.findViewById(R.id.textview_tag1)).setText(revokeDetail.appAmount);
            ((TextView) convertView.findViewById(R.id.textview_tag2)).setText(new StringBuilder().append(revokeDetail.appTime).append("|").append(revokeDetail.businName).toString());
            Button cancelButton = (Button) convertView.findViewById(R.id.button_cancel);
            // Tagging the button lets the shared listener tell which order was tapped.
            cancelButton.setTag(revokeDetail);
            cancelButton.setOnClickListener(this.cancelListener);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The tip row is never selectable; other rows defer to the base adapter.
        return (childPosition == getCount() - 1) ? false : super.isChildSelectable(groupPosition, childPosition);
    }
}
