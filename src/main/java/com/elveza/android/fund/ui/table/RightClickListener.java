/*
 * Forwards item clicks from the body's right-column list to the table's OnTableItemClickListener,
 * flagged as body clicks.
 */
package com.elveza.android.fund.ui.table;

import android.view.View;
import android.widget.AdapterView;

class RightClickListener implements AdapterView.OnItemClickListener {

    final TableView table;
    final OnTableItemClickListener listener;

    RightClickListener(TableView table, OnTableItemClickListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // False marks the body part, the same flag the left body list sends.
        listener.onItemClick(false, parent, view, position, id);
    }

}
