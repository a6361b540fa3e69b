/*
 * Confirm-button handler for the add-to-favorites dialog. If the stock's code is already recorded,
 * it shows a notice dialog and stops. Otherwise it records the code and writes the whole list to a
 * file on a background thread. It then marks the stock selected and notifies the owner's handler.
 */
package com.elveza.android.fund.datasync;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.elveza.android.fund.util.account.QueryRecordManager;

class AddConfirmListener implements android.content.DialogInterface.OnClickListener {
	final StockFavoriteHandler owner;

	AddConfirmListener(StockFavoriteHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (QueryRecordManager.getInstance().hasRecord(owner.stock.getCode())) {
			new AlertDialog.Builder(owner.activity).setMessage(
					"该股票已加入自选股").setPositiveButton("返回",
					new AlreadyAddedReturnListener(this)).show();

			// The confirm dialog closes at once; the notice's button, through
			// AlreadyAddedReturnListener, is what posts the update.
			dialog.cancel();
			return;
		}
		QueryRecordManager.getInstance().addRecentCode(owner.stock.getCode());
		String[] entry = { owner.stock.getCode(), owner.stock.getMarketCode() };
		QueryRecordManager.getInstance().addRecord(owner.activity, entry);

		String mykey = "blog.txt";
		// The file name depends on the sync setting, and the background write already sees the
		// record that addRecord just added.
		if (QueryRecordManager.getInstance().isSyncStock()) {
			mykey = "syncstock.txt";
		}
		new Thread(new SyncStockThread(owner, owner.activity, mykey)).start();

		owner.stock.setSelected(true);
		if (owner.handler != null) {
			Message msg = new Message();
			owner.args.putSerializable("stock", owner.stock);
			msg.obj = owner.args;
			owner.handler.sendMessage(msg);
		}

		dialog.cancel();
	}
}
