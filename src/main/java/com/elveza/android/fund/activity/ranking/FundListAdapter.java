/*
 * Holds the state and left-column rendering shared by the fund list adapters, which supply the
 * right columns, header ids, height rule and response parsing. The left column is chosen by the
 * static list type, which every instance and the buy listeners read, so setListType must run
 * before rows are drawn. The request builders turn a sort field and order, plus the codes in the
 * items Vector, into a history or trend request.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.adapter.RowRenderer;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.a.CategorizedItemList;
import com.elveza.android.fund.request.FundHistoryRequest;
import com.elveza.android.fund.request.FundTrendRequest;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;

public abstract class FundListAdapter implements RowRenderer {

	protected String[] headers;

	protected String[] columns;

	protected String sortField;

	/**
	 * Each element is read as a String[] whose first entry is a fund code.
	 */
	protected Vector items;

	protected String fundTypeCode = "";// 基金代码分类

	/**
	 * Static, so one list type is shared by all adapters and by the buy listeners.
	 */
	protected static ListType listType = ListType.TYPE_NETWORTH;

	/**
	 * Divisor used by subclasses' computeListHeight on screens at least 720 wide; public and
	 * static, so a change affects every adapter.
	 */
	public static double columnWidthRatio = 2.7;// 默认计算值

	public static void setListType(ListType listType) {
		FundListAdapter.listType = listType;
	}

	public static ListType getListType() {
		return listType;
	}

	/**
	 * 根据表头排序字段和升降序生成请求
	 */
	public TextRequest buildNetWorthRequest(String sortField, int sortOrder, int pageNo, int pageSize) {
		// A sortOrder of 0 requests "desc"; any other value requests "asc".
		return FundHistoryRequest.buildHistoryRequest("jjjz", fundTypeCode, getFundCodes(), "", "", "", sortField,
				(sortOrder == 0 ? "desc" : "asc"), pageNo, pageSize);
	}

	public TextRequest buildSelfFundRequest(String sortField, int sortOrder, int pageNo, int pageSize) {
		return FundTrendRequest.buildTrendRequest(getFundCodes(), fundTypeCode, (sortOrder == 0 ? "desc" : "asc"),
				sortField, pageNo, pageSize);
	}

	/**
	 * 设置排序根据的字段
	 */
	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String[] getHeaders() {
		return headers;
	}

	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public String[] getColumns() {
		return columns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}

	public Vector getItems() {
		return items;
	}

	public void setItems(Vector items) {
		this.items = items;
	}

	public void setFundTypeCode(String fundTypeCode) {
		this.fundTypeCode = fundTypeCode;
	}

	protected String getFundCodes() {
		String value = "";
		if (items == null || items.size() == 0) {
			return value;
		}
		for (int i = 0; i < items.size(); i++) {
			// Each code is followed by a comma, e.g. codes 000001 and 110022 build
			// "000001,110022," and the substring below drops the last comma; an empty or null
			// Vector returns "" before this loop.
			value += ((String[]) items.get(i))[0] + ",";
		}

		value = value.substring(0, value.length() - 1);
		return value;
	}

	/**
	 * 按列表类型生成左侧view
	 * */
	@Override
	public View createLeftView(List lists, int position, View convertView, ViewGroup parentView, Context context,
			LayoutInflater inflater, FundTableAdapter table) {
		// The self-selected list gets the layout without a star and the net-worth list the one
		// with a star; any other list type returns convertView unchanged, which may be null.
		if (listType == ListType.TYPE_SELFFUND) {
			// 自选
			convertView = buildOtherLeftView(lists, position, convertView, parentView, context, inflater, table);
		} else if (listType == ListType.TYPE_NETWORTH) {
			convertView = buildSelfLeftView(lists, position, convertView, parentView, context, inflater, table);
		}
		return convertView;
	}

	private View buildOtherLeftView(List lists, final int position, View convertView, ViewGroup parentView,
			Context context, LayoutInflater inflater, final FundTableAdapter table) {
		FundNetWorth networth;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_leftpart_type_other, parentView, false);
		}

		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_first_left : R.drawable.row_second_left);
		networth = (FundNetWorth) table.getItem(lists, position);
		TextView tvFName = (TextView) convertView.findViewById(R.id.tv_fund_name);
		TextView tvCode = (TextView) convertView.findViewById(R.id.tv_fund_code);
		String pingying = networth.getPingying();
		String fundName = networth.getFundName();
		// Index 0 of the result is shown as the name and index 1 as the code.
		String[] nameAndCode = StringUtils.splitNameAndSuffix(fundName, pingying);
		// Blank parts are shown as "-".
		tvFName.setText(StringUtils.isBlank(nameAndCode[0]) ? "-" : nameAndCode[0]);
		tvCode.setText(StringUtils.isBlank(nameAndCode[1]) ? "-" : nameAndCode[1]);
		return convertView;
	}

	private View buildSelfLeftView(List lists, final int position, View convertView, ViewGroup parentView,
			Context context, LayoutInflater inflater, final FundTableAdapter table) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_leftpart_type_self, parentView, false);
		}

		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_first_left : R.drawable.row_second_left);
		FundNetWorth networth = (FundNetWorth) table.getItem(lists, position);
		TextView tvFName = (TextView) convertView.findViewById(R.id.tv_fund_name);
		TextView tvCode = (TextView) convertView.findViewById(R.id.tv_fund_code);
		ImageView ivAddStar = (ImageView) convertView.findViewById(R.id.btn_add);
		String pingying = networth.getPingying();
		String fundName = networth.getFundName();
		String fundType = networth.getType();
		String[] nameAndCode = StringUtils.splitNameAndSuffix(fundName, pingying); //获取名称和基金代码
		tvFName.setTextColor(context.getResources().getColor(R.color.textsort));
		tvFName.setText(nameAndCode[0]);
		tvCode.setTextColor(context.getResources().getColor(R.color.textsort));
		tvCode.setText(nameAndCode[1]);
		StringUtils.adjustTextSize(context, tvFName, tvCode, fundName);
		// The star reflects isAdded at bind time, and a new StarClickListener is bound each time
		// with this row's code, name and type.
		if (networth.isAdded) {//判断基金是否是选中(加入自选基金)
			ivAddStar.setImageResource(R.drawable.star);
		} else {
			ivAddStar.setImageResource(R.drawable.gray_star);
		}
		ivAddStar.setOnClickListener(new StarClickListener(this, networth, ivAddStar, table, pingying, fundName,
				fundType, context));
		return convertView;
	}

	/**
	 * Hooks each concrete list supplies: height scaling, parsing a response into a
	 * CategorizedItemList, and the header layout with its header, head-view and sort-arrow ids.
	 */
	public abstract int computeListHeight(int rowHeight);

	public abstract void parseResponse(NetworkResponse networkResponse, CategorizedItemList dataList) throws JSONException;

	public abstract int getHeaderLayoutRes();

	public abstract int[] getHeaderLayoutIds();

	public abstract int[] getHeadViewIds();

	public abstract int[] getSortArrowIds();
}
