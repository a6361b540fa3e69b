/*
 * Callback interface that receives the RefreshableView whose pull triggered the reload.
 */
package com.elveza.android.fund.ui;

/**
 * Told by RefreshableView when a pull is released past the threshold. Call finishRefresh on the
 * view when the reload ends.
 */
public interface RefreshListener {
	void onRefresh(RefreshableView view);
}
