/*
 * Shows the redemption preview and sends the redemption. initData copies the asset, share count,
 * redemption method and pay type from the launching Intent, and initViews displays them.
 * submitRedemption is package-visible and not called from this class. It sends request 18899 with
 * the MD5 of the typed password and opens a non-cancelable progress dialog. parseResponse hides
 * that dialog, then turns the 18899 reply's Data block into extras for
 * FundRedemptionAcceptActivity and pushes a back2 bundle through onFinished. Server error text and
 * parsed beans are posted to Handler subclasses, and network failures reach onError, which shows a
 * timeout or generic warning.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.RedemptionConfirmBean;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.AssetsData;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.TokenChecker;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金赎回-预览确认
 */
public class FundRedemptionConfirmActivity extends BaseActivity2 implements ActionCallback {

    private GTitleBar titleBar;

    private TextView fundNameView;
    private TextView chargeTypeView;
    private TextView bankCardView;
    private TextView redempShareView;
    private TextView upperMoneyView;
    private TextView methodView;

    /**
     * Package-private rather than private, so other classes in this package can read the password
     * field and button.
     */
    EditText passwordEdit;
    Button confirmButton;

    private ImageView bankIconView;
    private TextView saleGoView;

    // 从上个步骤传递过来的值
    private AssetsData assetsData;
    private String chargeType;
    private String bankName;
    private String redempShare;
    private String upperShare;
    private String method;
    
    /**
     * Only "card" selects the bank-card display in initViews; any other value takes the 活期宝
     * branch. The value is sent unchanged as PayType.
     */
    private String payType;// 充值方式，cash=现金宝,card=银行卡
    /**
     * Read from the Intent and sent only when payType is "cash"; for "card" it stays null and is
     * left out of the request.
     */
    private String rechargeCashBagFundCode;// 用于充值赎回金额到现金宝的现金宝基金代码 
    private View.OnClickListener clickListener = new ConfirmClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_redemption_confirm);

        initData();

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        SessionUtil.checkAndResetSession(this);
    }
    
    @Override
    protected void initViews() {
        initTitleBar();

        fundNameView = (TextView) findViewById(R.id.txt_fund_name);
        chargeTypeView = (TextView) findViewById(R.id.txt_charge_type);
        bankCardView = (TextView) findViewById(R.id.txt_bank_card);
        redempShareView = (TextView) findViewById(R.id.txt_redemp_share);
        upperMoneyView = (TextView) findViewById(R.id.txt_upper_money);
        methodView = (TextView) findViewById(R.id.txt_method);
        passwordEdit = (EditText) findViewById(R.id.edt_pwd);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);

        // 设置页面数据
        if (assetsData != null) {
            fundNameView.setText(assetsData.getFundName());
        }
        if (chargeType != null) {
            chargeTypeView.setText(chargeType);
        }
        if (bankName != null) {
        	bankCardView.setText(bankName);
        }
        if (redempShare != null) {
            // Only the display is formatted; submitRedemption sends the raw redempShare string as
            // Vol.
            redempShareView.setText(StringUtils.formatDecimalOrDefault(redempShare, 2) + "份");
        }
        if (upperShare != null) {
            upperMoneyView.setText(upperShare);
        }
        if (method != null) {
            // "1" shows 连续赎回 and any other non-null value shows 取消赎回. The same string goes to the
            // server as RedemptionFlag.
            methodView.setText(method.equals("1") ? "连续赎回" : "取消赎回");
        }
        
        bankIconView = (ImageView)findViewById(R.id.bank_icon);
        saleGoView = (TextView)findViewById(R.id.txt_sale_go);
        // Unlike the guarded fields above, payType and assetsData are used here without null
        // checks. The launching Intent must therefore carry paytype and assetsData.
        if (payType.equals("card")) {
        	saleGoView.setText(bankName +"|"+assetsData.getBankCardNo());
        	// Only the card branch sets a bank icon, chosen from the asset's bank code; the 活期宝
        	// branch names the linked card in its text instead.
        	bankIconView
			.setBackgroundResource(BankIconUtil.getBankIconRes(assetsData
					.getBankCode()));
        } else {
        	saleGoView.setText("活期宝(关联账户:" + bankName + "|"+assetsData.getBankCardNo() +")");
        }
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "预览确认");

    }

    @Override
    protected void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            assetsData = (AssetsData) intent.getSerializableExtra("assetsData");
            chargeType = intent.getStringExtra("chargeType");
            bankName = intent.getStringExtra("bankName");
            redempShare = intent.getStringExtra("redempShare");
            upperShare = intent.getStringExtra("upperShare");
            method = intent.getStringExtra("method");
            payType = intent.getStringExtra("paytype");
            // payType must be present in the Intent, because equals is called on it directly.
            if(payType.equals("cash")){
            	rechargeCashBagFundCode = intent.getStringExtra("RechargeCashBagFund");
            }
        }
    }

    @Override
    protected void initListeners() {}

    final void submitRedemption() {
        String customerNo = UserSession.getInstance().getUser().getCustomerNo(FundRedemptionConfirmActivity.this);
        String shareId = assetsData.getShareId();
        String volume = redempShare;
        String pwd = passwordEdit.getText().toString();

        TextRequest request2 = new TextRequest(UrlConstants.ApiUrls.makeRedemptionUrl);
        request2.setMethod(0);
        // The timeout is 70000 ms, that is 70 seconds.
        request2.setTimeout(70000L);

        Hashtable<String, String> parameters = new Hashtable<String, String>();
        parameters.put("PayType", payType);// 现金宝充值
        if(payType.equals("cash")){
        	parameters.put("RechargeCashBagFundCode", rechargeCashBagFundCode);// 现金宝充值
        }
        parameters.put("CustomerNo", customerNo);
        parameters.put("Vol", volume);
        parameters.put("ShareID", shareId);
        parameters.put("RedemptionFlag", method);
        // Only the hex MD5 digest of the typed password goes into the parameters, never the plain
        // text.
        parameters.put("Password", Md5.md5Hex(pwd));

        request2.body = RequestParams.buildCommonQuery(FundRedemptionConfirmActivity.this, parameters);
        // This code tags the request, so its reply comes back to the case 18899 branch of
        // parseResponse.
        request2.code = 18899;
        resendRequest(request2);
        // The dialog is non-cancelable. It closes only through hideDialog, which parseResponse and
        // onError call.
        showDialog();
    }

    @Override
    public void parseResponse(NetworkResponse baseResponse) throws JSONException {
        // The dialog and loading state are cleared before the type check, so even a null or
        // unexpected response leaves no spinner behind.
        hideDialog();
        cancelLoading();
        if (baseResponse == null || !(baseResponse instanceof NetworkResponse2)) {
            return;
        }
        NetworkResponse2 response2 = (NetworkResponse2) baseResponse;

        AppLogger.Logger2.debug("response = " + response2.content);

        switch (response2.code) {
        case 18890: {
            // The parsed bean is posted to resultHandler rather than used here, leaving its
            // handling to PreviewLogHandler.
            JSONObject result3 = new JSONObject(response2.content);
            RedemptionConfirmBean responseResult = new RedemptionConfirmBean(result3);
            Message resultMsg = new Message();
            resultMsg.obj = responseResult;
            resultHandler.sendMessage(resultMsg);
            break;
        }
        case 18989:
            AppLogger.Logger2.warn(">>>>>>.预览请求数据>>>>>>>>>>>>>>>>", response2.content);

            JSONObject result = new JSONObject(response2.content);
            // When TokenChecker reports an expired session, the rest of the reply is ignored.
            if (TokenChecker.handleSessionExpired(this, result)) {
                return;
            }

            // 获取返回的结果
            boolean succeed = result.getBoolean("succeed");
            if (succeed) {
                // 获取返回结果集
                JSONObject resultData = result.getJSONObject("result");
            } else { // 数据访问发生异常
                Message msg = new Message();
                // On failure, the server's desc text is handed to errorHandler5, which owns the
                // error dialog.
                msg.obj = result.getString("desc");
                errorHandler5.sendMessage(msg);
            }
            break;

        case 18899: {
            JSONObject result2 = new JSONObject(response2.content);
            AppLogger.Logger2.debug(response2.content);
            // If handleError reports an error, nothing is read from Data. Otherwise every
            // getString below throws JSONException on a missing key, and the exception leaves
            // parseResponse.
            if (RequestParams.handleError(loadingHelper, result2)) { // 设置错误处理
                return;
            }
            JSONObject data = result2.getJSONObject("Data");
            String predInfo = data.getString("PredInfo");
            String ExceptConfirmTime = data.getString("ExceptConfirmTime");
            String FundName = data.getString("FundName");
            String ApplyAmount = data.getString("ApplyAmount");
            String ApplyUpperAmount = data.getString("ApplyUpperAmount");
            String ApplyTime = data.getString("ApplyTime");
            String ApplyWorkDay = data.getString("ApplyWorkDay");
            String RedeemForRecharge = data.getString("RedeemForRecharge");
            String ApplyWorkDay2 = data.getString("ApplyWorkDay2");
            
            // The lower-camel keys are the ones FundRedemptionAcceptActivity reads. upperShare
            // comes from this page's own Intent, not from the server reply.
            Intent intent = new Intent(this, FundRedemptionAcceptActivity.class);
            intent.putExtra("PredInfo", predInfo);
            intent.putExtra("exceptConfirmTime", ExceptConfirmTime);
            intent.putExtra("fundName", FundName);
            intent.putExtra("applyAmount", ApplyAmount);
            intent.putExtra("ApplyUpperAmount", ApplyUpperAmount);
            intent.putExtra("applyTime", ApplyTime);
            intent.putExtra("applyWorkDay", ApplyWorkDay);
            intent.putExtra("RedeemForRecharge", RedeemForRecharge);
            intent.putExtra("ApplyWorkDay2", ApplyWorkDay2);
            intent.putExtra("upperShare", upperShare);
            startActivity(intent);
            // onFinished runs after the next screen starts, and it does not finish this activity;
            // it only pushes the back2 bundle.
            onFinished();
            break;
        }
        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through PageBackStack and consumes the key.
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        Bundle b = new Bundle();
        b.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(b);
    }

    @Override
    public void onError(Exception e, HttpHandler handler) {
        // Both branches dismiss the dialog and loading state. Only a failure with a message also
        // shows a warning, chosen by whether that message starts with "timeout".
        if (e.getMessage() != null) {
            hideDialog();
            cancelLoading();
            String message;
            if (e.getMessage().startsWith("timeout")) {
                message = "网络连接超时，请重试。";
            } else {
                message = "网络连接失败，请重试。";
            }
            DialogUtil2.showWarning(this, message);
        } else {
            hideDialog();
            cancelLoading();
        }
    }

    /******************************************************* 以下代码为界面错误提示以及取消功能 */

    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;

    /**
     * parseResponse never changes the UI directly; it sends messages to these handlers, each built
     * around this activity.
     */
    private final Handler errorHandler5 = new ErrorDialogHandler(this);

    private Handler resultHandler = new PreviewLogHandler(this);

    private Handler dialogHandler = new DismissProgressHandler(this);

    private void showDialog() {
        // A new dialog is built on every call and replaces the field, so hideDialog only reaches
        // the most recent one.
        dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.f_dialog, null);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The key listener is attached after show; with setCancelable(false), back keys go only to
        // DialogBackKeyListener.
        dialog.setOnKeyListener(new DialogBackKeyListener(this));

    }

    private void hideDialog() {
        // Dismissal goes through an empty message 0 to DismissProgressHandler rather than calling
        // dismiss here.
        dialogHandler.sendEmptyMessage(0);
    }

}
