/*
 * Single callback, onDataChanged, for an object told that its data has changed.
 */
package com.elveza.android.fund.activity.fundtrade.util;

public abstract interface Refreshable {
    public abstract void onDataChanged();
}
