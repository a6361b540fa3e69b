/*
 * Runs a screen for regular fund investment plans, which lists plans by state, cancellable orders,
 * and paged apply and confirm records in one expandable list. Each query method builds a
 * TextRequest with its own request code, sends it, shows loading and records it as
 * currentRequest4. onRequest accepts only that latest request, and parseResponse routes responses
 * by code, dropping list results when currentTab no longer matches the tab that asked. Handlers
 * parse the JSON and post runnables to the UI thread. The cancel dialog needs nextWorkday, so a
 * first call fetches it and the workday response reopens the dialog with pendingRevokeDetail.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundThrowActivity;
import com.elveza.android.fund.activity.indexpalm.FundIndexPalmPurchaseChooseActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.RevokeDetail;
import com.elveza.android.fund.busi.titlebar.callbacks.RightClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowHomeActivity extends BaseActivity2 implements View.OnClickListener, RightClickable, NavigateClickListener {

	LayoutInflater inflater;
	ExpandableListView planListView;
	// 适配器
	PlanExpandableAdapter planAdapter;
	PlanListAdapter revokeAdapter;
	CancelRevokeAdapter investAdapter;
	ApplyListAdapter cfmAdapter;
	ConfirmListAdapter applyAdapter;
	AlertDialog revokeDialog;
	private String nextWorkday;
	/**
	 * Detail that handleWorkdayResponse passes to showRevokeDialog once the workday fetch
	 * finishes, because the original rd argument is not carried through the request.
	 */
	RevokeDetail pendingRevokeDetail;
	//导航条
	NavigateBarNoAnim navigateBar;
	/**
	 * The length of this array (3) sets the navigate bar's button count, and positions 0 to 2 are
	 * the cases handled in onNavigateClicked.
	 */
	private final String[] tabTitles = new String[]{"定投计划", "撤单", "定投查询"};

	private final int pageSize = 20;
	/**
	 * Set by showAddPanel and cleared by hideAddPanel. onRightClick and the back key read it to
	 * decide whether to open or close the panel.
	 */
	private boolean addPanelShown = false;
	LinearLayout addLayout, addParentLayout;
	ArrayList planList = new ArrayList();
	ArrayList zsbPlanList = new ArrayList();
	ArrayList hqpPlanList = new ArrayList();
	ArrayList revokeList = new ArrayList();
	ArrayList applyList = new ArrayList();
	ArrayList cfmList = new ArrayList();
	/**
	 * planResetFlag is set to true by resetListView and by the cancel-order navigation.
	 */
	boolean planResetFlag = true, listReadyFlag = true;
	int pageIndex = 0;
	/**
	 * These must stay compile-time constants because refreshCurrentTab and parseResponse switch
	 * on them.
	 */
	final private int tabHqp = 0, tabZsb = 1, tabOther = 2, tabRevoke = 3,
			tabApply = 4, tabCfm = 5;
	/**
	 * Holds one of the six tab constants. onCreate fills it from the "toIndex" extra (default 0 =
	 * tabHqp), and parseResponse compares it with each list response code.
	 */
	int currentTab = 0;
	// 添加定投panel 显示/隐藏动画
	private TranslateAnimation showAnimation, hideAnimation;
	View coverView;// 遮罩布局
	RelativeLayout footerView;
	LinearLayout tradeTabLayout;// 交易查询Tab布局
	LinearLayout planTabLayout;// 定投计划Tab布局
	Button planTab0, planTab1, planTab2;//二级tab按钮
	Button tradeTab0, tradeTab1;//交易二级tab按钮
	private View emptyLayout;//列表为空布局
	private TextView noResultText;
	TextView suspendedText;
	AbsListView.OnScrollListener scrollListener;
	String extraText;
	/**
	 * Every query method overwrites this, so onRequest returns true only for the most recently
	 * issued request, including the workday query.
	 */
	private Request currentRequest4;
	LinearLayout retryLayout;
	private TextView retryText;
	/**
	 * These are 1-based positions. refreshCurrentTab subtracts 1, for example navRevokeIndex 2 - 1
	 * = 1, the position onNavigateClicked treats as the cancel-order case.
	 */
	final int navPlanIndex = 1;
	final int navRevokeIndex = 2;
	final int navTradeIndex = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_fundthrow_home);
		initViews();
		// Read after initViews but not acted on here. The first onResume calls refreshCurrentTab,
		// which opens this tab if the session check passes.
		currentTab = getIntent().getIntExtra("toIndex", 0);
	}

	/**
	 * Replaces the list adapter and expands every group, so all child rows show as soon as the
	 * adapter is bound. A zero group count expands nothing.
	 */
	final void bindAdapter(BaseExpandableListAdapter adapter) {
		planListView.setAdapter(adapter);
		// 展开所有分组
		for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
			planListView.expandGroup(i);
		}
	}

	/** 按当前tab刷新界面 */
	final void refreshCurrentTab() {
		// The DownloadCompleteRunnable is posted before the tab switch. Each plan or trade case
		// stores the chosen button as its layout's tag and then clicks it, so that tab's click
		// listener runs the query. Values outside 0 to 5 match no case and nothing is queried.
		runOnUiThread(new DownloadCompleteRunnable(this));
		switch (currentTab) {
			case tabHqp:
				planTabLayout.setTag(planTab0);
				planTab0.performClick();
				break;
			case tabZsb:
				planTabLayout.setTag(planTab1);
				planTab1.performClick();
				break;
			case tabOther:
				planTabLayout.setTag(planTab2);
				planTab2.performClick();
				break;
			case tabRevoke:
				navigateBar.clickButton(navRevokeIndex - 1);
				break;
			case tabApply:
				tradeTabLayout.setTag(tradeTab0);
				tradeTab0.performClick();
				break;
			case tabCfm:
				tradeTabLayout.setTag(tradeTab1);
				tradeTab1.performClick();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only refreshes when SessionUtil.checkAndResetSession returns true. Otherwise the list
		// keeps its previous contents.
		if (SessionUtil.checkAndResetSession(this)) {
			refreshCurrentTab();
		}
	}

	/** 重置列表界面 */
	final void resetListView() {
		// Hides every status overlay and detaches the scroll listener before a new list loads. The
		// footer is removed only when present, because getFooterViewsCount is checked first.
		emptyLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		planListView.setOnScrollListener(null);
		suspendedText.setVisibility(View.GONE);
		if (planListView.getFooterViewsCount() > 0) {
			planListView.removeFooterView(footerView);
		}
		planResetFlag = true;
	}

	@Override
	protected void initViews() {
		inflater = LayoutInflater.from(this);
		GTitleBar titleBar = (GTitleBar) findViewById(R.id.titleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投");
		TextView rightText = titleBar.getRightButton();
		rightText.setBackgroundResource(0);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("+添加定投");
		ViewGroup.LayoutParams layoutParams = rightText.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rightText.setLayoutParams(layoutParams);
		// Inflated once and reused. resetListView and onNavigateClicked remove it from the list,
		// and the same instance can be added again.
		footerView = (RelativeLayout) inflater.inflate(R.layout.pull_to_refresh_footer, null);
	    // 为空布局
		emptyLayout = findViewById(R.id.layout_empty);
		noResultText = (TextView) findViewById(R.id.textview_noresult);
		// 导航条
		navigateBar = (NavigateBarNoAnim) findViewById(R.id.navigatebar);
		navigateBar.setButtonCount(tabTitles.length);
		navigateBar.setButtonText(tabTitles);
		navigateBar.setOnNavigateClickedListener(this);
		//添加定投布局
		coverView = findViewById(R.id.view_cover);
		coverView.setOnClickListener(new QueryClickListener(this));
		addLayout = (LinearLayout) findViewById(R.id.layout_add);
		addParentLayout = (LinearLayout)findViewById(R.id.layout_add_parent);
		findViewById(R.id.textView_hqp_throw).setOnClickListener(this);
		findViewById(R.id.textView_zsb_throw).setOnClickListener(this);
		findViewById(R.id.textView_other_throw).setOnClickListener(this);
		initAnimations();
		initTabButtons();
		planListView = (ExpandableListView) findViewById(R.id.expandebleListView);
		planAdapter = new PlanExpandableAdapter(this);
		revokeAdapter = new PlanListAdapter(this);
		investAdapter = new CancelRevokeAdapter(this);
		cfmAdapter = new ApplyListAdapter(this);
		applyAdapter = new ConfirmListAdapter(this);
		// A null indicator removes the default expand arrow, since bindAdapter keeps every group
		// expanded.
		planListView.setGroupIndicator(null);
		planListView.setOnGroupClickListener(new DisableGroupClickListener(this));
		planListView.setOnChildClickListener(new ChildDetailClickListener(this));
		// The plan adapter is bound first. Other adapters replace it through bindAdapter when the
		// tab changes.
		bindAdapter(planAdapter);
		suspendedText = (TextView) findViewById(R.id.textview_suspended);
		scrollListener = new ListScrollListener(this);

		retryLayout = (LinearLayout) findViewById(R.id.linearlayout_retry);
		retryText = (TextView) findViewById(R.id.textview_retry);
		retryText.setOnClickListener(new ReloadClickListener(this));
		// Attached at start-up. resetListView detaches it, so whatever re-attaches it controls
		// paging after a reset.
		planListView.setOnScrollListener(scrollListener);
	}

	private void initAnimations() {
		// Slides the panel from minus one of its own height down to its resting place over 200 ms.
		// hideAnimation runs the same path in reverse, from 0 to minus one of its height.
		showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f);
		showAnimation.setDuration(200);
		showAnimation.setInterpolator(new DecelerateInterpolator());
		showAnimation.setAnimationListener(new HomeShowAnimationListener(this));
		hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f,
				Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f);
		hideAnimation.setDuration(200);
		hideAnimation.setInterpolator(new DecelerateInterpolator());
		hideAnimation.setAnimationListener(new HomeHideAnimationListener(this));
	}

	/**
	 * Both sub-tab bars reuse the same button ids. The trade bar hides its middle button and uses
	 * button_tab0 and button_tab2, so it has only two visible tabs.
	 */
	private void initTabButtons() {
		planTabLayout = (LinearLayout) findViewById(R.id.linearlayout_top_plan);
		planTab0 = (Button) planTabLayout.findViewById(R.id.button_tab0);
		planTab1 = (Button) planTabLayout.findViewById(R.id.button_tab1);
		planTab2 = (Button) planTabLayout.findViewById(R.id.button_tab2);
		TabClickListener listener = new TabClickListener(this);
		planTab0.setOnClickListener(listener);
		planTab1.setOnClickListener(listener);
		planTab2.setOnClickListener(listener);

		tradeTabLayout = (LinearLayout) findViewById(R.id.linearlayout_top_trade);
		tradeTab0 = (Button) tradeTabLayout.findViewById(R.id.button_tab0);
		tradeTabLayout.findViewById(R.id.button_tab1).setVisibility(View.GONE);
		tradeTab1 = (Button) tradeTabLayout.findViewById(R.id.button_tab2);
		tradeTab0.setText("交易申请");
		tradeTab1.setText("交易确认");
		TabClickListener2 listener2 = new TabClickListener2(this);
		tradeTab0.setOnClickListener(listener2);
		tradeTab1.setOnClickListener(listener2);
	}

	private void showAddPanel() {
		addPanelShown = true;
		// The parent is made visible before the animation starts, so the slide-in can be seen.
		// hideAddPanel only starts the reverse animation and does not change this visibility
		// itself.
		addParentLayout.setVisibility(View.VISIBLE);
		addLayout.startAnimation(showAnimation);

	}

	final void hideAddPanel() {
		addPanelShown = false;
		addLayout.startAnimation(hideAnimation);
	}

	/**
	 * PlanState is sent as a decimal string, for example 1 becomes "1". Code 2210 is what
	 * parseResponse matches to send the result to handlePlanListResponse.
	 */
	private void queryPlanList(int planState) {
		TextRequest request = new TextRequest(ApiUrls.investmentPlanUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		params.put("PlanState", "" + planState);
		request.body = RequestParams.buildCommonQuery(this, params);
		request.code = 2210;
		resendRequest(request);
		showLoading();
		currentRequest4 = request;
	}

	/** 切换定投计划的二级tab：0 正常，1 暂停，2 终止，并查询该状态的计划 */
	final void hintTextChangeTo(int planState) {
		queryPlanList(planState);
	}

	/**
	 * Sends the customer number under the key "Uid" instead of "CustomerNo" and asks for no
	 * paging. Code 2212 routes the reply to handleRevokeListResponse.
	 */
	private void queryRevokeList() {
		TextRequest request = new TextRequest(ApiUrls.investmentCancelListUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("Uid", UserSession.getInstance().getUser().getCustomerNo(this));
		request.body = RequestParams.buildCommonQuery(this, params);
		request.code = 2212;
		resendRequest(request);
		showLoading();
		currentRequest4 = request;
	}

	/**
	 * Requests a page of 20 rows, the same value as pageSize, at the given page index. Code 2213
	 * is accepted only while currentTab is tabApply.
	 */
	final void queryApplyList(int pageIndex) {
		TextRequest request = new TextRequest(ApiUrls.investmentApplyListUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		params.put("CountOfPage", "20");
		params.put("PageIndex", "" + pageIndex);
		request.body = RequestParams.buildCommonQuery(this, params);
		request.code = 2213;
		resendRequest(request);
		showLoading();
		currentRequest4 = request;
	}

	/**
	 * Same paging as queryApplyList, but code 2214 is accepted only while currentTab is tabCfm.
	 */
	final void queryCfmList(int pageIndex) {
		TextRequest request = new TextRequest(ApiUrls.investmentCfmsListUrl);
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		params.put("CountOfPage", "20");
		params.put("PageIndex", "" + pageIndex);
		request.body = RequestParams.buildCommonQuery(this, params);
		request.code = 2214;
		resendRequest(request);
		showLoading();
		currentRequest4 = request;
	}

	/**
	 * Shows no loading indicator itself, because showRevokeDialog calls showLoading right after.
	 * Overwriting currentRequest4 means a list request still in flight is no longer the one
	 * onRequest accepts.
	 */
	private void queryNextWorkday() {
		String uid = UserSession.getInstance().getUser().getCustomerNo(this);
		TextRequest request = new TextRequest(
				ApiUrls.fillParams(ApiUrls.nextWorkDayUrl, null));
		request.code = 15001;
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("uid", uid);
		request.body = RequestParams
				.buildCommonQuery(this, params);
		resendRequest(request);
		currentRequest4 = request;
	}

	@Override
	public boolean onRequest(Request request) {
		if (request.equals(currentRequest4)) {
			return true;
		}
		return false;
	}

	@Override
	public void onError(Exception error, HttpHandler handler) {
		runOnUiThread(new RequestErrorRunnable(this));
		super.onError(error, handler);
		cancelLoading();
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (response instanceof NetworkResponse2) {
			NetworkResponse2 response2 = (NetworkResponse2) response;
			Logger2.debug(response2.content);
			switch (response2.requestCode) {
				case 2210:
					if (currentTab == tabHqp || currentTab == tabZsb
							|| currentTab == tabOther) {
						handlePlanListResponse(response2);
						cancelLoading();
					}
					break;
				case 2212:
					if (currentTab == tabRevoke) {
						handleRevokeListResponse(response2);
						cancelLoading();
					}
					break;
				case 2213:
					if (currentTab == tabApply) {
						handleApplyListResponse(response2);
						cancelLoading();
					}
					break;
				case 2214:
					if (currentTab == tabCfm) {
						handleCfmListResponse(response2);
						cancelLoading();
					}
					break;
				case 15001:// 获取下下个工作日
					handleWorkdayResponse(response2);
					cancelLoading();
					break;
			}
		}
	}

	/**
	 * Expects Success, then Data holding HqbPlanList, ZsbPlanList and PlanList. A missing array
	 * makes getJSONArray throw a JSONException out of parseResponse, so cancelLoading in that
	 * branch is skipped.
	 */
	private void handlePlanListResponse(NetworkResponse2 response)
			throws JSONException {
		JSONObject jObject = new JSONObject(response.content);
		if (jObject.optBoolean("Success")) {
			JSONObject data = jObject.getJSONObject("Data");
			JSONArray hqbArray = data.getJSONArray("HqbPlanList");
			JSONArray zsbArray = data.getJSONArray("ZsbPlanList");
			JSONArray planArray = data.getJSONArray("PlanList");
			runOnUiThread(new PlanListUpdateRunnable(this, hqbArray, zsbArray, planArray));
		} else {
			// When Success is false or absent, the server's FirstError text is shown as a warning
			// and the list is not updated.
			DialogUtil2.showWarning(this, jObject.getString("FirstError"));
		}
	}

	private void handleRevokeListResponse(NetworkResponse2 response)
			throws JSONException {
		JSONObject jObject = new JSONObject(response.content);
		if (jObject.optBoolean("Success")) {
			JSONObject data = jObject.getJSONObject("Data");
			JSONArray list = data.getJSONArray("RevokeList");
			runOnUiThread(new RevokeListUpdateRunnable(this, list));
		} else {
			DialogUtil2.showWarning(this, jObject.getString("FirstError"));
		}
	}

	final void showEmptyNotice(String info) {
		noResultText.setText(info);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void handleApplyListResponse(NetworkResponse2 response)
			throws JSONException {
		JSONObject jObject = new JSONObject(response.content);
		if (jObject.optBoolean("Success")) {
			JSONObject data = jObject.getJSONObject("Data");
			JSONArray list = data.getJSONArray("InvestmentApplyList");
			// Passes the whole Data object along with the list, so the runnable can read fields
			// other than the list.
			runOnUiThread(new ApplyListUpdateRunnable(this, data, list));
		} else {
			DialogUtil2.showWarning(this, jObject.getString("FirstError"));
		}
	}

	private void handleCfmListResponse(NetworkResponse2 response)
			throws JSONException {
		JSONObject jObject = new JSONObject(response.content);
		if (jObject.optBoolean("Success")) {
			JSONObject data = jObject.getJSONObject("Data");
			JSONArray list = data.getJSONArray("CfmSearchList");
			runOnUiThread(new ConfirmListUpdateRunnable(this, data, list));
		} else {
			DialogUtil2.showWarning(this, jObject.getString("FirstError"));
		}
	}

	/**
	 * Success is read with getString, which turns a JSON boolean true into "true", so the check
	 * passes for either form. On failure nextWorkday stays null and no dialog appears.
	 */
	private void handleWorkdayResponse(NetworkResponse2 response)
			throws JSONException {
		String c = response.content;
		JSONObject json = new JSONObject(c);
		if (json.getString("Success").equals("true")) {
			JSONObject data = json.getJSONObject("Data");
			nextWorkday = data.getString("NextTwoWorkday");
			// This completes the round trip started by showRevokeDialog when nextWorkday was null.
			// This call takes the else branch and shows the dialog.
			showRevokeDialog(pendingRevokeDetail);
		}
	}

	@Override
	public void onRightClick() {
		if (addPanelShown) {
			hideAddPanel();
		} else {
			showAddPanel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (addPanelShown) {
				hideAddPanel();
				return true;
			} else {
				PageBackStack.goBack(this);
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.textView_hqp_throw) {
			hideAddPanel();
			launchWithBack();
			Intent intent = new Intent(FundThrowHomeActivity.this,
					FundThrowFundSelectActivity.class);
			startActivity(intent);
		} else if (id == R.id.textView_zsb_throw) {
			hideAddPanel();
			launchWithBack();
			Intent intent = new Intent(FundThrowHomeActivity.this,
					FundIndexPalmPurchaseChooseActivity.class).putExtra(
					"from", "fundthrow");
			startActivity(intent);
		} else if (id == R.id.textView_other_throw) {
			hideAddPanel();
			launchWithBack();
			Intent intent = new Intent(FundThrowHomeActivity.this,
					FundThrowActivity.class);
			startActivity(intent);
		}
	}

	/** 显示撤单确认框 */
	final void showRevokeDialog(final RevokeDetail rd) {
		// The dialog is built once. Later calls update its message with the current
		// nextWorkday and bind its confirm button to the given detail.
		if (revokeDialog == null) {
			revokeDialog = new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setPositiveButton("确定",new RevokeConfirmListener(this,rd))
					.setNegativeButton("取消", null)
					.setMessage(
							"该笔交易金额将在T+2日("
									+ nextWorkday
									+ ")后划入您的账户，确认是否撤单？").create();
		}
		// On the first cancel the dialog exists but is not shown. The workday query (code 15001)
		// then calls back into this method with pendingRevokeDetail. After that, nextWorkday is
		// cached and no further query is made.
		if (nextWorkday == null) {
			queryNextWorkday();
			showLoading();
		} else {
			if (!revokeDialog.isShowing()){
				revokeDialog.setMessage("该笔交易金额将在(T+2)" + nextWorkday
						+ "后划入您的账户，确认是否撤单？");
				// The positive listener is rebound on each call, so confirming acts on the latest
				// rd and not the one captured when the dialog was built.
				revokeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
						new RevokeConfirmListener(this, rd));
				// Showing is posted to the UI thread because this method can run from
				// handleWorkdayResponse, inside response parsing.
				runOnUiThread(new ShowDialogRunnable(this));
			}
		}
	}

	/**
	 * Puts element 0 of splitNameAndSuffix's result into digitalText and element 1 into
	 * nonDigitalText, so the returned array must have at least two entries.
	 */
	final void setSplitText(TextView digitalText, TextView nonDigitalText, String digitalStr, String nonDigitalStr) {
		String[] strs = StringUtils.splitNameAndSuffix(digitalStr, nonDigitalStr);
		digitalText.setText(strs[0]);
		nonDigitalText.setText(strs[1]);
	}

	public void launchWithBack() {
		Bundle bundle = new Bundle();
		// This stores this class name under "back2" for PageBackStack.
		bundle.putString("back2", this.getClass().getName());
		// onClick calls this before each startActivity, so the bundle is on the stack when the
		// next screen opens.
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onNavigateClicked(int direction) {
		switch (direction) {
			case 0:
				planTab0.performClick();
				break;
			case 1:
				resetListView();
				planTabLayout.setVisibility(View.GONE);
				tradeTabLayout.setVisibility(View.GONE);
				planResetFlag = true;
				// Set before the query so that parseResponse, which checks currentTab, accepts the
				// 2212 reply.
				currentTab = tabRevoke;
				queryRevokeList();
				if (planListView.getFooterViewsCount() > 0) {
					planListView.removeFooterView(footerView);
				}
				// The cancel-order list uses investAdapter, and bindAdapter expands its groups.
				bindAdapter(investAdapter);
				break;
			case 2:
				tradeTab0.performClick();
				break;
		}
	}
}
