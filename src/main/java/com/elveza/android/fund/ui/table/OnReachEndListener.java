package com.elveza.android.fund.ui.table;

/**
 * 触顶/底监听类
 * 
 *
 */
public interface OnReachEndListener {

    /**
     * 触顶/底的回调监听
     * 
     * @param direction 0：到顶，1：到底
     */
    void onReachEnd(int direction);

}
