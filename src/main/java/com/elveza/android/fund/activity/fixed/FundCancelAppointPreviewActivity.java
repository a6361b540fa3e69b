/*
 * Lets the user confirm cancelling an appointment. The title and button texts come from
 * getTitleText and getConfirmText, initData reads the appointment serial number from the intent,
 * onClick sends the customer number, hashed trade password and serial number, and parseResponse
 * closes the progress dialog and opens the result screen on success.
 */
package com.elveza.android.fund.activity.fixed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.elveza.android.fund.activity.fundtrade.AbstractPreviewActivity;
import com.elveza.android.fund.activity.fundtrade.FundBaseResultActivity;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundCancelAppointPreviewActivity extends AbstractPreviewActivity {

    /**
     * Created on the first confirm tap and reused after that; parseResponse dismisses it when any
     * NetworkResponse2 arrives.
     */
    private ProgressDialog progressDialog2;

    private String serialNo;

    @Override
    protected String getTitleText() {
        return "取消确认";
    }

    @Override
    protected String getConfirmText() {
        return "确认";
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData. onClick sends this value as AppSheetSerialNo, so it stays
        // null if the intent has no key_serial_no extra.
        serialNo = this.getIntent().getStringExtra("key_serial_no");
    }

    @Override
    public void onClick(View v) {
        // An empty password ends the tap here, before any request is built or the dialog is shown.
        if (tradePasswordEdit.getText().length() == 0) {
            DialogUtil2.showWarning(this, "请输入交易密码！");
            return;
        }

        TextRequest request = new TextRequest(UrlConstants.ApiUrls.cancelAppointmentUrl);
        Hashtable<String, Object> paramsTable = new Hashtable<String, Object>();
        paramsTable.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(FundCancelAppointPreviewActivity.this));
        // Only the MD5 hex digest of the typed password goes into the request, never the plain
        // text.
        paramsTable.put("Password", Md5.md5Hex(tradePasswordEdit.getText().toString()));
        paramsTable.put("AppSheetSerialNo", serialNo);
        request.body = RequestParams.buildCommonQuery(FundCancelAppointPreviewActivity.this, paramsTable);

        sendRequest(request);

        // The request is sent before the dialog appears, and an already visible dialog is not
        // shown a second time.
        if (progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
            progressDialog2.setMessage("请求中");
        }
        if (!progressDialog2.isShowing()) {
            progressDialog2.show();
        }
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 networkResponse2 = (NetworkResponse2) response;

            AppLogger.Logger2.debug(networkResponse2.content);

            JSONObject object = new JSONObject(networkResponse2.content);
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
            // When handleError returns true, nothing more happens and the user stays on this page.
            // Only otherwise does the result screen open and this one finish.
            if (RequestParams.handleError(loadingHelper, object)) {
            } else {
                Intent intent = new Intent(this, FundBaseResultActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
}
