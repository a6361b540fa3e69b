/*
 * Shows the customer's cancellable fund orders in a list and prepares the cancel prompt. onResume
 * sends a list request tagged 10030, but only once the session check passes and the user is logged
 * in. For that reply, parseResponse refills withdrawalsList and posts what=0 to listHandler.
 * requestCancelInfo sends a request tagged 15001; its reply carries the next-two-workday date,
 * which showWithdrawalAlert packs with fundWithdrawalsData into a message for alertHandler. The
 * list is shared by reference with the adapter built in initListView, so it is cleared and
 * refilled in place rather than replaced.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.TradeOrderInfo;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.tradeapps.TradeAppListParser;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.HkTimeUtil;
import com.elveza.android.fund.util.Md5;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基金撤单
 */
public class FundWithdrawalsActivity extends BaseActivity2 implements ActionCallback {
    View footView;

    /**
     * Shared with FundWithdrawalsAdapter by reference, so parseResponse changes this same instance
     * and never assigns a new list.
     */
    ArrayList withdrawalsList = new ArrayList();
    /**
     * Sent with the alert under the key "item"; whatever this field holds when the 15001 reply
     * arrives is what alertHandler receives.
     */
    TradeOrderInfo fundWithdrawalsData;
    private ListView listView;
    private RelativeLayout tipLayout;
    private LinearLayout titleLayout;
    private FundWithdrawalsAdapter withdrawalsAdapter;
    private GTitleBar titleBar;
    private Handler listHandler = new WithdrawalsRefreshHandler(this);
    private final Handler alertHandler = new WithdrawalsAlertHandler(this);
    /**
     * Rendered through Html.fromHtml into the footer, so the font tag turns part of the hint red.
     */
    private static String withdrawTipHtml = "友情提示：银行卡买基金撤单资金T+2日回银行卡，<font color='#ff0000'>活期宝买基金</font>撤单资金可实时回活期宝。";
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_withdrawals);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, not only at creation; nothing is requested
        // when the session check fails or no user is logged in.
        if (SessionUtil.checkAndResetSession(this) && UserSession.getInstance().isHasLogined())
            requestWithdrawableList();
    }

    // 初始化标题栏
    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.title_fund_withdrawals);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "基金撤单");
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        if (response != null) {
            // Loading is dismissed for any non-null response before its code is examined, even a
            // code that matches neither case.
            cancelLoading();

            if (response instanceof NetworkResponse2) {
                NetworkResponse2 response2 = (NetworkResponse2) response;
                switch (response2.code) {
                    case 10030:
                        // If the parser returns null, the list stays cleared and no refresh
                        // message is posted to listHandler.
                        ArrayList fundWithList = TradeAppListParser.parseAppList(this, response);
                        withdrawalsList.clear();
                        if (fundWithList != null) {
                            withdrawalsList.addAll(fundWithList);
                            listHandler.sendEmptyMessage(0);
                        }

                        break;

                    case 15001:
                        // Replies tagged 15001 come from requestCancelInfo.
                        showWithdrawalAlert(response2.content);
                        break;
                }
            }
        }

    }

    /**
     * 展示提示窗
     *
     * @throws JSONException
     */
    private void showWithdrawalAlert(String response) throws JSONException {
        JSONObject resultObj = new JSONObject(response);

        // getString also returns "true" or "false" for a JSON boolean, so both forms work; any
        // other value means no alert, and a missing key throws JSONException.
        boolean success = resultObj.getString("Success").equals("true");
        if (success) {

            JSONObject dataObj = resultObj.getJSONObject("Data");
            String twoDay = dataObj.getString("NextTwoWorkday");

            Message msg = new Message();
            Bundle data = new Bundle();
            // The date from NextTwoWorkday is placed inside the parentheses of the prompt; a reply
            // without success sends nothing, so no prompt appears.
            data.putString("alertmsg", "该笔交易金额将在T+2日(" + twoDay + ")后划入您的账户，确认是否撤单？");
            data.putSerializable("item", fundWithdrawalsData);

            msg.setData(data);
            alertHandler.sendMessage(msg);

        }

    }

    @Override
    protected void initViews() {
        Paint p = new Paint();
        // The paint uses the row text size, so the column width below comes from that size and not
        // from the header view's own size.
        p.setTextSize(getResources().getDimensionPixelSize(R.dimen.rankinglistrow_text_size_middle));

        TextView txtFundName = (TextView) findViewById(R.id.txt_name_code);
        // Fixes the name column to the measured width of a nine-character sample plus 5 px.
        txtFundName.setWidth((int) p.measureText("长虹长虹长虹长虹虹") + 5);
        initTitleBar();

        tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
        titleLayout = (LinearLayout) findViewById(R.id.txt_title_layout);

        setTextSizeForScreen(txtFundName);

        TextView txtNameStyle = (TextView) findViewById(R.id.txt_name_style);
        if (txtNameStyle != null) {
            setTextSizeForScreen(txtNameStyle);
        }

        TextView txtOperation = (TextView) findViewById(R.id.txt_operation);
        if (txtOperation != null) {
            setTextSizeForScreen(txtOperation);
        }

    }

    @Override
    protected void initData() {
    }

    final void initListView() {
        listView = (ListView) findViewById(R.id.listview_fund_withdrawals);
        // The adapter gets the same withdrawalsList instance that parseResponse refills.
        withdrawalsAdapter = new FundWithdrawalsAdapter(this, withdrawalsList);

        listView.setAdapter(withdrawalsAdapter);

        // Inflated with no parent and made neither clickable nor focusable, so taps on the hint do
        // nothing.
        footView = LayoutInflater.from(this).inflate(R.layout.footview_fundwithdraws, null);
        TextView fundWithdrawshint = (TextView) footView.findViewById(R.id.tv_fundwithdrawshint);
        fundWithdrawshint.setText(Html.fromHtml(withdrawTipHtml));
        footView.setClickable(false);
        footView.setFocusable(false);
    }

    @Override
    protected void initListeners() {

    }

    protected void requestWithdrawableList() {
        String account = UserSession.getInstance().getUser().getAccount();
        String device = UserSession.getInstance().getUser().getDeviceId(this);
        String customerId = UserSession.getInstance().getUser().getCustomerNo(this);
        String timestamp = HkTimeUtil.getHkTimeNoSeconds();

        // p1 hashes the device id, the timestamp without seconds and the customer number, joined
        // by "|"; p2 hashes the customer number alone.
        String p1 = Md5.md5Hex(device + "|" + timestamp + "|" + customerId);
        String p2 = Md5.md5Hex(customerId);
        String url = UrlConstants.ApiUrls.fillParams(UrlConstants.ApiUrls.appsWithPayCancelUrl, null);
        TextRequest request = new TextRequest(url);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("CustomerNo", customerId);
        params.put("type", "cdlist");
        request.body = RequestParams.buildCommonQuery(this, params);
        params.put("p0", account);
        params.put("p1", p1);
        params.put("p2", p2);
        params.put("uid", customerId);
        params.put("ServerVersion", FundBuyUtil.getServerVersion());
        // This replaces the body built above, so the body sent is buildQuery over every param,
        // including p0–p2, uid and ServerVersion.
        request.body = RequestParams.buildQuery(params);
        // Code 10030 routes the reply to the list branch of parseResponse.
        request.code = 10030;
        sendRequest(request);

        // The indicator shown here is cleared by cancelLoading in parseResponse.
        showLoading();
    }

    /**
     * 查询撤单信息
     */
    final void requestCancelInfo() {
        String customerNo = UserSession.getInstance().getUser().getCustomerNo(this);
        String url = UrlConstants.ApiUrls.fillParams(UrlConstants.ApiUrls.nextWorkDayUrl, null);
        TextRequest request = new TextRequest(url);
        // Code 15001 routes the reply to showWithdrawalAlert; unlike the list request, no loading
        // indicator is shown here.
        request.code = 15001;

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("uid", customerNo);
        request.body = RequestParams.buildCommonQuery(this, params);
        sendRequest(request);
    }

    /**
     * 隐藏列表，显示提示
     */
    final void showEmptyTip() {
        // Hides the column header and the list together, so no empty header is left above the tip.
        titleLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is consumed (true is returned) and navigation goes through PageBackStack
        // instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", this.getClass().getName());// 保存之前的页面用于返回
        PageBackStack.pushBundle(bundle);
    }

    // 根据屏幕分辨率设置字体大小
    void setTextSizeForScreen(TextView tv) {
        // The width is cut to an int and then held as a float, so only exactly 640 matches: 640
        // changes the size, while 641 or 720 keep the layout's size.
        float screenWidth = (int) DeviceUtil.getScreenInfo(this)[0];
        if (screenWidth == 640) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.textSize_smaller));
        }
    }

    // 根据屏幕分辨率设置控件大小
    void setLayoutParamsForScreen(TextView tv) {
        float screenWidth = (int) DeviceUtil.getScreenInfo(this)[0];
        if (screenWidth == 640) {
            // These are LinearLayout params, so the view's parent must be a LinearLayout; at
            // density 2.0 the size is 108×72 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(54), dpToPx(36));
            tv.setLayoutParams(layoutParams);
        }
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 5 dp gives 7.5
        // + 0.5 = 8.0, so 8 px.
        int px = (int) ((double) displayMetrics.density * dp + 0.5);
        return px;
    }
}
