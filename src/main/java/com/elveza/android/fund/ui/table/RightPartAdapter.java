/*
 * Feeds the body's right-column ListView from the owning TableAdapter's body list and, when a
 * column width is set, forces each cell view to that width.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class RightPartAdapter extends BaseAdapter {

    final TableAdapter owner;

    RightPartAdapter(TableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = owner.getRightView(owner.bodyData, position, convertView, parent);
        // columnWidth comes from TableView.setData; the default -1, or 0, leaves the cell's own
        // width. This relies on the returned view already having layout params.
        if (owner.columnWidth > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = owner.columnWidth;
            view.setLayoutParams(lp);
        }
        return view;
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
