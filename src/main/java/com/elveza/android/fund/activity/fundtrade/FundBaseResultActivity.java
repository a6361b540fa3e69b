/*
 * Shows an "application accepted" result page. The "完成" button on the title bar and the back key
 * both lead to FundFixedHomeActivity through PageBackStack.navigateBackTo.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.elveza.android.fund.activity.fixed.FundFixedHomeActivity;
import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.smb.R;

public class FundBaseResultActivity extends BaseActivity implements android.view.View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_activity_result);
		
		final GTitleBar titleBar = (GTitleBar)findViewById(R.id.titlebar);
        TitleBarHelper.setupTitleBar(this, titleBar, 31, "申请受理");
        // The right button uses this activity as its listener, so onClick handles only this
        // button.
        titleBar.setRightButton(0, "完成", this);
        titleBar.setRightButtonVisibility(View.VISIBLE);
	}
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
	public void onClick(View v) {
		navigateHome();
	}
	
	private void navigateHome() {
		PageBackStack.navigateBackTo(this, FundFixedHomeActivity.class);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// The assignment inside the condition makes b true exactly for the back key, which is then
		// consumed after navigating home; other keys fall back to default handling.
		if(b = keyCode == KeyEvent.KEYCODE_BACK) {
			navigateHome();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
