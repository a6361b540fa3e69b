/*
 * Shows a fund's detail pages as child activities hosted in one swipeable DragableSpace, with a
 * shared title bar and bottom menu. onCreate reads the "fund" SecurityId from the intent extras.
 * It picks the list of tab classes from the code prefix and market tag, and remaps the requested
 * screen index to fit that list. setupUi starts every child through the LocalActivityManager, adds
 * its window view to the DragableSpace and hands it the shared widgets. switchToScreen keeps
 * currentIndex, which routes key and touch events to the visible tab, and finishWithResult reports
 * whether the fund is in the QueryRecordManager records.
 */
package com.elveza.android.fund.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.guba.activity.FundbarListActivity;
import com.elveza.android.fund.ui.DragableSpace;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;
import com.stats.agent.StatsAgent;

import java.util.Vector;

/**
 * Implements ActionCallback so that onFinished can push a back-stack entry naming this group.
 */
public class FundDetailActivityGroup extends ActivityGroup
		implements
			ActionCallback {
	/**
	 * Package-private and passed to every tab in setup, so the tabs draw on this single title bar.
	 */
	GTitleBar titleBar;
	private GridView gridView;
	private DragableSpace dragableSpace;
	private BottomMenu bottomMenu;

	Context context;

	/**
	 * Stays false while setupUi runs, so the first switchToScreen call does not move the
	 * DragableSpace itself; setupUi and showScreen position it instead.
	 */
	boolean contentReady;
	/**
	 * activityClasses, activities and activityViews are parallel arrays indexed by screen number,
	 * all created in onCreate with the same length.
	 */
	private Class[] activityClasses = null;
	SecurityId fund;

	/**
	 * Set only for currency and finance market tags, which use the four-tab layout.
	 */
	private boolean currencyMode;

	FundDetailTab[] activities = null;

	private View[] activityViews = null;
	/**
	 * -1 means no tab is active yet; the key and touch handlers then skip delegating to a tab.
	 */
	int currentIndex = -1;
	private static int sInstanceCount = 0;
	/**
	 * Its entries are merged into the extras given to each child tab in setupUi.
	 */
	private Bundle extraBundle = new Bundle();
	protected String fundTag;
	private int subScreen;
	/**
	 * Each listener and handler below holds this group so it can call back into it.
	 */
	AdapterView.OnItemClickListener bottomMenuListener = new FundDetailItemClickListener2(
			this);

	public Handler screenChangeHandler = new FundDetailTabHandler(this);

	View.OnClickListener backClickListener = new FundDetailActionClickListener(
			this);

	View.OnClickListener queryClickListener = new FundDetailSearchClickListener(
			this);

	/**
	 * setupUi sends message 1 when the fund is selected and 0 when it is not.
	 */
	Handler stateHandler = new FundDetailFavoriteHandler(this);

	View.OnClickListener secondRightClickListener = new FundDetailWatchlistClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activitygroup_funddetail);
		context = this;
		// Registers in the AccountManager activity list; onDestroy removes it again.
		AccountManager.getInstance().getActivityList().add(this);

		int whichScreen = 0;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		Uri u = intent.getData();
		if (bundle != null || u != null) {
			if (u != null) {
				Logger2.log(u.getPath());
			}
			fund = (SecurityId) bundle.getSerializable("fund");
			markFundAdded(fund);
			// With fromguba set, the record lookup is repeated using the code with any "Guba"
			// prefix stripped.
			if (bundle.getBoolean("fromguba") == true) {
				markCurrentFundAdded();
			}
			this.subScreen = bundle.getInt("subScreen", 0);
			whichScreen = bundle.getInt("whichScreen", 0);
			// A code starting with "Guba" gets a group holding only the fund bar list.
			if (fund.getCode().startsWith("Guba")) {
				activityClasses = new Class[1];
				activityClasses[0] = FundbarListActivity.class;

				activities = new FundDetailTab[activityClasses.length];
				activityViews = new View[activityClasses.length];
				this.subScreen = 0;
				// The fund bar only has a single screen
				whichScreen = 0;
			} else {
				if (fund.getMarketTag().equals(
						FundTypeConstants.currencyTypeName)
						|| fund.getMarketTag().equals(
								FundTypeConstants.financeTypeName)) {
					// Remaps screen numbers to the four-tab layout: requested 4 becomes 3 (fund
					// bar), 3 becomes 2, 2 becomes 0, and 0 or 1 pass through unchanged.
					int requestedScreen = bundle.getInt("whichScreen", 0);
					if (requestedScreen == 4) {
						whichScreen = 3;
					} else if (requestedScreen == 2) {
						whichScreen = 0;
					} else if (requestedScreen == 3) {
						whichScreen = 2;
					}

					activityClasses = new Class[4];
					currencyMode = true;
					activityClasses[0] = FundDetailTrendCurrencyActivity.class;
					activityClasses[1] = FundDetailRankingTrendActivity.class;
					activityClasses[2] = FundDetailArchivesActivity.class;
					activityClasses[3] = FundbarListActivity.class;
					activities = new FundDetailTab[activityClasses.length];
					activityViews = new View[activityClasses.length];
				} else {
					if (fund.getMarketTag().equals(
							FundTypeConstants.closedTypeName)) {

						// Three tabs; requested 2 maps to 0 and 3 maps to 1, and fromguba then
						// forces the fund bar at index 2.
						activityClasses = new Class[3];
						activityClasses[0] = FundDetailTrendActivity.class;
						activityClasses[1] = FundDetailArchivesActivity.class;
						activityClasses[2] = FundbarListActivity.class;
						int requestedScreen = bundle.getInt("whichScreen", 0);
						if (requestedScreen == 2) {
							whichScreen = 0;
						} else if (requestedScreen == 3) {
							whichScreen = 1;
						}
						if (bundle.getBoolean("fromguba") == true) {
							whichScreen = 2;
						}

						activities = new FundDetailTab[activityClasses.length];
						activityViews = new View[activityClasses.length];
					} else {
						// Five tabs, and the requested screen number is used as given.
						activityClasses = new Class[5];
						activityClasses[0] = FundDetailTrendActivity.class;
						activityClasses[1] = FundDetailNetWorthEstimateActivity.class;
						activityClasses[2] = FundDetailRankingTrendActivity.class;
						activityClasses[3] = FundDetailArchivesActivity.class;
						activityClasses[4] = FundbarListActivity.class;

						activities = new FundDetailTab[activityClasses.length];
						activityViews = new View[activityClasses.length];
					}
				}
			}
		}
		setupUi(whichScreen);
	}

	/**
	 * Marks the fund selected when its code equals the first element of any stored record. It
	 * stops at the first match and never clears the flag.
	 */
	private void markFundAdded(SecurityId fund) {
		Vector<String[]> v = QueryRecordManager.getInstance().getRecords();
		for (int i = 0; i < v.size(); i++) {
			String code = fund.getCode();
			if (code.equals(v.get(i)[0])) {
				fund.setSelected(true);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		StatsAgent.onPause(this);
		super.onPause();
	}

	protected void markCurrentFundAdded() {
		// Example: "Guba000001" is compared as "000001", because substring(4) drops the
		// four-character prefix.
		String code = fund.getCode().startsWith("Guba") ? fund.getCode()
				.substring(4) : fund.getCode();
		Vector<String[]> v = QueryRecordManager.getInstance().getRecords();
		int len = v.size();
		for (int i = 0; i < len; i++) {
			if (code.equals(v.get(i)[0])) {
				fund.setSelected(true);
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Hides the soft keyboard using the focused view's window token, but only when that view
		// and its token exist.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Relies on setupUi having assigned dragableSpace; it empties the container before
		// releasing it.
		dragableSpace.removeAllViews();
		dragableSpace.removeAllViewsInLayout();
		dragableSpace = null;
		AccountManager.getInstance().getActivityList().remove(this);
		super.onDestroy();
	}

	private void resetTitleBar() {
		titleBar.setDropDownSwitchVisibility(View.GONE);
		titleBar.setOnClickListener(null);
		if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化界面
	 */
	private void setupUi(int whichScreen) {
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		if (fund != null) {
			titleBar.getTitleTextView().setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(
							R.dimen.titlebar_textsize));
			titleBar.hideLogo();
			// A width of 800 in the first DeviceUtil screen-info value switches the title to the
			// smaller text size.
			if (DeviceUtil.getScreenInfo(this)[0] == 800) {
				titleBar.getTitleTextView().setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(
								R.dimen.titlebar_textsize_small));
			}
			// The title layout depends on name length: up to 8, over 14, or 9 to 14 characters.
			// For Guba codes a longer name is split after 8 characters, so a 10-character name
			// becomes 8 characters, a newline, the last 2, a space and the code without its
			// prefix.
			if (fund.getName().length() <= 8) {
				if (fund.getCode().startsWith("Guba")) {
					titleBar.setTitleName(fund.getName() + "\n"
							+ fund.getCode().substring(4));
				} else {
					titleBar.setTitleAndSubTitle(fund.getCode(), fund.getName());
				}
			} else if (fund.getName().length() > 14) {
				titleBar.getTitleTextView().setGravity(Gravity.LEFT);
				titleBar.getTitleTextView().setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(
								R.dimen.titlebar_textsize_small));
				if (fund.getCode().startsWith("Guba")) {
					titleBar.setTitleName(fund.getName().substring(0, 8) + "\n"
							+ fund.getName().substring(8) + " "
							+ fund.getCode().substring(4));
				} else {
					titleBar.setTitleAndSubTitle(fund.getCode(), fund.getName());
				}
			} else {
				titleBar.getTitleTextView().setGravity(Gravity.LEFT);
				if (fund.getCode().startsWith("Guba")) {
					titleBar.setTitleName(fund.getName().substring(0, 8) + "\n"
							+ fund.getName().substring(8) + " "
							+ fund.getCode().substring(4));
				} else {
					titleBar.setTitleAndSubTitle(fund.getCode(), fund.getName());
				}
			}

		}
		titleBar.getLeftButton().setOnClickListener(
				new FundDetailGroupClickListener(this));

		titleBar.setSecondToRightButtonVisibility(View.VISIBLE);
		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.getQueryButton().setBackgroundResource(R.drawable.searchbutton);
		titleBar.getQueryButton().setOnClickListener(queryClickListener);
		if (fund != null) {
			if (fund.isSelected()) {
				stateHandler.sendEmptyMessage(1);
			} else {
				stateHandler.sendEmptyMessage(0);
			}
		}
		titleBar.getSecondRightBtn().setOnClickListener(
				secondRightClickListener);
		resetTitleBar();

		// If no status bar height has been recorded yet, 23dp converted to pixels is stored.
		if (DeviceUtil.getStatusBarHeight() == 0)
			DeviceUtil.setStatusBarHeight((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 23, getResources()
							.getDisplayMetrics()));

		dragableSpace = (DragableSpace) findViewById(R.id.view_dragspace);
		dragableSpace.setScreenChangeHandler(screenChangeHandler);
		bottomMenu = (BottomMenu) findViewById(R.id.bottommenu);
		Bundle b = new Bundle();
		b.putSerializable("fund", fund);
		// showItem is copied from the launching intent, so setupUi expects that intent to carry
		// extras.
		b.putInt("showItem", getIntent().getExtras().getInt("showItem"));
		b.putAll(extraBundle);

		// Each child is started under its class name as id, and the same name fetches the instance
		// back. Every class in activityClasses must therefore implement FundDetailTab, or the cast
		// fails.
		LocalActivityManager manager = getLocalActivityManager();
		for (int i = 0; i < activityClasses.length; i++) {
			Intent intent = new Intent(this, activityClasses[i]);
			intent.putExtras(b);
			Window window = manager.startActivity(activityClasses[i].getName(),
					intent);
			activityViews[i] = window.getDecorView();

			dragableSpace.addView(activityViews[i]);
			FundDetailTab activity = (FundDetailTab) manager
					.getActivity(activityClasses[i].getName());

			activity.setup(this, titleBar, bottomMenu);
			activities[i] = activity;
			// A tab's view stays GONE until the tab reports itself ready.
			activityViews[i].setVisibility(activities[i].isReady()
					? View.VISIBLE
					: View.GONE);
		}

		dragableSpace.setCurrentScreen(whichScreen);
		showScreen(whichScreen, this.subScreen);
		contentReady = true;
	}

	/**
	 * Hides the popup menu grid if it is showing.
	 */
	final void closePopup() {
		if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only the first argument is used; whichScreen2 is ignored.
	 */
	public void showScreen(int whichScreen, int whichScreen2) {
		switchToScreen(whichScreen);
		dragableSpace.setToVisibleScreen(whichScreen);

	}

	/**
	 * Does nothing when the screen is already current. Otherwise it refreshes the outgoing tab,
	 * closes the popup grid, resets the incoming tab and re-binds the bottom menu listener. It
	 * then starts the tab's class again under the same id used in setupUi, with REORDER_TO_FRONT.
	 */
	final void switchToScreen(int whichScreen) {
		if (currentIndex != whichScreen) {
			if (currentIndex > -1) {
				activities[currentIndex].refresh();
			}
			if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
				gridView.setVisibility(View.INVISIBLE);
			}
			currentIndex = whichScreen;
			if (contentReady) {
				dragableSpace.setCurrentScreen(whichScreen);
				dragableSpace.setToVisibleScreen(whichScreen);
			}
			activities[currentIndex].reset();

			bottomMenu.setBottomMenuListener(bottomMenuListener);
			LocalActivityManager manager = getLocalActivityManager();
			Intent intent = new Intent(FundDetailActivityGroup.this,
					activityClasses[currentIndex]);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			manager.startActivity(
					activityClasses[currentIndex].getName(), intent);
		}
	}

	/**
	 * Records that going back should return to this group.
	 */
	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", FundDetailActivityGroup.class.getName());
		PageBackStack.pushBundle(bundle);
	}

	/**
	 * The active tab sees the key first and returns true if it consumes it. An unconsumed first
	 * back press without repeats finishes with a result, and other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = true;

		if (currentIndex > -1
				&& ((Activity) activities[currentIndex]).onKeyDown(keyCode,
						event)) {

		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			System.out.println("onKeyDown----->");
			finishWithResult();
		} else {
			keyHandled = super.onKeyDown(keyCode, event);
		}
		return keyHandled;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (currentIndex > -1
				&& ((Activity) activities[currentIndex]).onKeyUp(keyCode, event)) {
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	/**
	 * Dragging follows the gesture only once the active tab is loaded. The event is still
	 * forwarded to the tab and reported as handled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (currentIndex < 0) {
			return false;
		}
		if (activities[currentIndex].isLoaded()) {
			dragableSpace.onTouchEvent(event);
		}
		((Activity) activities[currentIndex]).dispatchTouchEvent(event);
		return true;
	}

	/**
	 * Dragging is enabled or disabled by the active tab's loaded state before normal dispatch, so
	 * swipes cannot leave a tab that is still loading.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (currentIndex > -1) {
			dragableSpace.setDragable(activities[currentIndex].isLoaded());
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * KeyEvent.dispatch calls this group's own onKeyDown and onKeyUp directly, so the routing
	 * above handles every key before any view does.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return event.dispatch(this);
	}

	/**
	 * Stores a record of the code and a type-specific prefix plus str2. Code 511880 always gets
	 * the open-type prefix, whatever marketTag says. A background FundDetailLoadThread then gets
	 * the file name chosen by isSyncStock.
	 */
	protected void addFundToList(String str1, String str2, String marketTag) {
		if (str1.equals("511880")) {
			marketTag = FundTypeConstants.openTypeName;
		}
		String[] fund_market = new String[2];
		fund_market[0] = str1;
		if (marketTag.equals(FundTypeConstants.currencyTypeName)) {
			fund_market[1] = FundTypeConstants.currencyCode + str2;
		} else if (marketTag.equals(FundTypeConstants.financeTypeName)) {
			fund_market[1] = FundTypeConstants.financeCode + str2;
		} else if (marketTag.equals(FundTypeConstants.closedTypeName)) { // 封闭
			fund_market[1] = FundTypeConstants.closedCode + str2;
		} else {
			fund_market[1] = FundTypeConstants.openCode + str2;
		}
		QueryRecordManager.getInstance().addRecord(this, fund_market);

		String str5 = QueryRecordManager.getInstance().isSyncStock() ? "syncstock.txt" : "blog.txt";

		new Thread(new FundDetailLoadThread(this, str5)).start();

	}

	/*
	 * 将基金列表拼接为 "代码,标记;" 形式的字符串
	 */
	final String serializeFundList() {
		// Example: records ["000001","a"] and ["000002","b"] give "000001,a;000002,b;"; with no
		// records the result is an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
			buffer.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
			buffer.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
		}
		return buffer.toString();
	}

	protected boolean removeFund(String str1) {
		// Starts the load thread only when a record was actually removed; otherwise it returns
		// false with no side effects.
		if (QueryRecordManager.getInstance().removeRecord(this, str1)) {
			String str5 = QueryRecordManager.getInstance().isSyncStock()
					? "syncstock.txt"
					: "blog.txt";

			new Thread(new FundDetailLoadThread(this, str5)).start();
			return true;
		} else {
			return false;
		}
	}

	public boolean isCurrencyMode() {
		return currencyMode;
	}

	final void finishWithResult() {
		Intent result = new Intent();
		// Returns result code 187 with the fund's selected flag under "isadd". It leaves through
		// PageBackStack rather than by calling finish directly.
		result.putExtra("isadd", fund.isSelected());
		setResult(187, result);

		PageBackStack.goBack(this);
	}

}
