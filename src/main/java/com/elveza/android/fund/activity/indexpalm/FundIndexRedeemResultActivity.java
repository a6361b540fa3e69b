/*
 * Displays the outcome of a submitted index-fund redemption. initData fills the fields from the
 * launching intent's extras, or from the default SharedPreferences when there is no intent.
 * initViews then renders those fields. onStop writes them back under the same preference keys, so
 * a launch without an intent can restore them. The back key always returns to the index palm home
 * screen.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundIndexRedeemResultActivity extends BaseActivity2 {
	private String upperShare;
	private String fundName;
	private String applyAmount;
	private String applyTime;
	private String applyWorkDay;
	private String exceptConfirmTime;
	private String redeemForRecharge;
	private TextView confirmDateTextView;
	private TextView workdayTextView;
	private TextView fundNameTextView;
	private TextView shareTextView;
	private TextView upperTextView;
	private TextView predictTimeTextView;
	private Button continueButton;
    private GTitleBar titleBar;
    private View.OnClickListener continueListener=new RedeemResultButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.f_activity_fund_index_redeem_result);
 	    initData();
 	    initViews();
    }

    @Override
	protected void onResume() {
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

    @Override
    protected void onStop() {
    	// Runs on every stop and overwrites the stored values with the current fields.
    	saveToPreferences();


		super.onStop();
	}

	@Override
	public void parseResponse(NetworkResponse response) {

	}
	@Override
	protected void initViews() {
							initTitleBar();
   		confirmDateTextView = (TextView)findViewById(R.id.txt_confirm_date);
   		workdayTextView = (TextView)findViewById(R.id.txt_confirm_workday);
   	    fundNameTextView = (TextView)findViewById(R.id.txt_confirm_name);
   	    shareTextView = (TextView)findViewById(R.id.txt_confirm_share);
   	    upperTextView = (TextView)findViewById(R.id.txt_confirm_upper_money);
   	    predictTimeTextView = (TextView)findViewById(R.id.txt_confirm_predict_time);
   	    continueButton = (Button)findViewById(R.id.btn_accept_continue);
   	    continueButton.setOnClickListener(continueListener);
		if (applyTime != null) {
			confirmDateTextView.setText(applyTime);
		}
		if (applyWorkDay != null) {
			// The hour is read from the two characters that end three before the end of the
			// string, which is the hour when applyTime ends in "HH:mm", e.g. "... 15:30" gives
			// "15". applyTime must be non-null, have at least five characters and hold digits
			// there, or this throws.
			int length = applyTime.length();
			String hour=applyTime.substring(length-5,length-3);
			Logger2.info("hour:"+hour);
			// From hour 15 on, a note is appended. Only the appended part, from
			// applyWorkDay.length() to the end, is made smaller and red.
			if (Integer.parseInt(hour) >= 15) {
				SpannableString styledText = new SpannableString(applyWorkDay+"(您的申请时间与所属工作日不在同一天)");
				styledText.setSpan(new RelativeSizeSpan(0.8f), applyWorkDay.length(), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.datecolor_red)), applyWorkDay.length(), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				workdayTextView.setText(styledText);
			}
			else {
				workdayTextView.setText(applyWorkDay);
			}
		}
		if (fundName != null) {
			fundNameTextView.setText(fundName);
		}
		if (applyAmount != null) {
			// The amount is followed by the share unit.
			shareTextView.setText(applyAmount+"份");
		}
		if (upperShare != null) {
			upperTextView.setText(upperShare);
		}
		if (exceptConfirmTime != null) {
			// A missing value or the literal text "null" becomes empty, so no red text appears.
			if (redeemForRecharge == null || redeemForRecharge.equals("null")) {
				redeemForRecharge = "";
			}

			// exceptConfirmTime is parsed as HTML together with the red font tag.
			predictTimeTextView.setText(Html.fromHtml(exceptConfirmTime + "<font color=#ff0000>" + redeemForRecharge + "</font>"));
		}
    }

	private void initTitleBar() {
		this.titleBar = ((GTitleBar)findViewById(R.id.title_fund));
		TitleBarHelper.setupTitleBar(this, this.titleBar, 31, "申请受理");
		this.titleBar.setRightButton(0, "完成", new RedeemResultHomeClickListener(this));
		this.titleBar.setRightButtonVisibility(View.VISIBLE);
	}
	@Override
	protected void initData() {
		Intent intent=getIntent();
    	// Intent extras take priority. Preferences are read only when there is no intent, and each
    	// key defaults to an empty string.
    	if(intent!=null){
        	fundName = intent.getStringExtra("fundName");
        	applyAmount = intent.getStringExtra("applyAmount");
        	applyTime = intent.getStringExtra("applyTime");
        	applyWorkDay = intent.getStringExtra("applyWorkDay");
        	upperShare = intent.getStringExtra("upperShare");
        	exceptConfirmTime = intent.getStringExtra("exceptConfirmTime");
        	redeemForRecharge = intent.getStringExtra("RedeemForRecharge");
    	}else{
    		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(this);
        	fundName=preferences.getString("fr_fund_name", "");
        	applyAmount=preferences.getString("fr_apply_amount", "");
        	applyTime=preferences.getString("fr_apply_time", "");
        	applyWorkDay=preferences.getString("fr_apply_workday", "");
        	upperShare=preferences.getString("fr_upper_share", "");
        	exceptConfirmTime=preferences.getString("fr_except_confirmtime", "");
        	// This key has no "fr_" prefix, unlike the others. saveToPreferences must write the
        	// same spelling.
        	redeemForRecharge=preferences.getString("RedeemForRecharge", "");
    	}

	}
	@Override
	protected void initListeners() {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean isBack=keyCode == KeyEvent.KEYCODE_BACK;
    	if (isBack) {
    		// Back returns to the home screen through PageBackStack and is consumed.
    		PageBackStack.navigateBackTo(this,FundIndexPalmHomeActivity.class);
    	}
    	return (isBack ? true: super.onKeyDown(keyCode, event));
   }

	private void saveToPreferences() {
		// Keys mirror those read in initData. commit writes synchronously.
		SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this).edit();
		sharedPreferences.putString("fr_fund_name",fundName);
		sharedPreferences.putString("fr_apply_amount", applyAmount);
		sharedPreferences.putString("fr_apply_time", applyTime);
		sharedPreferences.putString("fr_apply_workday", applyWorkDay);
		sharedPreferences.putString("fr_upper_share", upperShare);
		sharedPreferences.putString("fr_except_confirmtime", exceptConfirmTime);
		sharedPreferences.putString("RedeemForRecharge", redeemForRecharge);
		sharedPreferences.commit();
	}

}
