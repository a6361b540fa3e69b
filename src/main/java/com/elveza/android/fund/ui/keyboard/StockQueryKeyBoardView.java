/*
 * Builds a four-row button grid from KEYS and routes every press through onKey, including letters
 * from a linked LeftKeyBoardView. onKey handles hiding and toggling the letter panel without
 * touching any text. Other keys edit the bound EditText, move the cursor to the end and send the
 * new text length as the message code to the query handler. setEditText must be called before a
 * press can edit anything.
 */
package com.elveza.android.fund.ui.keyboard;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 基金代码查询键盘：数字键输入到绑定的输入框（不超过最大长度），另有删除、清空、字母和隐藏键。
 * 字母键切换左侧的{@link LeftKeyBoardView}。每次输入后给查询handler发一条消息。
 */
public class StockQueryKeyBoardView extends LinearLayout implements View.OnClickListener {

	static final String KEY_DELETE = "删除";
	static final String KEY_CLEAR = "清空";
	static final String KEY_LEFT = "ABC";
	static final String KEY_HIDE = "隐藏";
	/**
	 * The key labels are also the values onKey compares against, so renaming a label changes which
	 * branch that key takes.
	 */
	private static final String[][] KEYS = { { "1", "2", "3", KEY_DELETE }, { "4", "5", "6", KEY_CLEAR },
			{ "7", "8", "9", KEY_LEFT }, { "00", "0", "600", KEY_HIDE } };

	private EditText editText;
	/**
	 * Until setMaxLength is called, input length has no practical limit.
	 */
	private int maxLength = Integer.MAX_VALUE;
	private LeftKeyBoardView leftKeyBoardView;
	private Handler queryHandler;

	public StockQueryKeyBoardView(Context context) {
		this(context, null);
	}

	public StockQueryKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (String[] row : KEYS) {
			LinearLayout line = new LinearLayout(context);
			for (String key : row) {
				Button button = new Button(context);
				button.setText(key);
				button.setGravity(Gravity.CENTER);
				button.setOnClickListener(this);
				line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setLeftKeyBoardView(LeftKeyBoardView view) {
		leftKeyBoardView = view;
		// Links both ways, so letters from the left panel reach onKey.
		view.setKeyBoard(this);
	}

	public void setQueryHandler(Handler handler) {
		queryHandler = handler;
	}

	public void hideKeyboard() {
		setVisibility(View.GONE);
		if (leftKeyBoardView != null) {
			leftKeyBoardView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		onKey(((Button) v).getText().toString());
	}

	/**
	 * 处理一个按键
	 */
	void onKey(String key) {
		if (KEY_HIDE.equals(key)) {
			hideKeyboard();
			return;
		}
		if (KEY_LEFT.equals(key)) {
			if (leftKeyBoardView != null) {
				leftKeyBoardView.setVisibility(leftKeyBoardView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
			return;
		}
		// Hide and toggle work without an EditText; editing keys are ignored until one is set.
		if (editText == null) {
			return;
		}
		Editable text = editText.getText();
		if (KEY_DELETE.equals(key)) {
			if (text.length() > 0) {
				text.delete(text.length() - 1, text.length());
			}
		} else if (KEY_CLEAR.equals(key)) {
			text.clear();
		} else {
			// Multi-character keys are cut to fit. With maxLength 6 and text 12345, pressing 600
			// appends only 6. When the text is already longer than the limit, room is negative and
			// nothing is appended.
			int room = maxLength - text.length();
			text.append(key.length() > room ? key.substring(0, Math.max(room, 0)) : key);
		}
		editText.setSelection(text.length());
		if (queryHandler != null) {
			// The message code is the text length after the key; it is 3 after typing 1, 2 and 3.
			queryHandler.sendEmptyMessage(text.length());
		}
	}
}
