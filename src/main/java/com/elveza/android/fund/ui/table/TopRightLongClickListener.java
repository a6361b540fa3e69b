/*
 * Forwards long presses on the right header list to the table's OnTableItemLongClickListener,
 * flagged as header events.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

class TopRightLongClickListener implements AdapterView.OnItemLongClickListener {

    final TableView table;
    final OnTableItemLongClickListener listener;

    TopRightLongClickListener(TableView table, OnTableItemLongClickListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // True marks the header; the listener's result decides whether the press is consumed.
        return listener.onItemLongClick(true, parent, view, position, id);
    }

}
