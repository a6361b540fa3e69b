/*
 * Draws a vertical index of letters and turns the finger's height into a letter. onDraw splits the
 * height into equal rows and highlights the row held in choose. dispatchTouchEvent maps each touch
 * to a row and tells the listener and the hint view only when the row changes. On lift it clears
 * the highlight and hides the hint.
 */
package com.elveza.android.fund.ui.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧的字母索引栏: A to Z and #, one row each; a touch reports the letter under the finger and
 * shows it in the hint text view while the finger is down.
 */
public class SideBar extends View {

	/**
	 * Row order and row count come from this array; drawing and touch mapping both divide by its
	 * length, 27.
	 */
	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private SideBarListener listener;
	/**
	 * Index of the highlighted row, or -1 when no finger is down.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView textDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The view that shows the touched letter in the middle of the list. */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(SideBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Rows are whole pixels: a height of 540 gives 20px per row, and any leftover pixels stay
		// below the '#' row.
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of each row: in the 540px example, row 0 draws at y
			// 20.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// The paint is reset after each letter, which is why colour, bold face, anti-aliasing
			// and size are set again on every pass.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Uses the same row mapping as drawing: y 100 on a 540px bar gives 100 / 540 * 27 = 5, the
		// letter F. The divisor is kept at least 1 before layout.
		final int c = (int) (event.getY() / Math.max(1, getHeight()) * letters.length);
		if (action == MotionEvent.ACTION_UP) {
			choose = -1;
			invalidate();
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else if (choose != c && c >= 0 && c < letters.length) {
			if (listener != null) {
				listener.onSectionSelected(letters[c]);
			}
			if (textDialog != null) {
				textDialog.setText(letters[c]);
				textDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Every touch is consumed, so touches never pass through the bar.
		return true;
	}
}
