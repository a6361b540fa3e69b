/*
 * Confirmation page shown after a scheduled redemption is accepted; it sends no requests and only
 * offers ways out. Both the title bar's 完成 button and the back key return the stack to
 * FundFixedHomeActivity, so the user never goes back to the preview page that submitted the order.
 */
package com.elveza.android.fund.activity.fixed;

import android.os.Bundle;
import android.view.KeyEvent;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.ui.titlebar.TitleBarCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

public class FundFixedFundAppointSellResultActivity extends BaseActivity2 {
    private GTitleBar titleBar;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_sell_appiont_result);

        initViews();
    }

    protected void onResume() {
        super.onResume();
        // The session check result is ignored; the page shows the same content either way.
        SessionUtil.checkAndResetSession(this);
    }

    private void initTitleBar() {
        // 初始化标题
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 31, "申请受理");
        titleBar.setRightButton(0, "完成", new TitleBarCallback.Right() {
            @Override
            public void onRight() {
                PageBackStack.navigateBackTo(FundFixedFundAppointSellResultActivity.this, FundFixedHomeActivity.class);
            }
        });
        titleBar.setRightButtonVisibility(0);
    }

    @Override
    public void parseResponse(NetworkResponse response) {

    }

    @Override
    protected void initViews() {
        initTitleBar();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to FundFixedHomeActivity rather than to the previous page, and
            // returning true consumes the key.
            PageBackStack.navigateBackTo(this, FundFixedHomeActivity.class);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
