/*
 * Lists orders that can be revoked and prepares the revoke confirmation. onResume reloads the list
 * with request code 9865 whenever SessionUtil.checkAndResetSession returns true. parseResponse
 * turns the reply into FundTradeOrderDetail records and posts them to the message handler as
 * msgList, or posts msgNoData when the list is empty. A second flow starts with
 * requestNextWorkDay, which uses code 15001. handleNextWorkDay then builds a prompt containing the
 * returned date and sends it, together with selectedItem, to alertHandler. selectedItem must
 * therefore hold the chosen order before requestNextWorkDay is called.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class FundFixedWithdrawalsActivity extends BaseActivity2 implements RightSecondClickable{
	
	private GTitleBar titleBar;
	private ListView listView;
	RelativeLayout tipLayout;
	LinearLayout dataUpLayout;
	
	List withdrawList;
	FundFixedWithdrawalsAdapter withdrawAdapter;
	FundTradeOrderDetail selectedItem ;
	
	private View footerView;
	// Footer hint rendered through Html.fromHtml, so the font tag colours one phrase red.
	private static String hintHtml = "友情提示：银行卡买基金撤单资金T+2日回银行卡，"+"<font color='#ff0000'>"+"活期宝买基金"+"</font>"+"撤单资金可实时回活期宝。";
	////----------消息处理有关---------------///////////////////
	private final int msgNoData = 888;
	// What-codes read by the message handler; msgList carries the parsed list and msgRefresh
	// carries no object.
	private final int msgRefresh = 899;
	private final int msgList = 666;
	
	AlertDialog alertDialog3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fixed_withdrawals);
		initViews();
	}
	
	private void postMessage(int msgType,Object obj){
		Message message = new Message();
		message.what = msgType;
		message.obj = obj;
		handler.sendMessage(message);
	}
	
	// Receives the list messages from postMessage; alertHandler below receives only the revoke
	// prompt built in handleNextWorkDay.
	private Handler handler = new WithdrawalsMessageHandler(this);
	
	private final Handler alertHandler = new WithdrawalsAlertHandler(this);
	
	// Reads the customer number as "Uid" and sends it with code 9865, which parseResponse routes
	// to the list branch.
	protected void loadRevokeList() {
		showLoading();
		String url = ApiUrls.fillParams(ApiUrls.dqbRevokeListUrl, null);
		TextRequest tr = new TextRequest(url);
		Hashtable<String, String> params = new Hashtable();
		String Uid = UserSession.getInstance().getUser().getCustomerNo(this);
		params.put("Uid", Uid);
		tr.code = 9865;
		tr.body = RequestParams.buildCommonQuery(this, params);
		resendRequest(tr);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is reloaded only when checkAndResetSession returns true.
		if(SessionUtil.checkAndResetSession(this)){
			loadRevokeList();
			showLoading();
		}
	}
	
	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		if (response != null) {
			cancelLoading();
			if (response instanceof NetworkResponse2) {
				NetworkResponse2 nr2 = (NetworkResponse2) response;
				switch (nr2.code) {
				case 9865:
					Logger2.warn("定期宝撤单New>>>>>>>>", nr2.body);
					JSONObject result3 = new JSONObject(nr2.body);
					boolean isSuccess = result3.getBoolean("Success");
					if (isSuccess) {
						JSONObject jsonData = result3.getJSONObject("Data");
						JSONArray jsonArray = jsonData.getJSONArray("RevokeList");
						// An empty RevokeList posts msgNoData instead of an empty msgList.
						if (jsonArray.length()>0) {
							List tempList = new ArrayList();
							for (int i = 0, size = jsonArray.length(); i < size; i++) {
							
								FundTradeOrderDetail fundRecord = new FundTradeOrderDetail();
								fundRecord.fromJson(jsonArray.getJSONObject(i));
								tempList.add(fundRecord);
							}
							postMessage(msgList, tempList);
							
						} else {
							postMessage(msgNoData, null);
						}
					} else {
						
						// On failure this endpoint's error text is read from "Message", not from
						// FirstError.
						String firstError = result3.getString("Message");
						String resultMsg = firstError;
	
						DialogUtil2.showWarning(this, resultMsg);
					}
					break;
					case 15001:
						cancelLoading();
						handleNextWorkDay(nr2.body);
						break;
				}
			}
		}
	}
	
	private void handleNextWorkDay(String body)throws JSONException {
		JSONObject object = new JSONObject(body);
		// Only a Success value read as the string "true" continues; any other value sends no
		// prompt.
		if(object.getString("Success").equals("true")){
			Logger2.warn(">>>>>>next_content>>", body);
			JSONObject data = object.getJSONObject("Data");
			String nextworkday = data.getString("NextTwoWorkday");
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("alertmsg", "该笔交易金额将在T+2日(" + nextworkday + ")后划入您的账户，确认是否撤单？");
			// The order selected before the request travels with the prompt, so alertHandler knows
			// which item to revoke.
			bundle.putSerializable("item", selectedItem);
			message.setData(bundle);
			alertHandler.sendMessage(message);
		}	
	}
	
	final void requestNextWorkDay() {
		String customerNo = UserSession.getInstance().getUser()
		.getCustomerNo(this);
		String urlTest = ApiUrls.fillParams(ApiUrls.nextWorkDayUrl, null);
		TextRequest request1 = new TextRequest(urlTest);
		request1.code = 15001;
		// The customer number is sent here under the lowercase key "uid".
		Hashtable params = new Hashtable();
		params.put("uid", customerNo);
		request1.body = RequestParams.buildCommonQuery(this,
				params);

		resendRequest(request1);
	}

	@Override
	protected void initViews() {
		dataUpLayout = (LinearLayout) findViewById(R.id.data_up_layout);
		tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
		
		Paint p = new Paint();
		// Sets the code column to the width of nine sample characters at textSize_small.
		p.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_small));
		((TextView)findViewById(R.id.fixed_withdrawals_msg_code)).setWidth((int) p.measureText("长虹长虹长虹长虹虹"));

		initTitleBar();
		
		initListView();
	}
	
	private void initTitleBar(){
		titleBar = (GTitleBar) findViewById(R.id.fixed_withdrawals_titlebar);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "定期宝撤单");
	}
	
	private void initListView(){
		listView = (ListView) findViewById(R.id.fixed_listview_fund_withdrawals);
		footerView = LayoutInflater.from(this).inflate(R.layout.footview_fundwithdraws, null);
		TextView hintTextView = (TextView) footerView.findViewById(R.id.tv_fundwithdrawshint);
		hintTextView.setText(Html.fromHtml(hintHtml));
		
		// Making the footer neither clickable nor focusable keeps the hint from acting like a list
		// row.
		footerView.setClickable(false);
		footerView.setFocusable(false);
		
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		listView.addFooterView(footerView);
		
		withdrawList = new ArrayList();
		// The adapter gets the same withdrawList object that the handler side is expected to fill.
		withdrawAdapter = new FundFixedWithdrawalsAdapter(this, withdrawList);
		listView.setAdapter(withdrawAdapter);
		
	}

	@Override
	protected void initData() {
		
	}

	
	
	@Override
	protected void initListeners() {
		
	}
	
	// Only pushes a bundle naming this class under "back2" onto PageBackStack and does not
	// navigate by itself.
	public void backToHome() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", this.getClass().getName());
		PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onRightSecondClick() {
		// msgRefresh is posted before the reload, so the handler sees it before the new list
		// arrives.
		postMessage(msgRefresh, null);
		showLoading();
		loadRevokeList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key is consumed and handled by PageBackStack.goBack.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

}
