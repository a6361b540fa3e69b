/*
 * Shows a fund's archive screen inside a fund detail activity group, with a five-tab navigation
 * bar. The first four tabs load a web page built from a URL prefix plus the fund code. The fifth
 * tab shows a pull-to-refresh list of notices: onRefresh or onLoadMore calls loadNoticePage, which
 * sends a request, and parseResponse turns the JSON reply into beans handed to
 * FundArchivesListUpdater on the UI thread. Loading states are posted as message codes through
 * messageHandler2 and handled in onMessage, which drives the title bar indicator. setup must run
 * before reset, onResume, onKeyDown and onItemClick, since they use the group, title bar and
 * bottom menu it stores.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.data.LocalDatabaseHelper;
import com.elveza.android.fund.busi.util.data.bean.FundInfoListBean;
import com.elveza.android.fund.info.activity.FundInfoContentActivity;
import com.elveza.android.fund.news.adapter.NewsListAdapter;
import com.elveza.android.fund.ui.MyWebView;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.bottommenu.BottomMenu;
import com.elveza.android.fund.ui.pullableList.PullRefreshListener;
import com.elveza.android.fund.ui.pullableList.PullableList;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.dispatch.NetConfig;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundDetailArchivesActivity extends BaseActivity2 implements OnItemClickListener,FundDetailTab,NavigateClickListener, PullRefreshListener,MessageCallback{
	/**
	 * Tab labels; the position of each label is the selection value that onNavigateClicked
	 * receives, and the array length sets the bar's button count.
	 */
	private final String []tabNames = new String[]{"基金资料","费率","持仓分析","分红配送","公告"};
	/**
	 * URL prefixes indexed by selections 0 to 3; onNavigateClicked appends the fund code and a
	 * timestamp, and selection 4 uses the notice list instead of this array.
	 */
	private String []tabUrls = new String[]{ApiUrls.jjzlUrl,ApiUrls.jdzfnUrl,ApiUrls.ccfxUrl,ApiUrls.fhpsUrl};
	NavigateBarNoAnim navBar;
	MyWebView webView;
	PullableList noticeList;
	private TextView loadingText;
	NewsListAdapter noticeAdapter;
	FundDetailActivityGroup activityGroup;
	private GTitleBar titleBar;
	private BottomMenu bottomMenu;
	private OnItemClickListener itemClickListener;

	SecurityId fundBean;
	/**
	 * Rows per notice page, sent as "pz".
	 */
	private final int pageSize = 20;
	/**
	 * Backing list given to noticeAdapter at construction; onItemClick also passes it whole to
	 * FundInfoContentActivity with the tapped index.
	 */
	ArrayList<FundInfoListBean> noticeBeans = new ArrayList<FundInfoListBean>();
	private LocalDatabaseHelper dataManager;
	/**
	 * Current notice page sent as "pn": onRefresh resets it to 0 and onLoadMore adds one before
	 * each request.
	 */
	int pageIndex = 0;
	/**
	 * Message codes posted through messageHandler2 and matched by the switch in onMessage.
	 */
	private final int loadDoneWhat = 1002;
	private final int loadingWhat = 1003;
	private final int refreshWhat = 1004;
	/**
	 * When true at onResume and the selected tab is not 4, onResume posts refreshWhat.
	 */
	boolean pendingRefresh = false;
	CallbackHandler messageHandler2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The codes posted through this handler are the ones onMessage switches on.
		messageHandler2 = HandlerManager.getInstance().getHandler(this);
		dataManager = new LocalDatabaseHelper(this);
		// The "fund" extra must be present. reset, onNavigateClicked and loadNoticePage call methods on it
		// without a null check.
		fundBean = (SecurityId) getIntent().getSerializableExtra("fund");
		AccountManager.getInstance().getActivityList().remove(this);
		setContentView(R.layout.f_activity_fundarchive);
		initViews3();
		// Must come after initViews3, because onNavigateClicked uses the views found there.
		onNavigateClicked(0);
	}
	/**
	 * Runs once from onCreate; every view field found here is used without null checks later.
	 */
	private void initViews3() {
		navBar = (NavigateBarNoAnim) findViewById(R.id.activity_fundarchive_nav_bar);
		webView = (MyWebView)this.findViewById(R.id.activity_fundarchive_webview);
		noticeList = (PullableList) findViewById(R.id.activity_fundarchive_noticeinfolist);
		loadingText = (TextView) findViewById(R.id.tvArchiveLoading);
		noticeAdapter = new NewsListAdapter(this, noticeBeans);;
		navBar.setButtonCount(tabNames.length);
		navBar.setButtonText(tabNames);
		navBar.setButtonTextSize(14);
		navBar.setOnNavigateClickedListener(this);

		// Network images are blocked while JavaScript stays enabled for the loaded archive pages.
		webView.getSettings().setBlockNetworkImage(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		// Enable overview mode through reflection
		try {
			// The setting is reached by reflection; any failure is caught and printed so view
			// setup continues.
			Class<?> webSettingClass = Class.forName("android.webkit.WebSettings");
			Method mMethod = webSettingClass.getMethod("setLoadWithOverviewMode",boolean.class);
			mMethod.invoke(webView.getSettings(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		webView.setWebChromeClient(new FundArchivesWebChromeClient(this));

		webView.setWebViewClient(new FundArchivesWebViewClient(this));

		noticeList.setBottomEnable(false);		

		// This activity receives both the pull-to-refresh callbacks and the row taps.
		noticeList.setAdapter(noticeAdapter);
		noticeList.setOnRefreshListener(this);
		noticeList.setOnItemClickListener(this);
	}	

	@Override
	public void setup(FundDetailActivityGroup activityGroup,GTitleBar titleBar,BottomMenu bottomMenu){
		this.activityGroup = activityGroup;
		this.titleBar = titleBar;
		this.bottomMenu = bottomMenu;
	}

	@Override
	public void reset() {
		int[] menuIcons = new int[] { R.drawable.fund_trend_unselected, R.drawable.fund_networth_unselected, R.drawable.fund_rank_unselected,
				R.drawable.fund_archives_selected, R.drawable.fund_ba_unselected };
		String[] menuStrings = new String[] { "净值", "估算", "排名", "档案", "基金吧" };
		// Checked first, so a code with this prefix takes this branch whatever its tag is.
		if(fundBean.getCode().startsWith("Guba")){
			menuIcons[0] = R.drawable.fund_trend_black;
			menuIcons[1] = R.drawable.fund_networth_black;
			menuIcons[3] = R.drawable.fund_archives_black;
			menuIcons[4] = R.drawable.fund_ba_black;
			bottomMenu.setMenuItems(menuStrings, menuIcons, new int[] { 1, 1, 1, 1, 0 });
		}
		else if (fundBean.getTag().equals(FundTypeConstants.currencyTypeName) || fundBean.getTag().equals(FundTypeConstants.financeTypeName)) {
			menuIcons[1] = R.drawable.fund_networth_black;
			bottomMenu.setMenuItems(menuStrings, menuIcons, new int[] { 0, 1, 0, 0, 0 });
		} 
		else if (fundBean.getTag().equals(FundTypeConstants.closedTypeName)) {
			menuIcons[1] = R.drawable.fund_networth_black;
			menuIcons[2] = R.drawable.fund_rank_black;
			bottomMenu.setMenuItems(menuStrings, menuIcons, new int[] { 0, 1, 1, 0, 0 });
		} else {
			bottomMenu.setMenuItems(menuStrings, menuIcons, new int[] { 0, 0, 0, 0, 0 });
		}
		// A new listener is made on each reset; getItemClickListener returns null until reset has
		// run once.
		itemClickListener = new FundArchivesItemClickListener(this);
		bottomMenu.setBottomMenuListener(itemClickListener);
		bottomMenu.setSelectedMenuIndex(3);

	}

	@Override
	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void refresh() {

	}
	/**
	 * The parameter shadows the field; for example page 0 sends "pn" as "0" and "pz" as "20",
	 * along with the fund code as "fc" and "t" as "gg".
	 */
	private void loadNoticePage(int pageIndex) {
		messageHandler2.sendEmptyMessage(loadingWhat);
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.fundJjggUrl,null));
		// parseResponse matches this same id to recognise the reply.
		request.bizId = 8956;
		Hashtable<String, Object> requestParas = new Hashtable<String,Object>();
		requestParas.put("fc", fundBean.getCode());
		requestParas.put("t", "gg");
		requestParas.put("pz", String.valueOf(pageSize));//分页行数
		requestParas.put("pn", String.valueOf(pageIndex));//当前页码
		request.params = RequestParams.buildQuery(requestParas);
		resendRequest(request);
	}
	@Override
	public void parseResponse(NetworkResponse response) {
		if (response instanceof NetworkResponse2) {
			NetworkResponse2 response2 = (NetworkResponse2)response ;
			switch (response2.bizId) {
			case 8956:
				messageHandler2.sendEmptyMessage(loadDoneWhat);
				try {
					AppLogger.info(response2.content);
					JSONObject parentObj = new JSONObject(response2.content);

					int count = parentObj.getInt("count");
					JSONArray dataArray = parentObj.getJSONArray("data");
					if(dataArray != null ){
						ArrayList<FundInfoListBean> infos = new ArrayList<FundInfoListBean>();
						FundInfoListBean bean;
						JSONObject infoJo;
						int len = dataArray.length();
						for(int i=0;i<len;i++){
							infoJo = dataArray.getJSONObject(i);
							bean = new FundInfoListBean();
							bean.setInfoId(infoJo.getString("url"));
							bean.setInfoSource(infoJo.getString("author"));
							bean.setInfoTitle(infoJo.getString("title"));
							// Keeps the first ten characters of the publish date, so the value
							// must be at least ten characters long.
							bean.setInfoShowTime(infoJo.getString("publishdate").substring(0, 10));
							bean.setInfoCode(infoJo.getString("id"));
							infos.add(bean);
						}
						FundArchivesListUpdater uil = new FundArchivesListUpdater(this,infos);
						// The beans are built on the calling thread and only handed to the UI
						// thread for the list update.
						runOnUiThread(uil);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onNavigateClicked(int selection) {
		switch (selection) {
		case 0:
		case 1:
		case 2:
		case 3:
			messageHandler2.sendEmptyMessage(loadingWhat);
			loadingText.setVisibility(View.VISIBLE);
			noticeList.setVisibility(View.GONE);
			webView.setVisibility(View.INVISIBLE);

			webView.loadUrl(NetConfig.route(tabUrls[selection]+fundBean.getCode()+"&random="+(System.currentTimeMillis())));
			break;
		case 4:
			noticeList.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			// Each visit to the notice tab starts a new refresh instead of keeping the earlier
			// list.
			noticeList.startRefresh();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent data = new Intent();
			data.putExtra("isadd", fundBean.isSelected());
			activityGroup.setResult(187, data);
			PageBackStack.goBack(activityGroup);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Header rows shift positions; for example position 3 with one header gives index 2, and
		// the range check below ignores header and trailing rows.
		int index = position-((ListView) parent).getHeaderViewsCount();
		if (index >= 0 && index < noticeBeans.size()) {
			FundInfoListBean fundInfoListBean = noticeAdapter
					.getBeanAt(index);
			// The viewed notice id is stored so onResume can restore read marks from the database
			// later.
			dataManager.recordInfoViewed(fundInfoListBean
					.getInfoCode());
			fundInfoListBean.markRead();
			noticeAdapter.notifyDataSetChanged();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this,
					FundInfoContentActivity.class);

			bundle.putString("fundName",
					fundBean.getName());
			bundle.putString("fundCode",
					fundBean.getCode());

			bundle.putParcelableArrayList("fundInfoListBeanArray",
					noticeBeans);
			bundle.putInt("position",
					index);
			bundle.putBoolean("gong_gao_from", true);
			intent.putExtras(bundle);
			activityGroup.onFinished();
			startActivity(intent);
		}
		
	}
	@Override
	public void onRefresh() {
		// A refresh always restarts from page 0.
		pageIndex = 0;
		loadNoticePage(pageIndex);
	}

	@Override
	public void onLoadMore() {
		pageIndex ++;
		loadNoticePage(pageIndex);
	}
	@Override
	protected GTitleBar getTitleBar() {
		return titleBar;
	}

	boolean resumed = false;
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if(noticeAdapter != null){
			ArrayList<String> strings = dataManager.getInfoCodeList();
			for(int i =0 ; i<noticeAdapter.getCount(); i++){
				FundInfoListBean bean = noticeAdapter.getBeanAt(i);
				bean.markReadIfInList(strings);
			}
			noticeAdapter.notifyDataSetChanged();
		}
		titleBar.setProgressBarInTitle(new FundArchivesButtonClickListener(this));

		if(pendingRefresh){
			if(navBar.getClickButtonIndex() != 4){
				messageHandler2.sendEmptyMessage(refreshWhat);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();

		resumed = false;
	}
	@Override
	public void onMessage(Message msg) {
		switch(msg.what){
		case loadDoneWhat:
			titleBar.hideLoading();
			break;
		case loadingWhat:
			titleBar.showLoading();
			break;
		case refreshWhat:
			if(noticeList.getVisibility() != View.VISIBLE){
				loadingText.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				titleBar.hideLoading();
			}
		}
	}
}
