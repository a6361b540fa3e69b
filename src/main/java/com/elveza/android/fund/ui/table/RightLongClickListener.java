/*
 * Forwards long presses on the body's right-column list to the table's
 * OnTableItemLongClickListener, flagged as body events.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

class RightLongClickListener implements AdapterView.OnItemLongClickListener {

    final TableView table;
    final OnTableItemLongClickListener listener;

    RightLongClickListener(TableView table, OnTableItemLongClickListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the listener's answer, so the listener alone decides whether the press is
        // consumed.
        return listener.onItemLongClick(false, parent, view, position, id);
    }

}
