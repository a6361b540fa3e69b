/*
 * Empty marker type; DatabaseManager.getInstance returns its singleton typed as this.
 */
package com.elveza.android.fund.util.l;

public interface SqlStore {
}
