/*
 * Lets the user pick a province, city and branch for a bank card, and then either hands the choice
 * back to the caller when a card is being added or submits a branch change to the server. The
 * province list is fixed. Cities and branches come from requests 15005 and 15006, and the
 * submission is request 15007; all replies arrive in parseResponse, which dispatches on the
 * request code. When an existing branch is passed in, onCreate fills in the selections, locks the
 * controls, requests cities and posts a delayed message that requests branches. The stage counter
 * tracks replies and unlocks the controls once it exceeds 1. UI changes triggered by network
 * replies are posted to the CallbackHandler and carried out in onMessage.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.BankBranchInfo;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundBankCardValidateActivity extends BaseActivity2 implements android.content.DialogInterface.OnClickListener,
        View.OnClickListener, MessageCallback, ActionCallback {
    /** 标题栏 */
    private GTitleBar titleBar;
    /**
     * cardNameText shows the bank name and last four digits; tapping hintText opens the bank's tip
     * URL.
     */
    private TextView cardNameText, hintText;
    private Button submitButton;
    
    /**
     * branches and branchIds are parallel arrays filled together in parseBranches, so an index
     * picked in the branch dialog is valid for both.
     */
    private String[] branches;
    private String[] branchIds;
    
    private BankInfo bankCard;
    private BankBranchInfo bankBranchInfo;
    /**
     * Read from the "isaddcard" extra; when true, submit returns the selection through setResult
     * instead of calling the server.
     */
    private boolean isAddCard;
    
    //省、市、银行下拉列表
    private String[] provinces;
    /**
     * City names from the latest 15005 reply; reset to null when the province changes, so the city
     * dialog cannot open with another province's cities.
     */
    private String[] cities;
    /**
     * cityDialog and branchDialog are rebuilt from the current arrays on each tap, while
     * provinceDialog is built once in initViews.
     */
    private AlertDialog provinceDialog, cityDialog, branchDialog;
    private AlertDialog.Builder dialogBuilder;
    private TextView provinceText, cityText, branchText;
    /**
     * Message codes handled in onMessage; the literal 2 is used separately for the submit-success
     * message.
     */
    private final int dismissMsg = 1002;
    private final int loadBranchesMsg = 1003;
    private final int clickableMsg = 1004;
    /**
     * Created on the first submit and set back to null when dismissMsg cancels it, so the next
     * submit builds a fresh one.
     */
    private ProgressDialog progressDialog5;

    /**
     * hintMessage is the warning shown when submit is tapped without a branch; it moves to the
     * next missing step as selections are made.
     */
    private String selectedProvince, selectedCity, selectedBranch, selectedBranchId, hintMessage = "请选择省份";
    /*stage记录城市和支行请求的返回次数，大于1时取消加载并恢复可点击*/
    private CallbackHandler handler;
    /**
     * Starts at 1 in the constructor, so in the normal flow a single city or branch reply raises
     * it to 2, which cancels loading and unlocks the controls.
     */
    private int stage;

    public FundBankCardValidateActivity() {
        provinces = new String[] {"北京市", "天津市", "河北省", "山西省", "内蒙古自治区", "辽宁省", "吉林省",
                "黑龙江省", "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省",
                "湖北省", "湖南省", "广东省", "海南省", "广西壮族自治区", "重庆市", "四川省", "贵州省", "云南省",
                "西藏自治区", "陕西省", "甘肃省", "青海省", "宁夏回族自治区", "新疆维吾尔自治区"};
        stage = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_bankcard_invalidate);                
        // Messages sent to this handler are delivered to onMessage, which does the UI work for
        // replies and delays.
        handler = HandlerManager.getInstance().getHandler(this);
        
        initData();
        if (null != bankCard) {
            initViews();
            if (null != bankBranchInfo) {
            	// In the prefill path both replies are needed: stage goes 0 to 1 after cities and
            	// 1 to 2 after branches, and only then are loading cancelled and the controls
            	// unlocked.
            	stage = 0;
            	showLoading();
            	// The pickers and submit are locked so the selections cannot change while the
            	// prefill requests run; clickableMsg restores them.
            	provinceText.setClickable(false);
            	cityText.setClickable(false);
            	branchText.setClickable(false);
            	submitButton.setClickable(false);
            	
            	provinceText.setText(bankBranchInfo.getProvince());
            	cityText.setText(bankBranchInfo.getCity());
            	branchText.setText(bankBranchInfo.getBranchName());
            	// The selections come from the passed branch so submit works without picking
            	// again; the branch id is taken from getBranchCode.
            	selectedProvince = bankBranchInfo.getProvince();
            	selectedCity = bankBranchInfo.getCity();
            	selectedBranch = bankBranchInfo.getBranchName();
            	selectedBranchId = bankBranchInfo.getBranchCode();
            	
            	// requestCities reads selectedProvince and the branch request reads selectedCity,
            	// so both must be set first; the branch request is delayed 500 ms through
            	// loadBranchesMsg.
            	requestCities();
            	  handler.sendEmptyMessageDelayed(loadBranchesMsg, 500);
            }
        }
    }

    @Override
    protected void initData() {
        Intent it = getIntent();
        if (it != null) {
            bankCard = (BankInfo) it.getSerializableExtra(BankInfo.tag);
            // When this extra is absent, bankBranchInfo is null and onCreate skips the prefill.
            bankBranchInfo = (BankBranchInfo) it.getSerializableExtra("BankBranchInfo");
            isAddCard = it.getBooleanExtra("isaddcard", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }
    @Override
    public void onPause() {
    	super.onPause();
    	 // Pending requests tied to this activity are cancelled through requestManager whenever
    	 // the page is paused.
    	 requestManager.cancelRequests(this);
    }   
	@Override
	protected void onStop() {
		super.onStop();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }  
    
    @Override
    public void parseResponse(NetworkResponse ro) throws JSONException {
		if (ro != null) {
			if (ro instanceof NetworkResponse2) {
				NetworkResponse2 response = (NetworkResponse2) ro;

				Logger2.debug(response.content);
				switch (response.requestCode) {
				case 15005:
					// Each city or branch reply raises stage, and loading is cancelled only once
					// stage passes 1.
					stage++;
					if(stage > 1) cancelLoading();
					parseCities(response.content);
					break;
				case 15006:
					stage++;
					if(stage > 1) cancelLoading();
					parseBranches(response.content);
					break;
				case 15007:
					// The submit progress dialog is dismissed through the handler before the
					// result is read.
					postDismissProgress();
					handleSubmitResult(response.content);
					break;
				}
			}
			// After any reply, including a submit reply, the controls are unlocked through
			// clickableMsg once stage exceeds 1.
			if(stage>1){
				handler.sendEmptyMessage(clickableMsg);
			}
		} else {
			// A null response shows an error and also dismisses any submit progress dialog.
			showError("");
			postDismissProgress();
		}
	}//parseResponse

	@Override
	public void postDismissProgress() {
		handler.sendEmptyMessage(dismissMsg);
	}    

	private void handleSubmitResult(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		// Success is read as a boolean; on true, message 2 is posted so onMessage shows the
		// success dialog; otherwise FirstError is shown as a warning.
		if (json.getBoolean("Success")) {
			handler.sendEmptyMessage(2);
		} else {
			DialogUtil2.showWarning(this, json.getString("FirstError"));
		}
	}

    private void parseBranches(String response) throws JSONException {
    	JSONObject json = new JSONObject(response);
    	if (json.getBoolean("Success")) {
    		// Data is a comma-separated list of "name|id" entries; for example "A|01,B|02" yields
    		// branches {A, B} and branchIds {01, 02}, and every entry must contain '|'.
    		String[] arr = json.getString("Data").split(",");
    		String[] cities = new String[arr.length];
    		String[] cityIds = new String[arr.length];
    		for (int i=0; i<arr.length; i++) {
    			cities[i] = arr[i].split("\\|")[0];
    			cityIds[i] = arr[i].split("\\|")[1];
    		}
    		branches = cities;
    		branchIds = cityIds;    		
    	} else {
    		DialogUtil2.showWarning(this, json.getString("FirstError"));
    	}		
	}

	private void parseCities(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
    	if (json.getBoolean("Success")) {
    		// Data is a comma-separated list of city names; for example "X,Y" gives two choices in
    		// the city dialog.
    		cities = json.getString("Data").split(",");
    	} else {
    		DialogUtil2.showWarning(this, json.getString("FirstError"));
    	}
	}

	@Override
    protected void initViews() {
        titleBar = (GTitleBar) findViewById(R.id.titlebar_bankcard_invalidate);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "填写支行信息");
        cardNameText = (TextView) findViewById(R.id.textview_cardname);
        hintText = (TextView) findViewById(R.id.textview_cardhint);
        // The tip text is wrapped in coloured, underlined HTML so it reads as a link; the click
        // handler opens getBankTipUrl for the same bank code.
        hintText.setText(Html.fromHtml("<font color='#385487'><u>"+BankIconUtil.getBankTip(bankCard.getBankCode())+"</u></font>"));
        hintText.setOnClickListener(this);
        cardNameText.setText("银行卡:" + bankCard.getBankName()+ "|" + bankCard.getBankCardLast4());
        submitButton = (Button) findViewById(R.id.button_bankvalidate_submit);
        submitButton.setOnClickListener(this);   
        
        provinceText = (TextView) findViewById(R.id.tv_chooseprovince);
        cityText = (TextView) findViewById(R.id.tv_choosecity);
        branchText = (TextView) findViewById(R.id.tv_choosebranchbank);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        branchText.setOnClickListener(this);        
        dialogBuilder = new AlertDialog.Builder(this);
        // The province dialog is built once from the fixed list with this activity as its item
        // listener; dialogBuilder is reused for the other dialogs.
        provinceDialog = dialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle("选择省份").setItems(provinces, this).create();
  
    }
  
    @Override
    public void onError(final Exception e, final HttpHandler textRequest) {
    	postDismissProgress();
    	// Forcing stage to 2 lets a failed request cancel loading and unlock the controls, even in
    	// the middle of the two-step prefill.
    	stage = 2;
    	cancelLoading();
    	handler.sendEmptyMessage(clickableMsg);
    	super.onError(e, textRequest);
    }
    @Override
    protected void initListeners() {
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
        	// selectedBranch is null until a branch is picked or prefilled, and it is cleared
        	// whenever the province or city changes.
        	if(selectedBranch == null){
        		DialogUtil2.showWarning(this, hintMessage);
        		return;
        	}        	
        	if(isAddCard){
        		// In add-card mode a branch record is created when none was passed in, filled with
        		// the current selection and returned with result code 1.
        		if(bankBranchInfo == null){
        			bankBranchInfo = new BankBranchInfo();
                 }
        		Intent intent = new Intent();
        		 
        		bankBranchInfo.setBankCode(bankCard.getBankCode());
            	bankBranchInfo.setBranchCode(selectedBranchId);
            	bankBranchInfo.setBranchName(selectedBranch);
            	bankBranchInfo.setCity(selectedCity);
            	bankBranchInfo.setProvince(selectedProvince);
        		intent.putExtra("BankBranchInfo", bankBranchInfo);
            	setResult(1, intent);
            	PageBackStack.goBack(this);
        	}else{
        		// The request is sent first; the button stays disabled while the dialog exists and
        		// is re-enabled when dismissMsg cancels it.
        		submitBranchChange();
            	if (progressDialog5 == null) {
            		submitButton.setEnabled(false);
                	progressDialog5 = new ProgressDialog(this);
            		progressDialog5.setCancelable(false);
                	progressDialog5.setCanceledOnTouchOutside(false);
            		progressDialog5.setMessage("指令正在提交中…");
            	}
            	progressDialog5.show();
        	}
        } else if (v == provinceText) {
        	provinceDialog.show();
        } else if (v == cityText) {
        	// Until the 15005 reply arrives, cities is null and tapping the city field does
        	// nothing.
        	if(cities != null){
        		cityDialog = dialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle("选择省份").setItems(cities, this).create();
            	cityDialog.show();
        	}
        } else if (v == branchText) {     	
        	// Until the 15006 reply arrives, branches is null and tapping the branch field does
        	// nothing.
        	if(branches != null)
        	{    		
            	branchDialog = dialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle("选择支行").setItems(branches, this).create();
            	branchDialog.show();
        	}
        } else if(v == hintText) {
        	FundBuyUtil.openUrl(this, BankIconUtil.getBankTipUrl(bankCard.getBankCode()));
        }
    }
    private void submitBranchChange() {	
		TextRequest request = new TextRequest(ApiUrls.changeBranchUrl);
		// The submission is sent once with no retries and allows up to 70000 ms before timing out.
		request.setRetryCount(0);
		request.setTimeout(70000L);
		request.code = 15007;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
		ht.put("BankAccountNo", bankCard.getAccountNo());
		ht.put("BranchID", selectedBranchId);
		request.body = RequestParams.buildCommonQuery(this, ht);
		resendRequest(request);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean isReturn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                PageBackStack.goBack(this);
                isReturn = true;
                break;
            default:
            	isReturn = super.onKeyDown(keyCode, event);
                break;
        }
		return isReturn;
    }

	@Override
	public void onFinished() {
         Bundle bundle = new Bundle();
         bundle.putString("back2", this.getClass().getName());
         PageBackStack.pushBundle(bundle);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog == provinceDialog) {
			// Picking the same province again does nothing; a different one clears the city and
			// branch selections and lists, then requests that province's cities.
			if (selectedProvince == null || !selectedProvince.equals(provinces[which])) {
				selectedProvince = provinces[which];
				provinceText.setText(selectedProvince);
				cityText.setText("请选择城市");
				branchText.setText("请选择正确的支行");
				hintMessage = "请选择城市";
				selectedCity = null;
				selectedBranch = null;
				cities = null;
				branches = null;
				requestCities();
			}			
		} else if (dialog == cityDialog) {
			// Picking the same city again does nothing; a different one clears the branch
			// selection and list, then requests branches for the new city.
			if( (selectedCity == null || !selectedCity.equals(cities[which]) )) {
				selectedCity = cities[which];
				
				cityText.setText(selectedCity);
				branchText.setText("请选择正确的支行");
				hintMessage = "请选择正确的支行";
				selectedBranch = null;
				branches = null;
				requestBranches();
			}		
		} else if (dialog == branchDialog) {
			// The same index is used for the name and the id, which relies on parseBranches
			// filling both arrays together.
			selectedBranch = branches[which];
			selectedBranchId = branchIds[which];
			
			branchText.setText(selectedBranch);
		}	
	}

	private void requestCities() {
		TextRequest request = new TextRequest(ApiUrls.fillParams(
				ApiUrls.branchBankCitiesUrl, null));
		request.code = 15005;
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("BankCode", bankCard.getBankCode());
		// The province name is URL-encoded as UTF-8 and upper-cased by encodeUrl before it goes
		// into the query.
		ht.put("Provience", encodeUrl(selectedProvince));
		ht.put("type", "getcitys");

		request.body = RequestParams.buildCommonQuery(this, ht);
		resendRequest(request);
		// Loading is shown after sending and is cancelled in parseResponse once stage exceeds 1,
		// or in onError.
		showLoading();
	}
    
    
    public String encodeUrl(String province) {
        try {
            // The whole encoded string is upper-cased, so any ASCII letters in the name are
            // upper-cased as well as the hex escapes.
            return URLEncoder.encode(province, "UTF-8").toUpperCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    private void requestBranches() {
    	TextRequest request = new TextRequest(ApiUrls.fillParams(ApiUrls.branchBanksUrl, null));
        request.code = 15006;
        Hashtable<String, String> ht = new Hashtable<String, String>();
        
        
        ht.put("type", "getbranchs");
        ht.put("BankCode", bankCard.getBankCode());
        ht.put("City", encodeUrl(selectedCity));

        request.body = RequestParams.buildCommonQuery(this, ht);
        resendRequest(request);
        showLoading();
	}

	@Override
	public void onMessage(Message msg) {
		if (msg.what == dismissMsg) {
            // The dialog is cancelled only when it is showing; clearing the field and re-enabling
            // submit let another submission start fresh.
            if (progressDialog5 != null && progressDialog5.isShowing()) {
                progressDialog5.cancel();
                progressDialog5 = null;
                submitButton.setEnabled(true);
            }
		} else if (msg.what == 2) {
			// The success dialog's OK action is handled by CardValidateDialogListener.
			DialogUtil2.showMessageWithListener(this, "温馨提示", "设置支行成功", "确定", new CardValidateDialogListener(this));
		} else if (msg.what == loadBranchesMsg) {
			// This is the delayed branch request posted by the prefill path in onCreate.
			requestBranches();
		} else if (msg.what == clickableMsg) {
			provinceText.setClickable(true);
	    	cityText.setClickable(true);
	    	branchText.setClickable(true);
	    	submitButton.setClickable(true);
		}
	}
}
