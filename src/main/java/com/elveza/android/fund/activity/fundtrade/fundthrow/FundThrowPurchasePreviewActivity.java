/*
 * Shows a read-only preview of a new recurring investment plan built from Intent extras, asks for
 * the trade password and submits the plan. initData reads the extras, initViews fills eight rows
 * through fillItem, and a confirm tap sends requestAddPlan with request code 3213. parseResponse
 * matches that code, unpacks the returned Data object into a positional String array and posts it
 * to handler as msgPreviewReady. Every failure path ends in postDismissProgress, which posts
 * msgLoadFailed to the same handler. onFinished pushes this class name under back2 onto
 * PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.PreviewItem;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定投申购预览
 * 
 */
public class FundThrowPurchasePreviewActivity extends BaseActivity2 implements View.OnClickListener, ActionCallback
{
    private EditText passwordEdit;
    private GTitleBar titleBar;
    private String payTypeDayText = "";
    private String payPeriodText;
    /**
     * These are the codes the handler receives: msgPreviewReady carries the result array in obj,
     * and msgLoadFailed is sent empty, which is also what postDismissProgress sends.
     */
    private final int msgPreviewReady = 1001;
    private final int msgLoadFailed = 1002;
    String code = "";
    String charge = "";
    private double amount;
    SecurityId fund;
    private String chineseAmount = "";
    Button confirmButton;
    private AlertDialog alertDialog;
    private String tradePassword;
    private String account = "";
    private String bank = "";
    private String bankCode = "";
    private String payment;
    private int payTimeType = 3;
    /** 下一次扣款日 */
    private String payDate = "";
    ProgressDialog progressDialog;
    /** 1=每周；2=双周；其余为每月 */
    private String payType = "";
    /**
     * payTypeDay is sent as the Period parameter; payTypeDayText is only its displayed form, used
     * for row 4.
     */
    private String payTypeDay = "";
    /**
     * todayPay is sent as IsCurrWorkDayEffect, rendered as the string true or false.
     */
    private boolean todayPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_purchase_preview);
        initData();
        initViews();
    }

    @Override
    protected void initData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            code = intent.getStringExtra("CODE");
            charge = intent.getStringExtra("CHARGE");
            bankCode = intent.getStringExtra("BANK_CODE");
            payTimeType = intent.getIntExtra("key_pay_time_type", 3);
            payDate = intent.getStringExtra("key_pay_date");
            amount = intent.getDoubleExtra("AMOUNT", 0D);
            chineseAmount = intent.getStringExtra("CHINESE");
            account = intent.getStringExtra("ACCOUNT");
            bank = intent.getStringExtra("BANK");
            payment = intent.getStringExtra("PAYMENT");
            // The period type arrives as an int and is stored as its decimal string, so a missing
            // extra gives "1" and fillItem shows weekly; an extra of 2 becomes "2" and is shown as
            // biweekly.
            payType = String.valueOf(intent.getIntExtra("ft_pay_type", 1));
            todayPay = intent.getBooleanExtra("key_totay_pay", false);
            payTypeDay = intent.getStringExtra("ft_pay_type_day");
            payTypeDayText = intent.getStringExtra("ft_pay_type_day_text");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException
    {
        if (response != null)
        {
            if (response instanceof NetworkResponse2)
            {
                NetworkResponse2 response2 = (NetworkResponse2) response;
                // response2.b carries the request code; 3213 is the code set in requestAddPlan,
                // and other codes fall through to default.
                switch (response2.b)
                {
                case 3213:
                {
                    // The dismissal signal is posted before parsing, so if new JSONObject throws,
                    // the exception leaves parseResponse, as declared, with that signal already
                    // sent.
                    postDismissProgress();
                    JSONObject object = new JSONObject(response2.a);
                    AppLogger.debug(response2.a);
                    Message msg = new Message();
                    // Data is read only when RequestParams.handleError returns false for the
                    // response object; getJSONObject throws JSONException if Data is missing.
                    if (!RequestParams.handleError(loadingHelper, object))
                    {
                        JSONObject datas = object.getJSONObject("Data");
                        // The array is positional: OpenTime sits at both index 0 and index 11, and
                        // NextWorkDate is last at index 12. optString yields an empty string for
                        // absent keys, and any reader indexing into the array depends on this
                        // exact order.
                        msg.obj = new String[] { datas.optString("OpenTime"), datas.optString("ApplyTime"),
                                datas.optString("ApplyWorkDay"), datas.optString("IsTodayApply"),
                                datas.optString("FundName"), datas.optString("PeriodTypeName"),
                                datas.optString("PeriodName"), datas.optString("AmountOrVol"),
                                datas.optString("Remark"), datas.optString("Description"),
                                datas.optString("RationReminder"), datas.optString("OpenTime"),
                                datas.optString("NextWorkDate"), };
                        msg.what = msgPreviewReady;
                        handler.sendMessage(msg);
                    }
                    break;
                }
                default:
                    break;
                }
            }

        }
        else
        {
            // A null response shows an error with an empty message and still sends the dismissal
            // signal.
            showError("");
            postDismissProgress();
        }
    }

    @Override
    protected void initViews()
    {
        passwordEdit = (EditText) findViewById(R.id.edittext_tradePassword);
        confirmButton = (Button) findViewById(R.id.button_purchaseConfirm);

        titleBar = (GTitleBar) findViewById(R.id.titlebar_purchasePreview);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "定投预览");
        // lineIds is declared further down, but as an instance field initializer it is set before
        // onCreate runs; its eight entries drive rows 0 to 7.
        for (int i = 0; i < lineIds.length; i++)
        {
            fillItem(i);
        }
        confirmButton.setOnClickListener(this);
    }

    /**
     * 初始化项目内容
     */
    private void fillItem(int row)
    {
        // row is both the index into lineIds and the switch case, so row 0 fills R.id.line0, row 7
        // fills R.id.line7, and so on.
        PreviewItem item = (PreviewItem) findViewById(lineIds[row]);
        String[] rowData = new String[2];
        switch (row)
        {
        case 0:
            rowData[1] = fund.getName();
            break;
        case 1:
            // A charge of "0" shows front-end charging, any other non-null value shows back-end
            // charging, and null leaves the row empty.
            rowData[1] = this.charge != null ? (this.charge.equals("0") ? "前端收费" : "后端收费") : "";
            break;
        case 2:
            rowData[1] = bank;
            // The bank row also gets an icon chosen from bankCode.
            item.setBankIcon(bankCode);
            break;
        case 3:
            rowData[0] = "扣款周期：";
            // payType always comes from String.valueOf in initData, so equals never meets null;
            // "1" means weekly, "2" biweekly and anything else monthly, so "3" shows 每月.
            if (payType.equals("1"))
            {
                payPeriodText = "每周";
            }
            else if (payType.equals("2"))
            {
                payPeriodText = "双周";
            }
            else
            {
                payPeriodText = "每月";
            }
            rowData[1] = payPeriodText;
            break;
        case 4:
            rowData[0] = "扣款日期：";
            rowData[1] = payTypeDayText;
            break;
        case 5:
            rowData[0] = "下一次扣款日：";
            rowData[1] = payDate;
            break;
        case 6:
            rowData[0] = "每期定投金额：";
            // The pattern prints two fixed decimals followed by the yuan sign: 1500 becomes
            // 1500.00元 and 0.5 becomes 0.50元.
            rowData[1] = new DecimalFormat("#0.00元").format(amount);
            break;
        case 7:
            rowData[0] = "大写金额：";
            rowData[1] = chineseAmount;
            break;
        }
        // Only rowData[1] reaches the item, through setContent.
        item.setContent(rowData[1]);
    }

    private final int[] lineIds = { R.id.line0, R.id.line1, R.id.line2, R.id.line3, R.id.line4, R.id.line5,
            R.id.line6, R.id.line7 };

    @Override
    protected void initListeners()
    {
    }

    /**
     * The handler is created during field initialization and is given this activity; its message
     * handling lives in PurchasePreviewHandler.
     */
    private Handler handler = new PurchasePreviewHandler(this);

    @Override
    public void postDismissProgress()
    {
        // Called from the 3213 success path, the null-response path, onError and onRequestFailed.
        handler.sendEmptyMessage(msgLoadFailed);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == confirmButton.getId())
        {
            // An empty password field shows an alert and sends nothing. Otherwise the button is
            // disabled before the request, so further taps do nothing while it is in flight.
            if (passwordEdit.getText().length() > 0)
            {
                tradePassword = passwordEdit.getText().toString();
                confirmButton.setEnabled(false);
                requestAddPlan();

                // The progress dialog is created once and reused; because it is non-cancelable,
                // neither back nor a touch outside closes it.
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(FundThrowPurchasePreviewActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("指令正在提交中…");
                }
                progressDialog.show();
            }
            else
            {
                if (alertDialog == null)
                {
                    alertDialog = new AlertDialog.Builder(FundThrowPurchasePreviewActivity.this).setTitle("温馨提示")
                            .setMessage("请输入交易密码").setPositiveButton("确定", null).create();
                }
                alertDialog.show();
            }
        }
    }

    @Override
    public void onError(Exception e, HttpHandler paramHttpHandler)
    {
        // Exception text starting with timeout chooses the timeout warning, and any other text the
        // generic network warning; with no text, only the dismissal signal is sent.
        if (e.getMessage() != null)
        {
            handler.sendEmptyMessage(msgLoadFailed);
            DialogUtil2.showWarning(this, e.getMessage().startsWith("timeout") ? "网络连接超时，请重试。" : "网络连接失败，请重试。");
            postDismissProgress();
        }
        else
        {
            postDismissProgress();
        }
    }

    private void requestAddPlan()
    {
        String customerNo = UserSession.getInstance().getUser().getCustomerNo(this);
        // fillParams receives null as its second argument; the request parameters go in the body
        // instead.
        TextRequest request = new TextRequest(UrlConstants.fillParams(
                UrlConstants.addRationPlanUrl, null));
        request.setMethod(0);
        // The timeout is 70000 ms, or 70 seconds. Code 3213 ties the response back to
        // parseResponse.
        request.setTimeout(70000L);
        request.code = 3213;

        Hashtable<String, String> vars = new Hashtable<String, String>();
        // The amount goes out with two decimals and no unit, so 200 becomes 200.00.
        vars.put("AmountOrVol", new DecimalFormat("#0.00").format(amount));
        vars.put("BankAccountNo", account);
        vars.put("CustomerNo", customerNo);
        vars.put("DingTouRemark", "");
        vars.put("FundCode", code);
        vars.put("IsCurrWorkDayEffect", String.valueOf(todayPay));
        // The Password field carries Md5.md5Hex of the typed text rather than the text itself.
        vars.put("Password", Md5.md5Hex(tradePassword));
        vars.put("Period", payTypeDay);
        // PeriodType carries payType ("1", "2" or another digit string), and Period carries
        // payTypeDay.
        vars.put("PeriodType", payType);
        request.body = RequestParams.buildCommonQuery(FundThrowPurchasePreviewActivity.this, vars);
        sendRequest(request);
    }

    @Override
    protected void onRequestFailed()
    {
        postDismissProgress();
    }

    // 重写退出键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        {
            // Back is consumed and handed to PageBackStack.goBack instead of the default finish.
            PageBackStack.goBack(this);
            return true;
        }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFinished()
    {
        // The pushed bundle names this activity under back2 for PageBackStack.
        Bundle sbundle = new Bundle();
        sbundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(sbundle);
    }
}
