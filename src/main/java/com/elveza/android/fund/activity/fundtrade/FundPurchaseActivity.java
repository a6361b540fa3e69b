/*
 * Runs the buy-fund screen, where the user finds a fund by typing a code, name or pinyin prefix
 * and sees matches in an embedded list. The user then picks the fund, chooses between balance and
 * bank-card payment, and is sent on to FundPayActivity. On resume, when the session is valid and
 * the user is logged in, the screen requests the bank list and balance, and the user's risk level
 * if it is not cached. The flags balanceRequesting and riskRequesting make cancelLoading keep the
 * loading dialog up until both replies are handled. The risk level and its name are shared through
 * FundMapCache under the keys "iRiskLevel" and "mRiskName" and are compared with the fund's risk
 * code before payment. Before moving to another screen, onFinished pushes this class name onto
 * PageBackStack.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elveza.android.fund.activity.fundtrade.util.InnerListView;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundDataListener;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.PurchaseNavigator;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.stock.cache.FundCacheManager;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fundsync.activity.FundDisclaimerActivity;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金购买页面
 */
public class FundPurchaseActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, FundDataListener, MessageCallback,
        ActionCallback {

    public static final String className = FundPurchaseActivity.class.getName();

    /**
     * Request codes stored on outgoing requests; parseResponse switches on them to route each
     * reply to handleBankList or handleRiskResult.
     */
    private static final int ID_REQ_BANK_LIST = 10009;
    private static final int ID_REQ_RISK = 10090;
    /**
     * Message codes posted to messageHandler: riskMsg and loadMsg from onCreate, hqbPayMsg with
     * the payment hint text from handleBankList.
     */
    private static final int riskMsg = 101;
    private static final int hqbPayMsg = 188;
    private static final int loadMsg = 104;

    /**
     * Sent through delayHandler 1500 ms after the help page opens; onMessage then makes
     * hqbIntroText clickable again.
     */
    private static final int enableIntroMsg = 1001;

    /**
     * 一次性跳转{@link SecurityId}对象
     */
    SecurityId initialFund;

    private EditText codeEdit;
    private TextView nameText;
    private Button nextButton;
    private TextView detailsText;
    private LinearLayout detailsLayout;

    /*
     * 基金列表
     */
    InnerListView fundListView;
    /**
     * Positions in FundDataLoader.getFundInfoList() of funds matching the typed text, rebuilt by
     * filterFunds; onItemClick acts only when this is non-empty.
     */
    ArrayList matchedIndexes = new ArrayList();

    /**
     * 基金列表父布局
     */
    private LinearLayout listLayout;

    /**
     * 基金列表所有布局父ScrollView
     */
    private ScrollView scrollView;

    TextView hqbDiscountText;
    TextView bankcardDiscountText;
    private TextView balanceText;

    TextView hqbHintText;

    private RadioButton hqbRadio;
    private RadioButton bankCardRadio;

    /**
     * Holds the cards from the last bank-list reply whose available amount is positive; passed to
     * the payment screen as BANK_LIST only when balance payment is checked.
     */
    private ArrayList bankList = new ArrayList();
    /**
     * Set when the user's cached level is below the fund's risk code, and always forced false for
     * "货币型" funds; startPayment reads it to build the RISK text.
     */
    private boolean riskMismatch = false;

    private Handler messageHandler = new PurchaseHandler(this);

    PurchaseListAdapter fundAdapter;
    private ProgressDialog progressDialog8;
    /**
     * Tracks whether fundListView is currently a child of listLayout, so showFundList and
     * hideFundList add or remove it only once.
     */
    private boolean listAttached = false;
    /**
     * Null means no fund is chosen; the next button then warns and stops.
     */
    private FundInfo selectedFund;
    /**
     * 风险请求flag
     */
    boolean riskRequesting = false;
    /**
     * 余额请求flag
     */
    private boolean balanceRequesting = false;

    /**
     * Kept so a dialog still showing is cancelled before a new one is built, and so the continue
     * button can dismiss it.
     */
    private AlertDialog riskDialog;
    /**
     * 基金数据解析完成后在UI线程中处理的handler
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs after onFundDataParsed posts message 0. A missing cached level becomes -999,
            // so, for example, a fund risk code "3" gives -999 < 3 and sets the mismatch; with
            // level 4 and code "3" it clears it. parseInt throws on a non-numeric risk code.
            if (selectedFund != null) {
                // compare the user's risk level with the fund's
                int fundRiskCode = Integer.parseInt(selectedFund.getRiskCode());
                int userRiskLevel = (FundMapCache.getInstance().getCache().get("iRiskLevel") != null ? (Integer) FundMapCache.getInstance().getCache().get("iRiskLevel") : -999);
                if (userRiskLevel < fundRiskCode) {
                    riskMismatch = true;
                } else {
                    riskMismatch = false;
                }
                if (selectedFund.getFundType().equals("货币型")) {
                    riskMismatch = false;
                }
            }

            // Dismisses the dialog only if neither the balance request nor the risk request is
            // still pending.
            cancelLoading();
        }
    };

    /**
     * Obtained from HandlerManager for this activity in onCreate; only used to schedule
     * enableIntroMsg.
     */
    private CallbackHandler delayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_purchase);

        FundListDb.refreshCache(this);
        delayHandler = HandlerManager.getInstance().getHandler(FundPurchaseActivity.this);

        // May be null when the activity is started without a "fund" extra; initViews checks for
        // that.
        initialFund = (SecurityId) getIntent().getSerializableExtra("fund");

        initViews();

        // Registers this activity so onFundDataParsed is called once fund data has been parsed.
        FundDataLoader.setListener(this);

        // Both messages are only queued here; messageHandler processes them after onCreate
        // returns.
        sendLoadMessage();

        sendRiskMessage();
    }

    private void showLoadingDialog() {
        // The dialog is created once and reused. Back can cancel it but touching outside cannot,
        // and the empty cancel listener leaves both request flags as they were.
        if (progressDialog8 == null) {
            progressDialog8 = new ProgressDialog(this);
            progressDialog8.setMessage("加载中...");
            progressDialog8.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progressDialog8.setCancelable(true);
            progressDialog8.setCanceledOnTouchOutside(false);
        }
        // Guards against calling show again while the dialog is already visible, since onResume
        // can run more than once.
        if (!progressDialog8.isShowing()) {
            progressDialog8.show();
        }
    }

    final void dismissLoadingDialog() {
        if (progressDialog8 != null && progressDialog8.isShowing()) {
            progressDialog8.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The balance is requested on every qualifying resume, so returning from payment refreshes
        // it. The risk level is fetched only while its name is missing from the cache.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined()) {
            if (FundMapCache.getInstance().getCache().get("mRiskName") == null) {
                requestRiskLevel();
            }
            showLoadingDialog();
            requestBalance();
        }
    }

    final void requestRiskLevel() {
        // The flag is set before sending so that cancelLoading keeps the dialog up until
        // handleRiskResult clears it.
        riskRequesting = true;
        TextRequest request = new TextRequest(UrlConstants.ApiUrls.fillParams(UrlConstants.ApiUrls.myAssetUserInfoUrl, null));
        request.code = ID_REQ_RISK;
        Hashtable params = new Hashtable();
        String uid = UserSession.getInstance().getUser().getUid(this);
        params.put("uid", uid);
        request.body = RequestParams.buildCommonQuery(this, params);
        resendRequest(request);
    }

    final void startPayment() {
        Intent paymentIntent = new Intent(this, FundPayActivity.class);
        paymentIntent.putExtra("fund", new SecurityId(selectedFund.getName(), selectedFund.getCode()));
        paymentIntent.putExtra("CODE", selectedFund.getCode());
        // The payment screen receives "800" for balance payment and "bankcard" otherwise.
        paymentIntent.putExtra("PAYMENT", hqbRadio.isChecked() ? "800" : "bankcard");
        paymentIntent.putExtra("CANRENGOU", selectedFund.canRengou());
        paymentIntent.putExtra("CHARGE", selectedFund.getChargeCode());
        if (hqbRadio.isChecked()) {
            // 将可用银行卡列表传递至交易页面
            paymentIntent.putExtra("BANK_LIST", bankList);
        }

        // RISK is an empty string when there is no mismatch. Otherwise it is text with red font
        // tags, and since riskMismatch is true inside it, the text reads "不符合" followed by the
        // advice to choose another fund.
        String riskDesc = riskMismatch ? ("当前所选基金风险等级为 <font color=#ff0000>[" + selectedFund.getRiskType() + "]</font>。<strong> " + (riskMismatch ? "不" : "") + "符合</strong>您的风险等级为<font color =#ff0000>["
            + FundMapCache.getInstance().getCache().get("mRiskName") + "]</font>。" + (riskMismatch ? "根据自己的风险等级返回重新选择风险等级相应的基金。" : "确认继续购买，返回重新选择。")) : "";
        paymentIntent.putExtra("RISK", riskDesc);
        paymentIntent.putExtra("hint", hqbHintText.getText());
        startActivity(paymentIntent);
        // Pushes the back-stack entry after the payment activity is started.
        onFinished();
    }

    @Override
    protected void initViews() {
        GTitleBar titleBarView = (GTitleBar) this.findViewById(R.id.titlebar_fundPurchase);

        codeEdit = (EditText) findViewById(R.id.edittext_fundCode);
        nameText = (TextView) findViewById(R.id.textview_fundName);
        detailsText = (TextView) findViewById(R.id.textView_fundDetails);
        detailsLayout = (LinearLayout) findViewById(R.id.layout_details);
        hqbDiscountText = (TextView) findViewById(R.id.hqb_discount);
        bankcardDiscountText = (TextView) findViewById(R.id.bankcard_discount);
        balanceText = (TextView) findViewById(R.id.hqb_balance);
        hqbHintText = (TextView) findViewById(R.id.hqb_hint);
        hqbIntroText = (TextView) findViewById(R.id.hqb_intro);
        hqbIntroText.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.button_next);
        listLayout = (LinearLayout) findViewById(R.id.listLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView_purchase);

        hqbRadio = (RadioButton) findViewById(R.id.radio_HQB);
        hqbRadio.setOnClickListener(this);
        bankCardRadio = (RadioButton) findViewById(R.id.radio_bankCard);
        bankCardRadio.setOnCheckedChangeListener(this);
        // The leading spaces give the icon room: the span covering index 1 to 2 draws the drawable
        // in place of the second space, aligned to the baseline.
        SpannableString ss = new SpannableString("   活期宝支付");
        ss.setSpan(new ImageSpan(this, R.drawable.huoqibao_icon, DynamicDrawableSpan.ALIGN_BASELINE), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hqbRadio.setText(ss);
        SpannableString ss2 = new SpannableString("   银行卡支付");
        ss2.setSpan(new ImageSpan(this, R.drawable.icon_card, DynamicDrawableSpan.ALIGN_BASELINE), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bankCardRadio.setText(ss2);

        // The list is built in code and stays detached until showFundList adds it to listLayout.
        // Its parent ScrollView is passed so the two can share scrolling.
        fundListView = new InnerListView(this);
        fundListView.setParentScrollView(scrollView);
        fundListView.setDivider(getResources().getDrawable(R.drawable.divider_title_myasserts));
        // A transparent background and cache color hint let the list draw over the page without an
        // opaque backdrop while it scrolls.
        fundListView.setBackgroundColor(0x00000000);
        fundListView.setCacheColorHint(0x00000000);
        fundListView.setVerticalFadingEdgeEnabled(false);
        fundAdapter = new PurchaseListAdapter(this);
        fundListView.setAdapter(fundAdapter);
        fundListView.setOnItemClickListener(this);
        fundListView.setOnScrollListener(this);

        TitleBarHelper.setupTitleBar(this, titleBarView, 10, "买基金");
        codeEdit.addTextChangedListener(this);
        codeEdit.setOnFocusChangeListener(this);
        codeEdit.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // afterTextChanged acts only while codeEdit has focus. Because focus goes to the name
        // text, the prefilled code below does not select a fund by itself.
        nameText.requestFocusFromTouch();

        if (initialFund != null) {
            codeEdit.setText(initialFund.getCode());
            hideFundList();
        }

        ViewGroup.LayoutParams params = listLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The list fills the space below the search field, e.g. 1920 px screen − 72 status − 144
        // title − 135 field − 90 margin = 1479 px. The variable is named w but holds a height.
        int w = dm.heightPixels - getStatusBarHeight(this) - getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                - getResources().getDimensionPixelSize(R.dimen.dp_height_edittexxt_45)
                - getResources().getDimensionPixelSize(R.dimen.dp_list_margin_bottom_30);
        params.height = w;
        listLayout.setLayoutParams(params);
    }

    /**
     * Reads the platform's status_bar_height dimension id through reflection and converts it to
     * pixels. Any exception along the way is printed and the method returns 0, which makes the
     * list taller by that amount.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        // Only NetworkResponse2 replies are routed, and codes other than the two request codes are
        // ignored.
        if (response != null) {
            if (response instanceof NetworkResponse2) {
                NetworkResponse2 resp = (NetworkResponse2) response;
                switch (resp.code) {
                    case ID_REQ_BANK_LIST:
                        handleBankList(resp);
                        break;
                    case ID_REQ_RISK:
                        handleRiskResult(resp);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A null response clears only riskRequesting, so the loading dialog still stays if
            // balanceRequesting is set.
            riskRequesting = false;
            showError("");
            cancelLoading();
        }

    }

    void showBalance(double balance) {
        // An exactly zero total disables balance payment and checks the bank card; any other total
        // enables and checks balance payment.
        if (balance == 0) {
            hqbRadio.setEnabled(false);
            bankCardRadio.setChecked(true);
        } else {
            hqbRadio.setEnabled(true);
            hqbRadio.setChecked(true);
        }
        // For example, 1234.5 is formatted as "1234.50" and 0 as "0.00". The span runs from just
        // after ':' to just before '元', so only the amount is drawn red at sp_15.
        DecimalFormat format = new DecimalFormat("#0.00");
        String overText = "可用余额:" + format.format(balance) + "元";
        SpannableString ssStr = new SpannableString(overText);
        ssStr.setSpan(new TextAppearanceSpan("sans", Typeface.NORMAL, getResources().getDimensionPixelSize(R.dimen.sp_15), ColorStateList.valueOf(0xffff0000), ColorStateList.valueOf(0xffff0000)),
            overText.indexOf(":") + 1, overText.indexOf("元"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        balanceText.setText(ssStr);
    }

    @Override
    public void onError(Exception e, HttpHandler h) {
        super.onError(e, h);
    }

    @Override
    public boolean cancelLoading() {
        // 余额和风险等级请求都结束后才取消加载框
        if (!balanceRequesting && !riskRequesting) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
            return super.cancelLoading();
        } else {
            return false;
        }
    }

    private void handleBankList(NetworkResponse2 res) throws JSONException {
        // Cleared first so the cancelLoading at the end can dismiss the dialog if the risk request
        // is already done. A JSONException from a missing field leaves the method before that
        // call.
        balanceRequesting = false;
        JSONObject data = new JSONObject(res.content);
        Logger2.debug(res.content);
        if (data.getBoolean("Success")) {
            JSONObject tmpData = data.getJSONObject("Data");
            String str = tmpData.optString("HqbPayText");

            Message msg = messageHandler.obtainMessage();
            msg.obj = str;
            msg.what = hqbPayMsg;
            messageHandler.sendMessage(msg);

            final String hqbString = tmpData.optString("HqbPayDiscountText");
            final String bankCardString = tmpData.optString("BankCacdPayDiscountText");
            // The discount texts are set on the UI thread, like every other view change in this
            // reply handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hqbDiscountText.setText(hqbString);
                    bankcardDiscountText.setText(bankCardString);
                }
            });

            // parse bank list
            bankList.clear();
            JSONArray banks = tmpData.getJSONArray("HqbBanks");
            double totalBalance = 0;
            // Every parsed amount is added to the total, but only positive ones enter bankList.
            // For example, "100.5", "0" and "abc" give one card and a total of 100.5, while the
            // unparsable entry is logged and skipped.
            for (int i = 0; i < banks.length(); i++) {
                BankInfo bankInfo = new BankInfo(banks.getJSONObject(i));
                Logger2.debug(bankInfo.toString());
                try {
                    Double balance = Double.parseDouble(bankInfo.getBankAvaVol());
                    if (balance > 0) {
                        bankList.add(bankInfo);
                    }
                    totalBalance += balance;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final double totalBalanceFinal = totalBalance;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBalance(totalBalanceFinal);
                }
            });
        } else {
            DialogUtil2.showWarning(this, data.getString("FirstError"));
        }
        cancelLoading();
    }

    private void handleRiskResult(NetworkResponse2 res) throws JSONException {
        // The flag is cleared and cancelLoading is called before parsing, so the loading dialog
        // can close even if the body turns out to be malformed.
        riskRequesting = false;
        cancelLoading();
        JSONObject data = new JSONObject(res.content);
        if (data.getBoolean("Success")) {
            JSONObject tmpData = data.getJSONObject("Data");
            // These cache keys are read by finishHandler, selectFund, onClick and startPayment;
            // "Risk" must parse as an int.
            FundMapCache.getInstance().getCache().put("mRiskName", tmpData.getString("RiskName"));
            int risk = Integer.parseInt(tmpData.getString("Risk"));
            FundMapCache.getInstance().getCache().put("iRiskLevel", risk);
        } else {
            DialogUtil2.showWarning(this, data.getString("FirstError"));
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
        // Reacts only to user edits while the field is focused. When selectFund sets the code on a
        // focused field, this runs again before selectFund assigns selectedFund, clearing any
        // previous selection and possibly selecting the same fund by code.
        if (codeEdit.isFocused()) {
            if (selectedFund != null) {
                selectFund(null);
            }
            filterFunds();

            if (codeEdit.getText().length() > 0) {
                // A full six-character entry such as "000001" selects the fund whose code equals
                // it exactly. With no exact match nothing is selected and the list is not
                // reopened; any other length shows the list.
                if (codeEdit.getText().length() == 6) {
                    ArrayList all = FundDataLoader.getFundInfoList();
                    for (int i = 0; i < all.size(); i++) {
                        FundInfo fund = (FundInfo) all.get(i);
                        if (fund.getCode().equals(codeEdit.getText().toString())) {
                            selectFundByCode(fund);
                            break;
                        }
                    }
                } else {
                    if (listLayout.getVisibility() != View.VISIBLE) {
                        showFundList();
                    }
                }
            } else {
                hideFundList();
            }

        }
    }

    private void sendRiskMessage() {
        messageHandler.sendEmptyMessage(riskMsg);
    }

    private void sendLoadMessage() {
        messageHandler.sendEmptyMessage(loadMsg);
    }

    // ////////////////////////////////////////////////////////
    //
    // search functions
    //
    // ////////////////////////////////////////////////////////

    /**
     * filter fund list
     */
    final void filterFunds() {
        // Matches are cleared and the adapter is notified first, so the list never draws indexes
        // left over from the previous text.
        matchedIndexes.clear();
        fundAdapter.notifyDataSetChanged();
        final String str = codeEdit.getText().toString();
        if (str.length() != 0) {
            // The shared list is sorted in place before the indexes are recorded, so each stored
            // position refers to the sorted order.
            Collections.sort(FundDataLoader.getFundInfoList());
            final ArrayList all = FundDataLoader.getFundInfoList();
            for (int i = 0; i < all.size(); i++) {
                FundInfo fi = (FundInfo) all.get(i);
                // A fund matches on a code prefix, an exact-case name prefix, or a
                // case-insensitive pinyin prefix, so "ab" matches pinyin "ABC". Empty text leaves
                // no matches.
                if (fi.getCode().startsWith(str) || fi.getName().startsWith(str) || fi.getPinyin().toLowerCase().startsWith(str.toLowerCase())) {
                    matchedIndexes.add(i);
                }
            }
        }
        // 需要notifyDataSetChanged。否则界面不会更新
        fundAdapter.notifyDataSetChanged();
        if (fundAdapter.getCount() > 0) {
            // Scrolls back to the first match after each change to the filter.
            fundListView.setSelection(0);
        }
    }

    private void showFundList() {
        listLayout.setVisibility(View.VISIBLE);
        if (!listAttached) {
            listLayout.addView(fundListView);
            listAttached = true;
        }
    }

    private void hideFundList() {
        // INVISIBLE keeps the layout's space reserved; the list view itself is detached.
        listLayout.setVisibility(View.INVISIBLE);
        if (listAttached) {
            listLayout.removeView(fundListView);
            listAttached = false;
        }
    }

    /**
     * request account balance
     */
    private void requestBalance() {
        TextRequest balanceRequest = new TextRequest(UrlConstants.ApiUrls.fillParams(UrlConstants.ApiUrls.bankWithHqbUrl, null));
        balanceRequest.code = ID_REQ_BANK_LIST;
        Hashtable params = new Hashtable();
        String uid = UserSession.getInstance().getUser().getUid(this);
        params.put("Uid", uid);
        balanceRequest.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(balanceRequest);
        // The flag is set after sending; handleBankList clears it when the reply arrives.
        balanceRequesting = true;
    }

    @Override
    public void onFocusChange(View v, boolean hasfocus) {
        if (v.getId() == codeEdit.getId()) {
            // Losing focus closes the list. Gaining focus refilters but leaves opening the list to
            // typing or clicking.
            if (!hasfocus) {
                hideFundList();
            } else {
                filterFunds();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Ignores taps when there are no matches. Choosing the fund that is already selected only
        // closes the list and keyboard.
        if (matchedIndexes.size() != 0) {
            final FundInfo selected = (FundInfo) fundAdapter.getItem(position);
            if (selectedFund == null || !(selectedFund.equals(selected))) {
                selectFund(selected);
            }
            hideFundList();
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
    }

    /**
     * 根据选中的基金生成汇总信息
     */
    private String buildFundSummary(FundInfo fundInfo) {
        // Joins fund type, risk type and charge method with " / ", skipping blank parts. It reads
        // selectedFund, which every caller sets first. For example, "股票型", blank and "前端" give
        // "股票型 / 前端", and a blank method gives "股票型 / ", which is trimmed to "股票型".
        StringBuilder builder = new StringBuilder();
        String type = selectedFund.getFundType();
        if (!StringUtils.isBlank(type)) {
            builder.append(type + " / ");
        }
        String risk = selectedFund.getRiskType();
        if (!StringUtils.isBlank(risk)) {
            builder.append(risk + " / ");
        }
        String method = selectedFund.getChargeMethod();
        if (!StringUtils.isBlank(method)) {
            builder.append(method);

        }
        String temp = builder.toString();
        if (temp.endsWith(" / ")) {
            builder.setLength(builder.length() - " / ".length());
        }
        return builder.toString();
    }

    void selectFund(FundInfo fi) {
        // Null clears the selection and hides the details.
        if (fi == null) {
            selectedFund = null;
            nameText.setText("");
            detailsText.setText("");
            detailsLayout.setVisibility(View.GONE);
            return;
        }
        detailsLayout.setVisibility(View.VISIBLE);
        codeEdit.setText(fi.getCode());
        selectedFund = fi;
        // A fund that allows neither subscription kind stays selected, with the details layout
        // visible but name and details not updated; only its remark is shown.
        if (!selectedFund.canShengou() && !selectedFund.canRengou()) {
            final Dialog dialog = loadingHelper.showTwoButtonDialog(getResources().getString(R.string.dialog_title), selectedFund.getRemark(), getResources().getString(R.string.app_ok), null);
            dialog.show();
            return;
        }
        // request or renew risk level
        String rName = (String) (FundMapCache.getInstance().getCache().get("mRiskName"));
        // Fetches the risk level now if it is not cached and no request is in flight, so it is
        // ready when next is pressed.
        if (rName == null && !riskRequesting) {
            requestRiskLevel();
        }

        Editable text = codeEdit.getEditableText();
        Selection.setSelection(text, text.length());
        nameText.setText(selectedFund.getName());
        detailsText.setText(buildFundSummary(selectedFund));
        hideFundList();

        // 判断当前基金持有在现基金，定期宝或指数宝
        if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsXjb(selectedFund.getCode())) {
            onFinished();
            hideKeyboard();
            PurchaseNavigator.showTreasureDialog(this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_HOLDING_TREASURE);
        } else if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsDqb(selectedFund.getCode())) {
            onFinished();
            hideKeyboard();
            PurchaseNavigator.showFixedDialog(this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_FIXED_DEPOSIT);
        } else if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsZsb(selectedFund.getCode())) {
            onFinished();
            hideKeyboard();
            PurchaseNavigator.showIndexDialog(this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_INDEX_TREASURE);
        }
    }

    private void selectFundByCode(FundInfo fi) {
        // Reached from afterTextChanged on an exact six-character match. Unlike selectFund it does
        // not set the field text and does not request the risk level.
        selectedFund = fi;

        // 延迟50毫秒再隐藏软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 50);

        Editable text = codeEdit.getEditableText();
        Selection.setSelection(text, text.length());
        detailsLayout.setVisibility(View.VISIBLE);
        nameText.setText(selectedFund.getName());
        detailsText.setText(buildFundSummary(selectedFund));
        hideFundList();
        hideKeyboard();
        if (!selectedFund.canShengou() && !selectedFund.canRengou()) {
            final Dialog dialog = loadingHelper.showTwoButtonDialog(getResources().getString(R.string.dialog_title), selectedFund.getRemark(), getResources().getString(R.string.app_ok), null);
            dialog.show();
            return;
        }
        // 判断当前基金持有在现基金，定期宝或指数宝
        if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsXjb(fi.getCode())) {
            onFinished();
            PurchaseNavigator.showTreasureDialog(this, fi.toSecurityId(), PurchaseNavigator.MSG_HOLDING_TREASURE);
        }

        if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsDqb(fi.getCode())) {
            onFinished();
            PurchaseNavigator.showFixedDialog(this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_FIXED_DEPOSIT);
        }

        if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsZsb(selectedFund.getCode())) {
            onFinished();
            PurchaseNavigator.showIndexDialog(this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_INDEX_TREASURE);
        }
    }

    // ////////////////////////////////////////////////////////
    //
    // events
    //
    // ////////////////////////////////////////////////////////

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back closes an open fund list first; otherwise it goes back through PageBackStack.
        // Either way the key is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (listLayout.getVisibility() == View.VISIBLE) {
                    hideFundList();
                } else {
                    PageBackStack.goBack(this);
                }
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        final float x = event.getX();
        final float y = event.getY();
        // While the list is visible, every touch is consumed, and one outside the ScrollView's
        // bounds closes the list.
        if (listLayout.getVisibility() == View.VISIBLE) {
            if (x < scrollView.getLeft() || x > scrollView.getRight() || y < scrollView.getTop() || y > scrollView.getBottom()) {
                hideFundList();

            }
            flag = true;
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the keyboard whenever the open list changes scroll state, so the keyboard does not
        // cover it.
        if (listLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
        }
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onFundDataParsed() {
        // The parse callback only posts a message; the risk comparison runs in finishHandler on
        // the thread that created it.
        finishHandler.sendEmptyMessage(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        // Keeps the two radios mutually exclusive by setting the other one to the opposite state.
        // The listener is detached around setChecked so the change does not call back in here.
        // hqbRadio gets this listener only at this point.
        int id = btn.getId();
        if (id == R.id.radio_bankCard) {
            hqbRadio.setOnCheckedChangeListener(null);
            hqbRadio.setChecked(!isChecked);
            hqbRadio.setOnCheckedChangeListener(this);
        } else if (id == R.id.radio_HQB) {
            bankCardRadio.setOnCheckedChangeListener(null);
            bankCardRadio.setChecked(!isChecked);
            bankCardRadio.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Assigned in initViews alongside the other views.
     */
    private TextView hqbIntroText;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == codeEdit.getId()) {
            // Clicking the field reopens the list only when it is closed and text is present.
            if (listLayout.getVisibility() != View.VISIBLE && codeEdit.getText().length() > 0) {
                filterFunds();
                showFundList();
            }
        } else if (id == nextButton.getId()) {
            if (selectedFund == null) {
                DialogUtil2.showWarning(this, "请选择基金");
                return;
            }

            // Checks run in order: a fund must be selected, must allow purchase, must not be held
            // in any of the three caches, and must have a known risk level unless it is "货币型".
            if (!selectedFund.canShengou() && !selectedFund.canRengou()) {
                final Dialog dialog = loadingHelper.showTwoButtonDialog(getResources().getString(R.string.dialog_title), selectedFund.getRemark(), getResources().getString(R.string.app_ok), null);
                dialog.show();
                return;
            }
            // 判断当前基金持有在现基金，定期宝或指数宝
            if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsXjb(selectedFund.getCode())) {
                hideFundList();
                onFinished();
                PurchaseNavigator.showTreasureDialog(FundPurchaseActivity.this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_HOLDING_TREASURE);
                return;
            } else if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsDqb(selectedFund.getCode())) {
                hideFundList();
                onFinished();
                PurchaseNavigator.showFixedDialog(FundPurchaseActivity.this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_FIXED_DEPOSIT);
                return;
            } else if (FundCacheManager.getInstance(FundPurchaseActivity.this).containsZsb(selectedFund.getCode())) {
                hideFundList();
                onFinished();
                PurchaseNavigator.showIndexDialog(FundPurchaseActivity.this, selectedFund.toSecurityId(), PurchaseNavigator.MSG_INDEX_TREASURE);
                return;
            }
            String rName = (String) (FundMapCache.getInstance().getCache().get("mRiskName"));
            // Without a cached risk name, a non-money fund cannot proceed; the level is requested
            // if needed, and the user must press next again after it arrives.
            if (rName == null && !selectedFund.getFundType().equals("货币型")) {
                if (!riskRequesting) {
                    requestRiskLevel();
                }
                DialogUtil2.showWarning(this, "正在获取风险等级");
                return;
            }
            if (hqbRadio.isChecked() || bankCardRadio.isChecked()) {
                int currentRisk = (FundMapCache.getInstance().getCache().get("iRiskLevel") != null ? (Integer) (FundMapCache.getInstance().getCache().get("iRiskLevel")) : -999);
                // For example, a user level of 2 against a fund risk code "3" gives a mismatch,
                // and the dialog then asks for confirmation. "继续购买" proceeds to payment, while
                // "取消" only closes the dialog.
                riskMismatch = currentRisk < Integer.parseInt(selectedFund.getRiskCode());
                if (selectedFund.getFundType().equals("货币型")) {
                    riskMismatch = false;
                }
                if (riskMismatch) {
                    if (riskDialog != null && riskDialog.isShowing()) {
                        riskDialog.cancel();
                        riskDialog = null;
                    }
                    riskDialog = new AlertDialog.Builder(this).setTitle("风险提示").setMessage("当前所选基金风险等级为“" + selectedFund.getRiskType() + "”，您的风险等级为“" + FundMapCache.getInstance().getCache().get("mRiskName") + "”。")
                            .setNegativeButton("继续购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    riskDialog.dismiss();
                                    startPayment();
                                }
                            }).setPositiveButton("取消", null).setCancelable(false).create();
                    riskDialog.show();
                } else {
                    startPayment();
                }
            } else {
                DialogUtil2.showWarning(this, "请选择支付方式");
            }
        } else if (id == hqbIntroText.getId()) {
            // Clicking is disabled until enableIntroMsg arrives 1500 ms later, so repeated taps do
            // not open several help pages.
            hqbIntroText.setClickable(false);
            onFinished();
            Intent intent = new Intent(this, FundDisclaimerActivity.class);
            intent.putExtra("title", "帮助中心");
            // The current time makes each help URL distinct; the version and os parameters go
            // along with it.
            intent.putExtra("url", UrlConstants.ApiUrls.helpUrl + "q_646.html?version=" + FundBuyUtil.getAppVersion(this) + "&os=android&random=" + System.currentTimeMillis());
            intent.putExtra("style", 11);
            startActivity(intent);
            delayHandler.sendEmptyMessageDelayed(enableIntroMsg, 1500);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Handles only enableIntroMsg; any other code is ignored.
        switch (msg.what) {
            case enableIntroMsg:
                hqbIntroText.setClickable(true);
                break;
        }
    }
}
