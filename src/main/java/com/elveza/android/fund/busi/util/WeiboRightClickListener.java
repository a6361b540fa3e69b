/*
 * Forwards every click to the host's onRightClick; setupWeiboShareBar attaches it to the right
 * button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.ShareHost;

final class WeiboRightClickListener implements View.OnClickListener {
	final ShareHost host;

	WeiboRightClickListener(ShareHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onRightClick();
	}
}
