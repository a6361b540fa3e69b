/*
 * TextView subclass that only supplies the two standard constructors, so it can be built in code
 * or inflated from layout XML.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title text of a MoreListItemView row (the more_item layout).
 */
public class TextViewWithCircle extends TextView {

	public TextViewWithCircle(Context context) {
		super(context);
	}

	public TextViewWithCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
