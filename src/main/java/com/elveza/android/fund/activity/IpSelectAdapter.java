/*
 * Adapts the configured server environments into a list. Each row shows an environment's name and
 * its eleven label and URL pairs, a star when selected and a top, middle or bottom background.
 * Rows are recycled through an IpViewHolder kept in the view tag. Tapping the title selects the
 * environment through IpItemSelectListener. Tapping the arrow expands or collapses the detail
 * through IpItemToggleListener.
 */
package com.elveza.android.fund.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.util.Environment2;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.smb.R;

public class IpSelectAdapter extends BaseAdapter {
	final FundIPSelectActivity host;

	public IpSelectAdapter(FundIPSelectActivity activity) {
		super();
		host = activity;
	}

	@Override
	public int getCount() {
		// The count is read fresh from EnvironmentConfig on each call, so it follows the current
		// environment array.
		return EnvironmentConfig.getInstance(host).getEnvironments().length;
	}

	@Override
	public Object getItem(int position) {
		return EnvironmentConfig.getInstance(host).getEnvironments()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are created and looked up once per new row; recycled rows reuse the holder stored by
	 * setTag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IpViewHolder ipholder;
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied against the list.
			convertView = LayoutInflater.from(host).inflate(R.layout.item_selectip, null);
			ipholder = new IpViewHolder(this);
			ipholder.tickImage = (ImageView) convertView.findViewById(R.id.ivtick);
			ipholder.arrowImage = (ImageView) convertView.findViewById(R.id.ivArrow);
			ipholder.titleLayout = (LinearLayout) convertView.findViewById(R.id.lltitle);
			ipholder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llcontent);
			ipholder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.llArrow);
			// The toggle listener is bound to the holder rather than a position, so attaching it
			// once at creation stays correct after recycling.
			ipholder.arrowLayout.setOnClickListener(new IpItemToggleListener(IpSelectAdapter.this, ipholder));
			ipholder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
			ipholder.oldText = (TextView) convertView.findViewById(R.id.tvold);
			ipholder.bussText = (TextView) convertView.findViewById(R.id.tvbuss);
			ipholder.tradeText = (TextView) convertView.findViewById(R.id.tvtrade);
			ipholder.userText = (TextView) convertView.findViewById(R.id.tvuser);
			ipholder.hqbText = (TextView) convertView.findViewById(R.id.tvhqb);
			ipholder.ggdzText = (TextView) convertView.findViewById(R.id.tvggdz);
			ipholder.fundexText = (TextView) convertView.findViewById(R.id.tvfundex);
			ipholder.softText = (TextView) convertView.findViewById(R.id.tvsoft);
			ipholder.helpText = (TextView) convertView.findViewById(R.id.tvhelp);
			ipholder.feedbackText = (TextView) convertView.findViewById(R.id.tvfeedback);
			ipholder.fundexWangjitangText = (TextView) convertView.findViewById(R.id.tvFundexWangjitang);
			convertView.setTag(ipholder);
		} else {
			ipholder = (IpViewHolder) convertView.getTag();
		}
		// The select listener carries a position, so it is replaced on every bind; a recycled row
		// would otherwise select its old position.
		ipholder.titleLayout.setOnClickListener(new IpItemSelectListener(IpSelectAdapter.this, position));
		EnvironmentConfig.getInstance(host).getEnvironments();
		Environment2[] envs = EnvironmentConfig.getInstance(host).getEnvironments();
		ipholder.titleText.setText(envs[position].name);
		// Each environment needs at least eleven labels and URLs, indexes 0 to 10, or these lines
		// throw ArrayIndexOutOfBoundsException.
		ipholder.oldText.setText(envs[position].labels[0] + " " + envs[position].urls[0]);
		ipholder.bussText.setText(envs[position].labels[1] + " " + envs[position].urls[1]);
		ipholder.tradeText.setText(envs[position].labels[2] + " " + envs[position].urls[2]);
		ipholder.userText.setText(envs[position].labels[3] + " " + envs[position].urls[3]);
		ipholder.hqbText.setText(envs[position].labels[4] + " " + envs[position].urls[4]);
		ipholder.ggdzText.setText(envs[position].labels[5] + " " + envs[position].urls[5]);
		ipholder.fundexText.setText(envs[position].labels[6] + " " + envs[position].urls[6]);
		ipholder.softText.setText(envs[position].labels[7] + " " + envs[position].urls[7]);
		ipholder.helpText.setText(envs[position].labels[8] + " " + envs[position].urls[8]);
		ipholder.feedbackText.setText(envs[position].labels[9] + " " + envs[position].urls[9]);
		ipholder.fundexWangjitangText.setText(envs[position].labels[10] + " " + envs[position].urls[10]);
		// Resource 0 clears the image, so unselected rows show no star even after recycling.
		if (EnvironmentConfig.selected[position])
			ipholder.tickImage.setImageResource(R.drawable.star);
		else
			ipholder.tickImage.setImageResource(0);
		// The last row is found from the length of the selected array, which must equal the
		// environment count. With three environments, row 0 gets the top background, row 2 the
		// bottom one and row 1 the middle one. A single row counts as the top.
		if (position == 0)
			convertView.setBackgroundResource(R.drawable.fixed_home_item_up_bg);
		else if (position == EnvironmentConfig.selected.length - 1)
			convertView.setBackgroundResource(R.drawable.fixed_home_item_down_bg);
		else
			convertView.setBackgroundResource(R.drawable.fixed_home_item_middle_bg);
		return convertView;
	}

}
