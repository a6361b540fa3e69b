/*
 * Forwards every click to the host's onLeftClick; setupSearchBar attaches it to the left button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.DualActionHost;

final class SearchLeftClickListener implements View.OnClickListener {
	final DualActionHost host;

	SearchLeftClickListener(DualActionHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onLeftClick();
	}
}
