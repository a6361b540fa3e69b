/*
 * Gives static entry points that show toasts and alert dialogs from any thread. Each call builds a
 * fresh Handler bound to the context's main looper, puts the text in a Message's obj and sends it.
 * The handler's handleMessage then builds and shows the UI on the main thread, after the call has
 * returned.
 */
package com.elveza.android.fund.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class DialogUtil2
{
	public static void showToast(Context context, String text)
	{
		// Texts that contain "Uid" are dropped. Blank texts pass this check and are still toasted.
		if (StringUtils.isBlank(text) || !text.contains("Uid"))
		{
			Handler handler = new ToastHandler(context.getMainLooper(), context);
			Message message = new Message();
			message.obj = text;
			handler.sendMessage(message);
		}
	}

	public static void showWarning(Context context, String text)
	{
		// Chains into showMessage and then showMessageWithButton, with a fixed title and a fixed
		// button label.
		showMessage(context, "温馨提示", text);
	}

	public static void showMessage(Context context, String title, String content)
	{
		showMessageWithButton(context, title, content, "确定");
	}

	public static void showMessageWithButton(Context context, String title, String content, String buttonText)
	{
		Handler handler = new AlertMessageHandler(context.getMainLooper(), context, title, buttonText);
		Message message = new Message();
		message.obj = content;
		handler.sendMessage(message);
	}

	public static void showMessageWithListener(Context context, String title, String content, String buttonText,
			DialogInterface.OnClickListener listener)
	{
		Handler handler = new AlertListenerHandler(context.getMainLooper(), context, title, buttonText, listener);
		Message message = new Message();
		message.obj = content;
		handler.sendMessage(message);
	}

	public static void showConfirmDialog(Activity activity, String content,
			DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnClickListener confirmListener, String buttonText)
	{
		// buttonText labels the button that runs confirmListener, and cancelListener goes on the
		// fixed-label button; ConfirmDialogHandler shows which dialog side each one lands on.
		Handler handler = new ConfirmDialogHandler(activity.getMainLooper(), activity, cancelListener,
			buttonText, confirmListener);
		Message message = new Message();
		message.obj = content;
		handler.sendMessage(message);
	}

	public static void showChoiceDialog(Activity activity, String content,
			DialogInterface.OnClickListener confirmListener, String confirmText,
			DialogInterface.OnClickListener cancelListener, String cancelText)
	{
		Handler handler = new ChoiceDialogHandler(activity.getMainLooper(), activity, confirmText,
			confirmListener, cancelText, cancelListener);
		Message message = new Message();
		message.obj = content;
		handler.sendMessage(message);
	}
}
