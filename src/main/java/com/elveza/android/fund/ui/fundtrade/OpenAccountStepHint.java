/*
 * Horizontal row of three equally weighted TextViews. Their texts and highlight come from the
 * current StepHintType and OpenAccountStep, and every setter calls refresh() to redraw all three.
 */
package com.elveza.android.fund.ui.fundtrade;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 开户步骤提示: a row of three step names, the current one highlighted.
 */
public class OpenAccountStepHint extends LinearLayout {

	/**
	 * The row index is the StepHintType ordinal, so the enum's order must match these rows. Each
	 * row must hold three names, one per step view.
	 */
	private static final String[][] NAMES = { { "1.填写信息", "2.验证银行卡", "3.开户完成" },
			{ "1.验证身份", "2.设置新密码", "3.完成" } };

	private final TextView[] steps = new TextView[3];
	private StepHintType type = StepHintType.openAccount;
	private OpenAccountStep current = OpenAccountStep.step1;

	public OpenAccountStepHint(Context context) {
		this(context, null);
	}

	public OpenAccountStepHint(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < steps.length; i++) {
			steps[i] = new TextView(context);
			steps[i].setGravity(Gravity.CENTER);
			addView(steps[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Called in the constructor, so the default flow and step1 show before any setter is
		// called.
		refresh();
	}

	public void setType(StepHintType type) {
		this.type = type;
		refresh();
	}

	public void setCurrentStep(OpenAccountStep step) {
		this.current = step;
		refresh();
	}

	private void refresh() {
		String[] names = NAMES[type.ordinal()];
		for (int i = 0; i < steps.length; i++) {
			steps[i].setText(names[i]);
			// The view whose index equals the current step's ordinal gets the selected state and
			// orange text; for step2 that is the middle view.
			steps[i].setSelected(i == current.ordinal());
			steps[i].setTextColor(i == current.ordinal() ? Color.parseColor("#ff6600") : Color.parseColor("#999999"));
		}
	}
}
