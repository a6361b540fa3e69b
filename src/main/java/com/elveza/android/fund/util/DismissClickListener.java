/*
 * Click listener for AlertMessageHandler's single button; it cancels the dialog it was clicked in.
 */
package com.elveza.android.fund.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	private final AlertMessageHandler owner;

	DismissClickListener(AlertMessageHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
