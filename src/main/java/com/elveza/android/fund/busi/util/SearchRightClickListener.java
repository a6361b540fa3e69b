/*
 * Forwards every click to the host's onRightClick; setupSearchBar attaches it to the right button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.DualActionHost;

final class SearchRightClickListener implements View.OnClickListener {
	final DualActionHost host;

	SearchRightClickListener(DualActionHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onRightClick();
	}
}
