/*
 * Binds a list of FundDetail items to the rows of the fund selection screen and wires each row's
 * select button to HqbChooseClickListener. Rows are recycled through an HqbSelectViewHolder kept
 * as the view tag, so the child views are looked up once per inflated row. When wisdomFlag is set,
 * the first row gets a highlighted background and a tag after its code text. A fund that cannot be
 * bought shows a paused note and a disabled, greyed select button.
 */
package com.elveza.android.fund.activity.fundtrade;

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
     * 基金项目列表适配器
     */
    class HqbSelectAdapter extends BaseAdapter {
        final FundRedemptionHqbSelectActivity activity;
        private LayoutInflater inflater;
        /**
         * Private copy of the caller's list, made in the constructor. Later changes to the
         * caller's list do not appear here until a new adapter is built.
         */
        private List items;
        /**
         * When true, only position 0 is styled as the highlighted pick; all other rows look the
         * same either way.
         */
        private boolean wisdomFlag = false;

        public HqbSelectAdapter(FundRedemptionHqbSelectActivity form,
                List items, boolean wisdomFlag) {
            super();
            this.activity = form;
            inflater = LayoutInflater.from(form);
            this.items = new ArrayList(items);
            this.wisdomFlag = wisdomFlag;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // Ids are just positions, so they do not stay with an item if the list order changes.
            return position;
        }
        
        @Override
        public void notifyDataSetChanged() {
        	super.notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            HqbSelectViewHolder holder;
            if (convertView == null) {
                holder = new HqbSelectViewHolder(activity);
                
                // A first screen-info value of exactly 640 selects a separate row layout; every
                // other value uses the default layout. Both layouts must contain the same view
                // ids.
                if(DeviceUtil.getScreenInfo(activity)[0] == 640f){
                	convertView = inflater.inflate(
                            R.layout.item_list_hqb_select_choose_640, parent, false);
                }else {
                	convertView = inflater.inflate(
                            R.layout.item_list_hqb_select_choose, parent, false);
                }
                
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_name);
                holder.codeView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_code);
                holder.incomeView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_wfprofit);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_date);
                holder.sevenDaysRateView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_sevendaysprofitrate);
                holder.handleView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_handle);
                holder.noteView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_note);
                holder.noteRightView = (TextView) convertView
                        .findViewById(R.id.txt_fixedfund_note_right);			
				// Name and code columns get a fixed pixel width: the measured width of eight
				// characters at the row text size plus the activity's textOffset. This keeps the
				// columns lined up across rows whatever the name length.
				Paint paint = new Paint();
				paint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
				holder.nameView.setWidth((int) paint.measureText("长虹长虹长虹长虹") + activity.textOffset);
				holder.codeView.setWidth((int) paint.measureText("长虹长虹长虹长虹") + activity.textOffset);
                convertView.setTag(holder);
            } else {
                holder = (HqbSelectViewHolder) convertView.getTag();
            }
           
            // The background is set on every bind, not only on inflate, because a recycled view
            // may have been the highlighted first row before.
            if(position == 0 && wisdomFlag){
            	convertView.setBackgroundResource(R.color.hqb_select_wisdom_bg);
            }else {
            	convertView.setBackgroundResource(R.color.fundredemp_light);
            }
             

            FundDetail data = (FundDetail) items.get(position);

            String fundName = data.getFundName();
            String fundCode = data.getFundCode();

            // Index 0 of the split result fills the name line and index 1 the code line. On the
            // highlighted first row the code line also gets the wisdom tag appended.
            String[] names = StringUtils.splitNameAndSuffix(
                    fundName, fundCode);

            holder.nameView.setText(names[0]);
            if(position == 0 && wisdomFlag){
            	holder.codeView.setText(activity.appendWisdomTag(names[1], "(智能优选)"));
            }else{
            	holder.codeView.setText(names[1]);
            }
            
            String sevenDayRate = activity.formatFourDecimals(data.getAnnual7D());
            // Values longer than six characters use the smaller sp_15 size so they fit. For
            // example, "2.3456" has six characters and keeps sp_16, while "12.3456" has seven and
            // drops to sp_15. The size is reset on every bind because views are recycled.
            if (sevenDayRate.length() > 6) {
                holder.sevenDaysRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimensionPixelSize(R.dimen.sp_15));
            } else {
                holder.sevenDaysRateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimensionPixelSize(R.dimen.sp_16));
            }
            holder.sevenDaysRateView.setText(sevenDayRate + "%");
            String income = activity.formatFourDecimals(data.getUnitAccrual());
            if (income.length() > 6) {
                holder.incomeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimensionPixelSize(R.dimen.sp_15));
            } else {
                holder.incomeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimensionPixelSize(R.dimen.sp_16));
            }
            holder.incomeView.setText(income);
            // isCanIn drives both the note text and whether the select button is enabled, and it
            // is also handed to the click listener.
            boolean isOpen = data.isCanIn();
            if (isOpen) {
                holder.noteRightView.setText("开放");
            } else {
                holder.noteRightView.setText("暂停");
            }
            // Keeps only the last five characters of the nav date, so for a ten-character value it
            // shows characters six to ten. The value must have at least five characters, or
            // substring throws.
            holder.dateView.setText(data.getNavDate().substring(
                    data.getNavDate().length() - 5, data.getNavDate().length()));

            // The fund state is passed as text; HqbChooseClickListener treats "5" as stopped
            // trading.
            String code = String.valueOf(data.getFundState());
            holder.handleView.setText("选择");
            // A new listener is set on each bind, so a recycled button always carries this row's
            // fund and state.
            holder.handleView.setOnClickListener(new HqbChooseClickListener(this, code, isOpen, data));
            // Enabled state, background and text colour are set in both branches, because a
            // recycled view would otherwise keep the previous row's look.
            if (isOpen) {
                holder.handleView.setEnabled(true);
                holder.handleView.setBackgroundResource(R.drawable.bg_button_orange_round_corner);
                holder.handleView
                        .setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                holder.handleView.setEnabled(false);
                holder.handleView
                        .setBackgroundResource(R.drawable.fund_list_buy_disable);
                holder.handleView.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
            }
            return convertView;
        }
    }
