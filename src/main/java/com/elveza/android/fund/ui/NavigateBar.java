/*
 * Builds a segmented tab bar: a padded background holds an indicator view beneath a horizontal row
 * of equal-width text buttons, all created in code. setButtonCount creates the buttons, and
 * setButtonText can supply their labels either before or after that call. A tap records the
 * button's index and left edge, then slides the indicator there with a 200 ms translate animation.
 * The animation listener, the handler and the first button's pre-draw listener are each handed
 * this bar, so they can reach its package-visible fields such as clickedIndex, targetLeft and
 * indicatorLeft.
 */
package com.elveza.android.fund.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;
import com.elveza.android.fund.util.DeviceUtil;

public class NavigateBar extends RelativeLayout implements View.OnClickListener{
	
	private final int padding = 5;
	private LinearLayout buttonContainer;
	TextView indicator;
	TextView [] buttons;
	private String[] buttonTexts;
	private boolean lastButtonWeighted;
	private int defaultBg = com.elveza.android.fund.base.Drawables.btn_blue_bg;
	private int pressedBg = com.elveza.android.fund.base.Drawables.btn_blue_bg;
    /**
     * Colour for every button except the first at creation. The first gets selectTextColor, and
     * unselectedTextColor replaces the colour of the non-first buttons only in setButtonText when
     * shouldChangeTextAppearance is set.
     */
    int textColor = Color.WHITE;
    int selectTextColor = Color.WHITE;
    int unselectedTextColor = 0xff666666;
	private RelativeLayout root;
	private int buttonCount = 0;
	
	/**
	 * Left edge of the last tapped button within buttonContainer, used as the animation's end X.
	 */
	int targetLeft;
	
	NavigateClickedListener onNavigateClickedListener;
	private Context context;
	
	/**
	 * Index of the last tapped button, read back from the tag set in createButtons.
	 */
	int clickedIndex;
	
	public NavigateBar(Context context) {
		super(context);
		this.context = context;
		this.root = this;
		initViews();
	}
	
	public NavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.root = this;
		if(attrs != null){
			// Styled attributes are read before initViews because initViews applies defaultBg and
			// pressedBg; any missing attribute keeps the default shown.
			TypedArray arr = context.obtainStyledAttributes(attrs, com.elveza.android.fund.base.StyleableIds.NavigateBar);
			defaultBg = arr.getResourceId(com.elveza.android.fund.base.StyleableIds.NavigateBar_defaultbg, com.elveza.android.fund.base.Drawables.btn_blue_bg);
			pressedBg = arr.getResourceId(com.elveza.android.fund.base.StyleableIds.NavigateBar_pressedbg, com.elveza.android.fund.base.Drawables.btn_blue_bg);
			textColor = arr.getColor(com.elveza.android.fund.base.StyleableIds.NavigateBar_textColor, Color.WHITE);
			selectTextColor = arr.getColor(com.elveza.android.fund.base.StyleableIds.NavigateBar_selecttextColor, Color.WHITE);
			// Recycling returns the TypedArray to the framework's pool, so it must not be read
			// after this.
			arr.recycle();
		}
		initViews();
	}
	
	private void initViews(){
		// The 5 px padding on every side insets the indicator and buttons from the bar's own
		// background.
		root.setBackgroundResource(defaultBg);
		root.setPadding(padding, padding, padding, padding);
		
		indicator = new TextView(context);
		indicator.setBackgroundResource(pressedBg);
		// Added before buttonContainer, so RelativeLayout draws it underneath the buttons.
		root.addView(indicator);
		// addView gave the child default RelativeLayout params, which is why this cast holds; the
		// indicator is only centred vertically here.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		indicator.setLayoutParams(lp);
		
		buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		buttonContainer.setBackgroundColor(Color.TRANSPARENT);
		root.addView(buttonContainer);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
		// The container fills the bar so that the weighted buttons divide its whole width.
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonContainer.setLayoutParams(layoutParams);
	}
	
	/**
	 * Drops the inset padding and switches the container from filling the bar to wrapping its
	 * content; the height stays MATCH_PARENT.
	 */
	public void init(){
		root.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		buttonContainer.setLayoutParams(layoutParams);
	}
	
	private void createButtons(){
		// A count of zero or less leaves buttons null, so setButtonText then only stores the
		// texts.
		if(buttonCount <= 0) return;
		
		buttons = new TextView[buttonCount];
		for(int i=0; i<buttonCount; i++){
			TextView textView = new TextView(context);
			textView.setSingleLine();
			buttons[i] = textView;
			buttonContainer.addView(textView);
			
			// The first button starts out selected, so it gets selectTextColor.
			if(i==0){
				textView.setTextColor(selectTextColor);
			}else{
				textView.setTextColor(textColor);
			}
			// The index tag is what onClick reads back into clickedIndex.
			textView.setTag(i);
			textView.setGravity(Gravity.CENTER);
			textView.setClickable(true);
			textView.setOnClickListener(this);
			
			float[] size = DeviceUtil.getScreenInfo(context);
			// Text size in sp is 16 when the first value from DeviceUtil.getScreenInfo exceeds
			// 640, otherwise 12.
			if(size[0]>640){
				textView.setTextSize(16);
			}else{
				textView.setTextSize(12);
			}

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
			layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			// Width 0 with weight 1 splits the container evenly. With lastButtonWeighted set, the
			// last button gets weight 2, so three buttons share the width 1:1:2 and the last takes
			// half.
			layoutParams.width  = 0;
			layoutParams.weight = 1;
			if(lastButtonWeighted && i==buttonCount-1){
				layoutParams.weight = 2;
			}
			textView.setLayoutParams(layoutParams);
			// Texts stored by an earlier setButtonText call are applied here; a null entry leaves
			// that button blank.
			if(buttonTexts != null){
				String buttonText = buttonTexts[i];
				if(buttonText != null)
					textView.setText(buttonText);
			}
		}
		
		// sizes the indicator once the first button has been measured
		buttons[0].getViewTreeObserver().addOnPreDrawListener(new NavigateBarPreDrawListener(this));
	}
	
	boolean shouldChangeTextAppearance;
	private Animation.AnimationListener animationListener = new NavigateBarAnimationListener(this);
	Handler handler = new NavigateBarHandler(this);
	
	@Override
	public void onClick(View v) {
		clickedIndex = (Integer) v.getTag();
		targetLeft = v.getLeft();
		// Moves the indicator in absolute pixels from indicatorLeft, which starts at -1, to the
		// tapped button's left edge, with no vertical change.
		Animation slide = new TranslateAnimation(Animation.ABSOLUTE, indicatorLeft, Animation.ABSOLUTE, targetLeft, 
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		// fillAfter keeps the indicator drawn at the end position, because a translate animation
		// does not move the view's layout position.
		slide.setFillAfter(true);
		slide.setFillBefore(true);
		slide.setDuration(200);
		slide.setAnimationListener(animationListener);
		indicator.startAnimation(slide);
	}
	
	int indicatorLeft = -1;
	
	public void setOnNavigateClickedListener(NavigateClickedListener listener){
		this.onNavigateClickedListener = listener;
	}
	
	public void setButtonCount(int count){
		this.buttonCount = count;
		createButtons();
	}
	
	public void setButtonText(String[] buttonText){
		this.buttonTexts = buttonText;
		if(buttons == null) return;
		for(int i=0; i<this.buttonTexts.length; i++){
			if(buttons[i] != null){
				buttons[i].setText(buttonTexts[i]);
				// Only the buttons after the first are greyed, and only if
				// shouldChangeTextAppearance was set before this call.
				if(shouldChangeTextAppearance && i!= 0) buttons[i].setTextColor(unselectedTextColor);
			}
		}
	}
	
	/**
	 * Returns the live array, which is null until setButtonCount creates buttons.
	 */
	public TextView[] getmButtons() {
		return buttons;
	}

	/**
	 * Replaces the constructor's background and the indicator's pressedBg.
	 */
	public void setButtonBackgrounds(int bgRes, int indicatorRes){
		this.root.setBackgroundResource(bgRes);
		this.indicator.setBackgroundResource(indicatorRes);
	}
	
	public void setShouldChangeTextAppearance(boolean b){
		shouldChangeTextAppearance = b;
	}

}
