/*
 * Shows the home activity's three plan lists as a fixed three-group expandable list: group 0 reads
 * zsbPlanList, group 1 planList and group 2 hqpPlanList. Each group's child 0 is an add-plan link
 * when that list is empty, and a column header otherwise. Children 1..n are the plans at list
 * index child - 1. Recycled views are matched by an Integer tag: 1 for the add row, 3 for the
 * header, 2 for plan rows. While planResetFlag is set there are no groups or children, and every
 * notifyDataSetChanged expands all groups again.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.InvestmentPlanDetail;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.smb.R;

class PlanExpandableAdapter extends BaseExpandableListAdapter {
    final FundThrowHomeActivity activity;

    PlanExpandableAdapter(FundThrowHomeActivity fundThrowHomeActivity) {
        this.activity = fundThrowHomeActivity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildDetail(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(
            int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // 第0行：无计划时显示添加入口，否则显示表头
        if (childPosition == 0) {
            // A group with no plans shows the add link in place of the header.
            if (((groupPosition == 0) && (this.activity.zsbPlanList.size() == 0))
                    || ((groupPosition == 1) && (this.activity.planList.size() == 0))
                    || ((groupPosition == 2) && (this.activity.hqpPlanList.size() == 0))) {
                if ((convertView == null)
                        || (convertView.getTag() == null)
                        || (((Integer) convertView.getTag()).intValue() != 1)) {
                    convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_add_investment_item, null);
                    convertView.setTag(Integer.valueOf(1));
                }
                TextView noInvestmentText = (TextView) convertView.findViewById(R.id.textview_no_investment);
                TextView addLinkText = (TextView) convertView.findViewById(R.id.textview_add_investment_link);
                noInvestmentText.setText("您还没有此计划，");
                String linkText;
                // Group 0 gets its own link wording; groups 1 and 2 share one.
                if (groupPosition == 0) {
                    linkText = "点此立即开始定期充值";
                } else {
                    linkText = "点此立即开始定投";
                }
                addLinkText.setText(linkText);
                // A new listener is attached on every bind so that it carries this group's
                // position.
                addLinkText.setOnClickListener(new PlanAddClickListener(this, groupPosition));
            } else {
                // The header's look is set up only on inflation, while its texts below are
                // rewritten on every bind.
                if ((convertView == null)
                        || (convertView.getTag() == null)
                        || (((Integer) convertView.getTag()).intValue() != 3)) {
                    convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_plan_list_item, null);
                    // 8 is View.GONE, so header rows hide the code column.
                    convertView.findViewById(R.id.textview_tag3).setVisibility(8);
                    convertView.setTag(Integer.valueOf(3));
                    convertView.setBackgroundColor(-2829100);
                    convertView.setMinimumHeight(this.activity.getResources().getDimensionPixelSize(R.dimen.dp_height_first_item_35));
                }
                TextView nameText = (TextView) convertView.findViewById(R.id.textview_tag0);
                nameText.setText("名称代码");
                nameText.setGravity(17);
                TextView amountText = (TextView) convertView.findViewById(R.id.textview_tag1);
                amountText.setText("定投金额(元)\n周期");
                TextView dateText = (TextView) convertView.findViewById(R.id.textview_tag2);
                dateText.setText("下一次扣款日");
            }
        } else {
            if ((convertView == null)
                    || (convertView.getTag() == null)
                    || (((Integer) convertView.getTag()).intValue() != 2)) {
                convertView = this.activity.inflater.inflate(R.layout.f_fundthrow_home_plan_list_item, null);
                convertView.setTag(Integer.valueOf(2));
            }

            // childPosition is at least 1 here, so for groups 0 to 2 the detail is a real list
            // entry.
            InvestmentPlanDetail planDetail = getChildDetail(groupPosition, childPosition);

            TextView nameText = (TextView) convertView.findViewById(R.id.textview_tag0);
            TextView codeText = (TextView) convertView.findViewById(R.id.textview_tag3);
            this.activity.setSplitText(nameText, codeText, planDetail.fundName, planDetail.fundCode);

            TextView amountText = (TextView) convertView.findViewById(R.id.textview_tag1);
            amountText.setText(new StringBuilder().append(planDetail.amountOrVol).append("\n").append(planDetail.periodTypeName).append(planDetail.periodName).toString());

            TextView dateText = (TextView) convertView.findViewById(R.id.textview_tag2);
            // The date cell has two lines: the next trade date, then the trade count; for example,
            // nextTradeTimes 3 gives 第3次.
            dateText.setText(new StringBuilder().append(planDetail.nextTradeDate).append("\n").append("第").append(planDetail.nextTradeTimes).append("次").toString());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int i = 0;
        // The reset flag is checked first, so a reset shows nothing even if the lists still hold
        // data.
        if (this.activity.planResetFlag) {
            return 0;
        }
        switch (groupPosition) {
            case 0:
                // Two plans give 3 children; an empty list still gives 1 child for the add row.
                i = 1 + this.activity.zsbPlanList.size();
                break;
            case 1:
                i = 1 + this.activity.planList.size();
                break;
            case 2:
                i = 1 + this.activity.hqpPlanList.size();
        }
        return i;
    }

    public InvestmentPlanDetail getChildDetail(int groupPosition, int childPosition) {
        InvestmentPlanDetail planDetail = null;
        // Child 0 (header or add row) has no detail and returns null, as does any group position
        // outside 0 to 2.
        if (childPosition != 0) {
            switch (groupPosition) {
                case 0:
                    planDetail = (InvestmentPlanDetail) this.activity.zsbPlanList.get(childPosition - 1);
                    break;
                case 1:
                    planDetail = (InvestmentPlanDetail) this.activity.planList.get(childPosition - 1);
                    break;
                case 2:
                    planDetail = (InvestmentPlanDetail) this.activity.hqpPlanList.get(childPosition - 1);
            }
            Logger2.debug(
                    new StringBuilder().append("getChild() = ").append(planDetail).toString());
        }
        return planDetail;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.activity.planResetFlag ? 0 : 3;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView titleView;
        // Group views are made only here, so a recycled view is always one of these TextViews.
        if (convertView == null) {
            titleView = new TextView(this.activity);
        } else {
            titleView = (TextView) convertView;
        }
        bindGroupView(titleView, groupPosition);
        return titleView;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public String getGroupTitle(int groupPosition) {
        String str = "";
        switch (groupPosition) {
            case 0:
                str = "活期宝定期充值计划";
                break;
            case 1:
                str = "指数宝定投计划";
                break;
            case 2:
                str = "其他基金产品定投计划";

        }
        return str;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Row 0, whether header or add link, is never selectable.
        return (childPosition != 0);
    }

    public void bindGroupView(TextView titleView, int groupPosition) {
        titleView.setText(getGroupTitle(groupPosition));
        titleView.setBackgroundColor(this.activity.getResources().getColor(R.color.fund_titlebar_color));
        titleView.setTextColor(-1);
        titleView.setTextSize(15.0F);
        titleView.setPadding(20, 10, 0, 10);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int i = 0;
        // The loop re-reads getGroupCount, so after a reset nothing is expanded. planListView must
        // already be set when the first notification arrives.
        while (i < getGroupCount()) {
            this.activity.planListView.expandGroup(i);
            i++;
        }
    }
}
