/*
 * Inflates the ui_titlebar layout into this LinearLayout and keeps references to its title text,
 * query button, left button and two extra buttons. Its setters and getters pass straight through
 * to those views. Both extra buttons start hidden, and attaching a listener shows the
 * second-to-right one. setPageCount lazily creates a PageIndicator and places it in the
 * center_part container, and setCurrentPage forwards to it, so setPageCount must run first.
 * setActivity makes the left button go back through PageBackStack.
 */
package com.elveza.android.fund.ui.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.DimenRes;
import com.elveza.android.fund.base.LayoutIds;
import com.elveza.android.fund.base.ViewIds;

/**
 * 自定义公用TitleBar
 *
 */
public class TitleBar extends LinearLayout {
	
	private TextView queryButton;
	private TextView titleName;
	private TextView leftButton;
	private TextView leftSpecialButton;
	private TextView secondToRightButton;
	/**
	 * Stays null until the first setPageCount call creates it.
	 */
	private PageIndicator pageIndicator;
	
	private void init(Context context) {
		setMeasuredDimension(LayoutParams.FILL_PARENT, (int) getResources().getDimension(DimenRes.titlebar_height));
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(ColorRes.fund_titlebar_color));
		setWeightSum(1);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this bar, so the
		// findViewById lookups below only work after this line.
		inflater.inflate(LayoutIds.ui_titlebar, this);
		titleName = (TextView) findViewById(ViewIds.titleName);
		// The single-argument setTextSize reads 17 as sp.
		titleName.setTextSize(17);
		queryButton = (TextView) findViewById(ViewIds.query);
		leftButton = (TextView) findViewById(ViewIds.leftButton);
		leftSpecialButton = (TextView) findViewById(ViewIds.leftSpecialBtn);
		leftSpecialButton.setVisibility(View.GONE);
		secondToRightButton = (TextView) findViewById(ViewIds.second_to_right);
		secondToRightButton.setVisibility(View.GONE);
	}
	
	public void setSecondToRightButtonEms(int ems){//设置按钮宽度
		secondToRightButton.setEms(ems);
	}
	
	public void setSecondToRightButtonText(CharSequence text){//设置按钮文字
		secondToRightButton.setText(text);
	}
	
	public void setSecondToRightButtonVisibility(int visibility){//设置按钮是否显示
		secondToRightButton.setVisibility(visibility);
	}
	
	public void setSecondToRightButtonListener(View.OnClickListener listener) {//设置按钮点击事件
		// Attaching a listener also makes the button visible, undoing the GONE set in init.
		secondToRightButton.setVisibility(View.VISIBLE);
		secondToRightButton.setOnClickListener(listener);
	}
	public void setSecondToRightButtonClickable(boolean flag){
		secondToRightButton.setClickable(flag);
	}
	
	public void setLeftSpecialButtonVisibility(int visibility){
		leftSpecialButton.setVisibility(visibility);
	}
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBar(Context context) {
		super(context);
		init(context);
	}
	
	public void setRightButtonVisibility(int visibility) {
		queryButton.setVisibility(visibility);
	}
	
	public TextView getLeftButton() {
		return leftButton;
	}
	
	public TextView getQueryButton() {
		return queryButton;
	}
	
	public TextView getSecondRightBtn() {
		return secondToRightButton;
	}
	
	public void setLeftButtonVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}
	
	public void setTitleName(String name){
		titleName.setText(name);
	}
	
	public String getTitleName(){
		return titleName.getText().toString();
	}
	
	public TextView getTitleTextView() {
		return titleName;
	}
	
	public void setPageCount(int pageCount) {
		// The indicator is created even when the count is zero or less, so later calls always find
		// an instance.
		if (pageIndicator == null) {
			pageIndicator = new PageIndicator(this.getContext());
		}
		if (pageCount > 0) {
			pageIndicator.setPageCount(pageCount);
			LinearLayout centerPart = (LinearLayout) findViewById(ViewIds.center_part);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Adds a 2 sp top margin, converted to pixels, to the indicator.
			params.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
			pageIndicator.setLayoutParams(params);
			// Index 0 of center_part is left alone. With at most one child the indicator is
			// appended. Otherwise whatever sits at index 1, such as the indicator added by an
			// earlier call, is removed first, so repeated calls don't stack indicators.
			if (centerPart.getChildCount() <= 1) {
				centerPart.addView(pageIndicator);
			} else {
				centerPart.removeViewAt(1);
				centerPart.addView(pageIndicator);
			}
		} else {
			// A count of zero or less only hides the indicator; its dots are not changed.
			pageIndicator.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Requires a prior setPageCount call, which creates pageIndicator.
	 */
	public void setCurrentPage(int current) {
		pageIndicator.setCurrentPage(current);
	}
	
	public void setDropDownSwitchVisibility(int visibility) {
	}
	
	public void setActivity(Activity activity) {
		// The label is cleared, and clicks are routed to a TitleBarClickListener bound to the
		// given activity.
		leftButton.setText("");
		leftButton.setOnClickListener(new TitleBarClickListener(
				this, activity));
		
	}
	
}
