/*
 * Home screen for the fixed-term holdings. On each resume with a valid session and a logged-in
 * user, it requests the summary (code 5626), the share list (code 5680) and the friendly tips.
 * parseResponse switches on the request code and hands the results to FixedHomeHandler as
 * messages. It also sets summaryLoaded and sharesLoaded, so onError reports only the loads that
 * have not yet succeeded. The share response is also grouped into FundAssetsDetail objects and
 * kept in shares, which onDataChanged passes to FundFixedFundSellAndAppointActivity after pushing
 * this class as the back target.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FixedContentList;
import com.elveza.android.fund.activity.fundtrade.util.LoadingListener;
import com.elveza.android.fund.activity.fundtrade.util.Refreshable;
import com.elveza.android.fund.activity.fundtrade.util.RequestTag;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.bean.fundtrade.FundAssetsDetail;
import com.elveza.android.fund.bean.fundtrade.FundHoldingInfo2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.FriendlyTipsLoader;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundFixedHomeActivity extends BaseActivity2 implements LoadingListener, Refreshable, RequestTag,
								RightSecondClickable
{

	public static final String CLASS_NAME = FundFixedHomeActivity.class.getName();

	/**
	 * The what codes posted to handler; each must stay distinct from the others.
	 */
	private final int MSG_SUMMARY = 888;
	private final int MSG_SHARES = 666;

	private final int MSG_HIDE_LOADING = 999;
	private final int MSG_ERROR_SHARES = 898;
	private final int MSG_ERROR_SUMMARY = 866;
	private final int MSG_REFRESH = 989;

	/**
	 * Set true by a successful response and cleared only by refreshAll, so after one success an
	 * error no longer reports that load unless a refresh happened first.
	 */
	private boolean summaryLoaded;
	private boolean sharesLoaded;

	/**
	 * Holds the grouped FundAssetsDetail list from parseShares. It is null before the first
	 * successful share response and also when parsing failed.
	 */
	private ArrayList shares;

	private final String exitHint = "确认退出";
	private GTitleBar titleBar;
	FixedContentList contentList;
	RelativeLayout hintLayout;
	TextView hintText;

	private Handler handler = new FixedHomeHandler(this);

	private ImageView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_my_fixed_home);
		initViews();
	}

	@Override
	protected void initViews()
	{
		contentList = (FixedContentList) findViewById(R.id.fixedcontent_data);
		contentList.setSafeOnClick(this);
		contentList.setOrderwithdrawlClick(this);
		contentList.setMyRefreshListener(this);
		titleBar = (GTitleBar) findViewById(R.id.title_myFixed_home);
		TitleBarHelper.setupTitleBar(this, titleBar, 88, "定期宝");

		hintLayout = (RelativeLayout) findViewById(R.id.rlHintFixedHome);
		hintText = (TextView) findViewById(R.id.tvTradeMainHint);
		closeButton = (ImageView) findViewById(R.id.ivTradeMainClose);
		closeButton.setOnClickListener(new FixedHomeHideTipClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Both checks must pass. The three requests fire again on every resume, including a return
		// from the sell screen.
		if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined())
		{
			requestSummary();
			requestShares();
			FriendlyTipsLoader.requestFriendlyTips(this);
		}
	}

	private void sendMessage(int what, Object obj)
	{
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Exception e, HttpHandler t)
	{
		// Every error, with or without a message, sends an error message for each load not yet
		// marked successful.
		if (!summaryLoaded)
			handler.sendEmptyMessage(MSG_ERROR_SUMMARY);
		if (!sharesLoaded)
			handler.sendEmptyMessage(MSG_ERROR_SHARES);
	}

	// 刷新全部数据
	public void refreshAll()
	{
		// The flags are cleared first, so an error during this refresh reports both loads.
		summaryLoaded = false;
		sharesLoaded = false;
		requestSummary();
		requestShares();
	}

	protected void requestSummary()
	{
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.fixBagBalanceUrl, null));
		request.setType(0);
		// The timeout is 70000 ms, that is, 70 seconds.
		request.setTimeout(70000L);
		Hashtable ht = new Hashtable();
		ht.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		// parseResponse switches on this code, so it must match case 5626.
		request.code = 5626;
		request.body = RequestParams.buildCommonQuery(this, ht);
		resendRequest(request);
	}

	protected void requestShares()
	{
		TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.fixBagListUrl, null));
		request.setType(0);
		request.setTimeout(70000L);
		Hashtable ht = new Hashtable();
		ht.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		// This code must match case 5680 in parseResponse.
		request.code = 5680;
		request.body = RequestParams.buildCommonQuery(this, ht);
		resendRequest(request);
	}

	@Override
	public void parseResponse(NetworkResponse response) throws JSONException
	{
		if (response == null)
			return;

		// Runs for every non-null response, before the code switch, including failures and the
		// tips response.
		cancelLoading();
		if (response instanceof NetworkResponse2)
		{
			NetworkResponse2 aResponse = (NetworkResponse2) response;
			switch (aResponse.requestCode)
			{
			case 5626:
				JSONObject jo = new JSONObject(aResponse.content);
				// optBoolean gives false when "Success" is missing or not a boolean, so such a
				// response is handled as a summary error.
				if (jo.optBoolean("Success"))
				{
					summaryLoaded = true;
					handler.sendEmptyMessage(MSG_HIDE_LOADING);
					JSONObject json2 = jo.getJSONObject("Data");
					// The array order is TotalVol, TotalAvailableVol, TotalUnusableVol,
					// TotalProfit. If a key is missing, getDouble throws JSONException out of
					// parseResponse after summaryLoaded has already been set and the hide message
					// sent.
					sendMessage(MSG_SUMMARY, new double[]
						{ json2.getDouble("TotalVol"), json2.getDouble("TotalAvailableVol"),
								json2.getDouble("TotalUnusableVol"), json2.getDouble("TotalProfit") });
				}
				else
				{
					handler.sendEmptyMessage(MSG_ERROR_SUMMARY);
				}
				break;

			case 5680:
				JSONObject jo3 = new JSONObject(aResponse.content);
				JSONArray arr = null;
				if (jo3.optBoolean("Success"))
				{
					sharesLoaded = true;
					handler.sendEmptyMessage(MSG_HIDE_LOADING);

					JSONObject json1 = jo3.getJSONObject("Data");

					// A missing "Shares" array counts as empty, so an empty list is still posted.
					arr = json1.optJSONArray("Shares");
					if (arr == null)
						arr = new JSONArray();

					ArrayList<FundHoldingInfo2> entries = new ArrayList<FundHoldingInfo2>();
					int l = arr.length();
					for (int i = 0; i < l; i++)
					{
						entries.add(new FundHoldingInfo2(arr.getJSONObject(i)));
					}

					sendMessage(MSG_SHARES, entries);

					// Parses the same response a second time, into the grouped form used by
					// onDataChanged.
					shares = parseShares(jo3);
				}
				else
				{
					handler.sendEmptyMessage(MSG_ERROR_SHARES);
				}
				break;
			case 32212:
				String tips = FriendlyTipsLoader.handleFriendlyTipsResponse(this, aResponse);
				// A tip is shown only when it is non-blank and the loader reports tips loaded. It
				// is posted to the UI thread.
				if (!StringUtils.isBlank(tips) && FriendlyTipsLoader.isTipsLoaded())
				{
					runOnUiThread(new FixedHomeShowTipRunnable(this, tips));
				}
				break;
			}
		}
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void initListeners()
	{
	}

	@Override
	public void onRightSecondClick()
	{
		// The refresh message is queued before refreshAll resets the flags and re-issues both
		// requests.
		handler.sendEmptyMessage(MSG_REFRESH);
		refreshAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			PageBackStack.goBack(this);

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDataChanged()
	{
		// The back bundle is pushed before the next screen starts, so that screen can find its way
		// back here.
		saveBackState();
		Intent intent = new Intent(this, FundFixedFundSellAndAppointActivity.class);
		intent.putExtra("list", shares);
		startActivity(intent);
	}

	private void saveBackState()
	{
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	// takes the matching entry out of the list so it can be appended again after merging
	private FundAssetsDetail findShareByCode(ArrayList fundAssetsDetails, String fundCode)
	{
		// Returns right after removing, so the index shift from remove is never iterated over.
		// With no match, including an empty list, it returns null.
		for (int j = 0; j < fundAssetsDetails.size(); j++)
		{
			if (((FundAssetsDetail) fundAssetsDetails.get(j)).getFundCode().equals(fundCode))
			{
				FundAssetsDetail fundAssetsDetail = (FundAssetsDetail) fundAssetsDetails.get(j);
				fundAssetsDetails.remove(j);
				return fundAssetsDetail;
			}
		}
		return null;
	}

	private ArrayList parseShares(JSONObject src)
	{
		ArrayList holds = new ArrayList();

		try
		{
			JSONObject json1 = src.getJSONObject("Data");
			JSONArray arrays = json1.optJSONArray("Shares");
			if (arrays == null)
				arrays = new JSONArray();
			// Elements that share a FundCode are merged into one detail. The reused detail is
			// removed and appended again, so the list ends up ordered by each code's last
			// occurrence. For codes A, B, A: after i=0 the list is [A], after i=1 it is [A, B],
			// and after i=2 A is taken out and re-added, giving [B, A] with two hold entries under
			// A.
			for (int i = 0; i < arrays.length(); i++)
			{
				FundAssetsDetail assetsDetail = null;
				assetsDetail = findShareByCode(holds, arrays.getJSONObject(i).getString("FundCode"));

				// Only the first occurrence of a code sets the summary fields; later ones add only
				// a hold entry.
				if (assetsDetail == null)
				{
					assetsDetail = new FundAssetsDetail();
					assetsDetail.setFundCode(arrays.getJSONObject(i).getString("FundCode"));
					assetsDetail.setFundName(arrays.getJSONObject(i).getString("FundName"));
					// Share amount comes from AvailVol, holding from TotalVol, return rate from
					// MinSh and status text from MinHold. getString throws on a missing key, while
					// the optString calls give "".
					assetsDetail.setShareAmount(arrays.getJSONObject(i).getString("AvailVol"));
					assetsDetail.setHoldingAmount(arrays.getJSONObject(i).getString("TotalVol"));
					assetsDetail.setReturnRate(arrays.optJSONObject(i).optString("MinSh"));
					assetsDetail.setStatusText(arrays.optJSONObject(i).optString("MinHold"));
				}
				ArrayList fixedFundHoldData = assetsDetail.getDetailList();
				if (fixedFundHoldData == null)
					fixedFundHoldData = new ArrayList();
				FixedFundHoldData fundHoldData = new FixedFundHoldData();
				fundHoldData.setRemark(arrays.optJSONObject(i).optString("CreateTime"));
				fundHoldData.setDateRange(arrays.getJSONObject(i).optString("ExpireField"));
				fundHoldData.setMarketValue(arrays.optJSONObject(i).optString("DrawAccountDate"));
				fundHoldData.setFundName(arrays.optJSONObject(i).optString("FundName"));
				fundHoldData.setFundCode(arrays.optJSONObject(i).optString("FundCode"));
				fixedFundHoldData.add(fundHoldData);
				assetsDetail.setDetailList(fixedFundHoldData);
				holds.add(assetsDetail);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Any JSONException discards the whole result instead of returning the entries parsed
			// so far.
			holds = null;
		}

		return holds;
	}

	@Override
	public void onLoadStarted()
	{
		// The list's loading callbacks each re-issue one request: onLoadStarted the summary,
		// onLoadRequested the shares.
		requestSummary();
	}

	@Override
	public void onLoadRequested()
	{
		requestShares();
	}
}
