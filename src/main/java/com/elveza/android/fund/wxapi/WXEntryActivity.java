/*
 * Receives the WeChat SDK callback for a share and reports its outcome, then closes. onCreate
 * builds the IWXAPI, registers the app and passes the launching intent to handleIntent with this
 * activity as handler, so the SDK calls onResp. onResp reads the shared static requestCode to
 * choose between calling back into the running FundAdActivity, found by its simple class name, and
 * showing a toast for the result code. The activity always finishes after one response.
 */
package com.elveza.android.fund.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.elveza.android.fund.activity.FundAdActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity2 implements IWXAPIEventHandler {

    /**
     * Public and static so other code can set it before a share starts; onResp only reads it and
     * never resets it, so a value stays in force for every later response until something else
     * changes it.
     */
    public static int requestCode = 0; // 微信分享的Requestcode

    private IWXAPI wxApi; // 微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWxApi();
    }

    /**
     * 初始化WxApi
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Must run after createWXAPI and registerApp: it parses the launching intent and calls
        // onReq or onResp on this handler, so onResp runs here within onCreate.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String aclivityName = FundAdActivity.class.getSimpleName();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // On success, 999 calls onShareRequest and 866 calls onShareSuccess on the
                // FundAdActivity; any other value only shows the success toast.
                if (requestCode == 999) {
                    ((FundAdActivity) findActivityByName(aclivityName))
                            .onShareRequest();
                }else if (requestCode == 866) {
                    ((FundAdActivity) findActivityByName(aclivityName))
                            .onShareSuccess();
                }else{
                    Toast.makeText(WXEntryActivity.this, R.string.errcode_success, Toast.LENGTH_LONG)
                    .show();
                }
                break;
            // Cancel, auth denied and every other code share one rule: 866 calls onShareFailure,
            // while every other value, 999 included, shows the matching toast.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (requestCode == 866) {
                    ((FundAdActivity) findActivityByName(aclivityName)).onShareFailure();
                }else{
                    Toast.makeText(WXEntryActivity.this, R.string.errcode_cancel, Toast.LENGTH_LONG)
                    .show();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (requestCode == 866) {
                    ((FundAdActivity) findActivityByName(aclivityName)).onShareFailure();
                }else{
                    Toast.makeText(WXEntryActivity.this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                if (requestCode == 866) {
                    ((FundAdActivity) findActivityByName(aclivityName)).onShareFailure();
                }else{
                    Toast.makeText(WXEntryActivity.this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Runs after every branch, so the entry activity never stays on screen once a response has
        // been handled.
        WXEntryActivity.this.finish();
    }

    @Override
    public void parseResponse(NetworkResponse response) {
    }

    @Override
    protected void initData() {
    }
}
