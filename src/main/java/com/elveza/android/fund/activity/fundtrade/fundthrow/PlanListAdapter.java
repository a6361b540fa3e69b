/*
 * Turns only the activity's hqpPlanList into a flat table. Row 0 is a column header, and rows 1..n
 * are the plans at list index position - 1, each showing name and code, amount with period, and
 * next trade date. Recycled views are matched by Integer tag, 3 for the header and 2 for plan
 * rows, and both kinds are inflated from the same arrow layout.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.InvestmentPlanDetail;
import com.elveza.android.smb.R;

class PlanListAdapter
        extends InvestmentListAdapter {
    final FundThrowHomeActivity activity;

    PlanListAdapter(FundThrowHomeActivity fundThrowHomeActivity) {
        super(fundThrowHomeActivity);
        this.activity = fundThrowHomeActivity;
    }

    @Override
    public int getCount() {
        // An empty list still yields 1 row for the header; planResetFlag makes it 0.
        return this.activity.planResetFlag ? 0 : 1 + this.activity.hqpPlanList.size();
    }

    @Override
    public Object getItem(int position) {
        return getPlanDetail(position);
    }

    public InvestmentPlanDetail getPlanDetail(int position) {
        // Position 0 is the header and has no plan.
        return (position == 0) ? null : (InvestmentPlanDetail) this.activity.hqpPlanList.get(position - 1);
    }

    @Override
    public View getItemView(int position, View convertView) {
        if (position == 0) {
            // Only a view tagged 3 is reused for the header; the code column is hidden only when a
            // fresh one is inflated.
            if ((convertView == null) || (convertView.getTag() == null) || (((Integer) convertView.getTag()).intValue() != 3)) {
                convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_list_item_with_right_arrow, null);
                convertView.findViewById(R.id.textview_tag3).setVisibility(8);
                convertView.setTag(Integer.valueOf(3));
                convertView.setMinimumHeight(this.activity.getResources().getDimensionPixelSize(R.dimen.dp_height_first_item_35));
            }

            TextView nameText = (TextView) convertView.findViewById(R.id.textview_tag0);
            nameText.setText("名称代码");
            nameText.setGravity(17);
            // The header's texts and background are reapplied on every bind, not only on
            // inflation.
            convertView.setBackgroundColor(-3684409);
            TextView amountText = (TextView) convertView.findViewById(R.id.textview_tag1);
            amountText.setText("定投金额(元)\n周期");
            TextView dateText = (TextView) convertView.findViewById(R.id.textview_tag2);
            dateText.setText("下一次扣款日");
            // INVISIBLE rather than GONE keeps the arrow's space, so the header columns stay
            // aligned with plan rows that show the arrow.
            convertView.findViewById(R.id.imageview_arrow).setVisibility(View.INVISIBLE);
            return convertView;
        }

        InvestmentPlanDetail planDetail;
        if ((convertView == null) || (convertView.getTag() == null) || (((Integer) convertView.getTag()).intValue() != 2)) {
            convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_list_item_with_right_arrow, null);
            convertView.setTag(Integer.valueOf(2));
        }

        planDetail = getPlanDetail(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.textview_tag0);
        TextView codeText = (TextView) convertView.findViewById(R.id.textview_tag3);
        this.activity.setSplitText(nameText, codeText, planDetail.fundName, planDetail.fundCode);

        TextView amountText = (TextView) convertView.findViewById(R.id.textview_tag1);
        amountText.setText(new StringBuilder().append(planDetail.amountOrVol).append("\n").append(planDetail.periodTypeName).append(planDetail.periodName).toString());

        TextView dateText = (TextView) convertView.findViewById(R.id.textview_tag2);
        // Only the date is shown here, without the trade count that the expandable list adds.
        dateText.setText(planDetail.nextTradeDate);
        return convertView;
    }
}
