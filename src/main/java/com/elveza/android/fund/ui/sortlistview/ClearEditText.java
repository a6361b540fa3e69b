/*
 * Adds a tap-to-clear icon to a text field and manages one replaceable text watcher. Focus and
 * text changes both recompute whether the icon shows, and the icon's presence in the right
 * drawable slot is also what lets a tap clear the field.
 */
package com.elveza.android.fund.ui.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: the clear icon sits on the right while the field has text and focus, and a
 * touch on it empties the field. It keeps one {@link EditTextWatcher} that can be taken off and
 * put back around a rewrite of the text.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;
	private EditTextWatcher watcher;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A right drawable given in the layout is used as the icon; otherwise the platform delete
		// icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_input_delete);
		}
		// setCompoundDrawables draws only drawables that already have bounds, so the intrinsic
		// size is set once here.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	/**
	 * A touch on the right edge, where the icon is drawn, clears the text.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable is non-null only while the icon is shown, so a tap where a hidden
		// icon would be clears nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The strip between the text area and the right padding is the icon column: with width
			// 400, right padding 10 and a 40px icon with no drawable padding, x must lie between
			// 350 and 390.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (touchable) {
				this.setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The EditText constructor can change the text before clearDrawable is assigned, so the
		// update is skipped in that case.
		if (clearDrawable != null) {
			setClearIconVisible(hasFocus() && text.length() > 0);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏
	 */
	public void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		// The left, top and bottom drawables are passed back unchanged, so only the right slot
		// changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/** Puts the watcher on the field, in place of the one it had. */
	public void addTextWatcher(EditTextWatcher textWatcher) {
		// Dropping the previous watcher first keeps at most one attached, even when the same
		// watcher is added twice.
		removeTextWatcher();
		watcher = textWatcher;
		addTextChangedListener(textWatcher);
	}

	/** Takes the watcher off; addTextWatcher puts it back. */
	public void removeTextWatcher() {
		if (watcher != null) {
			removeTextChangedListener(watcher);
			watcher = null;
		}
	}
}
