/*
 * Inflates the gtitlebar layout and holds references to its title and subtitle, left, right and
 * second-to-right buttons, day-jump arrows, logo, an optional NavigateBar and two loading
 * spinners. The progressInTitle flag picks one of two loading modes. By default showLoading and
 * hideLoading swap the second-to-right button with progressBar. After enableProgressBar or
 * setProgressBarInTitle they swap the refresh layout beside the title with titleProgressBar, and
 * isProgressIdle checks whichever spinner the mode uses. NavigateBar setters only act after
 * initNavigateBar, and setCurrentPage needs setPageCount to have created the indicator.
 */
package com.elveza.android.fund.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.base.DimenRes;
import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.base.ViewIds;
import com.elveza.android.fund.base.LayoutIds;
import com.elveza.android.fund.ui.NavigateBar;
import com.elveza.android.fund.ui.NavigateClickedListener;
import com.elveza.android.fund.ui.title.PageIndicator;
import com.elveza.android.fund.util.StringUtils;

/**
 * 自定义标题栏
 */
public class GTitleBar extends LinearLayout {
	private TextView rightButton;
	private TextView titleName;
	private TextView subTitleName;
	private TextView leftButton;
	private TextView leftSpecialButton;
	private ImageView jumpUpArrow;// 跳转上一天按钮
	private ImageView jumpDownArrow;// 跳转下一天按钮
	private PageIndicator pageIndicator;
	private ProgressBar progressBar;
	private ProgressBar titleProgressBar;//标题刷新按钮
	private RelativeLayout titleRefreshLayout;//标题刷新布局
	private LinearLayout llTitleLayout;//标题左边的布局 标题名称和刷新布局
	private RelativeLayout rlTitleRefresh;//标题右边刷新按钮
	/**
	 * Display density read in init, used to turn 31 dp into pixels for the right button height.
	 */
	private float density = 1.0f;
	/**
	 * Screen width in pixels read in init. Above 320 the left special and right buttons get 20 px
	 * of horizontal padding.
	 */
	private int screenWidth = 480;
	/**
	 * Chooses which spinner showLoading, hideLoading and isProgressIdle work on; false means
	 * progressBar beside the buttons.
	 */
	private boolean progressInTitle = false;
	TextView secondToRightButton;
	private NavigateBar navigateBar;
	private LinearLayout lltitle;
	
	
	public GTitleBar(Context context) {
		super(context);
		init(context);
	}

	public GTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Resources res = getResources();
		density = res.getDisplayMetrics().density;
		screenWidth = res.getDisplayMetrics().widthPixels;
		this.setMeasuredDimension(LayoutParams.FILL_PARENT,
				(int) res.getDimension(DimenRes.titlebar_height));
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(
				ColorRes.fund_titlebar_color));
		setWeightSum(1);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Must come before initViews, whose findViewById lookups need the inflated children.
		inflater.inflate(LayoutIds.gtitlebar, this);
		initViews();
	}
	
	public void setSelfBackground(int backgroundId){//设置titlebar的背景颜色
		setBackgroundColor(getResources().getColor(backgroundId));
	}
	
	public void setTitleMode(int titleMode){//设置根据不同的标题字数把标题字号设置成不同的大小
		Resources res = getResources();
		// Modes 1 and 3 keep one line and mode 2 allows two, each with its own dimension applied
		// in raw pixels. Any other value leaves the title unchanged.
		if(titleMode==1){
			titleName.setMaxLines(1);//设置标题只显示一行
			titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(DimenRes.titlebar_textsize_singleLine));
		}else if(titleMode==2){
			titleName.setMaxLines(2);//设置标题只显示两行
			titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(DimenRes.titlebar_textsize_doubleLine));
		}else if(titleMode==3){
			titleName.setMaxLines(1);//设置标题只显示一行
			titleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(DimenRes.titlebar_textsize_smalls));
		}
	}
	
	public void setRightButtonEnabled(boolean isButtonEnabled) {
		getRightButton().setEnabled(isButtonEnabled);
		// Enabled text is opaque white and disabled text an opaque light gray, both as ARGB
		// values.
		getRightButton().setTextColor(isButtonEnabled ? 0xffffffff : 0xffaaaaaa);
	}
	
	private void initViews() {
		titleName = (TextView) findViewById(ViewIds.titleName);
		subTitleName = (TextView) findViewById(ViewIds.subTitleName);
		rightButton = (TextView) findViewById(ViewIds.query);
		leftButton = (TextView) findViewById(ViewIds.leftButton);
		titleLayout = (RelativeLayout) findViewById(ViewIds.fl);
		logo = (ImageView) findViewById(ViewIds.logo);
		leftSpecialButton = (TextView) findViewById(ViewIds.leftSpecialBtn);
		leftSpecialButton.setVisibility(View.GONE);
		secondToRightButton = (TextView) findViewById(ViewIds.second_to_right);
		// Starts INVISIBLE rather than GONE, so it keeps its space in the layout while hidden.
		secondToRightButton.setVisibility(View.INVISIBLE);
		
		jumpUpArrow = (ImageView) findViewById(ViewIds.arrow_jump_up);
		jumpDownArrow = (ImageView) findViewById(ViewIds.arrow_jump_down);

		progressBar = (ProgressBar) findViewById(ViewIds.progressbar);// 刷新按钮
		progressBar.setVisibility(View.GONE);
		titleRefreshLayout = (RelativeLayout) findViewById(ViewIds.title_right_refresh);//标题栏右边刷新布局
		titleProgressBar = (ProgressBar) findViewById(ViewIds.title_progress_bar);//标题栏刷新按钮
		llTitleLayout=(LinearLayout) findViewById(ViewIds.llTitle);//标题栏左边的布局
		rlTitleRefresh=(RelativeLayout)findViewById(ViewIds.rl_title_refresh);//标题栏左边的刷新
		lltitle=(LinearLayout) findViewById(ViewIds.lltitle);
		
	}
	
	public void initNavigateBar(){//初始化导航
		// The bar is looked up here rather than in initViews. Until this runs, setButtonCount,
		// setButtonText and setOnNavigateClickedListener do nothing.
		navigateBar=(NavigateBar) findViewById(ViewIds.navbarInTitle);
		navigateBar.init();
		navigateBar.setVisibility(View.VISIBLE);
		navigateBar.setButtonBackgrounds(Drawables.grey_frame_r,Drawables.btn_blue_bg);
		navigateBar.setShouldChangeTextAppearance(true);
		// The plain title block is hidden and replaced by a two-button navigation bar with fixed
		// labels.
		lltitle.setVisibility(View.GONE);
		setButtonCount(2);
		setButtonText(new String[] { "    取款/预约    ", "    预约计划    " });
		
	}
	public void setButtonCount(int buttonCount){
		if(navigateBar!=null){
			navigateBar.setButtonCount(buttonCount);
		}
	}
	public void setOnNavigateClickedListener(
			NavigateClickedListener onNavigateClickedListener){
		if(navigateBar!=null){
			navigateBar.setOnNavigateClickedListener(onNavigateClickedListener);
		}
	}
	public void setButtonText(String[] names){
		if(navigateBar!=null){
			navigateBar.setButtonText(names);
		}
	}
	/**
	 * Switches to title-spinner mode with the refresh views showing and the spinner hidden.
	 * Tapping the title area then goes to a TitleRefreshClickListener built on this bar.
	 */
	public void enableProgressBar() {
		progressInTitle = true;
		progressBar.setVisibility(View.GONE);
		setSecondToRightButtonVisibility(View.GONE);
		llTitleLayout.setOnClickListener(new TitleRefreshClickListener(this));
		rlTitleRefresh.setVisibility(View.VISIBLE);///默认显示刷新
		titleRefreshLayout.setVisibility(View.VISIBLE);//默认显示刷新
		titleProgressBar.setVisibility(View.GONE);//隐藏loading
	}
	/**
	 * Same switch as enableProgressBar, except the caller supplies the title-area click handler
	 * and the second-to-right button is made visible instead of gone.
	 */
	public void setProgressBarInTitle(OnClickListener l){//点击刷新是调用
		progressInTitle = true;
		progressBar.setVisibility(View.GONE);
		setSecondToRightButtonVisibility(View.VISIBLE);
		llTitleLayout.setOnClickListener(l);
		rlTitleRefresh.setVisibility(View.VISIBLE);///默认显示刷新
		titleRefreshLayout.setVisibility(View.VISIBLE);//默认显示刷新
		titleProgressBar.setVisibility(View.GONE);//隐藏loading
	}


	public void setProgressBarInTitle(boolean progressInTitle) {
		this.progressInTitle = progressInTitle;
		// true delegates to enableProgressBar. false hides the buttons-mode spinner, shows the
		// second-to-right button and hides both refresh views.
		if(progressInTitle) {	
			enableProgressBar();
		} else {//不显示刷新按钮
			progressBar.setVisibility(View.GONE);
			setSecondToRightButtonVisibility(View.VISIBLE);
			rlTitleRefresh.setVisibility(View.GONE);//设置标题栏右边刷新不显示
			titleRefreshLayout.setVisibility(View.GONE);//设置标题栏刷新不显示
			titleProgressBar.setVisibility(View.GONE);//隐藏loading
		}
	}
	
	/**
	 * Shows the refresh views and sets the click handler like
	 * setProgressBarInTitle(OnClickListener), but leaves progressInTitle unchanged. Loading calls
	 * keep using whichever spinner was already selected.
	 */
	public void setProgressBarInTitleSelfund(OnClickListener l){//自选调用的
		progressBar.setVisibility(View.GONE);
		setSecondToRightButtonVisibility(View.VISIBLE);
		llTitleLayout.setOnClickListener(l);
		rlTitleRefresh.setVisibility(View.VISIBLE);///默认显示刷新
		titleRefreshLayout.setVisibility(View.VISIBLE);//默认显示刷新
		titleProgressBar.setVisibility(View.GONE);//隐藏loading
	}
	
	protected ImageView logo;

	RelativeLayout titleLayout;
	
	public void hideLogo() {
		logo.setVisibility(View.GONE);
	}
	
	public void setJumpUpOnClickListener(android.view.View.OnClickListener listener) {//设置跳转上一天事件
		jumpUpArrow.setOnClickListener(listener);
	}

	public void setJumpDownClickListener(android.view.View.OnClickListener listener) {//设置跳转下一天事件
		jumpDownArrow.setOnClickListener(listener);
	}
	
	public void setJumpArrowVisibility(int visibility) {//设置跳转上一天和下一天是否显示
		jumpDownArrow.setVisibility(visibility);
		jumpUpArrow.setVisibility(visibility);
	}

	public void setSecondToRightButtonRightMargin(int margin) {//设置布局与右边的间距
		// Changes the right margin on titleLayout's existing params in place. The cast requires
		// those params to be LinearLayout.LayoutParams.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
		p.rightMargin = margin;
	}

	public void setSecondToRightButtonListener(View.OnClickListener listener) {//设置标题右边第二个按钮事件
		// Attaching the listener leaves the button INVISIBLE. It becomes visible through
		// setSecondToRightButtonVisibility, a progress-mode setter or hideLoading.
		secondToRightButton.setVisibility(View.INVISIBLE);
		secondToRightButton.setOnClickListener(listener);
	}

	public void setSecondToRightButtonClickable(boolean flag){
		secondToRightButton.setClickable(flag);
	}

	/*
	 * 去除loading,显示后面的按钮
	 */
	public void hideLoading() {
		// Acts only when the current mode's spinner is not GONE, then restores the view it
		// replaced: the refresh layout in title mode, or the second-to-right button otherwise.
		if(progressInTitle) {
			if (titleProgressBar.getVisibility() != View.GONE) {
				titleRefreshLayout.setVisibility(View.VISIBLE);//标题栏刷新按钮
				titleProgressBar.setVisibility(View.GONE);
			}
		} else {
			if (progressBar.getVisibility() != View.GONE) {
				secondToRightButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	public void resetLoading() {
		hideLoading();
	}

	/**
	 * 判断刷新动画是否处于空闲状态
	 */
	public boolean isProgressIdle() {
		// Idle means the mode's spinner is not VISIBLE, so both INVISIBLE and GONE count as idle.
		if (progressInTitle) {
			return isTitleProgressIdle();
		} else {
			return isProgressBarIdle();
		}
	}
	/**
	 * 用于判断标题中刷新和加载动画状态
	 */
	private boolean isTitleProgressIdle() {
		int sndprogressmode = titleProgressBar.getVisibility();
		if(sndprogressmode == View.VISIBLE) {
			return false;
		}
		return true;
	}

	/**
	 * 用于判断右上角和加载动画状态
	 */
	private boolean isProgressBarIdle() {
		int sndprogressmode = progressBar.getVisibility();
		if(sndprogressmode == View.VISIBLE){
			return false;
		}
		return true;
	}
	public void showLoading() {
		// Mirror of hideLoading. If the mode's spinner isn't visible yet, it hides the view the
		// spinner replaces and shows the spinner. The refresh layout is set GONE, while the
		// second-to-right button is set INVISIBLE.
		if(progressInTitle) {
			if (titleProgressBar.getVisibility() != View.VISIBLE) {//标题栏刷新按钮不显示，才显示
				titleRefreshLayout.setVisibility(View.GONE);//标题栏刷新按钮
				titleProgressBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (progressBar.getVisibility() != View.VISIBLE) {///设置加载按钮为显示
				secondToRightButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setLeftSpecialButton(String text, int img,
			android.view.View.OnClickListener listener, int visibility) {
		leftSpecialButton.setText(text);
		// A resource id of zero or less falls back to the backbg drawable.
		if (img > 0) {
			leftSpecialButton.setBackgroundResource(img);
		} else {
			leftSpecialButton.setBackgroundResource(Drawables.backbg);
		}
		//判断设备进行扩大点击区域
		if(screenWidth > 320) {
			// The padding values are raw pixels, not dp.
			leftSpecialButton.setPadding(20, 0, 20, 0);
		}
		leftSpecialButton.setVisibility(visibility);
		leftSpecialButton.setOnClickListener(listener);
	}

	public TextView getRightButton() {
		return rightButton;
	}
	
	public TextView getRightSecondButton() {
		return secondToRightButton;
	}

	public void setSecondToRightButtonVisibility(int visibility) {
		secondToRightButton.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setLeftButtonVisibility(int visibility) {
		leftButton.setVisibility(visibility);
	}

	public TextView getLeftButton() {
		return leftButton;
	}

	public void setTitleName(String name) {
		titleName.setText(name);
	}
	
	public void setTitleAndSubTitle(String mainTitle,String subTitle){
		subTitleName.setVisibility(View.VISIBLE);
		// splitNameAndSuffixShort receives the subtitle first and the main title second. Element 0
		// of its result goes to the title and element 1 to the subtitle.
		String[] mainAndOther = StringUtils.splitNameAndSuffixShort(subTitle, mainTitle);
		titleName.setText(mainAndOther[0]);
		subTitleName.setText(mainAndOther[1]);
		
	}

	public void setTitleNameListener(View.OnClickListener listener){
		titleName.setOnClickListener(listener);
	}
	
	public String getTitleName() {
		return titleName.getText().toString();
	}
	
	public TextView getTitleNameView() {
		return titleName;
	}

	public TextView getSubTitleNameView() { return subTitleName; }

	public void setNameSize(float size){
		// The one-argument setTextSize treats size as sp.
		titleName.setTextSize(size);
	}
	
	public void setRightButton(int resId, String label,
			android.view.View.OnClickListener listener) {
		rightButton.setBackgroundResource(resId);
		rightButton.setGravity(Gravity.CENTER);//设置按钮文字在中间
		rightButton.setText(label);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rightButton.getLayoutParams();
		// 31 dp rounded to the nearest pixel; for example, density 1.5 gives (int)(46.5 + 0.5) =
		// 47.
		params.height = (int) (31 * density + 0.5f);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setLayoutParams(params);
		// 判断设备进行扩大点击区域
		if (screenWidth > 320) {
			rightButton.setPadding(20, 0, 20, 0);
		}
		rightButton.setOnClickListener(listener);
	}

	/**
	 * Lazily creates the indicator. For a positive count it resizes the indicator and places it at
	 * index 1 of center_part, replacing whatever was there; a count of zero or less only hides it.
	 */
	public void setPageCount(int pageCount) {
		if (pageIndicator == null) {
			pageIndicator = new PageIndicator(this.getContext());
		}
		if (pageCount > 0) {
			pageIndicator.setPageCount(pageCount);
			LinearLayout centerPart = (LinearLayout) findViewById(ViewIds.center_part);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 2, getResources()
							.getDisplayMetrics());
			pageIndicator.setLayoutParams(params);
			if (centerPart.getChildCount() <= 1) {
				centerPart.addView(pageIndicator);
			} else {
				centerPart.removeViewAt(1);
				centerPart.addView(pageIndicator);
			}
		} else {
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

	public void setSearchButtonListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}
	public void setOnTitleLongClickListener(android.view.View.OnLongClickListener listener){
		titleName.setOnLongClickListener(listener);
	}

	public TextView getTitleTextView() {
		return titleName;
	}

	public TextView getQueryButton() {
		return rightButton;
	}

	public TextView getSecondRightBtn() {
		return secondToRightButton;
	}

	/**
	 * Clears the left button's label and routes each click to PageBackStack.goBack for the given
	 * activity through a GTitleBarClickListener.
	 */
	public void setActivity(Activity activity) {
		leftButton.setText("");
		leftButton.setOnClickListener(new GTitleBarClickListener(this,
				activity));
	}
	
	public void hide() {//标题栏隐藏
		setVisibility(View.GONE);
	}
	
}
