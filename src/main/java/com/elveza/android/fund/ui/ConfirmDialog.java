/*
 * Modal dialog that shows an optional title and message with either one or two buttons. The
 * constructor only stores the texts, labels and listeners. onCreate looks up and fills the views,
 * hiding the title or message view when its string is null. updateButtons picks the layout by
 * listener count: more than one listener shows the two-button row with the first two labels and
 * listeners, and otherwise a single button uses the first.
 */
package com.elveza.android.fund.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.LayoutIds;
import com.elveza.android.fund.base.StyleIds;
import com.elveza.android.fund.base.ViewIds;

public class ConfirmDialog extends Dialog {

	private String title;
	private String content;

	private Button leftButton;
	private Button rightButton;
	private Button singleButton;
	private LinearLayout buttonRow;
	private String[] labels;
	private View.OnClickListener[] listeners;

	public ConfirmDialog(Context context, String title, String content, String[] buttons, View.OnClickListener[] clickListener) {
		super(context, StyleIds.dialog_theme);
		this.title = title;
		this.content = content;
		this.listeners = clickListener;
		this.labels = buttons;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.f_layout_custom_dialog);
		initViews();
	}

	private void initViews() {

		setCancelable(true);

		TextView titleView = (TextView) findViewById(ViewIds.dialog_title);
		TextView contentView = (TextView) findViewById(ViewIds.dialog_content);

		buttonRow = (LinearLayout) findViewById(ViewIds.double_btn);
		leftButton = (Button) findViewById(ViewIds.dialog_btn_one);
		rightButton = (Button) findViewById(ViewIds.dialog_btn_two);
		singleButton = (Button) findViewById(ViewIds.single_btn);

		if (title != null)
			titleView.setText(title);
		else
			titleView.setVisibility(View.GONE);

		if (content != null)
			contentView.setText(content);
		else
			contentView.setVisibility(View.GONE);

		updateButtons();
	}

	private void updateButtons() {
		// Labels are indexed in step with the listeners, so the array needs two entries for the
		// row and one for the single button. Entries past the second are ignored, and an empty
		// listener array fails at index 0.
		if (listeners.length > 1) {
			buttonRow.setVisibility(View.VISIBLE);
			singleButton.setVisibility(View.GONE);
			leftButton.setOnClickListener(listeners[0]);
			leftButton.setText(labels[0]);
			rightButton.setOnClickListener(listeners[1]);
			rightButton.setText(labels[1]);
		} else {
			buttonRow.setVisibility(View.GONE);
			singleButton.setVisibility(View.VISIBLE);
			singleButton.setText(labels[0]);
			singleButton.setOnClickListener(listeners[0]);
		}
	}
}
