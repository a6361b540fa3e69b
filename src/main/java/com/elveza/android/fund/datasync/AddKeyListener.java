/*
 * Back-key handler for the add dialog: when the back key is released, it posts the unchanged stock
 * to the owner's handler.
 */
package com.elveza.android.fund.datasync;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

class AddKeyListener implements DialogInterface.OnKeyListener {
	final StockFavoriteHandler owner;

	AddKeyListener(StockFavoriteHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (owner.handler != null) {
				Message msg = new Message();
				owner.args.putSerializable("stock", owner.stock);
				msg.obj = owner.args;
				owner.handler.sendMessage(msg);
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's default back handling still
		// runs.
		return false;
	}
}
