/*
 * Vertical, centred pair of TextViews. The main label switches between three stored texts as the
 * pull state changes, and the sub-label shows the last-update text.
 */
package com.elveza.android.fund.ui.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header shown above the content while it is pulled: a label for the state and a line with
 * the time of the last update.
 */
public class LoadingLayout extends LinearLayout {
	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel = "";
	private CharSequence refreshingLabel = "";
	private CharSequence releaseLabel = "";

	/**
	 * Package-private constructor, so only code in this package creates it.
	 */
	LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		label = new TextView(context);
		subLabel = new TextView(context);
		addView(label);
		addView(subLabel);
	}

	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
	}

	public void setPullLabel(CharSequence text) {
		pullLabel = text;
		// Only the pull text is shown right away, because pull is the first state; the release and
		// refreshing texts wait for their show methods.
		label.setText(text);
	}

	public void setRefreshingLabel(CharSequence text) {
		refreshingLabel = text;
	}

	public void setReleaseLabel(CharSequence text) {
		releaseLabel = text;
	}

	void showPull() {
		label.setText(pullLabel);
	}

	void showRelease() {
		label.setText(releaseLabel);
	}

	void showRefreshing() {
		label.setText(refreshingLabel);
	}
}
