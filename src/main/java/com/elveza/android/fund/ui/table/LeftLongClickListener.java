/*
 * Forwards long presses on the body's left-column list to the table's
 * OnTableItemLongClickListener, flagged as body events.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

class LeftLongClickListener implements AdapterView.OnItemLongClickListener {

    final TableView table;
    final OnTableItemLongClickListener listener;

    LeftLongClickListener(TableView table, OnTableItemLongClickListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener's return value decides whether the long press is consumed.
        return listener.onItemLongClick(false, parent, view, position, id);
    }

}
