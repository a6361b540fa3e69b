/*
 * Lets the user change an existing fund auto-investment plan's period, debit day and amount, then
 * passes the choices to FundThrowModifyPreviewActivity. onCreate reads the plan from the launching
 * intent, fills the views, asks the server for the next debit date, and posts
 * ModifyRefreshRunnable to run 50 ms later. Server replies come back through parseResponse, which
 * stores values in fields and sends handler messages 1000 or 1001 so that onMessage updates the
 * next-date and minimum-amount text. Period and day are kept as display names and are turned into
 * server codes through the three code maps only when a request or the next page needs them.
 */
package com.elveza.android.fund.activity.fundtrade.fundthrow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.callback.ActionCallback;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.FundListDb;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class FundThrowModifyActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback, ActionCallback {
    /**
     * Handler from HandlerManager bound to this activity; the parse methods send it message codes
     * that come back to onMessage.
     */
    private CallbackHandler handler;
    AlertDialog monthDialog;               //周期选择的dialog
    AlertDialog dayDialog;                  //日期选择的dialog
    AlertDialog weekDialog;
    /**
     * One builder is shared by all three pickers, and each onClick overwrites its icon, title and
     * items before create(), so a dialog reflects only the latest setup.
     */
    private AlertDialog.Builder dialogBuilder;

    /**
     * Lowest allowed amount, taken from MinBusinLimit in the fee reply; it stays 0 until that
     * reply, so until then the lower-bound check in submitModify passes any non-negative amount.
     */
    private double minAmount = 0;
    /**
     * Suffix for the minimum-amount hint; set to a comma plus OtherMessage when the fee reply
     * carries one, otherwise left empty so nothing is appended.
     */
    private String extraMessage = "";
    /**
     * NextDay from the date reply; it is shown on screen and passed to the preview, and stays null
     * if that reply has not arrived or failed.
     */
    private String nextChargeDate;
    private final double maxAmount = 99999999.99;

    private TextView fundNameText;
    private TextView fundDescText;
    private TextView payAccountText;
    TextView monthSelectText;
    TextView daySelectText;
    private TextView nextDebitDateText;
    private TextView moneyAlertText;
    private EditText moneyInput;
    private LinearLayout radioButtonLayout;
    private LinearLayout monthLayout;
    private LinearLayout dateLayout;
    private Button nextButton;

    private String fundName;
    private String chargeType;
    private String payAccount;
    String chargePeriod;
    String chargeDate;
    private String chargeAmount;
    private String fundCode;
    private String serialNo;
    private FundInfo fundInfo;
    String placeholderText;
    /**
     * True from requestFee until handleFeeResponse or onError clears it; while set, submitModify
     * refuses to continue and parseResponse keeps the progress indicator showing.
     */
    private boolean isFetchingFee;

    /**
     * DecimalFormat pattern: the text around #0.00 is a literal prefix and suffix, and the single
     * quotes make #ff0000 come out as literal text instead of digits, so minAmount 100 yields the
     * sentence with 100.00 inside the font tag, which Html.fromHtml then renders.
     */
    private final String minAmountHintFormat = "购买金额不能低于<font color='#ff0000'>#0.00</font>元";
    /**
     * Also a DecimalFormat pattern; formatting maxAmount with it gives the sentence with
     * 99999999.99 between the spaces.
     */
    private final String maxAmountHintFormat = "购买金额不能高于 #0.00 元";
    private final String zeroAmountText = "0.00元";

    /**
     * Index 0 is the monthly entry, which selects the day-of-month list; the other two entries use
     * the weekday list.
     */
    String[] chargeTypeNames = {"每月", "每周", "双周"};
    String[] monthDayNames = {"1日", "2日", "3日", "4日", "5日", "6日", "7日", "8日", "9日", "10日",
            "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日",
            "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日"};
    String[] weekDayNames = {"星期一", "星期二", "星期三", "星期四", "星期五"};
    /**
     * Raw maps from display name to server code, filled by initCodeMaps; looking up an unknown
     * name returns null.
     */
    private HashMap periodCodeMap = new HashMap();     //代码映射
    private HashMap dateCodeMap = new HashMap();
    private HashMap weekCodeMap = new HashMap();
    /**
     * Last date chosen for each period, indexed like chargeTypeNames; a null slot means nothing
     * has been chosen yet, and getCurrentPeriodDate then falls back to a default.
     */
    private String[] periodDates = new String[]{null, null, null};
    private int selectedIndex = 1;
    private String unusedText = "";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = HandlerManager.getInstance().getHandler(this);
        setContentView(R.layout.f_activity_fundthrow_modify);
        initCodeMaps();
        // initData must set fundCode, chargePeriod and chargeDate before initViews shows them and
        // before requestNextDebitDate looks up their codes.
        initData();
        initViews();
        // Uses the plan's current values, e.g. monthly on 15日 sends PeriodType "3" and RationDate
        // "15".
        requestNextDebitDate(getChargePeriodCode(), getChargeDateCode());
        scheduleFeeRequest();
        saveSelectedDate();
    }

    private void scheduleFeeRequest() {
        // Runs ModifyRefreshRunnable through the handler about 50 ms later instead of inside
        // onCreate.
        handler.postDelayed(new ModifyRefreshRunnable(this), 50);
    }

    // 初始化周期与日期的代码映射
    @SuppressWarnings("unchecked")
    private void initCodeMaps() {
        // Each map is filled only while it is empty, so the repeat call from onResume adds
        // nothing; day names map "1日" to "1" through "30日" to "30", and weekdays map to "1"
        // through "5".
        if (periodCodeMap.size() == 0) {
            // These period codes are what PeriodType carries in the next-date request and, via the
            // preview, in the modify request.
            periodCodeMap.put(chargeTypeNames[0], "3");       //周期代码
            periodCodeMap.put(chargeTypeNames[1], "1");
            periodCodeMap.put(chargeTypeNames[2], "2");
        }

        if (dateCodeMap.size() == 0) {
            for (int i = 0; i < monthDayNames.length; i++) {
                dateCodeMap.put(monthDayNames[i], String.valueOf(i + 1));
            }
        }

        if (weekCodeMap.size() == 0) {
            for (int i = 0; i < weekDayNames.length; i++) {
                weekCodeMap.put(weekDayNames[i], String.valueOf(i + 1));
            }
        }
    }

    final String getChargePeriodCode() {
        // Returns null when chargePeriod is not one of the three period names.
        return (String) periodCodeMap.get(chargePeriod);
    }

    final String getChargeDateCode() {
        String ret = "";
        // Expects chargePeriod to be set; only the monthly period uses day-of-month codes, and
        // weekly and biweekly both use the weekday map, so 星期三 gives "3".
        if (chargePeriod.equals(chargeTypeNames[0])) {
            ret = (String) dateCodeMap.get(chargeDate);
        } else {
            ret = (String) weekCodeMap.get(chargeDate);
        }
        return ret;
    }


    @Override
    protected void onResume() {
        super.onResume();
        initCodeMaps();
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    protected void initViews() {
        TitleBarHelper.setupTitleBar(this, (GTitleBar) findViewById(R.id.titlebar),
                10, "定投修改");

        fundNameText = (TextView) findViewById(R.id.tv_fund_name);
        fundDescText = (TextView) findViewById(R.id.tv_fund_desc);
        payAccountText = (TextView) findViewById(R.id.tv_pay_account);
        monthSelectText = (TextView) findViewById(R.id.buy_month_select_txt);
        daySelectText = (TextView) findViewById(R.id.buy_day_select_txt);
        nextDebitDateText = (TextView) findViewById(R.id.next_debit_date);
        moneyAlertText = (TextView) findViewById(R.id.money_alert);

        moneyInput = (EditText) findViewById(R.id.money_input);
        // The watcher is attached after setText, so prefilling the current amount does not trigger
        // it.
        moneyInput.setText(StringUtils.formatDoubleString(chargeAmount));
        moneyInput.addTextChangedListener(amountWatcher);

        radioButtonLayout = (LinearLayout) findViewById(R.id.linearlayout_radiobutton);

        nextButton = (Button) findViewById(R.id.button_next);
        monthLayout = (LinearLayout) findViewById(R.id.month_layout);
        monthLayout.setOnClickListener(this);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        dialogBuilder = new AlertDialog.Builder(this);

        fundNameText.setText(fundName + "(" + fundCode + ")");
        // Expects FundListDb to have found the fund, since its type, risk type and charge method
        // make up this line.
        fundDescText.setText(fundInfo.getFundType() + "/" + fundInfo.getRiskType() + "/" + fundInfo.getChargeMethod());
        payAccountText.setText("支付账户：" + payAccount);
        monthSelectText.setText(chargePeriod);
        daySelectText.setText(chargeDate);
        // chargeTypeIndex 0 makes the day picker list days of the month; 1 makes it list weekdays.
        if (chargePeriod.equals("每月")) {
            chargeTypeIndex = 0;
        } else {
            chargeTypeIndex = 1;
        }

    }

    final void requestNextDebitDate(String periodType, String rationDate) {
        // The progress indicator stays up until parseResponse or onError dismisses it.
        postCancelableProgress("扣款日期获取中...", true);
        TextRequest t = new TextRequest(ApiUrls.fillParams(ApiUrls.nextDateUrl, null));
        // The code tags the request so that parseResponse routes its reply to
        // handleNextDayResponse.
        t.code = 3214;
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("IsCurworkdayEffect", "false");
        param.put("PeriodType", periodType);
        param.put("RationDate", rationDate);
        t.body = RequestParams.buildCommonQuery(this, param);
        sendRequest(t);
    }

    /**
     * 手续费获取
     */
    final void requestFee() {
        // Set before sending, so submitModify stays blocked until handleFeeResponse or onError
        // clears it.
        isFetchingFee = true;
        String uid = UserSession.getInstance().getUser().getUid(this);
        String fcode = fundCode;
        TextRequest t = new TextRequest(ApiUrls.rateUrl);
        // Tags the reply so that parseResponse hands it to handleFeeResponse.
        t.code = 10010;
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("Uid", uid);
        param.put("Fcode", fcode);
        param.put("Ttype", "dt");
        t.body = RequestParams.buildCommonQuery(this, param);
        sendRequest(t);
    }

    @Override
    protected void initData() {
        // Any extra that is missing leaves its field null, and chargePeriod and fundInfo are then
        // used without checks in initViews and the code lookups.
        Intent intent = getIntent();
        if (intent != null) {
            fundName = intent.getStringExtra("fundname");
            chargeType = intent.getStringExtra("chargetype");
            payAccount = intent.getStringExtra("payaccount");
            chargePeriod = intent.getStringExtra("chargeperiod");
            chargeDate = intent.getStringExtra("chargedate");
            chargeAmount = intent.getStringExtra("chargeamount");
            fundCode = intent.getStringExtra("fundcode");
            serialNo = intent.getStringExtra("BusinSerialNo");
            fundInfo = FundListDb.getFundInfoByCode(this, fundCode);
        }
    }

    @Override
    public void onError(Exception error, HttpHandler t) {
        // The flag is cleared on any failed request, the date request included, so submitModify
        // does not keep refusing after an error.
        isFetchingFee = false;
        postDismissProgress();
        super.onError(error, t);
    }

    private void submitModify() {
        // The checks run in this order; with minAmount 100, input 50 stops at the third check,
        // 100000000 stops at the fourth, and 500 goes on to the preview.
        if (isFetchingFee) {
            DialogUtil2.showWarning(this, "获取费率中...");
        } else if (moneyInput.length() == 0) {
            DialogUtil2.showWarning(this, "请输入买入金额");
        } else if (Double.parseDouble(moneyInput.getText().toString()) < minAmount) {
            DialogUtil2.showWarning(this, "买入金额必须大于最低额");
        } else if (Double.parseDouble(moneyInput.getText().toString()) > maxAmount) {
            DecimalFormat df2 = new DecimalFormat(maxAmountHintFormat);
            DialogUtil2.showWarning(this, df2.format(maxAmount));
        } else {
            // Pushes this page onto PageBackStack before the preview starts, so the preview's
            // back-key handling has this page on the stack.
            onFinished();
            Intent intent = new Intent(this, FundThrowModifyPreviewActivity.class);
            intent.putExtra("fundname", fundName);
            // Sends the fund's charge method from fundInfo, not the chargetype extra this page
            // received.
            intent.putExtra("chargetype", fundInfo.getChargeMethod());
            intent.putExtra("payaccount", payAccount);
            intent.putExtra("chargedate", chargeDate);
            intent.putExtra("chargeperiod", chargePeriod);
            // The preview gets both display names and server codes: it shows the names and sends
            // the codes in the modify request.
            intent.putExtra("chargedateparam", getChargeDateCode());
            intent.putExtra("chargeperiodparam", getChargePeriodCode());
            intent.putExtra("chargeamount", moneyInput.getText().toString());
            intent.putExtra("nextchargedate", nextChargeDate);
            intent.putExtra("BusinSerialNo", serialNo);
            intent.putExtra("fundcode", fundCode);
            // bankcode is forwarded unchanged from this page's own intent.
            intent.putExtra("bankcode", getIntent().getStringExtra("bankcode"));
            startActivity(intent);
        }
    }

    @Override
    public void onFinished() {
        // 添加返回栈
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public void parseResponse(NetworkResponse t) throws JSONException {
        if (t instanceof NetworkResponse2) {
            NetworkResponse2 nr = (NetworkResponse2) t;
            switch (nr.code) {
                case 10010:
                    postDismissProgress();
                    handleFeeResponse(nr);
                    break;
                case 3214:
                    // While a fee request is still pending, its reply dismisses the progress
                    // indicator, so the date reply leaves it showing.
                    if (!isFetchingFee) {
                        postDismissProgress();
                    }
                    handleNextDayResponse(nr);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleFeeResponse(NetworkResponse2 rsp) throws JSONException {
        isFetchingFee = false;
        Logger2.debug(rsp.content);
        JSONObject json = new JSONObject(rsp.content);
        // getBoolean and getDouble throw JSONException when the key is missing, and that exception
        // propagates out of parseResponse.
        if (json.getBoolean("Success")) {
            JSONObject obj = json.getJSONObject("Data");
            minAmount = obj.getDouble("MinBusinLimit");
            String otherMessage = obj.optString("OtherMessage");
            // A blank OtherMessage leaves any earlier extraMessage unchanged.
            if (!StringUtils.isBlank(otherMessage)) {
                extraMessage = "," + otherMessage;
            }
            // Message 1001 makes onMessage rebuild the minimum-amount hint from minAmount and
            // extraMessage.
            handler.sendEmptyMessage(1001);
        } else {
            loadingHelper.showMessage(json.getString("desc"));
        }
    }

    private void handleNextDayResponse(NetworkResponse2 rsp) throws JSONException {
        Logger2.debug(rsp.content);
        JSONObject json = new JSONObject(rsp.content);
        if (json.getBoolean("Success")) {
            JSONObject obj = json.getJSONObject("Data");
            nextChargeDate = obj.getString("NextDay");

            // Message 1000 makes onMessage copy nextChargeDate into its text view.
            handler.sendEmptyMessage(1000);
        } else {
            // This reply reports failure in FirstError, while the fee reply uses desc.
            loadingHelper.showMessage(json.getString("FirstError"));
        }

    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1000) {
            nextDebitDateText.setText(nextChargeDate);
        } else if (msg.what == 1001) {
            DecimalFormat df = new DecimalFormat(minAmountHintFormat);
            moneyAlertText.setText(Html.fromHtml(StringUtils.normalizeBrackets(df.format(minAmount)) + extraMessage));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.month_layout) {
            // Each tap builds a new dialog from the shared builder, and all three pickers report
            // the chosen row to the same itemClickListener.
            monthDialog = dialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle("选择周期").setItems(chargeTypeNames, itemClickListener).create();
            monthDialog.show();
        } else if (id == R.id.date_layout) {
            // Which day list appears depends on chargeTypeIndex, so that value must be kept in
            // step with chargePeriod.
            if (chargeTypeIndex == 0) {
                dayDialog = dialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle("选择日期").setItems(monthDayNames, itemClickListener).create();
                dayDialog.show();
            } else {
                weekDialog = dialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setTitle("选择日期").setItems(weekDayNames, itemClickListener).create();
                weekDialog.show();
            }
        } else if (id == R.id.button_next) {
            submitModify();
        }

    }

    //保存选择的日期
    final void saveSelectedDate() {
        // Stores chargeDate in the slot for the current period; does nothing if chargePeriod
        // matches none of the three names.
        if (chargeTypeNames[0].equals(chargePeriod)) {
            // 保存每月日期
            periodDates[0] = chargeDate;
        } else if (chargeTypeNames[1].equals(chargePeriod)) {
            // 保存每周日期
            periodDates[1] = chargeDate;
        } else if (chargeTypeNames[2].equals(chargePeriod)) {
            // 保存双周日期
            periodDates[2] = chargeDate;
        }
    }

    /**
     * Returns the remembered date for the current period, or the first entry of its list;
     * switching to weekly with no weekly date saved returns 星期一, and an unknown period returns a
     * fixed error text.
     */
    final String getCurrentPeriodDate() {
        if (chargeTypeNames[0].equals(chargePeriod)) {
            return (periodDates[0] == null) ? monthDayNames[0] : periodDates[0];
        } else if (chargeTypeNames[1].equals(chargePeriod)) {
            return (periodDates[1] == null) ? weekDayNames[0] : periodDates[1];
        } else if (chargeTypeNames[2].equals(chargePeriod)) {
            return (periodDates[2] == null) ? weekDayNames[0] : periodDates[2];
        } else {
            return "数据错误";
        }
    }

    /**
     * 0 for monthly and 1 for weekly or biweekly; initViews sets it from chargePeriod.
     */
    int chargeTypeIndex = 0;      //每月每周标识符

    /**
     * Created with this activity when the field is initialised, but attached to moneyInput only in
     * initViews.
     */
    TextWatcher amountWatcher = new AmountTextWatcher(this);

    /**
     * Shared by the period and day pickers and built with this activity.
     */
    DialogInterface.OnClickListener itemClickListener = new ModifyPickerClickListener(this);
}
