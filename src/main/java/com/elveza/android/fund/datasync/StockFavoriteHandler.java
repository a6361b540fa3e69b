/*
 * Adds a stock to the saved favorites list or removes it, depending on the stock's selected flag.
 * The constructor does all the work. With isDialogShow, which defaults to true, it shows a confirm
 * dialog whose listeners in this package finish the job. Otherwise it updates the records at once,
 * rewrites the list file and also reports the change through SyncManager. Completed and cancelled
 * paths end by posting the args bundle, holding the stock, to handler.
 */
package com.elveza.android.fund.datasync;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.sync.SyncManager;
import com.elveza.android.fund.request.StockListOperation;
import com.elveza.android.fund.util.account.QueryRecordManager;

public class StockFavoriteHandler {
	/**
	 * These fields are package-visible so the dialog listeners and SyncStockThread can read them.
	 * handler may be null, in which case no message is sent.
	 */
	Handler handler;
	Activity activity;
	Bundle args;
	SecurityId stock;
	private boolean isDialogShow = false;
	private boolean selected = false;

	public StockFavoriteHandler(Activity activity, Bundle args, Handler handler) {
		this.activity = activity;
		this.args = args;
		this.handler = handler;

		// args must hold a SecurityId under "stock"; a missing entry leaves stock null and the
		// next line throws.
		this.stock = (SecurityId) args.get("stock");
		this.isDialogShow = args.getBoolean("isDialogShow", true);
		selected = stock.isSelected();

		if (isDialogShow)
			showConfirmDialog(stock.isSelected());
		else if (selected) {
			// The position is looked up before anything is removed, because removal is by index.
			int pos = QueryRecordManager.getInstance().indexOfRecord(
					stock.getCode());
			QueryRecordManager.getInstance().removeRecentCode(stock.getCode());
			QueryRecordManager.getInstance().removeRecordAt(pos);
			stock.setSelected(false);

			String mykey = "blog.txt";
			if (QueryRecordManager.getInstance().isSyncStock()) {
				mykey = "syncstock.txt";
			}
			new Thread(new SyncStockThread(this, activity, mykey)).start();

			SyncManager
					.getInstance(activity)
					.handleAction(StockListOperation.DELSTOCKSIMPLE,
							stock.getCode());

			if (handler != null) {
				Message msg = new Message();
				args.putSerializable("stock", stock);
				msg.obj = args;
				handler.sendMessage(msg);
			}

		} else {
			stock.setSelected(true);
			QueryRecordManager.getInstance().addRecentCode(stock.getCode());
			String[] entry = { stock.getCode(), stock.getMarketCode() };
			QueryRecordManager.getInstance().addRecord(activity, entry);

			String mykey = "blog.txt";
			if (QueryRecordManager.getInstance().isSyncStock()) {
				mykey = "syncstock.txt";
			}
			new Thread(new SyncStockThread(this, activity, mykey)).start();

			SyncManager
					.getInstance(activity)
					.handleAction(StockListOperation.ADDSTOCKSIMPLE,
							stock.getCode());

			if (handler != null) {
				Message msg = new Message();
				args.putSerializable("stock", stock);
				msg.obj = args;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * 显示删除/加入自选确认对话框
	 * 
	 * @param del
	 *            是否删除
	 */
	private void showConfirmDialog(boolean del) {
		// substring(2) drops the first two characters of the code for display, so the code must be
		// at least two characters long.
		String message = "名称 :" + stock.getName() + "  ("
				+ stock.getCode().substring(2) + ")\n\n";
		if (del) {
			message += "确定删除?";
			new AlertDialog.Builder(activity)

					.setTitle("删除自选股")

					.setOnKeyListener(new DeleteKeyListener(this))

					.setMessage(message)

					.setPositiveButton("确定", new DeleteConfirmListener(this))

					.setNegativeButton("取消", new DeleteCancelListener(this))

					.show();

		} else {
			message += "确定加入?";
			new AlertDialog.Builder(activity)
					.setTitle("加入自选股")
					.setOnKeyListener(new AddKeyListener(this))
					.setMessage(message)
					.setPositiveButton("确定", new AddConfirmListener(this))
					.setNegativeButton("取消", new AddCancelListener(this)).show();
		}
	}

	/**
	 * Serialises the saved records as "code,marketCode;" pairs. For example, records {A, 1} and
	 * {B, 0} give "A,1;B,0;", and no records give an empty string.
	 */
	final String encodeStockList() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
			sb.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
			sb.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
		}
		return sb.toString();
	}
}
