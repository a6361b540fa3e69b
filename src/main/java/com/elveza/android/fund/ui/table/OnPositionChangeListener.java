package com.elveza.android.fund.ui.table;

/**
 * 位置变化监听类
 * 
 *
 */
public interface OnPositionChangeListener {

	/**
	 * 位置发生变化回调监听
	 * 
	 * @param top 顶部位置
	 * @param bottom 尾部位置
	 */
	public void onPositionChanged(int top, int bottom);
}
