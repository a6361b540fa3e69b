/*
 * Collects a purchase amount for an index fund, lets the user pick a bank card or the "800"
 * funding source, and shows the minimum, rate and estimated fee before moving on to the preview
 * screen. onCreate reads the setup from the launching intent, or from the preferences saved in
 * onStop when there is none, then sends the bank-card request (code 10009, for card payment or no
 * intent) and the rate request (code 10010). parseResponse routes each reply by its code to a
 * handler that stores the data and posts a UI refresh, and the shared loadingBankCards and
 * loadingRate flags keep the loading indicator up until both replies are in. Each edit of the
 * amount passes through the TextWatcher, which enforces the balance and maximum limits and
 * recomputes the fee, and the next button checks everything again before launching the preview.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.BankCardItemView2;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.ChineseMoneyFormatter;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundIndexPurchasePayActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener,
        MessageCallback, ActionCallback {

    private EditText amountInput;
    private TextView chineseAmountView, estimateFeesView, paymentView, discountView, rateView,
            detailsView;
    TextView minValueView;
    private Button nextButton;
    private ImageView logoView;
    SecurityId fundInfo;
    private LinearLayout bankListLayout;
    private final String minAmountHint = "购买金额不能低于<font color='#ff0000'>#0.00</font>元";
    /**
     * Used as a DecimalFormat pattern in onClick, where the text around #0.00 becomes prefix and
     * suffix, so formatting 99999999.99 yields 购买金额不能高于 99999999.99 元.
     */
    private final String maxAmountHint = "购买金额不能高于 #0.00 元";
    private final String zeroYuanText = "0.00元";
    private String paymentType;
    /**
     * Holds BankInfo entries, and refreshBankCardList builds one item view per entry in list
     * order, so a view's child index is also its index here; checkAmountLimit relies on that.
     */
    private ArrayList bankCards = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Minimum purchase taken from the rate reply's MinBusinLimit; it stays 0 until that reply
     * succeeds, so onClick's lower-bound check lets any amount through until then.
     */
    double minLimit = 0;
    private final double maxAmount = 99999999.99;
    private BankInfo selectedBankCard;
    private AlertDialog bankDialog;
    /**
     * Text as it was before the current edit, captured in beforeTextChanged and put back whenever
     * an amount is rejected.
     */
    private String lastAmountText;
    /**
     * Each flag is set when its request is sent and cleared by its handler, with loadingRate also
     * cleared by onError; while either is set, cancelLoading keeps the loading indicator up.
     */
    private boolean loadingBankCards = false;
    private boolean loadingRate = false;
    /**
     * "rg" when the CANRENGOU extra is true, otherwise "sg"; it is sent as Ttype and saved in
     * onStop.
     */
    private String purchaseType;
    /**
     * "0" selects fee estimation from discount tiers; any other value shows 后端收费 with no estimate.
     */
    private String chargeType = "";
    /**
     * Null until a successful rate reply with chargeType "0"; updateFeeDisplay does nothing while
     * it is null, and an empty list means a zero fee.
     */
    private ArrayList discountRates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_index_purchase_pay);
        // initData must run first because requestRate reads fundInfo, purchaseType and
        // paymentType, and initViews branches on paymentType and chargeType; refreshBankCardList
        // comes after initViews because it fills bankListLayout, and for card payment the list is
        // still empty here since the cards come from the 10009 request.
        initData();
        requestRate();
        initViews();
        refreshBankCardList();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            chargeType = intent.getStringExtra("CHARGE");
            fundInfo = (SecurityId) intent.getSerializableExtra("fund");
            paymentType = intent.getStringExtra("PAYMENT");
            // The boolean extra is turned into the rg/sg code used by the rate request and by
            // onStop.
            purchaseType = intent.getBooleanExtra("CANRENGOU", false) ? "rg" : "sg";
            // Card payment fetches the cards from the server; other payment types use the
            // BANK_LIST extra and keep the empty list when it is absent.
            if (paymentType.equals("bankcard")) {
                requestBankCards();
            } else {
                Serializable serializableExtra = intent.getSerializableExtra("BANK_LIST");
                if (serializableExtra != null) {
                    bankCards = (ArrayList) serializableExtra;
                }
            }
        } else {
            // Without an intent, the state saved by onStop is read back; CANRENGOU is stored there
            // as the already converted rg/sg string, and the cards are always fetched.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String name = sharedPreferences.getString("FP_FUND_NAME", "");
            String code = sharedPreferences.getString("FP_FUND_CODE", "");
            fundInfo = new SecurityId(name, code);
            paymentType = sharedPreferences.getString("PAYMENT", "");
            chargeType = sharedPreferences.getString("CHARGE", "");
            purchaseType = sharedPreferences.getString("CANRENGOU", "sg");
            requestBankCards();
        }
    }

    @Override
    protected void onStop() {
        // Writes the same keys that initData's no-intent branch reads; commit writes synchronously
        // before the activity stops.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putString("FP_FUND_NAME", fundInfo.getName());
        edit.putString("FP_FUND_CODE", fundInfo.getCode());
        edit.putString("PAYMENT", paymentType);
        edit.putString("CHARGE", chargeType);
        edit.putString("CANRENGOU", purchaseType);
        edit.commit();
        super.onStop();
    }

    @Override
    protected void initViews() {
        paymentView = ((TextView) findViewById(R.id.textview_payment));
        logoView = ((ImageView) findViewById(R.id.imageview_logo));
        chineseAmountView = ((TextView) findViewById(R.id.textview_chineseAmount));
        estimateFeesView = ((TextView) findViewById(R.id.textview_estimateFees));
        minValueView = ((TextView) findViewById(R.id.textView_minValue));
        amountInput = ((EditText) findViewById(R.id.edittext_purchaseAmount));
        bankListLayout = ((LinearLayout) findViewById(R.id.linearlayout_radiobutton));
        rateView = ((TextView) findViewById(R.id.textview_rate));
        nextButton = ((Button) findViewById(R.id.button_next));
        detailsView = ((TextView) findViewById(R.id.textview_details));
        discountView = ((TextView) findViewById(R.id.textview_discount));
        nextButton.setOnClickListener(this);
        detailsView.setOnClickListener(new PurchasePayDetailClickListener(this));
        TextView hintView = ((TextView) findViewById(R.id.textview_hint));
        // The hint line from the intent is shown only for non-card payment.
        hintView.setVisibility(paymentType.equals("bankcard") ? View.GONE : View.VISIBLE);
        hintView.setText(getIntent().getStringExtra("hint"));
        TitleBarHelper.setupTitleBar(this, (GTitleBar) findViewById(R.id.titlebar), 10, "买入指数宝");
        amountInput.addTextChangedListener(this);
        // Only the "bankcard" and "800" types set a payment label; any other type keeps the layout
        // default.
        if (paymentType.equals("bankcard")) {
            paymentView.setText("银行卡支付:");
            logoView.setVisibility(View.GONE);
        } else if (paymentType.equals("800")) {
            paymentView.setText("活期宝支付:");
            logoView.setImageResource(R.drawable.huoqibao_icon);
        }
        // These are placeholders until the rate reply arrives: back-end charging gets no estimate
        // at all, while front-end charging (chargeType "0") waits for updateFeeDisplay.
        if (!chargeType.equals("0")) {
            rateView.setText("后端收费");
            estimateFeesView.setText("---");
        } else {
            rateView.setText("--");
            estimateFeesView.setText("--");
        }
    }

    /**
     * Listeners are attached in initViews, so nothing is registered here.
     */
    @Override
    protected void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is checked each time the screen returns to the foreground.
        SessionUtil.checkAndResetSession(this);
    }

    private void requestRate() {
        // Prefers the user stored in preferences and falls back to the in-memory session user.
        String uid = (UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
          : UserSession.getInstance().getUser()).getUid(this);
        String fcode = fundInfo.getCode();
        TextRequest request = new TextRequest(ApiUrls.rateUrl);
        // Request code 10010 is the value parseResponse switches on to reach handleRateResponse.
        request.code = 10010;
        Hashtable<Object, Object> params = new Hashtable<>();
        params.put("Uid", uid);
        params.put("Fcode", fcode);
        params.put("Ttype", purchaseType);
        Logger2.info("AAA", paymentType.equals("800") ? "cash" : "0");
        params.put("DiscountType", paymentType.equals("800") ? "cash" : "0");
        request.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(request);
        // Until handleRateResponse or onError clears this flag, onClick refuses to proceed and
        // cancelLoading refuses to hide the indicator.
        loadingRate = true;
        // Card payment shows its own progress dialog in requestBankCards, so the generic loading is
        // shown only for "800".
        if (paymentType.equals("800")) {
            showLoading();
        }
    }

    private void requestBankCards() {
        String uid = (UserSession.loadUser(preferences) != null ? UserSession.loadUser(preferences)
          : UserSession.getInstance().getUser()).getUid(this);

        TextRequest request = new TextRequest(ApiUrls.banksWithOpenTimeUrl);
        request.code = 10009;
        Hashtable<Object, Object> params = new Hashtable<Object, Object>();
        params.put("Uid", uid);
        request.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(request);
        // Cleared by handleBankCardResponse, which also dismisses the dialog below.
        loadingBankCards = true;
        // The dialog is created once and reused, and show is skipped when it is already visible,
        // so a repeated request does not stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("银行卡获取中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        // Only NetworkResponse2 carries a requestCode; other responses and unknown codes are
        // ignored.
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 response2 = (NetworkResponse2) response;
            int i = response2.requestCode;
            switch (i) {
                case 10009:
                    handleBankCardResponse(response2);
                    return;

                case 10010:
                    handleRateResponse(response2);
                    return;

                default:
                    break;
            }
        }
    }

    @Override
    public void onError(Exception e, HttpHandler task) {
        // A failed rate request no longer holds the next step at "获取费率中...".
        loadingRate = false;
        // cancelLoading still refuses while the bank-card request is pending, since
        // loadingBankCards is left as it is.
        cancelLoading();
        super.onError(e, task);
    }

    @Override
    public boolean cancelLoading() {
        // Returning false without hiding anything lets each handler call this freely: the
        // indicator goes only when the last outstanding request finishes, for example when the
        // rate reply arrives first and the card reply's later call is the one that hides it.
        if (loadingBankCards || loadingRate) {
            return false;
        }
        return super.cancelLoading();
    }

    private void handleRateResponse(NetworkResponse2 response) throws JSONException {
        // Cleared before parsing, so a malformed reply that throws does not leave onClick stuck at
        // 获取费率中....
        loadingRate = false;
        Logger2.debug(response.content);
        JSONObject jsonObject = new JSONObject(response.content);
        if (jsonObject.getBoolean("Success")) {
            jsonObject = jsonObject.getJSONObject("Data");
            minLimit = jsonObject.getDouble("MinBusinLimit");
            runOnUiThread(new PurchaseMinAmountRunnable(this));
            // Tiers are parsed only for front-end charging; otherwise discountRates stays null and
            // updateFeeDisplay leaves the 后端收费 text in place.
            if (chargeType.equals("0")) {
                discountRates = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("DiscountRateList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    discountRates.add(new DiscountTier(this, jsonArray.getJSONObject(i)));
                }
                runOnUiThread(new PurchasePayRefreshRunnable(this));
            }
        } else {
            DialogUtil2.showWarning(this, jsonObject.getString("desc"));
        }
        cancelLoading();
    }

    private void handleBankCardResponse(NetworkResponse2 response) throws JSONException {
        loadingBankCards = false;
        JSONObject jsonObject = new JSONObject(response.content);
        Logger2.debug(response.content);
        if (jsonObject.getBoolean("Success")) {
            jsonObject = jsonObject.getJSONObject("Data");
            JSONArray cards = jsonObject.getJSONArray("BankCardList");
            // Cleared before refilling, so a repeated reply replaces the cards instead of
            // appending duplicates.
            bankCards.clear();
            for (int i = 0; i < cards.length(); i++) {
                BankInfo bankInfo = new BankInfo(cards.getJSONObject(i));
                Logger2.debug(bankInfo.toString());
                bankCards.add(bankInfo);
            }
            runOnUiThread(new PurchasePayReloadRunnable(this));
        } else {
            DialogUtil2.showWarning(this, jsonObject.getString("FirstError"));
        }
        // The progress dialog is dismissed after both success and failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The progress dialog is gone, so the generic loading takes over while the rate is still
        // pending, and is hidden once both replies are in.
        if (loadingRate) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    final void refreshBankCardList() {
        // Old item views are removed first so that child indexes line up with bankCards again.
        bankListLayout.removeAllViews();
        BankInfo bankInfo;
        BankCardItemView2 cardItemView;
        // The view built in the loop body is added in the update clause, so each card gets exactly
        // one item view, in list order; the boolean passed marks the "800" payment.
        for (Iterator<BankInfo> iterator = bankCards.iterator(); iterator.hasNext(); bankListLayout
          .addView(cardItemView)) {
            bankInfo = iterator.next();
            cardItemView = new BankCardItemView2(this, bankInfo, paymentType.equals("800"));
        }

        // The first card is checked by default; with no cards nothing is checked, and onClick then
        // warns 请选择银行卡 unless a card was kept from an earlier click.
        View firstItem = bankListLayout.getChildAt(0);
        if (firstItem != null && firstItem instanceof BankCardItemView2) {
            ((BankCardItemView2) firstItem).setChecked(true);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        boolean flag;
        // Key code 4 is KEYCODE_BACK; it is consumed here and navigation goes through
        // PageBackStack instead of the default finish.
        if (i == 4) {
            PageBackStack.goBack(this);
            flag = true;
        } else {
            flag = super.onKeyDown(i, keyevent);
        }
        return flag;
    }

    /**
     * Picks a tier for the typed amount and writes the fee, the rate and the discount tip; an
     * empty input resets the views to --, an empty tier list shows a zero fee, and an amount that
     * matches no tier leaves the views unchanged.
     */
    final void updateFeeDisplay() {
        double amount = 0, lowerLimit, upperLimit, discountRate, feeRate;
        if (discountRates != null) {
            if (amountInput.getText().length() == 0) {
                estimateFeesView.setText("--");
                rateView.setText("--");
                discountView.setText("");
            } else if (discountRates != null && discountRates.size() == 0) {
                estimateFeesView.setText(("0.00" + "元"));
                rateView.setText("0费率");
                discountView.setText("");
            } else {
                if (chargeType.equals("0")) {
                    amount = Double.parseDouble(amountInput.getText().toString());
                    DiscountTier discountTier = null;
                    if (discountRates != null && discountRates.size() > 0) {
                        // the last tier whose range contains the amount is used
                        for (Iterator<DiscountTier> iterator = discountRates.iterator(); iterator.hasNext(); ) {
                            DiscountTier tier = iterator.next();
                            // Both bounds are inclusive, so with tiers 0–1000 and 1000–5000 an
                            // amount of 1000 matches both and the second one is used.
                            lowerLimit = (amount >= tier.getLowerLimit()) ? 1 : 0;
                            upperLimit = (amount <= tier.getUpperLimit()) ? 1 : 0;
                            if (lowerLimit == 1 && upperLimit == 1) {
                                discountTier = tier;
                            }
                        }
                    }
                    if ((discountTier != null) && (amountInput.getText().length() > 0)) {
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        feeRate = discountTier.getRate();
                        // The "800" payment uses the cash discount and every other type uses the
                        // card discount.
                        if (paymentType.equals("800")) {
                            discountRate = discountTier.getDiscountCash();
                        } else {
                            discountRate = discountTier.getDiscount();
                        }

                        // rates up to 1 are percentages, larger values are a fixed fee in yuan
                        if (feeRate <= 1.0) {
                            // The fee is taken out of the amount rather than added to it; for
                            // example, amount 10000, rate 0.012 and discount 0.1 give 10000 -
                            // 10000 / 1.0012 ≈ 11.99.
                            double fee = amount - amount / (feeRate * discountRate + 1);

                            // A zero rate or a zero discount gives exactly 0 here, and the method
                            // returns before the discount tip below is written.
                            if (fee == 0.00) {
                                estimateFeesView.setText(("0.00" + "元"));
                                rateView.setText("0费率");
                                return;
                            }

                            if (discountRate > 0) {
                                // Undiscounted fee for the struck-through figure; with the example
                                // above, 10000 - 10000 / 1.012 ≈ 118.58.
                                double feeNoDiscount = amount - amount / (1 + feeRate);
                                try {
                                    // The saving is computed from the rounded strings, so it
                                    // matches the difference of the two shown figures: 118.58 -
                                    // 11.99 gives 省106.59.
                                    Double numberDN = Double.parseDouble(decimalFormat.format(feeNoDiscount));
                                    Double numberD = Double.parseDouble(decimalFormat.format(fee));
                                    String str = decimalFormat.format(feeNoDiscount) + "元   " + decimalFormat.format(fee) + "元   (省" + decimalFormat.format((numberDN - numberD)) + "元)";
                                    SpannableString msp = new SpannableString(str);
                                    if (msp.length() > 1) {
                                        // In 118.58元   11.99元   (省106.59元), the first figure up to
                                        // its 元 is struck through and grayed, and the saved amount
                                        // between 省 and the last 元 is shown in red.
                                        msp.setSpan(new StrikethroughSpan(), 0, str.indexOf("元") + 1,
                                          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        msp.setSpan(
                                          new TextAppearanceSpan("sans", Typeface.NORMAL,
                                            getResources().getDimensionPixelSize(R.dimen.sp_14),
                                            ColorStateList.valueOf(Color.GRAY), ColorStateList.valueOf(Color.GRAY)),
                                          0, str.indexOf("元") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        msp.setSpan(
                                          new TextAppearanceSpan("sans", Typeface.NORMAL,
                                            getResources().getDimensionPixelSize(R.dimen.sp_14),
                                            ColorStateList.valueOf(Color.RED), ColorStateList.valueOf(Color.RED)),
                                          str.indexOf("省") + 1, str.lastIndexOf("元"),
                                          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    }
                                    estimateFeesView.setText(msp);

                                    // Same layout for the rates, for example 1.20%   0.12%, with
                                    // the original rate struck through and grayed.
                                    str = decimalFormat.format(feeRate * 100.0) + "%   " + decimalFormat.format(feeRate * discountRate * 100.0) + "%";
                                    msp = new SpannableString(str);
                                    msp.setSpan(new StrikethroughSpan(), 0, str.indexOf("%") + 1,
                                      Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    msp.setSpan(
                                      new TextAppearanceSpan("sans", Typeface.NORMAL,
                                        getResources().getDimensionPixelSize(R.dimen.sp_14),
                                        ColorStateList.valueOf(Color.GRAY), ColorStateList.valueOf(Color.GRAY)), 0,
                                      str.indexOf("%") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    rateView.setText(msp);
                                } catch (Exception e) {

                                }

                            } else {
                                // Without a positive discount, the plain rate and the undiscounted
                                // fee are shown, for example 1.20% and 118.58元.
                                rateView.setText(decimalFormat.format(100 * feeRate) + "%");
                                estimateFeesView.setText((decimalFormat.format(amount - amount / (1 + feeRate)) + "元"));
                            }
                        } else {
                            // A rate above 1 is a flat fee and is shown unchanged as both rate and
                            // fee, so 5 gives 5.00元 twice.
                            rateView.setText(decimalFormat.format(feeRate) + "元");
                            estimateFeesView.setText((decimalFormat.format(feeRate) + "元"));
                        }
                        // Card payment shows the card discount tip; every other type, "800"
                        // included, shows the cash tip.
                        if (paymentType.endsWith("bankcard")) {
                            discountView.setText(discountTier.getDiscountTips());
                        } else {
                            discountView.setText(discountTier.getDiscountCashTips());
                        }
                    }
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        BankCardItemView2.reset();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        // This snapshot is what a rejected edit is rolled back to, both in checkAmountLimit and in
        // the maximum check.
        lastAmountText = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The StringUtils helpers rewrite the Editable in place, and Android calls
        // afterTextChanged again for each change they make, so the rest also runs on the
        // normalized text.
        StringUtils.removeLeadingZero(editable);
        StringUtils.prependZeroIfDotStart(editable);
        StringUtils.trimDecimalDigits(editable);
        // A true result means the balance check has already shown a dialog and restored the old
        // text, so nothing more is done in this pass.
        if (!checkAmountLimit(editable)) {
            if (editable.length() > 0) {
                try {
                    double d = Double.parseDouble(editable.toString());
                    // For example, typing a ninth digit onto 12345678 gives 123456789, which
                    // exceeds 99999999.99, so a dialog appears and 12345678 is put back.
                    if (d > 99999999.99D) {
                        android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(this))
                          .setTitle("温馨提示")
                          .setMessage("输入金额不能大于" + StringUtils.formatTwoDecimals(99999999.99D))
                          .setPositiveButton("关闭",
                            new PurchasePayDismissDialogListener(this))
                          .create();
                        alertdialog.show();
                        String s = lastAmountText;
                        // Restoring the text re-enters this watcher with the old value, and that
                        // nested pass updates the Chinese amount and the fee again.
                        editable.clear();
                        editable.append(s);
                        return;
                    }
                } catch (NumberFormatException numberformatexception) {
                    numberformatexception.printStackTrace();
                }
            }
            // Only accepted amounts get here; the Chinese wording and the fee estimate follow the
            // current text.
            chineseAmountView.setText(ChineseMoneyFormatter.formatAmount(editable.toString(), "元"));
            updateFeeDisplay();
        }
    }

    /**
     * Returns true only when the amount exceeds the available balance of the checked card, after
     * showing a dialog and restoring the previous text; any exception, such as empty input, no
     * cards or an unparseable balance, yields false, so the check is skipped instead of blocking
     * input.
     */
    private boolean checkAmountLimit(Editable editable) {
        boolean flag = false;
        try {
            double purchaseAmount = Double.parseDouble(amountInput.getText().toString());
            // falls back to the first card when none is checked
            int selectedIndex = 0;
            for (int j = 0; j < bankListLayout.getChildCount(); j++) {
                View cardView = bankListLayout.getChildAt(j);
                if (cardView != null
                  && (cardView instanceof BankCardItemView2)
                  && ((BankCardItemView2) cardView).isCardChecked()) {
                    selectedIndex = j;
                    break;
                }
            }
            // Relies on item views and bankCards sharing indexes; for example, with a balance of
            // 5000.00 an input of 5000.5 is rejected and 5000 is accepted.
            double availableBalance = Double.parseDouble(((BankInfo) bankCards.get(selectedIndex)).getBankAvaVol());
            if (purchaseAmount > availableBalance) {
                android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(this))
                  .setTitle("温馨提示")
                  .setMessage("不得高于所选活期宝关联银行卡的可用余额")
                  .setPositiveButton("关闭",
                    new PurchasePayCancelDialogListener(this))
                  .create();
                alertdialog.show();
                String s = lastAmountText;
                editable.clear();
                editable.append(s);
                return true;
            }
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.button_next) {
            return;
        }

        // If no item is checked, selectedBankCard keeps the card from an earlier click or stays
        // null.
        for (int i = 0; i < bankListLayout.getChildCount(); i++) {
            View v = bankListLayout.getChildAt(i);
            if (v instanceof BankCardItemView2) {
                BankCardItemView2 item = (BankCardItemView2) v;
                if (item.isCardChecked()) {
                    selectedBankCard = item.getBankInfo();
                    break;
                }
            }
        }

        // The checks run in this order, so a pending rate reply is reported before a missing card
        // or amount.
        if (loadingRate) {
            showLoading();
            DialogUtil2.showWarning(this, "获取费率中...");
        } else if (selectedBankCard == null) {
            DialogUtil2.showWarning(this, "请选择银行卡");
        } else if (amountInput.length() == 0) {
            DialogUtil2.showWarning(this, "请输入买入金额");
        } else if (Double.parseDouble(amountInput.getText().toString()) < minLimit) {
            DialogUtil2.showWarning(this, "买入金额必须大于最低额");
        } else if (Double.parseDouble(amountInput.getText().toString()) > 99999999.99D) {
            DialogUtil2.showWarning(this,
              new DecimalFormat(maxAmountHint).format(99999999.99D));

        } else {
            // A card without a branch cannot trade; the dialog's positive button hands this card
            // to BankCardValidateDialogListener, and onActivityResult later marks it as having a
            // branch.
            if (selectedBankCard.getHasBranch().equals("false")) {
                final BankInfo bankCard = selectedBankCard;
                // The dialog is rebuilt whenever it is not showing, so its positive button uses
                // the card that is selected now.
                if (bankDialog == null || !bankDialog.isShowing()) {
                    bankDialog = new android.app.AlertDialog.Builder(this)
                      .setTitle("温馨提示")
                      .setMessage("您选择的银行卡尚未填写开户支行，填写支行信息后方可进行交易。")
                      .setPositiveButton("填写支行",
                        new BankCardValidateDialogListener(this,
                          bankCard))
                      .setNegativeButton("我知道了", null)
                      .create();
                }
                // A dialog that is already showing is left alone, so repeated taps do not open a
                // second one.
                if (!bankDialog.isShowing()) {
                    bankDialog.show();
                }
            } else {
                Intent intent = new Intent(this, FundIndexPurchasePreviewActivity.class);
                intent.putExtra("fund", fundInfo);
                intent.putExtra("CODE", fundInfo.getCode());
                intent.putExtra("ACCOUNT", selectedBankCard.getAccountNo());
                intent.putExtra("AMOUNT", Double.parseDouble(amountInput.getText().toString()));
                intent.putExtra("CHINESE", chineseAmountView.getText());
                // CHARGE, RISK and CANRENGOU are taken from the launching intent rather than from
                // chargeType or purchaseType, so CANRENGOU is passed on as the original boolean
                // and not the rg/sg code.
                intent.putExtra("CHARGE", getIntent().getStringExtra("CHARGE"));
                intent.putExtra("RISK", getIntent().getStringExtra("RISK"));
                intent.putExtra("BANK", selectedBankCard.getBankLabel());
                intent.putExtra("BANK_CODE", selectedBankCard.getBankCode());
                intent.putExtra("PAYMENT", paymentType);
                intent.putExtra("CANRENGOU", getIntent().getBooleanExtra("CANRENGOU", false));
                startActivity(intent);
                // onFinished pushes a bundle naming this class onto PageBackStack; the activity
                // itself is not finished here.
                onFinished();
            }
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // Result code 1 marks the selected card as having a branch, so the next tap goes straight
        // to the preview without fetching the cards again.
        if (j == 1 && selectedBankCard != null) {
            selectedBankCard.setHasBranch("true");
        }
        super.onActivityResult(i, j, intent);
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void onMessage(Message msg) {

    }

}
