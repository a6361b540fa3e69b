/*
 * Paged store for trade query results. items collects TradeQueryRequestData rows, and paging state
 * comes from PagingState with a fixed page size of 20. queryKey and the empty flag are carried
 * alongside. reset returns the paging to page 1 of 1 with no further pages.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import com.elveza.android.fund.bean.PagingState;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易查询页面数据的实现类，加入分页
 * 
 */
public class TradeQueryList extends PagingState {
    private List items = new ArrayList(); // 保存数据的集合
    private String queryKey = "";
    /**
     * Starts false; neither reset nor clearItems changes it.
     */
    private boolean empty; // 本次查询没有记录

    /**
     * 清空数据
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * 获取数据集合
     */
    public List getItems() {
        return items;
    }

    /**
     * 添加一条数据到集合
     * 
     * @param items
     */
    public void addItem(TradeQueryRequestData items) {
        this.items.add(items);
    }
    
    /**
     * Unlike clearItems, also resets the paging state; queryKey and empty keep their values.
     */
    public void reset(){
    	items.clear();
    	setPageNo(1);
    	setPageCount(1);
    	setHasMore(false);
    	
    }

    /**
     * 每次加载多少条
     */
    @Override
    public int getPageSize() {
        return 20;
    }
    
    public String getQueryKey(){
    	return queryKey;
    }
    
    public void setQueryKey(String queryKey){
    	this.queryKey = queryKey;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
