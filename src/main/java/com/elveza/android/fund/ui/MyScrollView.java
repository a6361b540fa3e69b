/*
 * A ScrollView that shows its FloatView once scrolled more than showHeight pixels and hides it
 * otherwise.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	private int showHeight = -1;
	private FloatView floatView;
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setShowHeight(int showHeight) {
		this.showHeight = showHeight;
	}
	public void setFloatView(FloatView floatView){
		this.floatView = floatView;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Does nothing until both a float view and a positive showHeight are set; the default of
		// -1 turns it off. With showHeight 300, t = 301 shows the view and t = 300 hides it, and
		// INVISIBLE keeps its layout space.
		if(floatView != null && showHeight >0){
			if(t > showHeight){
				floatView.setVisibility(View.VISIBLE);
			}else{
				floatView.setVisibility(View.INVISIBLE);
			}
		}
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
