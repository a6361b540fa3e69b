/*
 * Feeds the body's left-column ListView by delegating every call to the owning TableAdapter with
 * its body list, so the left and right body columns share one data source and one row count.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class LeftPartAdapter extends BaseAdapter {

    final TableAdapter owner;

    LeftPartAdapter(TableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same getLeftView also draws header cells; the list passed in tells the subclass
        // which part it is drawing.
        return owner.getLeftView(owner.bodyData, position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        return owner.getRowId(position);
    }

    @Override
    public Object getItem(int position) {
        return owner.getItem(owner.bodyData, position);
    }

    @Override
    public int getCount() {
        return owner.getCount(owner.bodyData);
    }

}
