/*
 * Builds dialogs and toasts for one Context, and forwards network requests when that context is a
 * BaseActivity2. The two AlertDialog paths keep one tracked currentDialog: a still-showing one is
 * cancelled first, and the new one is only created, not shown, so callers pass it to showDialog.
 * showWarningDialog and showToast post a message to a handler on the context's main looper, and
 * that handler builds and shows the dialog or toast on that thread.
 */
package com.elveza.android.fund.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.ui.ConfirmDialog;
import com.elveza.android.network.http.Request;

public class DialogHelper {
	Context context;
	private AlertDialog.Builder dialogBuilder;
	
	private Dialog currentDialog;
	public DialogHelper(Context cx) {
		this.context = cx;
	}

	/**
	 * Creates, but does not show, a dialog with positive and negative buttons; the caller must
	 * still call showDialog or show().
	 */
	public Dialog showConfirmDialog(String title, String content, String yes,
			String no, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.cancel();
		}
		currentDialog = buildDialog(title, content, yes,
				no, yesListener, noListener).setMessage(
				content).create();
		return currentDialog;
	}
	
	/**
	 * Adds only a negative button labelled no. DialogMessageHandler calls this with a null
	 * listener, and an AlertDialog button without a listener just dismisses the dialog.
	 */
	public Dialog showTwoButtonDialog(String title, String content, String no, DialogInterface.OnClickListener noListener)
	{
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.cancel();
		}
		currentDialog = buildSimpleDialog(title, content, no, noListener).create();
	   return currentDialog;
	}

	public void showWarningDialog(String message)
	{
		// Posting to the main looper moves dialog creation onto the UI thread, whichever thread
		// calls this.
		new DialogMessageHandler(this, context.getMainLooper(), message).sendEmptyMessage(0);
	}
	/**
	 * Same as showWarningDialog.
	 */
	public void showMessage(String message)
	{
		showWarningDialog(message);
	}
	public void showToast(String message)
	{
		new ToastMessageHandler(this, context.getMainLooper(), message).sendEmptyMessage(0);
	}
	
	private AlertDialog.Builder buildDialog(String title, String content, String yes,
			String no, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {

		// A new builder is stored in dialogBuilder on each call. Title and message are set only
		// when they are non-null, so a null title gives a dialog with no title.
		dialogBuilder = new AlertDialog.Builder(context);
		
		if(title != null)
			dialogBuilder.setTitle(title);
		if(content != null)
			dialogBuilder.setMessage(content);
		dialogBuilder.setPositiveButton(yes, yesListener);
		dialogBuilder.setNegativeButton(no, noListener);
		return dialogBuilder;
	}
	
	private AlertDialog.Builder buildSimpleDialog(String title, String content, String no, DialogInterface.OnClickListener listener)
	{
		dialogBuilder = new AlertDialog.Builder(context);
		
		if(title != null)
			dialogBuilder.setTitle(title);
		if(content != null)
			dialogBuilder.setMessage(content);
		dialogBuilder.setNegativeButton(no, listener);
		return dialogBuilder;
	}

	/**
	 * Any exception from show() is swallowed, for example when the activity's window is already
	 * gone, so a failed show is silent.
	 */
	public void showDialog(Dialog dialog)
	{
		try {
			dialog.show();
		} catch (Exception e){
			
		}
	}
	
	/**
	 * 如果有定制需求，直接生成一个Dialog
	 * @param title
	 * @param content
	 * @param buttonNames
	 * @param listeners
	 * @return
	 */
	public ConfirmDialog showCustomDialog(String title, String content, String[] buttonNames, View.OnClickListener... listeners){
		// The dialog is not cancelable, so back presses and outside taps leave it open; the caller
		// must close it from a button listener or through dismissCustomDialog.
		ConfirmDialog mConfirmDialog = new ConfirmDialog(this.context, title, content, buttonNames, listeners);
		mConfirmDialog.setCancelable(false);
		mConfirmDialog.show();
		return mConfirmDialog;
	}
	
	public void dismissCustomDialog(ConfirmDialog dialog)
	{
		if(dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Sends the request from the screen this helper belongs to, with its loading indicator shown.
	 * Only a BaseActivity2 can send, so other contexts do nothing.
	 */
	public void load(Request request) {
		if (context instanceof BaseActivity2) {
			((BaseActivity2) context).showLoading();
			((BaseActivity2) context).sendRequest(request);
		}
	}
}
