/*
 * Lists the funds a 活期宝 recharge can go into and lets the user pick one. onCreate builds the title
 * bar, two-tab nav bar and list, then requestRechargeFunds sends request 11189. parseResponse
 * sorts the returned funds by MinBusinLimit into a 100-start list and a list starting at 5,000,000
 * or more. It then posts currentMessage to the handler from HandlerManager, and onMessage binds
 * the matching list to the ListView through HqbSelectAdapter. The tab and item click listeners are
 * separate classes created with this activity, and they can reach its package-visible fields and
 * helpers.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.FundDetail;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.TextRequest;
import com.elveza.android.smb.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活期宝-选择充值基金
 */
public class FundRedemptionHqbSelectActivity extends BaseActivity2 implements MessageCallback {
    /**
     * The array length sets the number of nav buttons, so adding a label adds a tab.
     */
    static private String[] navItems = new String[] { "100元起(A类)", "500万起(B类)" };
    /**
     * Rendered through Html.fromHtml into tv_hint during initViews.
     */
    static private String tipText = "友情提示：本列表显示的状态为基金T+2日状态，基金品种页显示的为T日状态。";

    private GTitleBar titleBar;

    private NavigateBarNoAnim navBar;
    CallbackHandler loadingHandler;
    /**
     * Added to the measured name-column width: +5 on screens at least 640 wide, -5 below that.
     */
    int textOffset;
    /**
     * Holds the what value of the list to bind when data arrives. onCreate sets it to
     * smallFundWhat before the first request.
     */
    int currentMessage;
    private HqbSelectAdapter fundAdapter;

    private ListView listView;
    /**
     * Both lists are only appended to in parseResponse and never cleared in this class.
     */
    List smallFundList = new ArrayList();
    List largeFundList = new ArrayList();

    /**
     * These must stay final with constant initialisers, because onMessage uses them as switch case
     * labels.
     */
    private final int smallFundWhat = 888;
    private final int largeFundWhat = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is obtained before the request is sent, so parseResponse always has
        // something to post to.
        loadingHandler = HandlerManager.getInstance().getHandler(this);
        setContentView(R.layout.hqb_select_web_layout);
        initViews();
        currentMessage = smallFundWhat;
        requestRechargeFunds();
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.titlebar_hqb_fund_select);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "选择充值基金");
    }

    private void initNavBar() {
        navBar = (NavigateBarNoAnim) findViewById(R.id.hqb_query_layout_navbar);
        navBar.setButtonCount(navItems.length);
        navBar.setButtonText(navItems);
        navBar.setOnNavigateClickedListener(navClickListener);
    }

    private NavigateClickListener navClickListener = new HqbSelectModeListener(this);

    @Override
    public void parseResponse(NetworkResponse baseResponse) {
        cancelLoading();
        if (baseResponse == null || !(baseResponse instanceof NetworkResponse2)) {
            return;
        }
        NetworkResponse2 response2 = (NetworkResponse2) baseResponse;
        switch (response2.code) {
        case 11189:
            try {
                JSONObject jsonResponse = new JSONObject(response2.content);
                // The fund array is read from Data.HqbRechargeFundList in the reply.
                JSONArray jsonArray = jsonResponse.optJSONObject("Data").optJSONArray("HqbRechargeFundList");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    FundDetail fundDetail = new FundDetail();
                    fundDetail.setCode(jsonObj.optString("Code"));
                    fundDetail.setFundCode(jsonObj.optString("FundCode"));
                    fundDetail.setFundName(jsonObj.optString("FundName"));
                    fundDetail.setSelected(jsonObj.optBoolean("Selected"));
                    fundDetail.setFundNav(jsonObj.optInt("FundNav"));
                    fundDetail.setNavDate(jsonObj.optString("NavDate"));
                    fundDetail.setUnitAccrual(jsonObj.optDouble("UnitAccrual"));
                    fundDetail.setAnnual7D(jsonObj.optDouble("Annual7D"));
                    fundDetail.setFundState(jsonObj.optInt("FundState"));
                    fundDetail.setFundStateName(jsonObj.optString("FundStateName"));
                    fundDetail.setCanIn(jsonObj.optBoolean("CanIn"));
                    fundDetail.setCanOut(jsonObj.optBoolean("CanOut"));
                    fundDetail.setMaxBusinLimit(jsonObj.optDouble("MaxBusinLimit"));
                    // 获取起购金额
                    double minBusinLimit = jsonObj.optDouble("MinBusinLimit");
                    fundDetail.setMinBusinLimit(minBusinLimit);
                    // 通过起购额是大于5000000或者等于100来确定是否是大额还是小额
                    if (minBusinLimit == 100) {
                        smallFundList.add(fundDetail);
                    } else if (minBusinLimit >= 5000000) {
                        largeFundList.add(fundDetail);
                    }
                }
                // Posted after the loop, so the list for the tab selected when data arrives is
                // bound only once it is complete.
                loadingHandler.sendEmptyMessage(currentMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;

        }
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initNavBar();
        // The first element of getScreenInfo is used as the width for both thresholds below.
        float width = DeviceUtil.getScreenInfo(this)[0];
        if (width >= 640) {
            textOffset = 5;
        } else {
            textOffset = -5;
        }
        Paint paint = new Paint();
        paint.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));
        TextView nameCode = (TextView) findViewById(R.id.txt_name_code);
        // Screens at least 720 wide size the name column to eight measured glyphs, narrower ones
        // to seven. Both use the row text size and include textOffset.
        if (width >= (float) 720) {
            nameCode.setWidth((int) paint.measureText("长虹长虹长虹长虹") + textOffset);
        } else {
            nameCode.setWidth((int) paint.measureText("长虹长虹长虹长") + textOffset);
        }
        listView = (ListView) findViewById(R.id.listview_hqb_fund_choose);
        TextView tvHint = (TextView) findViewById(R.id.tv_hint);
        tvHint.setText(Html.fromHtml(tipText));
        listView.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new HqbSelectItemClickListener(this);

    /**
     * The fund code followed by the tag, the tag in the wisdom colour: the first fund of the
     * small-amount list is the one picked for the customer.
     */
    CharSequence appendWisdomTag(String text, String tag) {
        // The colour span runs from text.length() to the end, so only the tag is coloured. For a
        // 6-character text and a 2-character tag, it covers 6 to 8.
        android.text.SpannableString span = new android.text.SpannableString(text + tag);
        span.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(R.color.hqb_select_wisdom_text)),
                text.length(), text.length() + tag.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Only pushes a back2 bundle naming this class; it does not navigate by itself.
     */
    public void returnToHome() {
        Bundle b = new Bundle();
        b.putString("back2", getClass().getName());
        PageBackStack.pushBundle(b);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {

        case smallFundWhat:
            // The boolean passed to HqbSelectAdapter is true for the small list and false for the
            // large one.
            fundAdapter = new HqbSelectAdapter(this, smallFundList, true);
            listView.setAdapter(fundAdapter);
            break;

        case largeFundWhat:
            fundAdapter = new HqbSelectAdapter(this, largeFundList, false);
            listView.setAdapter(fundAdapter);
            break;
        }
    }

    /**
     * 初始化数据
     */
    protected void requestRechargeFunds() {
        // The loading indicator is cancelled at the top of parseResponse.
        showLoading();
        String requestUrl = UrlConstants.ApiUrls.fillParams(UrlConstants.ApiUrls.hqbRechargeFundListUrl, null);
        TextRequest fundQueryRequest = new TextRequest(requestUrl);
        fundQueryRequest.setMethod(0);
        fundQueryRequest.setTimeout(70000L);
        Hashtable<String, String> parameters = new Hashtable();
        parameters.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this));
        // The customer number is sent twice, as CustomerNo and as Uid.
        parameters.put("Uid", UserSession.getInstance().getUser().getCustomerNo(this));
        parameters.put("MethodType", "T2Recharge"); // 方法
        fundQueryRequest.code = 11189;
        fundQueryRequest.body = RequestParams.buildCommonQuery(this, parameters);
        resendRequest(fundQueryRequest);
    }

    String formatFourDecimals(double d) {
        // Always four decimals and at least one integer digit: 2.5 becomes "2.5000" and 0.5
        // becomes "0.5000".
        DecimalFormat df = new DecimalFormat("#0.0000");
        return df.format(d);
    }

    /**
     * 创建字符串样式
     */
    private SpannableString buildSpannableText(String time1, String time2) {
        // AbsoluteSizeSpan is given true, so the size is 10 dp. Size and colour cover only time2,
        // from time1.length() to the end.
        int textSize = 10;
        String str = time1 + time2;
        SpannableString span = new SpannableString(str);
        // 设置字体大小
        span.setSpan(new AbsoluteSizeSpan(textSize, true), time1.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体颜色
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.hqb_select_wisdom_text)), time1.length(),
                str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
