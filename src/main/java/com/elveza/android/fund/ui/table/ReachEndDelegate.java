/*
 * Records the reached edge in the table's scrollEdge, where ScrollEdgeListener later reads it,
 * then passes the edge on to the caller's OnReachEndListener.
 */
package com.elveza.android.fund.ui.table;

class ReachEndDelegate implements OnReachEndListener {
    final TableView table;
    final OnReachEndListener reachEndListener;

    ReachEndDelegate(TableView table, OnReachEndListener listener) {
        this.table = table;
        this.reachEndListener = listener;
    }

    @Override
    public void onReachEnd(int edge) {
        table.scrollEdge = edge;
        reachEndListener.onReachEnd(edge);
    }

}
