/*
 * Backs a list of fixed-fund purchase rows from a sorted copy of FundTradeDetail items. Each row
 * view is inflated once and its views are cached in a FixedFundChooseViewHolder stored as the
 * view's tag. On every getView the row is rebound with the item's texts, an alternating background
 * and a FixedFundChooseClickListener. The action button is enabled only for tags "0", "2" and "8",
 * and the list is re-sorted before each notifyDataSetChanged redraw.
 */
package com.elveza.android.fund.activity.fixed;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.ReverseKeyComparator;
import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择要买的定期宝的适配器
 */
class FixedFundChooseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Package-visible so the click listener can launch pages from it.
	 */
	final FundFixedFundPurchaseChooseActivity activity;
	public FixedFundChooseAdapter(
			FundFixedFundPurchaseChooseActivity activity, List list) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// Copies the caller's list, so sorting here never reorders it.
		fundList = new ArrayList(list);
		comparator = new ReverseKeyComparator();
		Collections.sort(fundList, comparator);
	}
	private ReverseKeyComparator comparator;
	/**
	 * Package-visible because the click listener reads the tapped entry from it; code that changes
	 * it should call notifyDataSetChanged so it is re-sorted.
	 */
	List fundList;
	
	@Override
	public int getCount() {
		return fundList.size();
	}

	@Override
	public Object getItem(int position) {
		return fundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an item's id changes when a re-sort moves it.
		return position;
	}
	
	

	@Override
	public void notifyDataSetChanged() {
		// Sorting before the super call makes the views redraw in the new order.
		Collections.sort(fundList, comparator);
		super.notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FixedFundChooseViewHolder holder = null;
		if (view == null){
			holder = new FixedFundChooseViewHolder(activity);
			// The _640 layout is used only when the first value from getScreenInfo equals exactly
			// 640; any other value uses the default layout.
			if(DeviceUtil.getScreenInfo(activity)[0] == 640f){
				view = inflater.inflate(R.layout.item_list_fixedfund_purchase_choose_640, parent, false);
			}else{
				view = inflater.inflate(R.layout.item_list_fixedfund_purchase_choose, parent, false);
			}
 
			holder.nameText = (TextView) view.findViewById(R.id.txt_fixedfund_name);
			holder.codeText = (TextView) view.findViewById(R.id.txt_fixedfund_code);
			holder.wfProfitText = (TextView) view.findViewById(R.id.txt_fixedfund_wfprofit);
			holder.dateText = (TextView) view.findViewById(R.id.txt_fixedfund_date);
			holder.sevenDaysRateText = (TextView) view.findViewById(R.id.txt_fixedfund_sevendaysprofitrate);
			holder.handleButton = (TextView) view.findViewById(R.id.txt_fixedfund_handle);
			holder.noteText = (TextView) view.findViewById(R.id.txt_fixedfund_note);
			
			Paint tp = new Paint();
			float textSize = activity.getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle);
			tp.setTextSize(textSize);

			// Width of a fixed eight-character sample at the middle text size; the name and code
			// columns get that width plus widthAdjust.
			float keepWord = tp.measureText("长虹长虹长虹长虹");
			holder.nameText.setWidth((int) keepWord + activity.widthAdjust);
			holder.codeText.setWidth((int) keepWord + activity.widthAdjust);

			view.setTag(holder);
			
		}else {
			// 因为在缓存或者list滚动过程中所以只需要从缓存中获取相应的view ,
			//然后把去相应的viewhoder数据填充就行 
			holder = (FixedFundChooseViewHolder) view.getTag();
		}
		
		// Even positions get the light color and odd positions the dark one, e.g. rows 0 and 2
		// light and row 1 dark.
		view.setBackgroundResource(position % 2 == 0 ? R.color.fundredemp_light
				: R.color.fundredemp_dark);
		
		FundTradeDetail fund=(FundTradeDetail) fundList.get(position);
		String[] nameAndSuffix=StringUtils.splitNameAndSuffix(fund.getUnit(), fund.getFee());
		holder.nameText.setText(nameAndSuffix[0]);
		holder.codeText.setText(nameAndSuffix[1]);
		holder.wfProfitText.setText(fund.getNetValueText());
		holder.sevenDaysRateText.setText(fund.getCurrentValueText());
		holder.noteText.setText(fund.getAmountText());
		holder.dateText.setText(fund.getRemarkText());
		
		//判断按钮是否可点
		holder.handleButton.setOnClickListener(new FixedFundChooseClickListener(this, fund, position));
		
		// The listener, enabled state and colors are set on every bind, so a recycled row never
		// keeps the previous fund or button style.
		if(fund.getTag().equals("0")||fund.getTag().equals("2")||fund.getTag().equals("8")){
			holder.handleButton.setEnabled(true);
			holder.handleButton.setBackgroundResource(R.drawable.rowbtn_apply);
			holder.handleButton.setTextColor(activity.getResources().getColor(R.color.white));	
		}else {
			holder.handleButton.setEnabled(false);
			holder.handleButton.setBackgroundResource(R.drawable.curve_reg_bg);
			holder.handleButton.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
		}
		return view;

	}
}
