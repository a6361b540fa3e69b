package com.elveza.android.fund.ui.list;

import java.util.List;

/**
 * 列表中某一项被要求删除时的回调
 */
public interface ListDeleteCallback {

	/**
	 * @param list 列表数据
	 * @param item 要删除的一项（{代码, 类型+名称}）
	 * @param position 它在列表中的位置
	 */
	void onDelete(List list, String[] item, int position);
}
