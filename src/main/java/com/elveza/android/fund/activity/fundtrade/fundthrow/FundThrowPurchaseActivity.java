/*
 * Sets up a recurring fund purchase: the user picks a bank card, period and amount, then moves on
 * to a preview screen. The flow runs in a fixed order. onCreate loads the fund from the launching
 * Intent or from preferences, then builds the views. onResume, once the session is valid and the
 * user is logged in, sends up to four requests: risk level, bank cards, discount rates and next
 * debit date. parseResponse routes each reply by its request code to a parser, which stores the
 * result, sets a loaded flag and posts UI updates through runnables. checkAndOpenPreview uses
 * those flags, the amount limits, the card's branch state and the risk level shared in
 * FundMapCache to decide whether openPurchasePreview may start the next screen.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.DiscountRate;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.bean.fundtrade.BankInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.FundDataLoader;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private, and every listener, picker handler and runnable here is built
 * with a reference to this activity.
 */
public class FundThrowPurchaseActivity extends BaseActivity2 {
    public static final String className = FundThrowPurchaseActivity.class.getName();
    /**
     * Read in initData from a boolean extra that defaults to false; it chooses the title text in
     * initViews.
     */
    private boolean isFixedDepositMode; // 是否定期充值

    /** 后序请求结果以确定是否可以下一步 **/
    boolean bankCardsLoaded = false;// 银行卡是否加载完毕
    /**
     * Set by parseDiscountRate before it checks Success, so a failed rate reply also passes the
     * rate check in checkAndOpenPreview.
     */
    private boolean rateLoaded = false;// 费率是否加载完毕
    /**
     * Set at the start of parseNextDebitDate, whatever the reply says.
     */
    private boolean nextDebitLoaded = false;// 扣款日期是否加载完毕
    AlertDialog warningDialog; // 提示
    AlertDialog confirmDialog; // 确认
    AlertDialog promptDialog; // 重要提示
    /**
     * Stays empty unless the charge code is "0", because parseDiscountRate fills it only in that
     * case; an empty list makes updateEstimateFees show zeroAmountText for any amount.
     */
    private ArrayList<DiscountRate> discountRates = new ArrayList<DiscountRate>();
    /**
     * Stays 0 until a successful rate reply sets it from MinBusinLimit; a failed reply leaves the
     * previous value.
     */
    double minBuyAmount = 0;// 最小交易金额
    /**
     * Equals 99,999,999.99; amounts above it are refused in checkAndOpenPreview.
     */
    private final double MAX_BUY_AMOUNT = 9.999999999E07;
    private TextView estimateFeesView; // estimated fees
    private final String minAmountTip = "购买金额不能低于<font color='#ff0000'>#0.00</font>元";
    /**
     * Used as a DecimalFormat pattern: "#0.00" is replaced by the number and the rest is kept as
     * literal text, so formatting MAX_BUY_AMOUNT gives "购买金额不能高于 99999999.99 元".
     */
    private final String maxAmountTip = "购买金额不能高于 #0.00 元";
    private final String inputAmountTip = "输入金额不能大于 #0.00";
    /**
     * Shown when the estimated fee works out to zero or when no fee ranges are loaded.
     */
    private final String zeroAmountText = "0.00元";

    /**
     * Comes from the "fund" Intent extra, or from the FP_FUND_NAME and FP_FUND_CODE preferences
     * when there is no Intent.
     */
    private SecurityId fund;
    private TextView fundNameView;
    private TextView fundMsgView;
    TextView currentBuyDateView;
    TextView nextDebitDateView;
    TextView buyMonthSelectView;
    TextView buyDaySelectView;
    TextView moneyAlertView; // 额度提示
    /**
     * Defaults to the first card of a successful bank-card reply and is replaced by the card
     * picker's result in onActivityResult.
     */
    BankInfo selectedBankCard; // 当前选择银行卡
    /**
     * Holds the "NextDay" string from the next-debit-date reply and is passed on as key_pay_date.
     */
    String payDate;// 划款日期
    String tipMessage;
    TextView chineseAmountView;// 中文金额
    String extraText;// 修改前的金额
    private EditText moneyInput; // 购买金额输入框
    /**
     * Set from "IsToday" in the next-debit-date reply and passed on as key_totay_pay.
     */
    boolean isToday; // 是否为当日付款

    private Button nextButton;
    CheckBox nextDebitCheckBox;

    private LinearLayout monthLayout; // wrap button for 买入月
    LinearLayout dateLayout; // wrap button for 买入日
    LinearLayout currentPayDateLayout; // wrap button for 下期代扣日
    Button bankSelectButton;

    String[] periodTypes = new String[]{"每月", "每周", "双周"};
    /**
     * Thirty day-of-month labels, from 1日 to 30日.
     */
    String[] monthDays = new String[]{"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日",
            "9日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日",
            "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日",
            "29日", "30日"};
    /**
     * Weekday labels from Monday to Friday only.
     */
    String[] weekDays = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五"};
    /**
     * Recomputed on every call to checkAndOpenPreview; it is always false for money-market ("货币型")
     * funds.
     */
    private boolean riskMismatch = false;

    /**
     * Starts true; onActivityResult clears it after the card picker returns, and from then on
     * onResume sends none of its queries.
     */
    private boolean shouldLoadRisk = true;
    /**
     * The fee mode taken from the matched FundInfo; only "0" makes parseDiscountRate build fee
     * ranges and makes updateEstimateFees compute a fee.
     */
    private String charge = "";
    /**
     * Stays an empty FundInfo when initData finds no fund whose code matches.
     */
    private FundInfo fundInfo = new FundInfo();

    private AlertDialog riskDialog;

    private AlertDialog bankTipDialog;

    /**
     * Attached to nextDebitCheckBox in initViews.
     */
    CompoundButton.OnCheckedChangeListener nextDebitCheckListener = new DeductDateCheckListener(this);

    /**
     * Shared by the bank button, the month and date layouts and the next button, all wired in
     * initViews.
     */
    View.OnClickListener clickListener = new PurchaseClickListener(this);

    int pendingCount = 0;
    int dayIndex = 0;
    /**
     * Default period type 3; it is sent as PeriodType in the first next-date query and forwarded
     * as ft_pay_type.
     */
    int payType = 3;
    HashMap extraParams = new HashMap();

    DialogInterface.OnClickListener dialogClickListener = new PurchasePickerClickListener(
            this);
    /**
     * Created in initViews, so it is null until onCreate has run.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * initData must run before initViews, because initViews reads fund and fundInfo to fill the
     * name and subtitle views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fundthrow_purchase_layout);
        FundListDb.refreshCache(this);
        initData();
        initViews();
    }

    @Override
    protected void initViews() {
        // The first argument after the title bar view is passed through unchanged; only the title
        // text depends on the mode.
        if (isFixedDepositMode) {// 定期充值
            TitleBarHelper.setupTitleBar(this, (GTitleBar) findViewById(R.id.titlebar), 10, "定期充值");
        } else {// 定期定投
            TitleBarHelper.setupTitleBar(this, (GTitleBar) findViewById(R.id.titlebar), 10, "基金定投");
        }
        fundNameView = (TextView) findViewById(R.id.fund_name);
        fundNameView.setText(fund.getName() + "("
                + fund.getCode() + ")");
        buyMonthSelectView = (TextView) findViewById(R.id.buy_month_select_txt);
        buyDaySelectView = (TextView) findViewById(R.id.buy_day_select_txt);
        moneyInput = (EditText) findViewById(R.id.money_input);
        // amountWatcher is a field initializer, so it already exists when this line runs during
        // onCreate.
        moneyInput.addTextChangedListener(amountWatcher);
        nextDebitDateView = (TextView) findViewById(R.id.next_debit_date);
        nextDebitCheckBox = (CheckBox) findViewById(R.id.radio_next_debit_date);
        nextDebitCheckBox.setOnCheckedChangeListener(nextDebitCheckListener);
        moneyAlertView = (TextView) findViewById(R.id.money_alert);
        estimateFeesView = (TextView) findViewById(R.id.textview_estimateFees);
        chineseAmountView = (TextView) findViewById(R.id.textview_chineseAmount);
        /** 显示基金类型、风险等级 、收费模式 **/
        fundMsgView = (TextView) findViewById(R.id.fund_msg);
        // The subtitle is built once here; it does not change if fundInfo changes later.
        fundMsgView.setText(buildFundSubtitle(fundInfo));
        bankSelectButton = (Button) findViewById(R.id.bank_select_btn);
        bankSelectButton.setOnClickListener(clickListener);
        nextButton = (Button) findViewById(R.id.button_next);
        monthLayout = (LinearLayout) findViewById(R.id.month_layout);
        monthLayout.setOnClickListener(clickListener);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(clickListener);
        currentPayDateLayout = (LinearLayout) findViewById(R.id.curent_pay_date_layout);
        nextButton.setOnClickListener(clickListener);
        currentBuyDateView = (TextView) findViewById(R.id.current_buy_date);
        dialogBuilder = new AlertDialog.Builder(this);
    }

    /**
     * Runs on every resume, so each return to this screen sends the queries again unless
     * shouldLoadRisk was cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SessionUtil.checkAndResetSession(this)) {
            if (UserSession.getInstance().isHasLogined()) {
                if (shouldLoadRisk) {
                    // The risk request is skipped once a risk name is cached, because the cache
                    // outlives this activity.
                    if (FundMapCache.getInstance().getCache().get("mRiskName") == null) {
                        queryRiskLevel();
                    }
                    queryBankCards();
                    queryDiscountRate();
                    // Asks for the next date with current-workday effect on, period type payType
                    // (3 at first) and ration date "1".
                    queryNextDebitDate(true, String.valueOf(payType), "1");
                }
            }
        }
    }

    /**
     * Fills fund, fundInfo, charge and the mode flag, and must finish before initViews runs.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fund = (SecurityId) intent.getSerializableExtra("fund");
            AppLogger.i("AAA", "wddd:::::" + fund.getCode());
            ArrayList<FundInfo> fundInfoList = (ArrayList<FundInfo>) FundDataLoader.getFundInfoList();
            // A linear search for the first FundInfo with the same code; with no match, fundInfo
            // stays empty and charge stays "".
            for (FundInfo fundInfos : fundInfoList) {
                if (fundInfos.getCode().equals(fund.getCode())) {
                    fundInfo = fundInfos;
                    charge = fundInfo.getChargeCode(); // 得到收费模式
                    break;
                }
            }

            isFixedDepositMode = intent.getBooleanExtra(FundThrowFundSelectActivity.palmChooseActivityName,
                    false);

        } else {
            // Fallback when there is no Intent: fund and charge come from default preferences,
            // missing keys become "", and the mode flag keeps its false default.
            SharedPreferences pre = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String fundName = pre.getString("FP_FUND_NAME", "");
            String fundCode = pre.getString("FP_FUND_CODE", "");
            fund = new SecurityId(fundName, fundCode);
            charge = pre.getString("CHARGE", "");
        }
    }

    /**
     * Returns false and does nothing else; the parsers call it after they handle a reply.
     */
    @Override
    public boolean cancelLoading() {
        return false;
    }

    /**
     * Joins the fund type, risk type and charge method with " / ", skipping blank parts; for
     * example, a type "股票型" with no risk or charge method gives "股票型 / ", which the trimming step
     * turns into "股票型".
     */
    private String buildFundSubtitle(FundInfo fundInfo) {
        StringBuilder builder = new StringBuilder();
        // 基金类型信息
        String fundType = fundInfo.getFundType();
        if (!StringUtils.isBlank(fundType))
            builder.append(fundType + " / ");

        // 风险等级信息
        String riskType = fundInfo.getRiskType();
        if (!StringUtils.isBlank(riskType))
            builder.append(riskType + " / ");

        // 收费方式信息
        String chargeMethod = fundInfo.getChargeMethod();
        if (!StringUtils.isBlank(chargeMethod))
            builder.append(chargeMethod);

        // 去掉末尾多余的分隔符
        if (builder.toString().endsWith(" / ")) {
            // Removes the three-character separator " / " that follows the last part.
            builder.delete(builder.length() - 3, builder.length());
        }

        return builder.toString();
    }

    /****************************************************************************** 购买、扣款、费率、风险 相关请求及其回调 begin
     ******************************************************************************/

    final void checkAndOpenPreview() {
        // 检查各数据是否加载完成
        if (!bankCardsLoaded) {
            // Checks run in this order: cards, rates, selected card, debit date, amount, branch,
            // then risk. When cards or rates are missing, the request is sent again and the method
            // returns, so the user has to tap again after the reply arrives.
            queryBankCards();
            DialogUtil2.showWarning(this, "获取银行卡中...");
            return;
        }
        if (!rateLoaded) {
            queryDiscountRate();
            DialogUtil2.showWarning(this, "获取费率中...");
            return;
        }
        if (selectedBankCard == null) {
            DialogUtil2.showWarning(this, "请选择银行卡"); // 用户选择可用银行卡
            return;
        }
        // Unlike cards and rates, the debit date is not requested again here; the user only sees a
        // warning.
        if (!nextDebitLoaded) {
            DialogUtil2.showWarning(this, "扣款日期获取中..."); // 查询扣款日期
            return;
        }

        // 本地检查输入金额
        if (moneyInput.length() == 0) {
            DialogUtil2.showWarning(this, "请输入买入金额");
            return;
        }
        // For example, with a minimum of 100 from the rate reply, an input of "50" is refused,
        // while "100" passes because the test is strictly less than.
        if (Double.parseDouble(moneyInput.getText().toString()) < minBuyAmount) {
            DialogUtil2.showWarning(this, "不允许小于最低购买金额");// 低于最低限额
            return;
        }
        if (Double.parseDouble(moneyInput.getText().toString()) > MAX_BUY_AMOUNT) {
            // Shows the maximum, formatted through the maxAmountTip pattern.
            DecimalFormat format = new DecimalFormat(maxAmountTip);
            DialogUtil2.showWarning(this, format.format(MAX_BUY_AMOUNT));
            return;
        }

        // 检查是否已填写开户支行
        BankInfo bankInfo = selectedBankCard;
        // hasBranch is compared as the string "false". The dialog is rebuilt for the current card,
        // and it is only shown if not already visible.
        if (bankInfo.getHasBranch().equals("false")) {
            // 填写开户支行
            if (bankTipDialog == null || !bankTipDialog.isShowing()) {
                // Choosing "填写支行" hands the current card to PurchaseBankCardClickListener; "我知道了"
                // only closes the dialog.
                bankTipDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("您选择的银行卡尚未填写开户支行，填写支行信息后方可进行交易。")
                        .setPositiveButton("填写支行", new PurchaseBankCardClickListener(this, bankInfo))
                        .setNegativeButton("我知道了", null).create();
            }
            if (!bankTipDialog.isShowing()) {
                bankTipDialog.show();
            }
            return;
        }
        // 风险等级尚未获取时先查询
        if (FundMapCache.getInstance().getCache().get("mRiskName") == null
                && !fundInfo.getFundType().equals("货币型")) {
            // riskLoading is set by queryRiskLevel and cleared by parseRiskResult, so repeated
            // taps do not send duplicate risk requests.
            if (!riskLoading) {
                queryRiskLevel();
            }
            DialogUtil2.showWarning(this, "正在获取风险等级");
            return;
        }

        // 风险匹配检查
        riskMismatch = (FundMapCache.getInstance().getCache().get("iRiskLevel") != null ? (Integer) FundMapCache
                .getInstance().getCache().get("iRiskLevel")
                : -999) < Integer.parseInt(fundInfo.getRiskCode());// 检查风险等级
        // When no iRiskLevel is cached, the user level counts as -999, which is below any fund
        // code. For example, user level 3 against fund code "4" gives 3 < 4, a mismatch.
        // Money-market funds override the result to false.
        if (fundInfo.getFundType().equals("货币型")) {
            riskMismatch = false;
        }

        if (riskMismatch) {
            // Any risk dialog still showing is cancelled before a new one is built, so only one is
            // on screen.
            if (riskDialog != null && riskDialog.isShowing()) {
                riskDialog.cancel();
                riskDialog = null;
            }
            // The dialog cannot be cancelled. The negative button "继续购买" goes to
            // PurchaseCancelClickListener, and the positive "取消" only closes the dialog.
            riskDialog = new AlertDialog.Builder(this)
                    .setTitle("风险提示")
                    .setMessage(
                            "当前所选基金风险等级为“"
                                    + fundInfo.getRiskType()
                                    + "”，您的风险等级为“"
                                    + FundMapCache.getInstance().getCache().get("mRiskName")
                                    + "”。")
                    .setNegativeButton("继续购买", new PurchaseCancelClickListener(this))
                    .setPositiveButton("取消", null).setCancelable(false)
                    .create();
            riskDialog.show();
        } else {
            // Reached only when every check above has passed.
            openPurchasePreview();
        }
    }

    /**
     * Pushes a bundle with key "back2", holding this class name, onto PageBackStack before the
     * preview starts.
     */
    public void setBackPage() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    // 转入下个页面
    final void openPurchasePreview() {
        // Calls setBackPage first so the back-page record exists before the next screen starts.
        setBackPage();
        Intent intent = new Intent(this,
                FundThrowPurchasePreviewActivity.class);

        intent.putExtra("fund", fund);
        intent.putExtra("CODE", fund.getCode()); // 基金code
        intent.putExtra("CHARGE", charge); // 费率模式
        intent.putExtra("BANK_CODE", selectedBankCard.getBankCode()); // 银行卡code
        // 定期定投 传入下期扣款日
        intent.putExtra("key_pay_date", payDate);
        intent.putExtra("ACCOUNT", selectedBankCard.getAccountNo());// 卡号
        // The amount text is parsed again here; checkAndOpenPreview has already checked it against
        // the limits.
        intent.putExtra("AMOUNT",
                Double.parseDouble(moneyInput.getText().toString()));// 定投金额
        intent.putExtra("CHINESE", chineseAmountView.getText());// 中文金额
        intent.putExtra("BANK", selectedBankCard.getBankLabel());// 银行名称
        intent.putExtra("PAYMENT", "bankcard");
        intent.putExtra("ft_pay_type", payType);
        // dayIndex counts from zero and is sent counting from one, so index 0 becomes "1".
        intent.putExtra("ft_pay_type_day", String.valueOf(dayIndex + 1));
        intent.putExtra("key_totay_pay", isToday);
        intent.putExtra("ft_pay_type_day_text", buyDaySelectView.getText().toString());
        startActivity(intent);
    }

    /** 按请求码分发网络响应 **/
    @Override
    public void parseResponse(NetworkResponse r) throws JSONException {
        // Only NetworkResponse2 replies are handled. The codes match those set by the query
        // methods: 3214 for the next date, 10009 for cards, 10010 for rates and 10090 for risk.
        // Any other code is ignored.
        if (r instanceof NetworkResponse2) {
            NetworkResponse2 rdata = (NetworkResponse2) r;
            switch (rdata.code) {
                case 3214:
                    parseNextDebitDate(rdata);
                    break;
                case 10009:
                    parseBankCards(rdata);
                    break;
                case 10010:// 获取费率
                    parseDiscountRate(rdata);
                    break;
                case 10090:
                    parseRiskResult(rdata);
                    break;
                default:
                    break;
            }
        }
    }

    // 查询风险等级
    private boolean riskLoading = false;

    /**
     * Sets riskLoading before sending; only parseRiskResult clears it.
     */
    private void queryRiskLevel() {
        riskLoading = true;

        TextRequest netparams = new TextRequest(ApiUrls.fillParams(
                ApiUrls.myAssetUserInfoUrl, null));
        netparams.code = 10090;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", UserSession.getInstance().getUser().getUid(this));
        netparams.body = RequestParams.buildCommonQuery(this, params);
        resendRequest(netparams);
    }

    // 风险等级解析，存到单例中
    private void parseRiskResult(NetworkResponse2 rdata) throws JSONException {
        // riskLoading is cleared before the body is parsed, so a reply that fails to parse still
        // allows a new request.
        riskLoading = false;
        cancelLoading();
        JSONObject jo = new JSONObject(rdata.body);
        // On success, the risk name and the numeric level are cached for checkAndOpenPreview; on
        // failure, the server's FirstError text is shown.
        if (jo.getBoolean("Success")) {
            JSONObject obj = jo.getJSONObject("Data");
            FundMapCache.getInstance().getCache().put("mRiskName", obj.getString("RiskName"));//风险等级
            // Risk arrives as a string and is stored as an Integer, because checkAndOpenPreview
            // casts the cached value to Integer.
            FundMapCache.getInstance().getCache().put("iRiskLevel", Integer.parseInt(obj.getString("Risk")));// 风险等级
        } else {
            loadingHelper.showMessage(jo.getString("FirstError"));
        }

    }

    ArrayList bankCards = new ArrayList();
    private String[] bankNames = {};
    /**
     * Index of the chosen card, taken from the picker's "item_select" extra (default 0).
     */
    int selectedBankIndex = 0; // 当前选择银行

    // 查询银行卡（已添加的卡，用于显示默认选中银行卡）
    final void queryBankCards() {
        if (UserSession.loadUser(preferences) != null) {
            UserSession.loadUser(preferences);
        } else {
            UserSession.getInstance().getUser();
        }
        // The uid is read after the user session is loaded, and it is sent as the "Uid" parameter.
        String uid = UserSession.getInstance().getUser().getUid(this);

        TextRequest netparams = new TextRequest(
                ApiUrls.banksWithOpenTimeUrl);
        netparams.code = 10009;
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("Uid", uid); // 用户编号
        netparams.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(netparams);
    }

    // 解析已添加银行卡列表
    private void parseBankCards(NetworkResponse2 rdata) {
        try {
            // A JSON error is only printed; cancelLoading still runs and bankCardsLoaded stays
            // false.
            JSONObject result = new JSONObject(rdata.body);
            AppLogger.debug(rdata.body);
            if (result.getBoolean("Success")) {
                // The flag is set only on success. A failed reply leaves it false, so
                // checkAndOpenPreview asks for the cards again.
                bankCardsLoaded = true;
                JSONObject data = result.getJSONObject("Data");
                JSONArray bankCardList = data.getJSONArray("BankCardList");
                // The list is cleared first, so replies from repeated resumes do not add duplicate
                // cards.
                bankCards.clear();
                for (int i = 0; i < bankCardList.length(); i++) {
                    JSONObject bankData = bankCardList.getJSONObject(i);
                    BankInfo bankInfo = new BankInfo(bankData);
                    bankCards.add(bankInfo);
                }
                if (bankCards.size() > 0) {
                    // An earlier pick (e.g. from the picker) is kept, and the first card is only
                    // the default. An empty list leaves selectedBankCard null, which
                    // checkAndOpenPreview reports as "请选择银行卡".
                    if (selectedBankCard == null) {
                        selectedBankCard = (BankInfo) bankCards.get(0);
                    }
                    // The UI update is posted only when at least one card came back.
                    runOnUiThread(new UpdateFundInfoRunnable(this));
                }
            } else {
                // A failed reply shows the server's FirstError and leaves bankCardsLoaded false.
                DialogUtil2.showWarning(this, result.getString("FirstError"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cancelLoading();
    }

    // 查询下次扣款日期
    final void queryNextDebitDate(boolean isCur, String payType2, String date2) {
        if (UserSession.loadUser(preferences) != null) {
            UserSession.loadUser(preferences);
        } else {
            UserSession.getInstance().getUser();
        }
        // The progress shown here is dismissed by parseNextDebitDate after the reply.
        postCancelableProgress("扣款日期获取中...", true);
        TextRequest netparams = new TextRequest(ApiUrls.fillParams(
                ApiUrls.nextDateUrl, null));
        netparams.code = 3214;

        Hashtable<String, String> params = new Hashtable<String, String>();
        // isCur becomes "true" or "false"; payType2 and date2 are sent as given.
        params.put("IsCurworkdayEffect", String.valueOf(isCur));
        params.put("PeriodType", payType2);
        params.put("RationDate", date2);
        netparams.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(netparams);
    }

    // 获取下次扣款日期
    private void parseNextDebitDate(NetworkResponse2 rdata) throws JSONException {
        // The flag is set before Success is checked, so a failed reply also ends the wait in
        // checkAndOpenPreview.
        nextDebitLoaded = true;
        // The body is parsed only after the loaded flag is set, so the flag is already true even
        // if parsing throws.
        AppLogger.debug(rdata.body);
        JSONObject jo = new JSONObject(rdata.body);
        if (jo.getBoolean("Success")) {
            JSONObject data = jo.getJSONObject("Data");
            // NextDay is kept as the raw string and forwarded to the preview as key_pay_date.
            payDate = data.getString("NextDay");
            isToday = data.getBoolean("IsToday");


            // The amount views are refreshed on the UI thread only after a successful reply.
            runOnUiThread(new UpdateAmountViewRunnable(this));
        } else {
            loadingHelper.showMessage(jo.optString("FirstError"));
        }
        // The progress is dismissed in both the success and failure branches.
        postDismissProgress();
    }

    // 查询费率
    private void queryDiscountRate() {
        // Sends the user id, the fund code and trade type "dt"; the reply carries the minimum
        // amount and the fee ranges.
        if (UserSession.loadUser(preferences) != null) {
            UserSession.loadUser(preferences);
        } else {
            UserSession.getInstance().getUser();
        }
        String uid = UserSession.getInstance().getUser().getUid(this);
        String fcode = fund.getCode();
        TextRequest netparams = new TextRequest(ApiUrls.rateUrl);
        netparams.code = 10010;

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("Uid", uid);
        params.put("Fcode", fcode);
        params.put("Ttype", "dt");// dt=定投
        netparams.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(netparams);
        // The progress is dismissed as soon as the request is sent, not when the reply arrives.
        postDismissProgress();
    }

    // 获取最低限额、费率
    private void parseDiscountRate(NetworkResponse2 rdata) throws JSONException {
        // Set before Success is checked, so after a failed reply minBuyAmount keeps its earlier
        // value (0 at first).
        rateLoaded = true;
        AppLogger.debug(rdata.body);
        JSONObject jo = new JSONObject(rdata.body);
        if (jo.getBoolean("Success")) {
            JSONObject data = jo.getJSONObject("Data");
            minBuyAmount = data.getDouble("MinBusinLimit");
            String otherMessage = data.optString("OtherMessage");

            // optString gives "" when OtherMessage is absent, and the runnable receives that
            // value.
            runOnUiThread(new MinAmountHintRunnable(this, otherMessage));
            // Fee ranges are rebuilt only for charge code "0"; for other modes the list stays as
            // it was.
            if (charge.equals("0")) {
                discountRates = new ArrayList<DiscountRate>();
                JSONArray rateList = data.getJSONArray("DiscountRateList");
                for (int i = 0; i < rateList.length(); i++) {
                    DiscountRate info = new DiscountRate(
                            rateList.getJSONObject(i));
                    discountRates.add(info);
                }
                // The list is replaced by a new one rather than cleared, then the fee view refresh
                // is posted.
                runOnUiThread(new PurchaseRefreshRunnable(this));
            }

        } else {
            loadingHelper.showMessage(jo.getString("FirstError"));
        }
        cancelLoading();      //关闭等待框
    }

    /**
     * Shows "--" for an empty input, zeroAmountText when no ranges are loaded, and otherwise, for
     * charge "0" only, a fee from the matching range; other charge codes leave the view unchanged.
     */
    final void updateEstimateFees() {
        // 更新费率估计
        if (discountRates != null) {// 费率信息已初始化
            if (moneyInput.getText().length() == 0) {// 输入框为空
                estimateFeesView.setText("--");
            } else if (discountRates != null && discountRates.size() == 0) {// 无费率区间
                estimateFeesView.setText(zeroAmountText);
            } else if (charge.equals("0")) {// 仅收费模式为"0"时计算费率
                double buyAmount = Double.parseDouble(moneyInput.getText()
                        .toString());
                DiscountRate matchedRate = null; // 匹配到的费率
                if (discountRates != null && discountRates.size() > 0) {
                    for (DiscountRate rate : discountRates) {
                        // The loop keeps overwriting the match, so the last range that contains
                        // the amount wins. For example, with ranges [0,1000] and [1000,5000], an
                        // amount of 1000 uses the second.
                        matchedRate = buyAmount >= rate.getLowerLimit()
                                && buyAmount <= rate.getUpperLimit() ? rate
                                : matchedRate;
                    }
                }
                if (matchedRate != null && moneyInput.getText().length() > 0) {
                    DecimalFormat df = new DecimalFormat("#0.00");
                    double rate = matchedRate.getRate(); // 原费率
                    double discount = matchedRate.getDiscount(); // 折扣
                    // A rate of 1 or below is treated as a proportion; anything above 1 is shown
                    // directly as a flat fee in yuan.
                    if (rate <= 1) {// 费率不大于1时按比例计算
                        // Takes the fee out of the amount. For example, 1000 at rate 0.015 with
                        // discount 0.4 gives R*D = 0.006, and the fee is 1000 - 1000/1.006 ≈ 5.96.
                        double fee = buyAmount
                                - buyAmount
                                / (rate * discount + 1); // E*(R*D)/(1+R*D)
                        // A rate or discount of zero makes R*D zero, so the fee is exactly 0 and
                        // "0.00元" is shown.
                        if (fee == 0) {
                            estimateFeesView.setText(zeroAmountText);
                        } else if (discount > 0) {// 有折扣，灰色划线显示原价，红色显示节省金额
                            // The undiscounted fee; with the same numbers, 1000 - 1000/1.015 ≈
                            // 14.78.
                            double actual_fee = buyAmount - buyAmount
                                    / (rate + 1); // E*R/(1+R)
                            try {
                                // Both fees are rounded through df before subtracting, so the
                                // saving equals the difference of the two shown figures: 14.78 -
                                // 5.96 = 8.82, which displays as "14.78元   5.96元   (省8.82元)".
                                double actualfee = Double.parseDouble(df
                                        .format(actual_fee));
                                double curfee = Double.parseDouble(df
                                        .format(fee));
                                String text = df.format(actual_fee) + "元   "
                                        + df.format(fee) + "元   (省"
                                        + df.format(actualfee - curfee) + "元)";
                                SpannableString ss = new SpannableString(text);
                                if (ss.length() > 1) {

                                    // The span runs up to the first "元", which closes the original
                                    // fee, and strikes it through.
                                    ss.setSpan(new StrikethroughSpan(), 0,
                                            text.indexOf("元") + 1,
                                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    ss.setSpan(
                                            new TextAppearanceSpan("sans", 0,
                                                    getResources()
                                                            .getDimensionPixelSize(
                                                                    R.dimen.sp_14),
                                                    ColorStateList
                                                            .valueOf(Color.GRAY),
                                                    ColorStateList
                                                            .valueOf(Color.GRAY)),
                                            0, text.indexOf("元") + 1,
                                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                    // Colours the saving red: from just after "省" up to, but not
                                    // including, the last "元".
                                    ss.setSpan(
                                            new TextAppearanceSpan("sans", 0,
                                                    getResources()
                                                            .getDimensionPixelSize(
                                                                    R.dimen.sp_14),
                                                    ColorStateList
                                                            .valueOf(Color.RED),
                                                    ColorStateList
                                                            .valueOf(Color.RED)),
                                            text.indexOf("省") + 1,
                                            text.lastIndexOf("元"),
                                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                                estimateFeesView.setText(ss);
                                String percentRate = df.format(rate * 100) + "%   "
                                        + df.format(rate * discount * 100) + "%";
                                SpannableString percentRateSS = new SpannableString(percentRate);
                                percentRateSS.setSpan(new StrikethroughSpan(), 0,
                                        percentRate.indexOf("%") + 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                percentRateSS.setSpan(
                                        new TextAppearanceSpan("sans", 0,
                                                getResources().getDimensionPixelSize(
                                                        R.dimen.sp_14),
                                                ColorStateList.valueOf(Color.GRAY),
                                                ColorStateList.valueOf(Color.GRAY)),
                                        0, percentRate.indexOf("%") + 1,
                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            } catch (Exception ex) {
                            }
                        } else {// 没有折扣，只显示原价费用
                            // Fee at the undiscounted rate, for example 1000 at 0.015 gives
                            // "14.78元".
                            estimateFeesView.setText(df.format(buyAmount
                                    - buyAmount / (rate + 1))
                                    + "元");
                        }
                    } else {
                        // For example, a rate of 5 is shown as "5.00元".
                        estimateFeesView.setText(df.format(rate) + "元");
                    }
                }
            }
        }
    }

    /****************************************************************************** 购买、扣款、费率、风险 相关请求及其回调 end
     ******************************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 170/187 is the bank-card picker returning a choice. Any result code of 1 marks the
        // current card as having a branch, so the branch check in checkAndOpenPreview passes.
        if ((requestCode == 170) && (resultCode == 187)) {
            // After the card picker returns, later onResume calls send no queries, so the card
            // chosen here is not overwritten by a fresh card list.
            shouldLoadRisk = false;
            if (data != null) {
                // The picked card arrives as a serialized BankInfo under "key_bank_info", and its
                // index defaults to 0.
                selectedBankIndex = data.getIntExtra("item_select", 0);
                selectedBankCard = (BankInfo) data
                        .getSerializableExtra("key_bank_info");
                // The button label reads "display name|last four digits".
                bankSelectButton.setText(selectedBankCard
                        .getDisplayBankName()
                        + "|"
                        + selectedBankCard.getBankCardLast4());
            }
        } else if (resultCode == 1) {
            // Guarded because no card may be selected yet when a result code of 1 arrives.
            if (selectedBankCard != null) {
                selectedBankCard.setHasBranch("true");
            }
        }
    }

    /**
     * Created when the activity object is constructed, before onCreate, and attached to moneyInput
     * in initViews.
     */
    TextWatcher amountWatcher = new AmountTextWatcher2(this);
}
