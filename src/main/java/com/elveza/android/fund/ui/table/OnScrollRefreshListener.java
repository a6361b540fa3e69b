/*
 * Callback that TableView.onRefresh fires when a pull refresh starts.
 */
package com.elveza.android.fund.ui.table;

/**
 * 拉动监听类
 * 
 */
public interface OnScrollRefreshListener {

    void onScrollRefresh(TableView tv);

}
