/*
 * Base class for table data. A subclass draws the left and right cells, and the constructor builds
 * up to four BaseAdapters that call back into it: the header ones read headerData and the body
 * ones read bodyData. TableView.setTableAdapter binds these adapters to its lists, and setData
 * swaps in new lists through updateData, which then notifies the adapters.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 表格适配类
 * 
 *
 */
public abstract class TableAdapter {

    /**
     * Header rows. When this is null at construction, no header adapters are created.
     */
    List headerData;
    List bodyData;
    BaseAdapter topLeftAdapter;
    BaseAdapter topRightAdapter;
    BaseAdapter leftAdapter;
    BaseAdapter rightAdapter;
    /**
     * Width forced on right-hand cells when positive; updateData sets it.
     */
    int columnWidth;

    /**
     * 构造函数
     * 
     * @param top 头部数据
     * @param data 主体内容
     */
    public TableAdapter(List top, List data) {
        this.headerData = top;
        this.bodyData = data;

        if (headerData != null) {
            topLeftAdapter = new TopLeftAdapter(this);
            topRightAdapter = new TopRightAdapter(this);
        }

        leftAdapter = new LeftPartAdapter(this);
        rightAdapter = new RightPartAdapter(this);
    }

    /**
     * Called for both header and body rows; items is headerData or bodyData, so the subclass can
     * tell which part it is drawing.
     */
    public abstract View getLeftView(List items, int position, View convertView, ViewGroup parent);

    public abstract View getRightView(List items, int position, View convertView, ViewGroup parent);

    /**
     * 获取表格行数
     * 
     * @return 行数
     */
    public int getRowCount() {
        return getCount(bodyData);
    }

    /**
     * 数据更新
     * 
     * @param columnW 右边部分的宽度
     */
    void updateData(int columnW, List top, List data) {
        columnWidth = columnW;
        headerData = top;
        bodyData = data;
        if (headerData != null) {
            topLeftAdapter.notifyDataSetChanged();
            topRightAdapter.notifyDataSetChanged();
        }
        notifyDataChanged();
    }

    /**
     * 数据更新通知
     * 
     */
    public void notifyDataChanged() {
        // Notifies only the body adapters; updateData notifies the header adapters itself.
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    public long getRowId(int position) {
        return position;
    }

    public Object getItem(List list, int position) {
        return list.get(position);
    }

    public int getCount(List list) {
        return list.size();
    }

}
