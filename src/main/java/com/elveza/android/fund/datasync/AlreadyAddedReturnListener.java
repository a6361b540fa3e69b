/*
 * Button handler for the notice that AddConfirmListener shows when a stock is already saved. It
 * reaches the shared StockFavoriteHandler through that listener and posts the stock to its
 * handler.
 */
package com.elveza.android.fund.datasync;

import android.content.DialogInterface;
import android.os.Message;

class AlreadyAddedReturnListener implements android.content.DialogInterface.OnClickListener {
	final AddConfirmListener listener;

	AlreadyAddedReturnListener(AddConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener.owner.handler != null) {
			Message msg = new Message();
			listener.owner.args.putSerializable("stock", listener.owner.stock);
			msg.obj = listener.owner.args;
			listener.owner.handler.sendMessage(msg);
		}
	}
}
