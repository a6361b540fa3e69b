/*
 * Builds the rows of the investment-application list shown by FundThrowHomeActivity, reading
 * applyList, planResetFlag, extraText and inflater straight from that activity. getItemCount fixes
 * the row layout, and getItemView chooses one of three row kinds by position: trailing hint,
 * header, or data row. Recycled views carry an Integer tag, 3 for the header and 2 for data rows,
 * so each kind reuses only a view of its own kind.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elveza.android.fund.bean.fundtrade.InvestmentApplyDetail;
import com.elveza.android.smb.R;

/**
 * 定投申请详情单页面适配器 注意：0为ListView标头，1 ~ size()为InvestmentApplyDetail数据，最后一项为提示文字
 */
class ApplyListAdapter extends FundThrowListAdapter {

	final FundThrowHomeActivity	homeActivity;

	ApplyListAdapter(FundThrowHomeActivity homeActivity) {
		super(homeActivity);
		this.homeActivity = homeActivity;
	}

	@Override
	public Object getChildItem(int childPosition) {
		return getApplyDetail(childPosition);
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
		// When planResetFlag is set the list shrinks to one row; since that row is both position 0
		// and the last position, getItemView draws it as the hint row, not the header.
		if (homeActivity.planResetFlag) {
			return 1;
		}

		// One header and one hint row surround the data; e.g. 3 applications give 5 rows: 0
		// header, 1 to 3 data, 4 hint.
		return homeActivity.applyList.size() + 2;
	}


	/**
	 * 查找当前child的数据
	 * 
	 * @param position
	 *            列表中的位置
	 * @return child对应申请单信息
	 */
	public InvestmentApplyDetail getApplyDetail(int position) {

		// Data rows are shifted by the header, so position 1 reads applyList index 0.
		return position == 0 ? null : (InvestmentApplyDetail) homeActivity.applyList.get(position - 1);
	}

	@Override
	public View getItemView(int position, View convertView) {
		View view = null;

		// The hint check runs before the header check, so it wins when only one row exists.
		if (position == getItemCount() - 1) {
			if (convertView == null || !(convertView instanceof TextView)) {
				convertView = new TextView(homeActivity);
			}
			view = convertView;
			if (homeActivity.extraText != null) {
				TextView textView = (TextView) view;
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(5, 10, 5, 10);
				textView.setTextColor(Color.GRAY);
				textView.setText("默认显示最近" + homeActivity.extraText + "数据，更多数据暂请通过网页端查询");
			}
		} else if (position == 0) {
			// A recycled view is reused for the header only if its tag is 3; a data or hint view
			// is inflated afresh, and the code column is hidden once at inflation.
			if (convertView == null || convertView.getTag() == null || (Integer) convertView.getTag() != 3) {
				convertView = homeActivity.inflater.inflate(R.layout.f_fundthrow_home_list_item_with_right_arrow, null);
				convertView.findViewById(R.id.textview_tag3).setVisibility(View.GONE);
				convertView.setTag(3);
			}
			view = convertView;
			TextView textView = (TextView) view.findViewById(R.id.textview_tag0);
			textView.setText("名称代码");
			textView.setGravity(Gravity.CENTER);

			view.setBackgroundColor(0xffc7c7c7);

			textView = (TextView) view.findViewById(R.id.textview_tag1);
			textView.setText("申请金额(元)");

			textView = (TextView) view.findViewById(R.id.textview_tag2);
			textView.setText("申请状态");

			// 隐藏列表头的右部箭头
			view.findViewById(R.id.imageview_arrow).setVisibility(View.INVISIBLE);
		} else {
			if (convertView == null || convertView.getTag() == null || (Integer) convertView.getTag() != 2) {
				convertView = homeActivity.inflater.inflate(R.layout.f_fundthrow_home_list_item_with_right_arrow, null);

				convertView.setTag(2);
			}
			view = convertView;

			InvestmentApplyDetail detail = getApplyDetail(position);
			homeActivity.setSplitText((TextView) view.findViewById(R.id.textview_tag0),
					(TextView) view.findViewById(R.id.textview_tag3), detail.fundName, detail.fundCode);

			TextView textView = (TextView) view.findViewById(R.id.textview_tag1);
			textView.setText(detail.appAmount);

			textView = (TextView) view.findViewById(R.id.textview_tag2);
			textView.setText(detail.appState);
		}
		return view;
	}
}
