/*
 * Second step of a fixed-term appointment withdrawal. It shows the chosen holding, the bank
 * accounts that can receive the money and the limits that apply. The FixedFundHoldData comes from
 * the intent or, if missing, from storage saved in onStop. Each onResume with a valid, logged-in
 * session rebuilds the views and requests the bank accounts (msgId 15016). parseResponse turns the
 * reply into bankAccounts and posts MSG_BANKS, and onMessage then fills the bank radios, tip text,
 * appointment date and arrival time. Button clicks and method changes go to separate listener
 * objects that receive this activity, and the share input is cleaned on each edit.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.FixedFundAppointBankInfo;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.BankIconUtil;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundFixedFundAppointSellNextActivity extends BaseActivity2 implements TextWatcher, MessageCallback,
        ActionCallback {

    private GTitleBar titleBar;

    private TextView nameText;
    private TextView tipText;
    EditText shareEdit;
    private Button allButton;
    RadioGroup banksGroup;
    private RadioGroup methodGroup;
    private TextView timeToAccountText;
    private Button nextButton;
    /**
     * Holds the selected holding. Several of its getters are reused for other data: getTradeType
     * is sent as FundCode, getProfit as ExpireDate, and getMarketValue is shown as the arrival
     * date.
     */
    FixedFundHoldData appointBean;
    /**
     * Obtained with this activity as the callback. The MSG_BANKS message posted through it is
     * handled by onMessage.
     */
    private CallbackHandler messageHandler4;
    private final int MSG_BANKS = 998;
    private final int MSG_UPDATE_DATES = 1003;
    private final int MSG_HIDE_LOADING = 1002;
    /**
     * Raw list of FixedFundAppointBankInfo. It is replaced on every parse, and a radio button's id
     * is its index in this list.
     */
    List bankAccounts = new ArrayList();
    /**
     * Starts at "1" before the user changes the method group.
     */
    String selectedMethod = "1";
    private LinearLayout tipsLayout;
    private TextView appointDateText;
    private TextView relativeAccountText;

    /**
     * Shared by allButton and nextButton, so the listener must tell them apart by the view it
     * receives.
     */
    private View.OnClickListener clickListener = new AppointSellNextClickListener(this);
    private RadioGroup.OnCheckedChangeListener checkedListener = new FixedAppointSellNextModeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_sell_appoint_next);
        // Only the handler is set up here. Data, views and the bank request all wait for onResume,
        // after the session check.
        messageHandler4 = HandlerManager.getInstance().getHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so views are looked up again and bank accounts re-requested
        // each time. Any exception from view setup or the request sends the user back instead of
        // leaving a half-built page.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined()) {
            initData();
            try {
                initViews();
                requestAppointBankAccounts();
            } catch (Exception e) {
                PageBackStack.goBack(this);
            }

        }
    }

    @Override
    protected void onStop() {
        // Saves the bean before stopping so initData can restore it with getSerializable2 when a
        // later resume comes with an intent that lacks it.
        putSerializable(FixedFundHoldData.tag, appointBean);
        super.onStop();
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        // The intent extra takes priority. The stored copy is used only when the intent, its
        // extras or the extra itself is missing, and a failure to read it leaves the page.
        if (i != null && i.getExtras() != null && i.getSerializableExtra(FixedFundHoldData.tag) != null) {
            appointBean = (FixedFundHoldData) i.getSerializableExtra(FixedFundHoldData.tag);
        } else {
            try {
                appointBean = (FixedFundHoldData) getSerializable2(FixedFundHoldData.tag);
            } catch (Exception e) {
                PageBackStack.goBack(this);
            }
        }

    }

    @Override
    protected void initListeners() {

    }

    private void requestAppointBankAccounts() {
        TextRequest queryRequest = new TextRequest(UrlConstants.ApiUrls.bankAccountsAppointmentUrl);
        Hashtable<String, Object> paramsTable = new Hashtable<String, Object>();
        paramsTable.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
        // The tag in msgId must match the case in parseResponse, or the reply is ignored.
        paramsTable.put("FundCode", appointBean.getTradeType());
        paramsTable.put("ExpireDate", appointBean.getProfit());
        queryRequest.body = RequestParams.buildCommonQuery(this, paramsTable);
        queryRequest.msgId = 15016;
        // showLoading follows the send, and parseResponse cancels it for any non-null response.
        resendRequest(queryRequest);
        showLoading();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        nameText = (TextView) findViewById(R.id.txt_name);
        tipText = (TextView) findViewById(R.id.txt_tip);
        shareEdit = (EditText) findViewById(R.id.edt_redemp_share);
        // Every edit to the share field reaches afterTextChanged below.
        shareEdit.addTextChangedListener(this);
        allButton = (Button) findViewById(R.id.btn_all_share);
        banksGroup = (RadioGroup) findViewById(R.id.rdg_banks);
        methodGroup = (RadioGroup) findViewById(R.id.rdg_method);
        timeToAccountText = (TextView) findViewById(R.id.txt_timetoaccount);
        nextButton = (Button) findViewById(R.id.btn_next);
        // 初始化视图
        nameText.setText(appointBean.getFundName() + "（" + appointBean.getTradeType() + "）");
        tipsLayout = (LinearLayout) findViewById(R.id.ll_appointment_tips);
        tipsLayout.setVisibility(View.VISIBLE);
        appointDateText = (TextView) findViewById(R.id.txt_appoint_date);
        relativeAccountText = (TextView) findViewById(R.id.tv_relative_account);

        methodGroup.setOnCheckedChangeListener(checkedListener);
        allButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

    }

    private void fillBankRadios() {
        // Clears old radios first, so a repeated MSG_BANKS does not add duplicate rows.
        banksGroup.removeAllViews();

        for (int i = 0; i < bankAccounts.size(); i++) {
            RadioButton bankCartBtn = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.f_fixedfund_radio_style, null);
            // The id equals the list index, so the checked id in banksGroup maps straight back to
            // bankAccounts. The first row starts checked.
            bankCartBtn.setId(i);
            // The label reads: bankCardNo (which holds the bank name from BankIconUtil), then "|"
            // and bankCode (the ShortBankNo), then bankStatus (MaxVol) in red as the largest
            // amount that can be booked.
            bankCartBtn.setText(Html.fromHtml("&nbsp;&nbsp;"+((FixedFundAppointBankInfo) bankAccounts.get(i)).getBankCardNo()+"|"+((FixedFundAppointBankInfo) bankAccounts.get(i)).getBankCode()+"[最大可预约:<font color='#ff0000'>"+((FixedFundAppointBankInfo) bankAccounts.get(i)).getBankStatus()+"</font>元]"));
            bankCartBtn.setTextSize(14);
            bankCartBtn.setSingleLine(true);
            // Uses larger top padding when the first value from DeviceUtil.getScreenInfo is above
            // 800.
            if (DeviceUtil.getScreenInfo(this)[0] > 800) {
                bankCartBtn.setPadding(0, 25, 0, 0);
            } else {
                bankCartBtn.setPadding(0, 10, 0, 0);
            }
            if (i == 0) {
                bankCartBtn.setChecked(true);
            }
            banksGroup.addView(bankCartBtn);

        }

    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "预约取款");
    }

    @Override
    public void parseResponse(NetworkResponse response) {

        if (response != null) {
            cancelLoading();
            if (response instanceof NetworkResponse2) {
                NetworkResponse2 nr2 = (NetworkResponse2) response;
                AppLogger.Logger2.debug(nr2.content);
                // Only msgId 15016 is handled. A reply that is not Success shows its FirstError
                // text, and a JSON parse failure is only printed.
                switch (nr2.msgId) {
                case 15016:
                    // 成功接收响应后的处理。
                    try {
                        JSONObject jo = new JSONObject(nr2.content);
                        // MSG_BANKS is posted only after parseBankAccounts returns, so onMessage
                        // sees the new list.
                        if (jo.getBoolean("Success") && jo.getJSONObject("Data") != null) {
                            parseBankAccounts(jo.getJSONObject("Data"));

                            Message msg = new Message();
                            msg.what = MSG_BANKS;
                            messageHandler4.sendMessage(msg);
                        } else {

                            DialogUtil2.showWarning(this, jo.getString("FirstError"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

    }

    private void parseBankAccounts(JSONObject jo) throws JSONException {
        // Field mapping: AccountNo goes to accountNo, ShortBankNo to bankCode, BankCode to
        // bankName, BankCode passed through BankIconUtil.getBankName to bankCardNo, and MaxVol to
        // bankStatus.
        if (jo.getJSONArray("BankAccounts") != null) {
            bankAccounts = new ArrayList();

            JSONArray tokens = jo.getJSONArray("BankAccounts");

            for (int i = 0; i < tokens.length(); i++) {
                FixedFundAppointBankInfo bankCard = new FixedFundAppointBankInfo();
                bankCard.setAccountNo(tokens.getJSONObject(i).getString("AccountNo"));
                bankCard.setBankCode(tokens.getJSONObject(i).getString("ShortBankNo"));
                bankCard.setBankName(tokens.getJSONObject(i).getString("BankCode"));
                bankCard.setBankCardNo(BankIconUtil.getBankName(tokens.getJSONObject(i).getString("BankCode")));
                bankCard.setBankStatus(tokens.getJSONObject(i).getString("MaxVol"));

                bankAccounts.add(bankCard);

            }
            // An empty list, or a first account with no MaxVol, shows a zero-total notice whose
            // button is handled by AppointSellNextCancelListener.
            if (bankAccounts == null || bankAccounts.size() == 0 || ((FixedFundAppointBankInfo) bankAccounts.get(0)).getBankStatus() == null) {

                DialogUtil2.showMessageWithListener(this, "温馨提示", "可预约总金额0.00元", "确定", new AppointSellNextCancelListener(this));
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        // Records this class under "back2" in the bundle pushed to PageBackStack.
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_BANKS:
                // The same zero condition as in parseBankAccounts. Here it only shows a zero total
                // in the account label and fills none of the other fields.
                if (bankAccounts == null || bankAccounts.size() == 0 || ((FixedFundAppointBankInfo) bankAccounts.get(0)).getBankStatus() == null) {

                    relativeAccountText.setText(Html.fromHtml("关联账户：[可预约总金额：<font color='#ff0000'>0.00</font>元]"));
                } else {
                    if (bankAccounts.size() > 0) {
                        relativeAccountText.setText("关联账户：");
                        fillBankRadios();
                    }

                    // getReturnRate is shown as the minimum withdrawal amount and getStatusText as
                    // the minimum share that must remain.
                    String fraw = appointBean.getHoldData().getReturnRate();
                    String leftFraw = appointBean.getHoldData().getStatusText();
                    String tipStr;

                    // Both values are rounded to whole numbers only when both contain a dot. For
                    // example, "100.00" and "50.00" show as 100 and 50. If only one has a dot,
                    // both are shown as received.
                    if (fraw.contains(".") && leftFraw.contains(".")) {
                        tipStr = "部分取款时最低取款金额不能低于<font color='#ff0000'>" + String.format("%.0f", Double.parseDouble(fraw)) + "</font>元, 且剩余份额不得低于<font color='#ff0000'>"
                                + String.format("%.0f", Double.parseDouble(leftFraw)) + "</font>份";
                    } else {
                        tipStr = "部分取款时最低取款金额不能低于<font color='#ff0000'>" + fraw + "</font>元, 且剩余份额不得低于<font color='#ff0000'>"
                                + leftFraw + "</font>份";
                    }

                    tipText.setText(Html.fromHtml(tipStr));

                    String other = "(预约交易将在下一交易日" + appointBean.getDateRange() + " 时间段发起)";
                    SpannableStringBuilder s2 = new SpannableStringBuilder(appointBean.getProfit() + other);
                    // Both spans cover only the appended note, from the end of getProfit to the
                    // end of the text. With a 10-character profit and a 20-character note,
                    // characters 10 to 29 become 0.8 size and gray.
                    s2.setSpan(new RelativeSizeSpan(0.8f), appointBean.getProfit().length(), appointBean.getProfit().length() + other.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                    s2.setSpan(colorSpan, appointBean.getProfit().length(), appointBean.getProfit().length() + other.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    appointDateText.setText(s2);

                    timeToAccountText.setText(appointBean.getMarketValue() + "  20:00后");
                }

            break;
            case MSG_HIDE_LOADING:
                cancelLoading();
            break;
            case MSG_UPDATE_DATES:
                timeToAccountText.setText(appointBean.getProfit());
                appointDateText.setText(appointBean.getMarketValue());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The three StringUtils calls run in this order on the same Editable after each edit. Any
        // change they make to s calls afterTextChanged again, so text that is already normalized
        // must pass through unchanged for the calls to stop.
        StringUtils.removeLeadingZero(s);
        StringUtils.prependZeroIfDotStart(s);
        StringUtils.trimDecimalDigits(s);
    }

}
