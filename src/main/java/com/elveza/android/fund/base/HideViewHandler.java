/*
 * Any message posted to this handler hides the owning NetworkActivity's loading bar, if it exists,
 * while the bar keeps its layout space.
 */
package com.elveza.android.fund.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewHandler extends Handler {

	final NetworkActivity owner;

	HideViewHandler(NetworkActivity networkactivity) {
		owner = networkactivity;
	}

	@Override
	public void handleMessage(Message message) {
		if (owner.loadingBar != null) {
			owner.loadingBar.setVisibility(View.INVISIBLE);
		}
		super.handleMessage(message);
	}
}
