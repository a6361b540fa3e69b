/*
 * Supplies the rows of the fund purchase choice list. The constructor copies the given rows into
 * its own list and sorts it with FundRateComparator, highest sort key first, and
 * notifyDataSetChanged sorts again before refreshing. getView inflates one of two row layouts,
 * keeps the text views in a PurchaseChooseViewHolder, and fills them from the FundPositionRow at
 * that position. It also sets the buy button's look and enabled state according to the activity's
 * fromSource. Each bind attaches a PurchaseChooseBuyClickListener holding the row and its
 * position, and that listener reads items by position.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.bean.trade.FundPositionRow;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 基金购买 -》基金选择
class PurchaseChooseAdapter extends BaseAdapter {
    final FundIndexPalmPurchaseChooseActivity activity;
    private LayoutInflater inflater;
    /**
     * Package-visible so PurchaseChooseBuyClickListener can read rows by position. Direct edits to
     * this list need a call to notifyDataSetChanged so they get sorted again.
     */
    List items;
    private FundRateComparator comparator;

    public PurchaseChooseAdapter(FundIndexPalmPurchaseChooseActivity paramList, List paramContext) {

        this.activity = paramList;
        this.inflater = LayoutInflater.from(paramList);
        // Because of the copy, later changes to the caller's list are not seen here, and sorting
        // never reorders the caller's list.
        this.items = new ArrayList(paramContext);
        this.comparator = new FundRateComparator(paramList);
        Collections.sort(this.items, this.comparator);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // The position is used as the id, so after a re-sort the same id can point to a different
        // row.
        return paramInt;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorts first, so rows bound after any change to items still come out highest sort key
        // first.
        Collections.sort(this.items, this.comparator);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        PurchaseChooseViewHolder holder;
        Object localObject;
        if (paramView == null) {
            holder = new PurchaseChooseViewHolder(activity);

            // A first screen-info value of exactly 640 picks the dedicated 640 layout; every other
            // value uses the default layout.
            if (DeviceUtil.getScreenInfo(activity)[0] == 640.0F) {
                localObject = this.inflater
                        .inflate(R.layout.item_list_palm_purchase_choose_640,
                                paramViewGroup, false);
            } else {
                localObject = this.inflater
                        .inflate(R.layout.item_list_palm_purchase_choose,
                                paramViewGroup, false);
            }
            holder.nameText = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_name));
            holder.codeText = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_code));
            holder.weekFundProfitText = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_wfprofit));
            holder.dateText = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_date));
            holder.sevenDaysRateText = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_sevendaysprofitrate));
            holder.handleButton = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_handle));
            holder.noteText = ((TextView) ((View) localObject)
                    .findViewById(R.id.txt_fixedfund_note));
            // 设置 名称和代码文本的最大框宽
            Paint localPaint = new Paint();
            localPaint.setTextSize(activity.getResources()
                    .getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
            // Both the name and code columns get the measured width of an eight-character sample
            // at the middle ranking text size, plus the activity's widthOffset.
            holder.nameText.setWidth((int) localPaint.measureText("长虹长虹长虹长虹")
                    + activity.widthOffset);
            holder.codeText.setWidth((int) localPaint.measureText("长虹长虹长虹长虹")
                    + activity.widthOffset);
            ((View) localObject).setTag(holder);
        } else {
            localObject = paramView;
            holder = (PurchaseChooseViewHolder) ((View) localObject).getTag();
        }

        // Set on every bind because recycled rows keep their old background. Even positions are
        // light and odd positions dark.
        if (paramInt % 2 == 0) {
            ((View) localObject).setBackgroundResource(R.color.fundredemp_light);
        } else {
            ((View) localObject).setBackgroundResource(R.color.fundredemp_dark);
        }

        FundPositionRow localTransactionRecord = (FundPositionRow) this.items.get(paramInt);

        // Subtitle and title go in, and the first two entries of the result fill the name and code
        // columns.
        String[] names = StringUtils.splitNameAndSuffix(localTransactionRecord.getSubtitle(), localTransactionRecord.getTitle());

        holder.nameText.setText(names[0]);
        holder.codeText.setText(names[1]);

        holder.weekFundProfitText.setText(localTransactionRecord.getFormattedNetValue()); // 万份基金单位收益
        holder.noteText.setText(localTransactionRecord.getFormattedAmount());
        holder.dateText.setText(localTransactionRecord.getDisplayValue());
        holder.sevenDaysRateText.setText(localTransactionRecord.getRateText());

        // The color comes from the row's own color resource and is set on each bind along with the
        // text.
        holder.sevenDaysRateText.setTextColor(activity.getResources()
                .getColor(localTransactionRecord.getColorRes()));
        // A rate text that is only a percent sign after trimming is shown as a dash instead. The
        // color set just above stays.
        if (localTransactionRecord.getRateText().trim().equals("%")) {
            holder.sevenDaysRateText.setText("-");
        }

        // A new listener is made on each bind, so a recycled button acts on the row and position
        // shown now.
        holder.handleButton
                .setOnClickListener(new PurchaseChooseBuyClickListener(this,
                        localTransactionRecord, paramInt));

        // From the "fundthrow" source the button follows isSelected; otherwise it follows
        // isMarked. Both branches set enabled, background and text color, so a recycled button
        // never keeps the other state. fromSource is null-checked before equals.
        if (activity.fromSource != null
                && activity.fromSource.equals("fundthrow")) {
            if (localTransactionRecord.isSelected()) {
                holder.handleButton.setEnabled(true);
                holder.handleButton.setBackgroundResource(R.drawable.rowbtn_apply);
                holder.handleButton.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                holder.handleButton.setEnabled(false);
                holder.handleButton.setBackgroundResource(R.drawable.curve_reg_bg);
                holder.handleButton.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
            }
        } else {
            if (localTransactionRecord.isMarked()) {
                holder.handleButton.setEnabled(true);
                holder.handleButton.setBackgroundResource(R.drawable.rowbtn_apply);
                holder.handleButton.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                holder.handleButton.setEnabled(false);
                holder.handleButton.setBackgroundResource(R.drawable.curve_reg_bg);
                holder.handleButton.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
            }
        }
        return (View) localObject;
    }
}
