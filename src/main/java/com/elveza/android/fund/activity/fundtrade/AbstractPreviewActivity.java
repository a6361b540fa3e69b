/*
 * Builds a trade preview screen. initData reads a list of String arrays from the launching intent,
 * and initViews inflates one label/value row per array, then wires the trade password field, title
 * bar, confirm button and tip. Subclasses supply the title and may override the confirm and tip
 * texts. A null from either hook keeps the layout's own text. The keyboard Go key and the back key
 * route through the confirm button and PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.smb.R;

import java.util.ArrayList;

public abstract class AbstractPreviewActivity extends BaseActivity2 implements
		View.OnClickListener, TextView.OnEditorActionListener, ActionCallback {
	/**
	 * Filled from the "key_list_data" extra and stays null when that extra is absent. Each element
	 * must be a String[] with at least a label and a value, plus an optional suffix.
	 */
	protected ArrayList previewItems;
	protected LinearLayout container;
	protected EditText tradePasswordEdit;
	protected Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_preview);
		// initData must run first, because initViews reads previewItems to build the rows.
		initData();
		initViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initViews() {
		tradePasswordEdit = (EditText) findViewById(R.id.edittext_tradePassword);
		tradePasswordEdit.setOnEditorActionListener(this);

		TitleBarHelper.setupTitleBar(this,
				(GTitleBar) findViewById(R.id.titlebar_purchasePreview),
				10, getTitleText());

		container = (LinearLayout) findViewById(R.id.layout);
		if (previewItems != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < previewItems.size(); i++) {
				String item[] = (String[]) previewItems.get(i);
				View itemView = inflater.inflate(R.layout.item_preview, null);
				TextView name = (TextView) itemView
						.findViewById(R.id.textView_name);
				TextView value = (TextView) itemView
						.findViewById(R.id.textView_value);
				name.setText(item[0]);
				// With a non-null third entry, the value is drawn in red and the suffix in small
				// grey. For example, a six-character item[1] and a one-character item[2] give red
				// over 0–6 and grey over 6–7.
				if (item.length == 3 && item[2] != null) {
					SpannableStringBuilder style = new SpannableStringBuilder(
							item[1] + item[2]);
					style.setSpan(new ForegroundColorSpan(Color.RED), 0,
							item[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// The true flag makes 11 a density-independent size instead of raw pixels.
					style.setSpan(
							new AbsoluteSizeSpan(11, true),
							item[1].length(),
							item[1].length()
									+ item[2].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(Color.GRAY),
							item[1].length(),
							item[1].length() + item[2].length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					value.setText(style);
				} else {
					value.setText(item[1]);
				}
				// 初始化每一行的背景
				if (i == 0) {
					// The first row takes the top drawable and the last row the bottom one. A
					// single row is index 0, so it gets the top drawable.
					itemView.setBackgroundResource(R.drawable.fixed_home_item_up_bg_selector);
				} else if (i == previewItems.size() - 1) {
					itemView.setBackgroundResource(R.drawable.fixed_home_item_down_bg_selector);
				} else {
					itemView.setBackgroundResource(R.drawable.fixed_home_item_middle_bg_selector);
				}

				// Inserting at index i keeps the rows in list order ahead of any children the
				// layout already placed here.
				container.addView(itemView, i);
			}
		}

		confirmButton = (Button) findViewById(R.id.button_purchaseConfirm);
		String text = getConfirmText();
		if (text != null) {
			confirmButton.setText(text);
		}
		confirmButton.setOnClickListener(this);

		TextView tip = (TextView) findViewById(R.id.textView_tip);
		text = getTipText();
		if (text != null) {
			tip.setText(text);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Go is consumed. Other actions return false so the editor's default handling still
		// runs.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			confirmButton.performClick();
			return true;
		}
		return false;
	}

	protected abstract String getTitleText();

	protected String getConfirmText() {
		return null;
	}

	protected String getTipText() {
		return null;
	}

	@Override
	protected void initData() {
		previewItems = (ArrayList) getIntent().getSerializableExtra(
				"key_list_data");
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		// Records the concrete subclass name, not this abstract class, under the key back2.
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handed to PageBackStack.goBack instead of the default finish. Other
		// keys reach the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
