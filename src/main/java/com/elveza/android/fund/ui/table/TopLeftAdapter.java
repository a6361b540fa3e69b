/*
 * Feeds the left header ListView from the owning TableAdapter's headerData, using the same
 * getLeftView that draws the body cells.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * TableAdapter creates this adapter only when headerData is non-null at construction.
 */
class TopLeftAdapter extends BaseAdapter {

    final TableAdapter owner;

    TopLeftAdapter(TableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return owner.getLeftView(owner.headerData, position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return owner.getRowId(position);
    }

    @Override
    public Object getItem(int position) {
        return owner.getItem(owner.headerData, position);
    }

    @Override
    public int getCount() {
        return owner.getCount(owner.headerData);
    }

}
