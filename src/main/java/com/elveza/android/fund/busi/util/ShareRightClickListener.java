/*
 * Forwards every click to the host's onRightClick; setupShareBar attaches it to the right button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.ShareHost;

final class ShareRightClickListener implements View.OnClickListener {
	final ShareHost host;

	ShareRightClickListener(ShareHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onRightClick();
	}
}
