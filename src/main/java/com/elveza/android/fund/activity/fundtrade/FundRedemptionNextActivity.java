/*
 * Second step of selling a fund holding: the user enters a share amount and picks whether the
 * proceeds go to a cash-bag fund or to the bank card, then the input is checked and previewed
 * before the confirm page opens. onCreate reads the holding (assetsData) and bank name from the
 * intent and looks up the fund's rules in FundDataLoader's list. It then sends a workday request
 * and a cash-bag fund request. parseResponse dispatches each reply by its requestId, and the UI
 * changes a reply calls for are sent as empty messages through handler and applied in onMessage. A
 * successful preview reply opens FundRedemptionConfirmActivity with the entered share and pay
 * type.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.TokenChecker;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The msgXxx constants below are the what values sent through handler and switched on in
 * onMessage; requestIds 18956, 19999 and 18989 tie each reply in parseResponse to its request.
 */
public class FundRedemptionNextActivity extends BaseActivity2 implements MessageCallback,ActionCallback {
	private GTitleBar titleBar;
	private TextView nameView; 
	private TextView usableShareView;
	TextView tipView;
	EditText shareInput;
	
	private Button allShareButton;
	
	private RadioGroup methodGroup;
	
	private TextView bankInfoText;
	
	private Button nextButton;

	private LinearLayout bankLayout;

	private RelativeLayout hqbLayout;

	/**
	 * The holding being sold, read from the "assetsData" intent extra; fund code, share id,
	 * available share and bank card all come from it, so most methods need it to be non-null.
	 */
	AssetsData assetsData;
	private String bankName;
	FundInfo fundInfo;
	/**
	 * Read by both validators: negative means the input exceeds the available share, positive but
	 * below getMinChicang means the remainder is too small, and 0 sends validateAndSubmit down the
	 * minVol comparison.
	 */
	double usableShare;
	double sharesAboveMin;
	
	private ProgressDialog progressDialog11;
	private CallbackHandler handler;
	
	private TextView hqbHintView;
	private TextView hqbMountView;
	private TextView bankInfoView;
	private ImageView hqbIconView;
	private ImageView bankIconView;
	
	RadioButton hqbPostRadio;
	RadioButton bankPostRadio;
	LinearLayout hqbSelectLayout;
	private TextView workdayAlertView;
	private String tipText = "选择回活期宝比回银行卡再充值活期宝可提前2个工作日";
	private Button hqbSelectButton;
	/**
	 * Empty until the cash-bag reply arrives, then formatted to two decimals (e.g. "5" becomes
	 * "5.00"); parsing it while still empty throws NumberFormatException.
	 */
	private String minVol = "";
	/**
	 * Sent as HqbRechargeFundCode when non-empty, and as RechargeCashBagFundCode when payType is
	 * "cash"; replaced by the fund chosen in the picker.
	 */
	private String cashBagFundCode = "";
	private String cashBagFundName = "";
	/**
	 * 标识是否可以继续卖出剩余份额
	 */
	String redemptionFlag = "1";
	private final String cardPayType = "card";
	/**
	 * Starts as "0"; only the value "cash" is tested here, and it adds the cash-bag fund code to
	 * the preview request and the confirm intent.
	 */
	String payType = "0";
	private final int msgDisable = 888;
	private final int msgWorkdayAlert = 899;
	private final int msgLayoutBank = 999;
	private final int msgCashBagReady = 666;
	private TextView feeView;
	/**
	 * Set true by a successful workday reply; cashBagFundLoaded is set by a successful cash-bag
	 * reply, and validateAndSubmit refuses to go on until both are true.
	 */
	boolean canSaleToCashBag;
	boolean cashBagFundLoaded;
	private String otherMessage = "";
	private final int requestHqbSelect = 170;
	private String markText;
	/**
	 * False makes validateAndSubmit reject a "cash" pay type and shows the fund name with a paused
	 * suffix.
	 */
	private boolean cashBagCanIn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FundListDb.refreshCache(this);
		handler = HandlerManager.getInstance().getHandler(this);
		setContentView(R.layout.f_activity_fund_redemption_next);
		// initData must run first: loadFundInfo, initViews and both requests read assetsData.
		initData();
		loadFundInfo();
		initViews();
		requestRedemptionWorkday();
		requestCashBagFund();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

	private View.OnClickListener clickListener = new NextClickListener(this);
	
	@Override
	protected void initViews() {
		initTitleBar();

		nameView = (TextView) findViewById(R.id.txt_name);
		usableShareView = (TextView) findViewById(R.id.txt_usable_share);
		tipView = (TextView) findViewById(R.id.txt_tip);
		shareInput = (EditText) findViewById(R.id.edt_redemp_share);
		allShareButton = (Button) findViewById(R.id.btn_all_share);
		methodGroup = (RadioGroup) findViewById(R.id.rdg_method);
		bankInfoText = (TextView) findViewById(R.id.activity_redemption_bankInfo);
		nextButton = (Button) findViewById(R.id.btn_next);
		hqbSelectLayout = (LinearLayout) findViewById(R.id.hqb_select_layout);
		workdayAlertView = (TextView) findViewById(R.id.text_hqb_workday_allert);
		feeView = (TextView) findViewById(R.id.fee);
		feeView.setOnClickListener(clickListener);

		// Name and available share are shown only when the intent carried a holding; the share is
		// wrapped in a red font tag.
		if (null != assetsData) {
			nameView.setText(assetsData.getFundName());
			usableShareView.setText(Html
					.fromHtml("<font color=#ff0000>"
							+ assetsData.getAvailableShare() + "</font>份"));
		}

		shareInput.addTextChangedListener(amountWatcher);
		
		methodGroup.setOnCheckedChangeListener(methodCheckListener);
		allShareButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		hqbSelectButton = (Button) findViewById(R.id.select_hqb_fund);
		hqbSelectButton.setOnClickListener(clickListener);
		
		initHqbViews();
	}
	
	private CompoundButton.OnCheckedChangeListener hqbCheckListener = new PaymentCheckedChangeListener(this);
	/**
	 * Lines up the two payout radios and the bank info under the label text by giving all three
	 * the same left margin.
	 */
	private void initHqbViews() {
		hqbPostRadio= (RadioButton) findViewById(R.id.hqb_post);
		bankPostRadio= (RadioButton)findViewById(R.id.bank_post);
		Paint paint = new Paint();
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_normal));
		int textWidth = (int) paint.measureText("卖出资金到：");
		int screenWidth = getScreenWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margin is two fifths of the screen minus the label width, e.g. a screen of 1080 px and a
		// label of 150 px give 432 - 150 = 282 px.
		layoutParams.setMargins(screenWidth * 2 / 5 - textWidth, 0, 0, 0);
		hqbPostRadio.setLayoutParams(layoutParams);
		bankPostRadio.setLayoutParams(layoutParams);
		bankInfoText.setLayoutParams(layoutParams);
		hqbPostRadio.setOnCheckedChangeListener(hqbCheckListener);
		bankPostRadio.setOnCheckedChangeListener(hqbCheckListener);
		hqbHintView = (TextView)findViewById(R.id.hqb_text_hint);
		hqbMountView = (TextView)findViewById(R.id.hqb_text_mount);
		bankInfoView = (TextView)findViewById(R.id.bank_info);
		// Shows the bank name and card number joined by "|".
		bankInfoView.setText(bankName+"|"+assetsData.getBankCardNo());
		hqbIconView = (ImageView)findViewById(R.id.hqb_icon);
		bankIconView = (ImageView)findViewById(R.id.bank_icon);
		
		bankIconView.setBackgroundResource(BankIconUtil.getIconResId(assetsData.getBankCode()));
		hqbLayout = (RelativeLayout)findViewById(R.id.hqb_layout);
		bankLayout = (LinearLayout)findViewById(R.id.bank_layout);
		
		hqbLayout.setOnClickListener(clickListener);
		bankLayout.setOnClickListener(clickListener);
	}
	/**
	 * 最低卖出份额，-1表示尚未计算
	 */
	double minSellShare = -1;
	/**
	 * minSellShare is computed once, as the larger of minVol and getMinShuhui, e.g. minVol "10.00"
	 * with a minimum of 100 gives 100. The remainder clause is left out when getMinChicang is 0,
	 * and otherMessage is appended only when it is non-empty and not the text "null".
	 */
	final void showMinShareTip() {
		tipView.setVisibility(View.VISIBLE);
	     if(minSellShare == -1){
	    	 minSellShare = Double.parseDouble(minVol) > fundInfo.getMinShuhui() ? Double.parseDouble(minVol) : fundInfo.getMinShuhui();
	     }
		if (fundInfo.getMinChicang() == 0) {
			if(!otherMessage.equals("") && otherMessage != null && !otherMessage.equals("null")){
				tipView.setText(Html.fromHtml("最低卖出份额不能低于<font color=#ff0000>"
						+ minSellShare + "</font>份， " + otherMessage));
			}else{
				tipView.setText(Html.fromHtml("最低卖出份额不能低于<font color=#ff0000>"
						+ minSellShare + "</font>份 "));
			}
		} else {
			if(!otherMessage.equals("") && otherMessage != null && !otherMessage.equals("null")){
				tipView.setText(Html.fromHtml("最低卖出份额不能低于<font color=#ff0000>"
						+ minSellShare + "</font>份 且部分卖出时剩余份额不得低于<font color=#ff0000>"
						+ fundInfo.getMinChicang() + "</font>份，" + otherMessage));
			}else{
				tipView.setText(Html.fromHtml("最低卖出份额不能低于<font color=#ff0000>"
						+ minSellShare + "</font>份 且部分卖出时剩余份额不得低于<font color=#ff0000>"
						+ fundInfo.getMinChicang() + "</font>份"));
			}
			
		}
	}
	
	/**
	 * 根据基金代码获取基金信息
	 */
	private void loadFundInfo() {
		
		// Linear search by fund code; the first match wins.
		ArrayList<FundInfo> fundInfoList = (ArrayList<FundInfo>) FundDataLoader.getFundInfoList();
		for (FundInfo info : fundInfoList) {
			if (info.getCode().equals(assetsData.getFundCode())) {
				fundInfo = info;
				break;
			}
		}
		
		// With no match, an empty FundInfo stands in so later getter calls don't dereference null.
		if (null == fundInfo) {
			fundInfo = new FundInfo();
		}
	}
	
	/**
	 * 卖基金预览
	 */
	private void requestPreview(){
		// Sends the raw input text as Vol together with the pay type, customer, share id and
		// redemption flag; the reply comes back under requestId 18989.
		showProgressDialog("处理中...");
		String CustomerNo = UserSession.getInstance().getUser()
				.getCustomerNo(this);
		String ShareID = assetsData.getShareId();
		String str = shareInput.getText().toString();
		
		TextRequest textrequest = new TextRequest(ApiUrls.redemptionPreviewUrl);
		textrequest.setLoadMode(0);
		// Timeout is 70000 ms, i.e. 70 seconds.
		textrequest.setTimeout(70000L);
		
		Hashtable<String,String> params = new Hashtable<String,String>();
		params.put("PayType", payType);
		params.put("Vol", str);
		params.put("CustomerNo", CustomerNo);
		params.put("ShareID", ShareID);
		params.put("RedemptionFlag", redemptionFlag);
		if(payType.equals("cash")){
			params.put("RechargeCashBagFundCode", cashBagFundCode);
		}
		textrequest.postData = RequestParams.buildCommonQuery(this, params);
		textrequest.requestId = 18989;
		Logger2.debug("re:", textrequest.postData);
		sendRequest(textrequest);
	}

	/**
	 * 打开交易确认页面
	 */
	private void openConfirmPage() {
		// Passes everything the confirm page needs, including the share amount rendered by
		// ChineseMoneyFormatter with the share unit.
		Intent intent = new Intent(FundRedemptionNextActivity.this,
				FundRedemptionConfirmActivity.class);
		intent.putExtra("assetsData", assetsData);
		intent.putExtra("chargeType",
				(fundInfo != null ? fundInfo.getChargeMethod() : ""));
		intent.putExtra("bankName", bankName);
		intent.putExtra("redempShare", shareInput.getText().toString());
		intent.putExtra("upperShare",ChineseMoneyFormatter.formatAmount(shareInput.getText().toString(),
				"份"));
		intent.putExtra("method",redemptionFlag);
		intent.putExtra("paytype", payType);
		if(payType.equals("cash")){
			intent.putExtra("RechargeCashBagFund", cashBagFundCode);
		}
		startActivity(intent);
		// Records this page on PageBackStack after starting the confirm page.
		onFinished();
	}
	
	/**
	 * 显示进度条
	 */
	public void showProgressDialog(String text) {
		// Any dialog still showing is cancelled before a new one is created, so only one spinner
		// is ever visible from here.
		if (null != progressDialog11 && progressDialog11.isShowing()) {
			progressDialog11.cancel();
		}
		progressDialog11 = new ProgressDialog(this);
		progressDialog11.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog11.setMessage(text);
		progressDialog11.setIndeterminate(false);
		progressDialog11.setCancelable(true);
		progressDialog11.show();
	}

	/**
	 * 取消进度条
	 */
	@Override
	public void postDismissProgress() {
		if (null != progressDialog11 && progressDialog11.isShowing()) {
			progressDialog11.cancel();
			progressDialog11 = null;
		}
	}

	private TextWatcher amountWatcher = new RedemptionAmountWatcher(this);
	
	private RadioGroup.OnCheckedChangeListener methodCheckListener = new RedemptionModeChangeListener(this);
	
	final void validateShareInput() {
		try {
			// Empty or non-numeric text makes new BigDecimal throw NumberFormatException, which
			// becomes the "please enter" warning below.
			BigDecimal shareVol = new BigDecimal(shareInput.getText().toString());
			// 份额为0时抛出ArithmeticException
			BigDecimal  shareDec = new BigDecimal(1).divide(shareVol, 2, RoundingMode.HALF_UP);
			BigDecimal  minShareVol = new BigDecimal(assetsData.getAvailableShare());
			// An amount below getMinShuhui is accepted only when it equals the whole available
			// share, e.g. with a minimum of 100 and 60 available, 60 passes and 50 is rejected.
			if (shareVol.compareTo(new BigDecimal(fundInfo.getMinShuhui())) < 0
					&& shareVol.compareTo(minShareVol) != 0) {
				DialogUtil2.showWarning(this, "卖出份额不能低于"
						+ fundInfo.getMinShuhui() + "份");
				return;
			}
			if(usableShare < 0){
				DialogUtil2.showWarning(this, "超出可用份额，请修改卖出份额");
				return;
			}
			
		} catch (ArithmeticException e) {
			DialogUtil2.showWarning(this, "卖出份额必须大于0份");
			return;
		} catch (NumberFormatException e) {
			DialogUtil2.showWarning(this, "请输入卖出份额");
			return;
		}

		// Checked after the try block so that a partial sale cannot leave a remainder between 0
		// and getMinChicang.
		if (usableShare > 0 && usableShare < fundInfo.getMinChicang()) {
			DialogUtil2.showWarning(this, "剩余份额不能低于"
					+ fundInfo.getMinChicang() + "份");
			return;
		}
		
		requestPreview();
	}

	final void validateAndSubmit() {
		try {
				// Both replies must have succeeded; the dialog offers retry and close buttons.
				if(!canSaleToCashBag || !cashBagFundLoaded){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("相关信息获取失败")
						     .setPositiveButton("重试", new ConfirmDialogListener(this))
						     .setNeutralButton("关闭",  new CancelDialogListener(this));
					    AlertDialog alert = builder.create();
					    alert.show();
					     return;  
				}
				// The check above has already returned unless both flags are true, so this branch
				// runs only when usableShare is 0.
				if (!canSaleToCashBag || !cashBagFundLoaded || usableShare == 0) { // 清仓时按照最小卖出份额和可用份额比较，可用份额大于最小卖出份额，可以发起卖出交易
					String str = shareInput.getText().toString();
					// Empty input is read as "0" and a leading dot is padded, e.g. ".5" becomes
					// "0.5", so BigDecimal can parse it.
					if(str.equals("")){
						str="0";
					}else{
						if(str.startsWith(".")){
							str="0"+str;
						}
					}
					BigDecimal minShareBd = new BigDecimal(str);
					BigDecimal minShareBd2 = new BigDecimal(minVol);
					// For example, input "50" with minVol "10.00" gives 40.0; a negative result
					// blocks the sale.
					sharesAboveMin = minShareBd.subtract(minShareBd2).doubleValue();
					if(sharesAboveMin < 0){
						DialogUtil2.showWarning(this, "不允许小于最低卖出份额");
						return;
					}
				} else {
					BigDecimal shareVol = new BigDecimal(shareInput.getText().toString());
					// 份额为0时抛出ArithmeticException
					BigDecimal  shareDec = new BigDecimal(1).divide(shareVol, 2, RoundingMode.HALF_UP);
					BigDecimal minShareVol = new BigDecimal(assetsData.getAvailableShare());//可用份额
					if(minSellShare == -1){
						minSellShare = Double.parseDouble(minVol) > fundInfo.getMinShuhui() ? Double.parseDouble(minVol) : fundInfo.getMinShuhui();
					}
					
					if(usableShare < 0){//卖出大于可用份额
						DialogUtil2.showWarning(this, "超出可用份额，请修改卖出份额");
						return;
					}
					
					// minSellShare goes through string concatenation, e.g. 100.0 becomes "100.0",
					// before BigDecimal; again, selling the whole available share is exempt.
					if (shareVol.compareTo(new BigDecimal(minSellShare + "")) < 0
							&& shareVol.compareTo(minShareVol) != 0) {
						DialogUtil2.showWarning(this, "不允许小于最低卖出份额");
						return;
					}
				}
				if(usableShare < 0){//卖出大于可用份额
					DialogUtil2.showWarning(this, "超出可用份额，请修改卖出份额");
					return;
				}
			
		} catch (ArithmeticException e) {
			DialogUtil2.showWarning(this, "卖出份额必须大于0份");
			return;
		} catch (NumberFormatException e) {
			DialogUtil2.showWarning(this, "请输入卖出份额");
			return;
		}
		
		if (usableShare > 0 && usableShare < fundInfo.getMinChicang()) {
			DialogUtil2.showWarning(this, "剩余份额不能低于"
					+ fundInfo.getMinChicang() + "份");
			return;
		}	
		// A paused cash-bag fund blocks only the "cash" pay type; other pay types go on to the
		// preview.
		if (payType.equals("cash") && !cashBagCanIn) {
			DialogUtil2.showWarning(this, "选择的活期宝充值基金暂停，请更换。");
		}else {
			requestPreview();
		}
	}
	
	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.title_fund);
		// 10 is passed straight to TitleBarHelper along with the page title.
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "卖基金");
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		if(null != intent) {
			// Both extras stay null when the intent lacks them.
			assetsData = (AssetsData)intent.getSerializableExtra("assetsData");
			bankName = intent.getStringExtra("bankName");
		}
		
		Logger2.debug("mAssetsData:", "" + assetsData);
		Logger2.debug("mBankName:", bankName);
	}

	@Override
	protected void initListeners() {
		
	}
	
	/**
	 * The reply is matched by requestId 18956; showLoading is paired with cancelLoading in
	 * parseResponse and onError.
	 */
	protected void requestRedemptionWorkday() {
		String customerNo = UserSession.getInstance().getUser()
				.getCustomerNo(this);
		String fundCode = assetsData.getFundCode();
		TextRequest textrequest = new TextRequest(ApiUrls.fillParams(ApiUrls.workdayByFcodeUrl, null));
		
		Hashtable<String,String> params = new Hashtable<String, String>();
		params.put("uid", customerNo);
		params.put("fcode", fundCode);
		
	   textrequest.requestId = 18956;
	   textrequest.postData = RequestParams.buildCommonQuery(this, params);
	   sendRequest(textrequest);
	   showLoading();
	}

	/**
	 * 请求活期宝充值基金及最低卖出份额
	 */
	protected void requestCashBagFund() {
		// The reply is matched by requestId 19999; it supplies minVol, the cash-bag fund, its
		// status and the hint texts.
		TextRequest textrequest = new TextRequest(ApiUrls.fillParams(ApiUrls.minRedemptionHqbUrl, null));
		textrequest.setLoadMode(0);
		textrequest.setTimeout(70000L);
		
		Hashtable<String,String> params = new Hashtable<String, String>();
		params.put("CustomerNo", UserSession.getInstance().getUser()
		.getCustomerNo(this));
		params.put("uid", UserSession.getInstance().getUser()
		.getCustomerNo(this));
		params.put("FundCode", assetsData.getFundCode());
		params.put("MethodType", "T2Recharge");
		// Once a fund has been chosen or loaded, its code is sent so the reply describes that
		// fund.
		if(!cashBagFundCode.equals("")){
			params.put("HqbRechargeFundCode", cashBagFundCode);
		}
		
		textrequest.requestId = 19999;
		textrequest.postData = RequestParams.buildCommonQuery(this, params);
		sendRequest(textrequest);
	}
	
	@Override
	public void onError(Exception exception, HttpHandler httpHandler) {
		// Clears the loading state before the base class handles the error.
		cancelLoading();
		super.onError(exception, httpHandler);
	}
	
	@Override
	public void parseResponse(NetworkResponse response) throws JSONException {
		// Loading is cancelled for every reply, whatever its requestId.
		cancelLoading();
		if(response!=null && (response instanceof NetworkResponse2)){
			NetworkResponse2 response2 = (NetworkResponse2) response;
			// On success: when sale to the cash bag is allowed, a RedemptionDay of 1 or 2 shows
			// the benefit alert, 0 shows nothing, and 3 or more switches to the bank-only layout;
			// when it is not allowed, the bank-only layout is used too.
			if(response2.requestId == 18956){
				Logger2.warn(">>>>>.获取基金code工作日>>",response2.content);
				System.out.println(">>>>>.获取基金code工作日>>"+response2.content);
				JSONObject json = new JSONObject(response2.content);
				if(json.getBoolean("Success")){
					canSaleToCashBag = true;
					JSONObject resultlt = json.getJSONObject("Data").getJSONObject("Result");
					if(resultlt.getBoolean("IsCanSaleToCashBag")){
						int redemptionDay = resultlt.getInt("RedemptionDay");
						if(redemptionDay < 3){
							if(redemptionDay != 0){
								tipText = "选择回活期宝比回银行卡再充值活期宝至少多享受"+redemptionDay+"天活期宝收益。";
								handler.sendEmptyMessage(msgWorkdayAlert);//提醒部分
							}
						}else{
							handler.sendEmptyMessage(msgLayoutBank);
						}
					}else{
						handler.sendEmptyMessage(msgLayoutBank);
					}
				}else{
					// A failed reply only shows the server's first error, and canSaleToCashBag
					// stays false.
					DialogUtil2.showWarning(this, json.getString("FirstError"));
				}
			} else if(response2.requestId == 19999){
				Logger2.warn(">>>>>.获取基金活期宝份额>>>>>",response2.content);
				JSONObject json = new JSONObject(response2.content);
				// When handleWrongToken returns true, the rest of the reply is skipped.
				if(!TokenChecker.handleWrongToken(this, json)) {
					if(json.getBoolean("Success")){
						cashBagFundLoaded = true;
						JSONObject datajson = json.getJSONObject("Data");
						minVol = new DecimalFormat("#0.00").format(Double.parseDouble(datajson.getString("MinVol")));
						cashBagFundCode = datajson.getString("CashBagFundCode");
						cashBagFundName = datajson.getString("CashBagFundName");
						otherMessage = datajson.getString("OtherMessage");
						// optBoolean gives false and optString gives "" when the key is missing.
						cashBagCanIn = datajson.optBoolean("CashBagFundCanIn");
						markText = datajson.optString("MarkText");
						
						handler.sendEmptyMessage(msgCashBagReady);
					}else{
						DialogUtil2.showWarning(this, json.getString("ErrorMessage"));
					}
				}
			} else if (response2.requestId == 18989) {
				postDismissProgress();
				Logger2.warn(">>>>>>.预览请求数据>>>>>>>>>>>>>>>>", response2.content);

				JSONObject json = new JSONObject(response2.content);
				if (json.getBoolean("Success")) {
					openConfirmPage();
				} else {
					DialogUtil2.showWarning(this, json.getString("FirstError"));
				}
			} else {
				// Any other reply is handed to FundDataLoader, after which the fund rules are
				// looked up again and the tip is refreshed with them.
				FundDataLoader.handleFundDataResponse(this, response);
				loadFundInfo();
				tipView.setText("最低卖出份额不能低于" + fundInfo.getMinShuhui()+ "份 且剩余份额不得低于" + fundInfo.getMinChicang() + "份");
			}
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and routed through PageBackStack; other keys keep their
        // default handling.
        boolean flag = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			PageBackStack.goBack(FundRedemptionNextActivity.this);
			break;
			
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		
		return flag;
	}
	
	@Override
	public void onFinished() {
		// Stores this class name under "back2" on PageBackStack.
		Bundle data = new Bundle();
		data.putString("back2", getClass().getName());
		PageBackStack.pushBundle(data);
	}
	
	private SpannableString buildHighlightedTip() {
		SpannableString text = new SpannableString(tipText);
		// Colours the single character at index 22. With tipText of the form set in parseResponse
		// this is the day count, e.g. with 2 days the twenty-third character "2" turns red.
		text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.datecolor_red)), 22, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
	
    private int  getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored; the fund is reloaded only when the picker returns a
		// fund code different from the current one.
		if(requestCode == requestHqbSelect && data != null){
			
			FundDetail fundHqb = (FundDetail) data.getSerializableExtra("FundHqb");
			
			if(!cashBagFundCode.equals(fundHqb.getFundCode())){
				cashBagFundCode = fundHqb.getFundCode();
				hqbSelectButton.setText(fundHqb.getFundName());
				
				// The new fund is treated as open until the cash-bag reply says otherwise.
				cashBagCanIn = true;
				
				showLoading();
				requestCashBagFund();
			}
			
		}
	}
	
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		
		case msgDisable:
			// Greys out the cash-bag option so it cannot be picked.
			hqbHintView.setEnabled(false);
			hqbIconView.setEnabled(false);
			hqbPostRadio.setEnabled(false);
			break;
		case msgWorkdayAlert:
			workdayAlertView.setVisibility(View.VISIBLE);
			workdayAlertView.setText(buildHighlightedTip());
			// The alert can come before the cash-bag reply, so the request is sent again if that
			// reply has not yet succeeded.
			if(!cashBagFundLoaded){
				requestCashBagFund();
			}
			
			break;
		case msgLayoutBank:
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			float[] screen = DeviceUtil.getScreenInfo(this);
			// The bottom margin is 5 when the screen's first dimension is under 640 and 8
			// otherwise.
			if(screen[0] < 640){
				linearParams.setMargins(0, 0, 0, 5);
			}else{
				linearParams.setMargins(0, 0, 0, 8); 
			}
			
			bankLayout.setLayoutParams(linearParams); //使用layoutParams对控件进行设置  
			
			// In the bank-only layout the cash-bag block is hidden and the plain bank info text is
			// shown.
			hqbLayout.setVisibility(View.GONE);
			bankInfoText.setVisibility(View.VISIBLE);
			
			break;
		case msgCashBagReady:
			// A paused fund keeps its name but gets a grey "paused" suffix.
			if(cashBagCanIn){
				hqbSelectButton.setText(cashBagFundName);
			}else{
				hqbSelectButton.setText(Html
						.fromHtml(cashBagFundName + "<font color=grey> 暂停</font>"));
			}
			hqbMountView.setText(markText);
			
			// The minimum-share tip needs minVol, so it is shown only now and only for the "cash"
			// pay type.
			if (payType.equals("cash")){
				showMinShareTip();
			}
			break;
			
		default:
			break;
		}
	}

}
