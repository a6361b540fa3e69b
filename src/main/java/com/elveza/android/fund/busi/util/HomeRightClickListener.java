/*
 * Forwards every click to the host's onRightClick; setupHomeBar attaches it to the right button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.RightActionHost;

final class HomeRightClickListener implements View.OnClickListener {
	final RightActionHost host;

	HomeRightClickListener(RightActionHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onRightClick();
	}
}
