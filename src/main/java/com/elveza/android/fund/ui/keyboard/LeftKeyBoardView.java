/*
 * Builds a vertical grid of letter buttons, one horizontal line per ROWS string. Each pressed
 * letter is forwarded in lower case to the StockQueryKeyBoardView linked through setKeyBoard.
 */
package com.elveza.android.fund.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 查询键盘左侧的字母键，按下的字母交给{@link StockQueryKeyBoardView}输入（用于拼音查询）。
 */
public class LeftKeyBoardView extends LinearLayout implements View.OnClickListener {

	/**
	 * Each string becomes one line of equally weighted buttons, so lines with fewer letters get
	 * wider buttons.
	 */
	private static final String[] ROWS = { "ABCDEFG", "HIJKLMN", "OPQRST", "UVWXYZ" };
	private StockQueryKeyBoardView keyBoard;

	public LeftKeyBoardView(Context context) {
		this(context, null);
	}

	public LeftKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (String row : ROWS) {
			LinearLayout line = new LinearLayout(context);
			for (char c : row.toCharArray()) {
				Button button = new Button(context);
				button.setText(String.valueOf(c));
				button.setOnClickListener(this);
				line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Package-private; StockQueryKeyBoardView.setLeftKeyBoardView calls it so the link goes both
	 * ways.
	 */
	void setKeyBoard(StockQueryKeyBoardView keyBoard) {
		this.keyBoard = keyBoard;
	}

	@Override
	public void onClick(View v) {
		// Presses do nothing until a keyboard is linked. Pressing A sends "a".
		if (keyBoard != null) {
			keyBoard.onKey(((Button) v).getText().toString().toLowerCase());
		}
	}
}
