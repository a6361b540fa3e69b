/*
 * Callback pair through which an implementer reacts to a cancel and to a select.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

public interface ScrollItemCallback {

    public void onCancel();

    public void onSelect();
}
