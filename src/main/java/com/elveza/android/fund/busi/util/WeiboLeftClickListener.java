/*
 * Forwards every click to the host's onLeftClick; setupWeiboShareBar attaches it to the left
 * button.
 */
package com.elveza.android.fund.busi.util;

import android.view.View;

import com.elveza.android.fund.busi.titlebar.hosts.ShareHost;

final class WeiboLeftClickListener implements View.OnClickListener {
	final ShareHost host;

	WeiboLeftClickListener(ShareHost host) {
		this.host = host;
	}

	public void onClick(View view) {
		host.onLeftClick();
	}
}
