/*
 * Adapter for stock search results built from a list of SecurityId. A normal row shows the name
 * and code on two lines, the type, an add icon and a tip that appears only for added stocks. The
 * icon gets a StockAddClickListener, which toggles the favorite and reports back through
 * AddStockHandler to refresh the list. A single entry tagged "Updating" turns the row into an
 * updating message, and a name ending in "tag_noFund" shows a not-found message for the code.
 */
package com.elveza.android.fund.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

public class StockQueryAdapter extends BaseAdapter {

	public Object getItem(int position) {
		return getStock(position);
	}

	public StockQueryAdapter(Activity activity, List stocks,
			View.OnClickListener clickListener, String stockKeyword) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		// The list is copied, so the caller's list can change without affecting the rows. Every
		// element must be a SecurityId.
		this.stocks.clear();
		this.stocks.addAll(stocks);

		// updating is decided once, here. It is true only when there is exactly one entry and its
		// tag is "Updating", so two entries never count even if both carry that tag.
		if (this.stocks.size() == 1) {
			SecurityId stock = (SecurityId) this.stocks.get(0);
			if (stock.getTag().equals("Updating")) {
				updating = true;
			} else {
				updating = false;
			}
		} else {
			updating = false;
		}

		this.addClickListener = clickListener;
		this.keyword = stockKeyword;
	}

	public int getCount() {
		return stocks.size();
	}

	public SecurityId getStock(int position) {
		return (SecurityId) stocks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StockRowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.querytablerow, parent,
					false);
			holder = new StockRowHolder(this);
			holder.addIcon = (ImageView) convertView
					.findViewById(R.id.addstock);
			holder.stockInfo = (TextView) convertView
					.findViewById(R.id.stockinfo);
			// Widths are fixed to the measured width of nine wide characters, and of four plus a
			// space, so the columns line up across rows whatever the name length.
			holder.stockInfo
					.setWidth((int) holder.stockInfo.getPaint().measureText(
							"国国国国国国国国国"));
			holder.tipView = (TextView) convertView.findViewById(R.id.tip);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.typeView
					.setWidth((int) holder.typeView.getPaint().measureText(
							"国国国国 "));
			convertView.setTag(holder);
		} else {
			holder = (StockRowHolder) convertView.getTag();
		}

		SecurityId stock = (SecurityId) stocks.get(position);
		String stockName = stock.getName();
		String stockCode = stock.getCode();
		String stockType = stock.getTag();
		boolean selected = stock.isSelected();
		ImageView addIcon = holder.addIcon;
		TextView tipView;
		if (updating) {
			addIcon.setVisibility(View.INVISIBLE);
			holder.stockInfo.setText("正在更新中，请稍后再试");
		} else if(stockName.endsWith("tag_noFund")){
			addIcon.setVisibility(View.INVISIBLE);
			// Shows the code rather than the name, because the name carries the marker text.
			holder.stockInfo.setText(Html.fromHtml("<span><font color=\"#626262\">很抱歉,找不到" + stockCode + "</span>"));
		}else {
			addIcon.setVisibility(View.VISIBLE);
			if (selected)
				addIcon.setImageResource(R.drawable.bg_price_minus_big);
			else {
				addIcon.setImageResource(R.drawable.addstockbutton);
			}
			// A new listener on each bind ties the icon to this row's stock, replacing one left by
			// a recycled view.
			addIcon
					.setOnClickListener(new StockAddClickListener(this, stock));
			tipView = holder.stockInfo;
			// The first two parts are joined with "|", and every "|" is then turned into a line
			// break. Parts "A" and "B" become "A\nB", and any "|" already inside a part also
			// breaks the line.
			String[] stockDescs = StringUtils.splitNameAndSuffix(stockName,
					stockCode);

			stockName = stockDescs[0] + "|" + stockDescs[1];
			stockName = stockName.replace("|", "\n");
			tipView.setText(stockName);
			tipView.setTextColor(Color.BLACK);
			tipView.setSingleLine(false);
			tipView.setLines(2);

			holder.typeView.setText(" " + stockType);

			tipView = holder.tipView;
			// Both the tip text and its visibility follow selected: a selected stock shows "已添加",
			// while an unselected one has its "未添加" tip hidden.
			if (selected)
				tipView.setText("已添加");
			else
				tipView.setText("未添加");

			if (selected)
				tipView.setVisibility(View.VISIBLE);
			else
				tipView.setVisibility(View.INVISIBLE);

		}
		return convertView;
	}

	/**
	 * Package-visible so that StockAddClickListener can reach the inflater's context and
	 * addClickListener.
	 */
	final LayoutInflater inflater;
	private final List stocks = new ArrayList();

	Activity activity;
	final View.OnClickListener addClickListener;
	private boolean updating = false;
	private String keyword = "";
}
