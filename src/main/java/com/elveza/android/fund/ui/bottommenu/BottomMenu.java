/*
 * GridView that lays out one row of menu entries, one column per name. An inner adapter builds
 * each entry as a TextView with its icon on top. setMenuItems replaces the arrays and the column
 * count, and setSelectedMenuIndex moves the highlight; both refresh the adapter. The disabled
 * flags feed the adapter's isEnabled, which both blocks clicks and greys the text.
 */
package com.elveza.android.fund.ui.bottommenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 底部菜单：一行等宽的菜单项（图标在上，文字在下）。
 * 标记为1的菜单项不可点击，点击其余菜单项时回调{@link #setBottomMenuListener}设置的监听。
 */
public class BottomMenu extends GridView {

	private String[] names = new String[0];
	private int[] icons = new int[0];
	private int[] disabled = new int[0];
	/**
	 * -1 highlights no entry. An index outside the names also highlights none.
	 */
	private int selectedIndex = -1;
	private final MenuAdapter menuAdapter = new MenuAdapter();

	public BottomMenu(Context context) {
		super(context);
		init();
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setAdapter(menuAdapter);
	}

	/**
	 * 设置菜单项，全部可点击
	 */
	public void setMenuItems(String[] names, int[] icons) {
		// A new int array is all zeros, so no entry counts as disabled.
		setMenuItems(names, icons, new int[names.length]);
	}

	/**
	 * 设置菜单项
	 * 
	 * @param names 菜单文字
	 * @param icons 菜单图标
	 * @param disabled 与names同序，1表示该项不可点击
	 */
	public void setMenuItems(String[] names, int[] icons, int[] disabled) {
		this.names = names;
		this.icons = icons;
		this.disabled = disabled;
		// Keeps at least one column when names is empty.
		setNumColumns(Math.max(1, names.length));
		menuAdapter.notifyDataSetChanged();
	}

	public void setBottomMenuListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	/**
	 * 高亮第index项，从0开始计
	 */
	public void setSelectedMenuIndex(int index) {
		selectedIndex = index;
		menuAdapter.notifyDataSetChanged();
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Positions beyond the disabled array count as enabled, so a shorter disabled array is
			// accepted. With disabled {0,1,0}, only index 1 is blocked.
			return position >= disabled.length || disabled[position] != 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused when it is a TextView. Every property is set again below,
			// because a recycled view still carries the previous entry's text, icon and colour.
			TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setText(names[position]);
			// A resource id of 0 means no top icon; this is used when icons is shorter than names.
			item.setCompoundDrawablesWithIntrinsicBounds(0, position < icons.length ? icons[position] : 0, 0, 0);
			// Disabled takes priority over selected: a disabled entry is grey even when it is the
			// selected one. Otherwise the selected entry is white and the rest are light grey.
			item.setTextColor(!isEnabled(position) ? Color.GRAY : position == selectedIndex ? Color.WHITE : Color.LTGRAY);
			return item;
		}
	}
}
