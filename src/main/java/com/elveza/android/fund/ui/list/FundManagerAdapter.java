/*
 * Adapter over a mutable list of String[] fund entries, shared by reference with the caller. It
 * shows each entry as name and code and passes delete-icon taps to a ListDeleteCallback.
 * DragListView reorders entries through moveItem and reads them back through getItems, so the
 * caller's list holds the new order.
 */
package com.elveza.android.fund.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 自选管理列表的适配器：每项为{代码, 类型+名称}，显示名称和代码，点删除图标时回调{@link ListDeleteCallback}。
 */
public class FundManagerAdapter extends BaseAdapter {

	private final Context context;
	private final List funds;
	private final CallbackHandler handler;
	private ListDeleteCallback deleteListener;

	public FundManagerAdapter(Context context, List funds, CallbackHandler handler) {
		this.context = context;
		this.funds = funds;
		this.handler = handler;
	}

	public void setOnDeleteListener(ListDeleteCallback listener) {
		deleteListener = listener;
	}

	List getItems() {
		return funds;
	}

	/**
	 * 把from处的一项移到to处
	 */
	void moveItem(int from, int to) {
		// Remove, then insert: moving 0 to 2 in [A,B,C] gives [B,C,A]. notifyDataSetChanged then
		// redraws the rows in the new order.
		funds.add(to, funds.remove(from));
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Does not call notifyDataSetChanged, so the caller must refresh the view afterwards.
		funds.remove(position);
	}

	@Override
	public int getCount() {
		return funds.size();
	}

	@Override
	public Object getItem(int position) {
		return funds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.select_fund_drag_list_item, parent, false);
		final String[] fund = (String[]) funds.get(position);
		((TextView) row.findViewById(R.id.drag_list_item_text)).setText(fund[1].substring(1) + "  " + fund[0]);
		// A new listener is set on every bind, so a recycled row reports the position and entry it
		// shows now.
		row.findViewById(R.id.drag_list_item_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onDelete(funds, fund, position);
				}
			}
		});
		return row;
	}
}
