/*
 * Builds the rows of the investment-confirmation list shown by FundThrowHomeActivity from its
 * cfmList, with the header at 0, one row per confirmation, then a hint row naming the extraText
 * period. Header and data rows share one layout and are told apart by an Integer view tag, 3 for
 * the header and 2 for data, which is checked before a recycled view is reused.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.InvestmentConfirmDetail;
import com.elveza.android.smb.R;

/**
 * 定投详情确认单页面适配器 注意：0为ListView标头，1 ~ size()为InvestmentConfirmDetail数据，最后一项为提示文字
 */
class ConfirmListAdapter extends FundThrowListAdapter {

	final FundThrowHomeActivity	homeActivity;

	ConfirmListAdapter(FundThrowHomeActivity homeActivity) {
		super(homeActivity);
		this.homeActivity = homeActivity;
	}

	@Override
	public Object getChildItem(int childPosition) {
		return getConfirmDetail(childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The header row and the trailing hint row are unselectable.
		if (childPosition == 0 || childPosition == (getItemCount() - 1)) {
			return false;
		}
		return true;
	}

	@Override
	public int getItemCount() {

		// 详情列表隐藏
		if (homeActivity.planResetFlag) {
			// With planResetFlag set only one row remains, and because position 0 is then also the
			// last position, getItemView draws it as the hint row.
			return 1;
		}

		// E.g. 2 confirmations give 4 rows: the header at 0, data rows at 1 and 2, and the hint at
		// 3.
		return homeActivity.cfmList.size() + 2;
	}


	/**
	 * 查找当前child的数据
	 * 
	 * @param position
	 *            列表中的位置
	 * @return child对应确认单信息
	 */
	public InvestmentConfirmDetail getConfirmDetail(int position) {

		// Position 1 maps to cfmList index 0; the header position yields null.
		return position == 0 ? null : (InvestmentConfirmDetail) homeActivity.cfmList.get(position - 1);
	}

	@Override
	public View getItemView(int position, View convertView) {
		View view = null;

		if (position == getItemCount() - 1) {
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = new TextView(homeActivity);
			}
			view = convertView;
			// Without extraText the hint view is left as it is: a blank new TextView, or whatever
			// text a recycled one already held.
			if (homeActivity.extraText != null) {
				TextView textView = (TextView) view;
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(5, 10, 5, 10);
				textView.setTextColor(Color.GRAY);
				textView.setText("默认显示最近" + homeActivity.extraText + "数据，更多数据暂请通过网页端查询");
			}
		} else if (position == 0) {
			if (convertView == null || convertView.getTag() == null || (Integer) convertView.getTag() != 3) {
				convertView = homeActivity.inflater.inflate(R.layout.f_fundthrow_home_list_item_with_right_arrow, null);
				convertView.findViewById(R.id.textview_tag3).setVisibility(View.GONE);
				convertView.setTag(3);
			}
			view = convertView;

			view.setBackgroundColor(0xffc7c7c7);

			TextView textView = (TextView) view.findViewById(R.id.textview_tag0);
			textView.setText("名称代码");
			textView.setGravity(Gravity.CENTER);
			textView = (TextView) view.findViewById(R.id.textview_tag1);
			textView.setText("申请金额(元)\n确认份额(份)");
			textView = (TextView) view.findViewById(R.id.textview_tag2);
			textView.setText("确认净值\n日期");
			// 隐藏列表头的右部箭头
			view.findViewById(R.id.imageview_arrow).setVisibility(View.INVISIBLE);
		} else {
			if (convertView == null || convertView.getTag() == null || (Integer) convertView.getTag() != 2) {
				convertView = homeActivity.inflater.inflate(R.layout.f_fundthrow_home_list_item_with_right_arrow, null);

				convertView.setTag(2);
			}
			view = convertView;

			InvestmentConfirmDetail detail = getConfirmDetail(position);
			homeActivity.setSplitText((TextView) view.findViewById(R.id.textview_tag0),
					(TextView) view.findViewById(R.id.textview_tag3), detail.fundName, detail.fundCode);

			TextView textView = (TextView) view.findViewById(R.id.textview_tag1);
			// Each data column holds two values split by a newline, matching the two-line header
			// labels: amount over confirmed shares, and net value over date.
			textView.setText(detail.appAmount + "\n" + detail.confirmVol);

			textView = (TextView) view.findViewById(R.id.textview_tag2);
			textView.setText(detail.confirmNav + "\n" + detail.confirmDate);
		}
		return view;
	}
}
