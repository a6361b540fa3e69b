/*
 * Lets the user enter an amount for a fund purchase, choose the bank card that pays for it, and
 * move on to a preview screen. On creation it reads the fund, payment mode and chosen-plan limits
 * from the launching intent, or restores the fund and payment mode from default preferences when
 * there is no intent. It then requests the next working day and, for bank-card payment, the user's
 * card list. parseResponse routes each reply by request code and posts view updates to the UI
 * thread. Each edit to the amount is cleaned up and checked against the selected card's balance
 * and a fixed ceiling, and the card, amount and branch info are checked again when Next is
 * pressed.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.bean.fundtrade.FundTradeDetail;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.BankCardItemView2;
import com.elveza.android.smb.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 活期宝转帐存款activity
 */
public class FundFixedPayActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener, ActionCallback {
	/**
	 * Fund being bought. It comes from the intent or is rebuilt from the saved name and code, and
	 * onStop writes it back.
	 */
	private SecurityId fund;
	private LinearLayout radioContainer;
	private EditText purchaseAmountEdit;
	private Button nextButton;
	private TextView chineseAmountView, minValueView, discountView, paymentView;// 申购金额大写
	TextView navDateView;
	private ArrayList spareList = new ArrayList();
	/**
	 * Cards shown as rows in radioContainer, in the same order, so a row index is also a list
	 * index. It is replaced by the BANK_LIST extra or refilled in place by parseBankCardList.
	 */
	private ArrayList bankCardList = new ArrayList();
	/**
	 * Payment mode: "bankcard" triggers a card request and hides the hint, and "800" sets a
	 * different label and icon and is passed to every card row.
	 */
	private String payment;
	/**
	 * Set from the NextWorkDay field of the 15001 reply just before FixedPayDeadlineRunnable is
	 * posted.
	 */
	String nextWorkDay = "";
	private ImageView logoView;
	private FundTradeDetail chooseData;
	/**
	 * Overwritten in initViews from the chosen plan, so these defaults only last until then.
	 */
	private double minAmount = 0, dailyLimit = 9999999.99;
	/**
	 * Text as it was before the current edit, so a rejected amount can be put back.
	 */
	private String previousText;

	/**
	 * Set in onClick from the first checked row. It is kept across clicks, which lets
	 * onActivityResult update the same card.
	 */
	private BankInfo selectedBank;

	private AlertDialog bankInfoDialog;
	/**
	 * Created on the first card request and reused by later requests.
	 */
	private ProgressDialog progressDialog4;

		/**
		 * Used as DecimalFormat patterns in updateMinValueText, and the result is shown as HTML
		 * through Html.fromHtml.
		 */
		private final String minHint="购买金额不能低于<font color='#ff0000'>#0.00</font>元";
		private final String limitHint="，日累计限额<font color='#ff0000'>#0.00</font>元";
		private final String maxHintTemplate = "购买金额不能高于 #0.00 元";

		private final String zeroAmountText = "0.00元";
		/**
		 * Ceiling for one entry, enforced both while typing and when Next is pressed.
		 */
		private final double maxPurchase = 9999999.99;
		private final String navDateKey = "navdate";
		/**
		 * True from sending the card request until parseBankCardList starts. While it is true,
		 * cancelLoading leaves the loading indicator up.
		 */
		private boolean loadingBankCards = false;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixed_pay);
		// initData must run first, because initViews reads payment and chooseData, and
		// refreshBankCardViews needs radioContainer from initViews.
		initData();
		requestNextWorkDay();
		initViews();
		// Draws the cards taken from the intent. When a card request is pending, the list can
		// still be empty here.
		refreshBankCardViews();
	}
	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Only the intent branch reads chooseData. Without an intent, the fund and payment mode
		// come from the values onStop saved.
		if (intent != null) {
			fund = (SecurityId)intent.getSerializableExtra("fund");
			payment = intent.getStringExtra("PAYMENT");
			chooseData = (FundTradeDetail)getIntent().getSerializableExtra("FixedFundChooseData");
			// Bank-card payment fetches cards from the server. Any other mode uses the BANK_LIST
			// extra and keeps the empty list when that extra is absent.
			if (payment.equals("bankcard")) {
				requestBankCards();
			} else {
				Serializable list = intent.getSerializableExtra("BANK_LIST");
				if (list != null)
					bankCardList = (ArrayList)list;
			}
		} else {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String name = preferences.getString("FP_FUND_NAME", "");
			String code = preferences.getString("FP_FUND_CODE", "");
			fund = new SecurityId(name, code);
			payment = preferences.getString("PAYMENT", "");
			requestBankCards();
		}
	}
	private void requestNextWorkDay() {
		String uid = UserSession.getInstance().getUser().getUid(this);TextRequest textRequest;
		textRequest = new TextRequest(UrlConstants.fillParams(UrlConstants.nextWorkDayUrl, null));
		// Code 15001 makes parseResponse route the reply to parseNextWorkDay.
		textRequest.code = 15001;
		Hashtable hashtable = new Hashtable();
		hashtable.put("uid", uid);
		textRequest.body = RequestParams.buildCommonQuery(this, hashtable);
		resendRequest(textRequest);
	}

	@Override
	protected void onStop() {
		// Saves the fund name, fund code and payment mode for the no-intent branch of initData.
		// commit writes synchronously.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor .putString("FP_FUND_NAME", fund.getName());
		editor .putString("FP_FUND_CODE", fund.getCode());
		editor .putString("PAYMENT", payment);
		editor.commit();
		super.onStop();
	}
	@Override
	protected void initViews() {
		paymentView = (TextView)findViewById(R.id.textview_payment);
		logoView = (ImageView)findViewById(R.id.imageview_logo);
		chineseAmountView = (TextView)findViewById(R.id.textview_chineseAmount);
		navDateView = (TextView)findViewById(R.id.textview_navdate);
		minValueView = (TextView)findViewById(R.id.textView_minValue);
		purchaseAmountEdit = (EditText)findViewById(R.id.edittext_purchaseAmount);
		radioContainer = (LinearLayout)findViewById(R.id.linearlayout_radiobutton);
		discountView = (TextView)findViewById(R.id.textview_discount);
		nextButton = (Button)findViewById(R.id.button_next);
		nextButton.setOnClickListener(this);
		
		TextView hint = (TextView)findViewById(R.id.textview_hint);
		// The hint text comes from the "hint" intent extra and is shown only for payment modes
		// other than "bankcard".
		hint.setVisibility(payment.equals("bankcard") ? View.GONE : View.VISIBLE);
		hint.setText(getIntent().getStringExtra("hint"));
		
		TitleBarHelper.setupTitleBar(this, (GTitleBar)findViewById(R.id.titlebar), 10, "存款");
		purchaseAmountEdit.addTextChangedListener(this);
		// Payment modes other than "bankcard" and "800" keep the layout's default label and logo.
		if (payment.equals("bankcard")) {
			paymentView.setText("银行卡支付:");
			logoView.setVisibility(View.GONE);
		}
		else if (payment.equals("800")){
			paymentView.setText("活期宝支付:");
			logoView.setImageResource(R.drawable.huoqibao_icon);
		}
		
		// The plan's amount value is the minimum purchase, and its shares value is the daily
		// limit.
		minAmount = chooseData.getAmountValue();
		dailyLimit = chooseData.getSharesValue();
		updateMinValueText(minAmount, dailyLimit);
	}
	private void updateMinValueText(double minAmount,double dailyLimit ){
	    DecimalFormat minumFormat = new DecimalFormat(minHint);
	    String result = "";
	    // The limit clause is appended only below 9999999999, so a limit at or above that is shown
	    // as no limit. The 9999999.99 default is below it and would still be shown.
	    if(dailyLimit<9999999999d){
		DecimalFormat limitFormat = new DecimalFormat(limitHint);
		String limit = limitFormat.format(dailyLimit);
		result = minumFormat.format(minAmount)+limit;

	    }else{
		result = minumFormat.format(minAmount);
	    }
	    minValueView.setText(Html.fromHtml(StringUtils
		    .normalizeBrackets(result)));
	}
	@Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}
	private void requestBankCards() {
		String uid = UserSession.getInstance().getUser().getUid(this);
		TextRequest textRequest;
		textRequest = new TextRequest(UrlConstants.banksWithOpenTimeUrl);
		// Code 10009 makes parseResponse route the reply to parseBankCardList.
		textRequest.code = 10009;
		Hashtable hashtable = new Hashtable();
		hashtable.put("Uid", uid);
		textRequest.body = RequestParams.buildCommonQuery(this, hashtable);
		sendRequest(textRequest);
		loadingBankCards = true;
		if (progressDialog4 == null) {
			progressDialog4 = new ProgressDialog(this);
			progressDialog4.setMessage("银行卡获取中...");
		}
		if (!progressDialog4.isShowing())
			progressDialog4.show();
	}
	@Override
	public void parseResponse(NetworkResponse networkResponse)
			throws JSONException {
		// Only NetworkResponse2 replies are handled. Request codes 10009 and 15001 must match
		// those set in requestBankCards and requestNextWorkDay.
		NetworkResponse networkResponse2 = networkResponse;
		if (networkResponse2 instanceof NetworkResponse2) {
			NetworkResponse2 networkResponse3 = (NetworkResponse2)networkResponse2;
			switch (networkResponse3.requestCode) {
			case 10009:
				parseBankCardList((NetworkResponse2) networkResponse2);
				break;
			case 15001:
				// cancelLoading declines while cards are still loading, so this reply cannot close
				// the indicator opened for the card request.
				cancelLoading();
				parseNextWorkDay(networkResponse3.content);
				break;

			default:
				break;
			}
		}
	}
	private void parseNextWorkDay(String s) throws JSONException {
		JSONObject jsonObject = new JSONObject(s);
		// Success is read as a string and compared with "true". On any other value, nextWorkDay
		// stays empty and nothing is posted. A missing key throws JSONException to the caller.
		String result = jsonObject.getString("Success");
		if (result.equals("true")) {
			JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
			nextWorkDay = jsonObject2.getString("NextWorkDay");
			// runOnUiThread runs the update at once when already on the UI thread and queues it
			// otherwise.
			runOnUiThread(new FixedPayDeadlineRunnable(this));
		}
		
	}
	@Override
	public boolean cancelLoading() {
		// 银行卡加载中时不关闭加载框
		if (loadingBankCards)
			return false;
		else
			return super.cancelLoading();
	}
	private void parseBankCardList(NetworkResponse2 networkResponse2) throws JSONException {
		// Cleared before parsing, so the cancelLoading call at the end reaches the base
		// implementation.
		loadingBankCards = false;
		JSONObject jsonObject = new JSONObject(networkResponse2.content);
		Logger2.debug(networkResponse2.content);
		boolean result = jsonObject.getBoolean("Success");
		if (result) {
			JSONObject dataJsonObject = jsonObject.getJSONObject("Data");
			JSONArray bankCardList = dataJsonObject.getJSONArray("BankCardList");
			// The local JSONArray hides the field, which is why the field is written as
			// this.bankCardList. The list is emptied and refilled in place.
			this.bankCardList.clear();
			for (int i = 0; i < bankCardList.length(); i++) {
				JSONObject json = bankCardList.getJSONObject(i);
				BankInfo bankInfo = new BankInfo(json);
				Logger2.debug(bankInfo.toString());
				this.bankCardList.add(bankInfo);
			}
			runOnUiThread(new FixedPayRefreshRunnable(this));
		}
		else {
			// On failure, the list is left unchanged and the server's FirstError text is shown.
			String message = jsonObject.getString("FirstError");
			DialogUtil2.showWarning(this, message);
		}
		// Both the card dialog and the base loading indicator are closed on success and on failure
		// alike.
		if (progressDialog4 != null && progressDialog4.isShowing())
			progressDialog4.dismiss();
		// 关闭加载中...框
	    cancelLoading();
	}
	final void refreshBankCardViews()
	{
		BankCardItemView2 firstBankCardItemView2;
		// Rows are rebuilt from scratch in list order and the first one is checked. An empty list
		// leaves no row checked.
		radioContainer.removeAllViews();
		// The for loop's update clause adds each row, and every row gets the "800" flag.
		for (Iterator iterator = bankCardList.iterator(); iterator.hasNext(); radioContainer.addView(new BankCardItemView2(this, (BankInfo)iterator.next(), payment.equals("800"))));
		View view = radioContainer.getChildAt(0);
		if (view != null && (view instanceof BankCardItemView2)){
			firstBankCardItemView2 = (BankCardItemView2)view;
			firstBankCardItemView2.setChecked(true);
		}
	}

   @Override
   public boolean onKeyDown(int i, KeyEvent keyevent)
    {
    	  // Back goes through PageBackStack instead of the default handling, and the event is
    	  // consumed.
    	  if(i == KeyEvent.KEYCODE_BACK)
    	   {
    	       PageBackStack.goBack(this);
    	       return true;
    	    }
    	   else
    	       return super.onKeyDown(i, keyevent);
    }
	@Override
	protected void onDestroy() {
		// reset is called on the class itself, not on any row.
		BankCardItemView2.reset();
		super.onDestroy();
	}
	@Override
	protected void initListeners() {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		previousText = s.toString();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable editable) {
		// The StringUtils helpers edit the Editable in place before any check runs.
		StringUtils.removeLeadingZero(editable);
		StringUtils.prependZeroIfDotStart(editable);
		StringUtils.trimDecimalDigits(editable);
		// A rejected amount has already been restored by the balance check, so nothing else runs.
		if (checkAgainstCardBalance(editable)) {
			return;
		}
		if (editable.length() > 0) {
			try {
				// Text that fails to parse only logs the exception, and the amount-in-words view
				// is still updated.
				double value = Double.parseDouble(editable.toString());
				// For example, 9999999.99 passes, while 10000000 shows the dialog and restores
				// previousText.
				if(value > maxPurchase){
					AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("输入金额不能大于"+StringUtils.formatTwoDecimals(maxPurchase))
					.setPositiveButton("关闭",new FixedPayNoOpDialogListener(this))
					.create();
					alertDialog.show();
					String temp = previousText;
					editable.clear();
					editable.append(temp);
					return;    
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	        // The amount is rendered in words with the 元 unit.
	        chineseAmountView.setText(ChineseMoneyFormatter.formatAmount(editable.toString(), "元"));
	}

    // 金额超过所选银行卡（未选中时取第一张）的可用余额时，恢复原输入
    private boolean checkAgainstCardBalance(Editable editable) {
	// Empty or unparseable text, an empty card list and a non-numeric balance all land in the
	// catch and let the amount through.
	try {
	    double amount = Double.parseDouble(purchaseAmountEdit.getText()
		    .toString());
	    // The index found here is used directly on bankCardList, which works because rows are
	    // built in list order.
	    int selected = 0;
	    for (int i = 0; i < radioContainer.getChildCount(); ++i) {
		View view = radioContainer.getChildAt(i);
		if (view == null || !(view instanceof BankCardItemView2))
		    continue;
		if (((BankCardItemView2) view).isCardChecked()) {
		    selected = i;
		    break;
		}
	    }

	    double balance = Double.parseDouble(((BankInfo) bankCardList
		    .get(selected)).getBankAvaVol());
	    // For example, with a balance of 500.00, typing 600 shows the warning and restores the
	    // text from before the keystroke, such as 60.
	    if (amount > balance) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setTitle("温馨提示").setMessage("不得高于所选活期宝关联银行卡的可用余额")
			.setPositiveButton("关闭", new FixedPayDialogDismissListener(this))
			.create();
		alertDialog.show();
		String temp = previousText;
		editable.clear();
		editable.append(temp);
		return true;
	    }
	} catch (Exception ex) {
	}
	return false;
    }

	@Override
	public void onClick(View view)
	{
		// selectedBank changes only when a checked row is found, so a card from an earlier click
		// stays if no row is checked now.
		if(view.getId() == R.id.button_next){
			for(int i = 0; i < radioContainer.getChildCount(); i++)
			{
				View child = radioContainer.getChildAt(i);
				if((child instanceof BankCardItemView2))
				{
					BankCardItemView2 bankCardItemView2 = (BankCardItemView2)child;
					if(bankCardItemView2.isCardChecked())
					{
						selectedBank = bankCardItemView2.getBankInfo();
						break;
					}
				}
			}

			// Checks run in order: card, empty amount, minimum, ceiling, branch info. Only the
			// first failure is reported.
			if(selectedBank == null)
			{
				DialogUtil2.showWarning(this, "请选择银行卡");
			} else
			if(purchaseAmountEdit.length() == 0)
				DialogUtil2.showWarning(this, "请输入买入金额");
			else
			if(Double.parseDouble(purchaseAmountEdit.getText().toString())<minAmount)
				DialogUtil2.showWarning(this, "买入金额必须大于最低额");
			else
			if(Double.parseDouble(purchaseAmountEdit.getText().toString())>maxPurchase)
			{
				// Shows 购买金额不能高于 9999999.99 元.
				DialogUtil2.showWarning(this, (new DecimalFormat(maxHintTemplate)).format(maxPurchase));
			} else
			if(selectedBank.getHasBranch().equals("false"))
			{
				// The dialog is rebuilt for the selected card unless it is already showing.
				if(bankInfoDialog == null || !bankInfoDialog.isShowing())
				{
					// A card without branch info blocks the preview. The positive button hands
					// this card to FixedPayBankCardDialogListener.
					BankInfo bankInfo = selectedBank;
					bankInfoDialog = (new android.app.AlertDialog.
							Builder(this)).
							setTitle("\u6E29\u99A8\u63D0\u793A").setMessage(
							"您选择的银行卡尚未填写开户支行，填写支行信息后方可进行交易。")
							.setPositiveButton("填写支行", new FixedPayBankCardDialogListener(this, bankInfo)).setNegativeButton("我知道了", null)
							.create();
				}
				if(!bankInfoDialog.isShowing())
					bankInfoDialog.show();
			} else
			{
				// The preview receives the fund, its code, the account, the amount as a double,
				// the amount in words, the bank label and code, and the payment mode.
				Intent intent = new Intent(this, FundFixedFundPurchasePreviewActivity.class);
				intent.putExtra("fund", fund);
				intent.putExtra("CODE", fund.getCode());
				intent.putExtra("ACCOUNT", selectedBank.getAccountNo());
				intent.putExtra("AMOUNT", Double.parseDouble(purchaseAmountEdit.getText().toString()));
				intent.putExtra("CHINESE", chineseAmountView.getText());
				intent.putExtra("BANK", selectedBank.getBankLabel());
				intent.putExtra("BANK_CODE", selectedBank.getBankCode());
				intent.putExtra("PAYMENT", payment);
				startActivity(intent);
				// After the preview starts, this class name is pushed to PageBackStack under
				// back2.
				onFinished();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 marks the selected card as having branch info, so the next press of Next
		// skips the branch dialog.
		if (resultCode == 1) {
			if (selectedBank!=null) {
				selectedBank.setHasBranch("true");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onFinished() {
		Bundle bundle = new Bundle();
		bundle.putString("back2", getClass().getName());
		PageBackStack.pushBundle(bundle);
	}
}
