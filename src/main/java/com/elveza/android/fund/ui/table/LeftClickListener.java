/*
 * Forwards item clicks from the body's left-column list to the table's OnTableItemClickListener,
 * flagged as body clicks.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

class LeftClickListener implements AdapterView.OnItemClickListener {

    final TableView table;
    final OnTableItemClickListener listener;

    LeftClickListener(TableView table, OnTableItemClickListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // False marks the body part; the header lists pass true.
        listener.onItemClick(false, parent, view, position, id);
    }

}
