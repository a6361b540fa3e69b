/*
 * Cancel-button handler for the delete-from-favorites dialog: it posts the stock, still selected,
 * back to the owner's handler and dismisses the dialog.
 */
package com.elveza.android.fund.datasync;

import android.content.DialogInterface;
import android.os.Message;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	final StockFavoriteHandler owner;

	DeleteCancelListener(StockFavoriteHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.handler != null) {
			Message msg = new Message();
			owner.args.putSerializable("stock", owner.stock);
			msg.obj = owner.args;
			owner.handler.sendMessage(msg);
		}
		dialog.cancel();
	}
}
