/*
 * Feeds the right header ListView from the owning TableAdapter's headerData and, like the body's
 * right adapter, forces each cell to columnWidth when that value is positive.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class TopRightAdapter extends BaseAdapter {

    final TableAdapter owner;

    TopRightAdapter(TableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = owner.getRightView(owner.headerData, position, convertView, parent);
        // Keeps header cells as wide as body cells, since both take their width from updateData's
        // columnW. This relies on the view already having layout params.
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
        return owner.getItem(owner.headerData, position);
    }

    @Override
    public int getCount() {
        return owner.getCount(owner.headerData);
    }

}
