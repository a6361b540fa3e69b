package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

/**
 * 表格点击监听类
 * 
 *
 */
public interface OnTableItemClickListener {

	/**
	 * 点击事件的回调监听
	 * 
	 * @param isTop 标题部分顶部栏？否则表示body部分
	 * @param adapterView 所在listview
	 * @param view 所在格式
	 * @param position 位置
	 * @param id ID
	 */
    void onItemClick(boolean isTop, AdapterView adapterView, View view, int position, long id);
}
