package com.elveza.android.fund.ui.table;

/**
 * 滚动监听类
 * 
 *
 */
public interface OnScrolledListener {

    /**
     * 滚动的回调监听
     * 
     * @param totalTopHiden 顶部被隐藏像素
     */
    void onScrolled(int totalTopHiden);

}
