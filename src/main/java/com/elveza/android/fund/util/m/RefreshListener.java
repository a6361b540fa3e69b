/*
 * Callback that FundListDb.saveFundList invokes on a Context implementing it.
 */
package com.elveza.android.fund.util.m;

public interface RefreshListener {
	void onDownloadComplete();
}
