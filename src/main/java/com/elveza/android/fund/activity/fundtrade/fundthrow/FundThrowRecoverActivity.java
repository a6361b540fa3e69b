/*
 * Asks for the trade password to restore a regular investment plan, then opens the result page.
 * The plan's details arrive as intent extras and are shown read-only. A confirm click with a
 * non-empty password calls requestRecoverPlan, which sends the plan serial number, the user id and
 * the MD5 of the password under request code 2220. On a successful reply, parseResponse overwrites
 * the display fields with server values and posts msgLoadFailed. onMessage maps that code to
 * openResult, which pushes a back-stack entry and starts FundThrowRecoverResultActivity with the
 * values.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;
import com.stats.agent.StatsAgent;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowRecoverActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback
{

	private Button confirmButton;
	private EditText pwdEdit;

	private String fundName;
	private String chargeType;
	private String payAccount;
	private String chargePeriod;
	private String chargeDate;
	private String chargeAmount;

	private String serialNo;

	/**
	 * applyTime through periodTypeName are filled only from the server reply and are passed on to
	 * the result page.
	 */
	private String applyTime;
	private String applyWorkDay;
	private String rationReminder;

	private String openTime;
	private String periodTypeName;

	private final int msgLoadSuccess = 1002;
	private final int msgLoadFailed = 1003;

	private PreviewItem fundNameItem;
	private PreviewItem chargeTypeItem;
	private PreviewItem payAccountItem;
	private PreviewItem chargePeriodItem;
	private PreviewItem chargeDateItem;
	private PreviewItem chargeAmountItem;

	/**
	 * Read from the intent. It decides the fund-name row's label and is forwarded to the result
	 * page.
	 */
	private String fundCode;

	private CallbackHandler handler;
	private GTitleBar titleBar;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.f_activity_fundthrow_recover );

		handler = HandlerManager.getInstance().getHandler( this );

		// initData must run first, because initViews reads fundCode and the display strings that
		// it sets.
		initData();
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SessionUtil.checkAndResetSession(this);
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void initViews()
	{
		initTitleBar();

		fundNameItem = (PreviewItem) this.findViewById( R.id.pi_fundname );
		// When fundCode is among the Xjb funds in FundCacheManager's cache, the fund-name row gets
		// a different label.
		if ( FundCacheManager.getInstance( this ).containsXjb( fundCode ) ) {
			fundNameItem.setLable("活期宝关联基金");
		}
		chargeTypeItem = (PreviewItem) this.findViewById( R.id.pi_chargetype );
		payAccountItem = (PreviewItem) this.findViewById( R.id.pi_payaccount );
		chargeDateItem = (PreviewItem) this.findViewById( R.id.pi_chargedate );
		chargePeriodItem = (PreviewItem) this.findViewById( R.id.pi_chargeperiod );
		chargeAmountItem = (PreviewItem) this.findViewById( R.id.pi_chargeamount );

		pwdEdit = (EditText) this.findViewById( R.id.edt_pwd );

		fundNameItem.setContent( fundName );
		chargeTypeItem.setContent( chargeType );
		payAccountItem.setContent( payAccount );
		chargeDateItem.setContent( chargeDate );
		chargePeriodItem.setContent( chargePeriod );
		// The amount from the intent is passed through formatDoubleString and given the currency
		// suffix.
		chargeAmountItem.setContent( StringUtils.formatDoubleString( chargeAmount ) + "元" );

		confirmButton = (Button) this.findViewById( R.id.btn_confirm );
		confirmButton.setOnClickListener( this );

	}

	private void initTitleBar()
	{
		titleBar = (GTitleBar) findViewById( R.id.title_fund );
		TitleBarHelper.setupTitleBar( this, titleBar, 10, "定投恢复" );
	}

	@Override
	protected void initData()
	{
		Intent intent = getIntent();
		if ( intent != null )
		{
			fundName = intent.getStringExtra( "fundname" );
			chargeType = intent.getStringExtra( "chargetype" );
			payAccount = intent.getStringExtra( "payaccount" );
			chargePeriod = intent.getStringExtra( "chargeperiod" );
			chargeDate = intent.getStringExtra( "chargedate" );
			chargeAmount = intent.getStringExtra( "chargeamount" );
			// The serial number comes from the "BusinSerialNo" extra and is later sent as
			// "businSerialNo".
			serialNo = intent.getStringExtra( "BusinSerialNo" );
			fundCode = intent.getStringExtra( "fundcode" );
		}
	}

	@Override
	protected void initListeners()
	{
	}

	private void requestRecoverPlan()
	{
		// This progress dialog is dismissed by postDismissProgress, either in the 2220 branch of
		// parseResponse or in onError.
		this.showCancelableProgress( "数据加载中...", false );
		TextRequest request = new TextRequest( UrlConstants.restoreRationPlanUrl );
		request.setMethod( 0 );
		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		hashtable.put( "businSerialNo", serialNo );
		// The uid comes from the current UserSession, so a logged-in user is assumed here.
		hashtable.put( "Uid", UserSession.getInstance().getUser().getUid( this ) );
		// The typed password is not sent as entered; only its MD5 hex digest goes in the
		// "PassWord" field.
		hashtable.put( "PassWord", Md5.md5Hex( pwdEdit.getText().toString() ) );
		request.body = RequestParams.buildCommonQuery( this, hashtable );
		request.code = 2220;
		resendRequest( request );
	}

	@Override
	public void parseResponse( NetworkResponse response ) throws JSONException
	{
		if ( response != null && response instanceof NetworkResponse2 )
		{
			NetworkResponse2 r = (NetworkResponse2) response;
			Logger2.debug( "response = " + r.body );
			switch ( r.code )
			{

				case 2220:
					// The dialog is dismissed before parsing, so a malformed body cannot leave it
					// showing.
					postDismissProgress();

					JSONObject json = new JSONObject( r.body );
					if ( json.optBoolean( "Success" ) )
					{

						// Any missing key below throws, and then no message is posted, so the
						// result page does not open.
						JSONObject data = json.getJSONObject( "Data" );

						applyTime = data.getString( "ApplyTime" );
						applyWorkDay = data.getString( "ApplyWorkDay" );
						rationReminder = data.getString( "RationReminder" );
						openTime = data.getString( "OpenTime" );

						// Server values replace the fund name, charge date and amount taken from
						// the intent; PeriodName fills chargeDate.
						fundName = data.getString( "FundName" );
						periodTypeName = data.getString( "PeriodTypeName" );
						chargeDate = data.getString( "PeriodName" );
						chargeAmount = data.getString( "AmountOrVol" );

						// msgLoadFailed is the code onMessage maps to openResult, so this success
						// path leads to the result page.
						handler.sendEmptyMessage( msgLoadFailed );
					}
					else
					{
						// On failure the server's first error is shown and the user stays on this
						// page to retry.
						loadingHelper.showMessage( json.optString( "FirstError" ) );
					}
					break;

			}
		}
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		switch ( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
				PageBackStack.goBack( this );
				return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public void onFinished()
	{
		Bundle bundle = new Bundle();
		bundle.putString( "back2", getClass().getName() );
		PageBackStack.pushBundle( bundle );
	}

	@Override
	public void onError( Exception e, HttpHandler handler )
	{
		// The progress dialog is dismissed on a network error before the base class handles it.
		postDismissProgress();
		super.onError( e, handler );
	}

	@Override
	public void onMessage( Message msg )
	{
		switch ( msg.what )
		{
			case msgLoadFailed:
				openResult();
				break;
		}
	}

	@Override
	public void onClick( View view )
	{
		if ( view.getId() == confirmButton.getId() )
		{
			// Only an empty field is rejected; a password made only of spaces passes and is
			// hashed.
			if ( pwdEdit.getText().length() == 0 )
			{
				DialogUtil2.showWarning( this, "请输入交易密码" );
			}
			else
			{
				requestRecoverPlan();
			}
		}
	}

	private void openResult()
	{
		// The back-stack entry is pushed before the result activity starts.
		onFinished();
		Intent intent = new Intent( FundThrowRecoverActivity.this, FundThrowRecoverResultActivity.class );
		intent.putExtra( "applytime", applyTime );
		intent.putExtra( "applyworkday", applyWorkDay );
		intent.putExtra( "rationreminder", rationReminder );
		intent.putExtra( "opentime", openTime );
		intent.putExtra( "fundname", fundName );
		// periodTypeName is sent under the "chargeperiod" key, which the result page reads as the
		// charge period.
		intent.putExtra( "chargeperiod", periodTypeName );
		intent.putExtra( "chargedate", chargeDate );
		intent.putExtra( "amountorvol", chargeAmount );
		intent.putExtra( "fundcode", fundCode );

		this.startActivity( intent );
	}
}
