/*
 * Consumes ACTION_MOVE without passing it to the touched ListView, so the table's lists do not
 * scroll themselves; all other actions still reach the list's onTouchEvent.
 */
package com.elveza.android.fund.ui.table;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class TopTouchListener implements View.OnTouchListener {

    final TableView table;

    TopTouchListener(TableView table) {
        this.table = table;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE || ((ListView) v).onTouchEvent(event);
    }

}
