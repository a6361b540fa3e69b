/*
 * Forwards item clicks from the left header list to the table's OnTableItemClickListener, flagged
 * as header clicks.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

class TopLeftClickListener implements AdapterView.OnItemClickListener {

    final TableView table;
    final OnTableItemClickListener listener;

    TopLeftClickListener(TableView table, OnTableItemClickListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // True marks the header part; the body lists pass false.
        listener.onItemClick(true, parent, view, position, id);
    }

}
