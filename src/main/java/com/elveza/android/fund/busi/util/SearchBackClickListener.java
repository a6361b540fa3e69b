/*
 * Forwards every click to the host's onLeftClick; setupSearchBackBar attaches it to the left
 * button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.LeftActionHost;

final class SearchBackClickListener implements View.OnClickListener {
	final LeftActionHost host;

	SearchBackClickListener(LeftActionHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onLeftClick();
	}
}
