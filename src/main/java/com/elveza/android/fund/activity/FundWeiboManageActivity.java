/*
 * Screen for managing the linked microblog accounts, with one bind button for each of two
 * services. WeiboBindClickListener and TxWeiboBindClickListener handle the button clicks. On every
 * resume the labels are set from FundApp.weiboManager's bound state. Activity results are passed
 * to ssoHandler so an SSO authorization can complete. The back key and goBackAndClean return
 * through PageBackStack.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.elveza.android.fund.FundApp;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class FundWeiboManageActivity extends BaseActivity {
	/**
	 * Cleared in onDestroy; nothing shown here sets it to true.
	 */
	public static boolean running = false;
	Button weiboBindButton;
	Button secondBindButton;
	SsoHandler ssoHandler;
	WeiboAuth weiboAuth;
	Oauth2AccessToken accessToken;
	UsersAPI usersApi;
	private String moreText = "更多";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.ui_weibomanage);
		app = (FundApp) getApplicationContext();

		initViews2();

	}



	private void initViews2() {
		initTitleBar();
		weiboBindButton = (Button) findViewById(R.id.new_tag1);
		secondBindButton = (Button) findViewById(R.id.new_tag2);
		// Each button gets its own listener built with this activity.
		weiboBindButton.setOnClickListener(new WeiboBindClickListener(this));
		secondBindButton.setOnClickListener(new TxWeiboBindClickListener(this));
	}

	private GTitleBar titleBar;

	private void initTitleBar() {
		titleBar = (GTitleBar) findViewById(R.id.TitleBar);
		TitleBarHelper.setupTitleBar(this, titleBar, 10, "微博账号管理");
	}

	@Override
	protected void onResume() {
		// Labels are refreshed on each return to the screen, so a binding changed elsewhere is
		// shown.
		updateBindButtons();
		super.onResume();
	}

	/**
	 * Each button reads 取消绑定 when its account is bound, and 绑定 otherwise.
	 */
	final void updateBindButtons() {
		FundApp.getInstance();
		if (FundApp.weiboManager.isWeiboBound())
			weiboBindButton.setText("取消绑定");
		else
			weiboBindButton.setText("绑定");

		FundApp.getInstance();
		if (FundApp.weiboManager.isSecondBound())
			secondBindButton.setText("取消绑定");
		else
			secondBindButton.setText("绑定");
	}

	public void goBackAndClean() {
		Bundle extras = new Bundle();
		extras.putBoolean("needClean", true);
		extras.putString("back2", getClass().getName());
		// The bundle sets needClean and names this class under "back2" for PageBackStack.
		PageBackStack.pushBundle(extras);

	}
	
	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed and handled by PageBackStack instead of the default finish.
			PageBackStack.goBack(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Listener for microblog user API requests, built with this activity.
	 */
	RequestListener requestListener = new WeiboUserInfoListener(this);

	FundApp app = null;

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is forwarded only when ssoHandler is non-null.
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		
	}

}
