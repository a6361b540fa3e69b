/*
 * Confirm-button handler for the delete dialog. It removes the stock's code from the saved
 * records, marks the stock unselected, rewrites the list file on a background thread and notifies
 * the owner's handler.
 */
package com.elveza.android.fund.datasync;

import android.content.DialogInterface;
import android.os.Message;

import com.elveza.android.fund.util.account.QueryRecordManager;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final StockFavoriteHandler owner;

	DeleteConfirmListener(StockFavoriteHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position is looked up before anything is removed, because the record list is removed
		// from by index rather than by code.
		int pos = QueryRecordManager.getInstance().indexOfRecord(
				owner.stock.getCode());
		QueryRecordManager.getInstance().removeRecentCode(owner.stock.getCode());
		QueryRecordManager.getInstance().removeRecordAt(pos);
		owner.stock.setSelected(false);
		String mykey = "blog.txt";
		if (QueryRecordManager.getInstance().isSyncStock()) {
			mykey = "syncstock.txt";
		}
		new Thread(new SyncStockThread(owner, owner.activity, mykey)).start();

		if (owner.handler != null) {
			Message msg = new Message();
			owner.args.putSerializable("stock", owner.stock);
			msg.obj = owner.args;
			owner.handler.sendMessage(msg);
		}
		dialog.cancel();
	}
}
