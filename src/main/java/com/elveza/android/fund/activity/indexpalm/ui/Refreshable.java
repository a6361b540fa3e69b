/*
 * Single-method contract: an implementer supplies refresh(), which takes no input and returns
 * nothing.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

public interface Refreshable {
    public void refresh();
}
