package com.elveza.android.fund.ui.list;

import java.util.List;

/**
 * 拖动改变列表顺序后的回调
 */
public interface ListChangeCallback {

	/**
	 * @param list 按新顺序排列的列表数据
	 */
	void onChange(List list);
}
