/*
 * Builds the rows of the fund chooser from a private copy of the list it is given. Each row shows
 * a name and code split from the fund name, the seven-day rate, the unit accrual, an open or
 * paused label and the last five characters of the NAV date. Each row also carries a select button
 * whose listener gets the fund and its state. When highlightFirst is set, row 0 gets its own
 * background and a tagged code label. Rows are recycled through a FundSelectViewHolder stored in
 * each view's tag.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金选择适配器
 */
class FundSelectAdapter extends BaseAdapter {

    final FundThrowFundSelectActivity activity;
    private List items;
    private LayoutInflater inflater;
    /**
     * When true, position 0 is styled as the highlighted pick.
     */
    private boolean highlightFirst;

    public FundSelectAdapter(FundThrowFundSelectActivity activity, List list, boolean highlightFirst) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The list is copied, so later changes to the caller's list are not seen here and a new
        // adapter is needed to show them.
        items = new ArrayList(list);
        this.highlightFirst = highlightFirst;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundSelectViewHolder holder;

        if (convertView == null) {
            holder = new FundSelectViewHolder(activity);
            // When the first value from getScreenInfo equals 640, the alternate row layout is
            // inflated; any other value uses the default layout.
            if (DeviceUtil.getScreenInfo(activity)[0] == 640.0f) {
                convertView = inflater.inflate(R.layout.item_list_hqb_select_choose_640, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_list_hqb_select_choose, parent, false);
            }

            holder.nameView = (TextView) convertView.findViewById(R.id.txt_fixedfund_name);
            holder.codeView = (TextView) convertView.findViewById(R.id.txt_fixedfund_code);
            holder.profitView = (TextView) convertView.findViewById(R.id.txt_fixedfund_wfprofit);
            holder.dateView = (TextView) convertView.findViewById(R.id.txt_fixedfund_date);
            holder.sevenDayRateView = (TextView) convertView.findViewById(R.id.txt_fixedfund_sevendaysprofitrate);
            holder.handleButton = (TextView) convertView.findViewById(R.id.txt_fixedfund_handle);
            holder.noteView = (TextView) convertView.findViewById(R.id.txt_fixedfund_note);
            holder.noteRightView = (TextView) convertView.findViewById(R.id.txt_fixedfund_note_right);

            Paint paint = new Paint();
            paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

            // The name and code columns are fixed to the measured width of an eight-character
            // sample at the middle row text size, plus the activity's textWidthOffset, so the
            // columns line up across rows.
            holder.nameView.setWidth((int) paint.measureText("长虹长虹长虹长虹") + activity.textWidthOffset);
            holder.codeView.setWidth((int) paint.measureText("长虹长虹长虹长虹") + activity.textWidthOffset);
            convertView.setTag(holder);
        } else {
            holder = (FundSelectViewHolder) convertView.getTag();
        }

        // The background is set on every bind in both branches, so a recycled view that was once
        // row 0 loses the highlight.
        if (position == 0 && highlightFirst) {
            convertView.setBackgroundResource(R.color.hqb_select_wisdom_bg);
        } else {
            convertView.setBackgroundResource(R.color.fundredemp_light);
        }

        FundDetail fundDetail = (FundDetail) items.get(position);
        // names[0] goes to the name view and names[1] to the code view.
        String[] names = StringUtils.splitNameAndSuffix(fundDetail.getFundName(), fundDetail.getFundCode());
        holder.nameView.setText(names[0]);

        // Only the highlighted row 0 gets the extra tag text, built through the activity's
        // buildSpan.
        if (position == 0 && highlightFirst) {
            holder.codeView.setText(activity.buildSpan(names[1], "(智能优选)"));
        } else {
            holder.codeView.setText(names[1]);
        }

        String sevenDayRate = FundThrowFundSelectActivity.formatRate(activity, fundDetail.getAnnual7D());
        // Values longer than six characters, such as "12.3456", drop to the smaller text size so
        // they fit; the size is reset on every bind for recycled views.
        if (sevenDayRate.length() > 6) {
            holder.sevenDayRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.sp_15));
        } else {
            holder.sevenDayRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.sp_16));
        }
        holder.sevenDayRateView.setText(sevenDayRate + "%");

        String profit = FundThrowFundSelectActivity.formatRate(activity, fundDetail.getUnitAccrual());
        if (profit.length() > 6) {
            holder.profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.sp_15));
        } else {
            holder.profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.sp_16));
        }
        // Unlike the seven-day rate, the accrual is shown without a percent sign.
        holder.profitView.setText(profit);

        // isCanIn decides both the open or paused label and whether the select button is enabled.
        boolean enabled = fundDetail.isCanIn();
        if (enabled) {
            holder.noteRightView.setText("开放");
        } else {
            holder.noteRightView.setText("暂停");
        }

        // Keeps the last 5 characters, so "yyyy-MM-dd" becomes "MM-dd". getNavDate() must have at
        // least 5 characters or substring throws.
        holder.dateView.setText(fundDetail.getNavDate().substring(fundDetail.getNavDate().length() - 5, fundDetail.getNavDate().length()));
        // The fund state, as a string, is what the button listener compares with "5".
        String fundCode = String.valueOf(fundDetail.getFundState());
        holder.handleButton.setText("选择");
        // A new listener is made on each bind so that a recycled button acts on the fund now in
        // this row.
        holder.handleButton.setOnClickListener(new FundSelectButtonListener(this, fundCode, enabled, fundDetail));

        // The button's enabled state, background and text colour are set in both branches for the
        // same recycling reason.
        if (enabled) {
            holder.handleButton.setEnabled(true);
            holder.handleButton.setBackgroundResource(R.drawable.bg_button_orange_round_corner);
            holder.handleButton.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.handleButton.setEnabled(false);
            holder.handleButton.setBackgroundResource(R.drawable.fund_list_buy_disable);
            holder.handleButton.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
        }

        return convertView;
    }
}
