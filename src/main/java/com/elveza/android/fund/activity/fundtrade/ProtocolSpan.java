/*
 * Clickable text span for agreement links: it draws in opaque blue with an underline and, on tap,
 * records the way back and opens the protocol page with a goto_url chosen by the span's type,
 * sliding in from the left.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ProtocolSpan extends ClickableSpan {
	final FundOpenAccountInputNamePasswordActivity activity;
	private String protocolType;

	public ProtocolSpan(FundOpenAccountInputNamePasswordActivity owner, String type) {
		activity = owner;
		protocolType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xff0066BB);
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {
		// Only the types "username" and "singstar" open a page; any other type does nothing, and a
		// null type throws.
		if (protocolType.equals("username")) {
			activity.goBackWithRecord();
			activity.startActivity(
					new Intent(activity, FundOpenAccountProtocolActivity.class)
							.putExtra("goto_url", "sale_service"));
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else if (protocolType.equals("singstar")) {
			activity.goBackWithRecord();
			activity.startActivity(
					new Intent(activity, FundOpenAccountProtocolActivity.class)
							.putExtra("goto_url", "fund_invest"));
			activity.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

}
