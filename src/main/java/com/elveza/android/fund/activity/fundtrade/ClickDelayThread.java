/*
 * Background thread that waits 350 ms after a first click and, if the detector is still waiting,
 * reports that click as a single one through the detector's handler.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Message;
import android.view.View;

class ClickDelayThread extends Thread {
	final View view;
	final DoubleClickDetector owner;

	ClickDelayThread(DoubleClickDetector detector, View clickedView) {
		owner = detector;
		view = clickedView;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(350L);
		} catch (InterruptedException e) {
			// An interrupt only cuts the wait short; the check below still runs at once.
			e.printStackTrace();
		}
		// no second click arrived in time: report a single click
		if (!owner.ready) {
			owner.ready = true;
			Message message = owner.handler.obtainMessage();
			message.obj = view;
			owner.handler.sendMessage(message);
		}
	}
}
