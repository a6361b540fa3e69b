/*
 * Shows the share rows of one fixed-term fund group passed in through the FixedFundAssetsFundData
 * intent extra. Each row's sell button leads either to an immediate sell screen or to an
 * appointment sell screen. onCreate reads the extra in initData before initViews builds the list
 * adapter from the group's detail list. The title bar's second right button posts a refresh
 * message and requests the revoke list with code 10115, and the parsed rows or the empty result go
 * to the handler as further messages. Leaving by the sell button or the back key goes through
 * PageBackStack.
 */
package com.elveza.android.fund.activity.fixed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elveza.android.fund.activity.fundtrade.util.FundTradeOrderDetail;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.fundtrade.FixedFundHoldData;
import com.elveza.android.fund.bean.fundtrade.FundAssetsDetail;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.log.Logger2;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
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

/**
 * 卖基金详情
 */
public class FundFixedFundSellDetailActivity extends BaseActivity2 implements View.OnClickListener, RightSecondClickable {
    private GTitleBar titleBar;
    private ListView fundListView;
    RelativeLayout emptyTip;// 提示
    LinearLayout dataLayout;// 数据层

    FixedAssetsAdapter adapter;

    /**
     * Null when the intent carries no such extra; then no adapter is set.
     */
    private FundAssetsDetail fundData;// 传入的对象

    // Handler 消息类型
    private final int noDataCode = 888;
    private final int refreshCode = 899;
    private final int listCode = 666;
    /**
     * Receives all three message codes through postMessage.
     */
    private Handler handler = new SellDetailHandler(this);
    /**
     * The payload is null for noDataCode and refreshCode, and a List of FundTradeOrderDetail for
     * listCode.
     */
    private void postMessage(int what, Object message) {
        Message m = new Message();
        m.what = what;
        m.obj = message;
        handler.sendMessage(m);
    }


    /**
     * 查询定期宝撤单列表
     */
    protected void loadSellRecords() {
        showLoading();
        String userid = UserSession.getInstance().getUser().getCustNo(this);
        String url = UrlConstants.fillParams(UrlConstants.dqbRevokeListUrl, null);
        TextRequest r = new TextRequest(url);

        Hashtable<String, String> params = new Hashtable<String, String>();
        // Sends only the customer number, under uid, and the reply comes back under code 10115.
        params.put("uid", userid);
        r.body = RequestParams.buildCommonQuery(this, params);
        r.code = 10115;
        sendRequest(r);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixedfund_sell_details);
        // initData must run first, because initListView builds the adapter only when fundData has
        // already been read from the intent.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session check's result is not used, and nothing is reloaded on resume.
        SessionUtil.checkAndResetSession(this);
    }

    @Override
    public void parseResponse(NetworkResponse nr) throws JSONException {

        // A null reply is ignored.
        if (nr != null) {
            cancelLoading();
            if (nr instanceof NetworkResponse2) {
                NetworkResponse2 nr2 = (NetworkResponse2) nr;
                switch (nr2.code) {
                    case 10115:
                        Logger2.warn("定期宝撤单>>>>>>>>", nr2.content);

                        JSONObject result = new JSONObject(nr2.content);
                        // When Success is false, FirstError is shown in a warning dialog. JSON
                        // errors propagate out of parseResponse.
                        boolean b = result.getBoolean("Success");
                        if (b) {
                            JSONArray jsonArray = result.getJSONArray("Data");
                            if (jsonArray.length() > 0) {// 列表中有数据的时候
                                List<FundTradeOrderDetail> detail = new ArrayList<FundTradeOrderDetail>();
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    FundTradeOrderDetail tradeOrderDetail = new FundTradeOrderDetail();
                                    // Each entry is read by FundTradeOrderDetail.fromJson. For
                                    // example, a Data array of two objects posts a two-item list
                                    // under listCode.
                                    tradeOrderDetail.fromJson(jsonArray.getJSONObject(i));
                                    detail.add(tradeOrderDetail);
                                }
                                // 列表数据显示
                                postMessage(listCode, detail);

                            } else {// 列表中无数据
                                postMessage(noDataCode, null);

                            }

                        } else {
                            String failer = result.getString("FirstError");
                            DialogUtil2.showWarning(this, failer);
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initViews() {
        dataLayout = (LinearLayout) findViewById(R.id.data_up_layout);
        emptyTip = (RelativeLayout) findViewById(R.id.txt_tip);
        initTitleBar();
        initListView();
    }

    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.fixed_withdrawals_titlebar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "持有明细");
    }

    /**
     * 初始化ListView控件
     */
    private void initListView() {
        fundListView = (ListView) findViewById(R.id.fixed_listview_fund_withdrawals);
        if (null != fundData) {
            // The adapter gets this activity, whose onClick handles button_sell, and the group's
            // FixedFundHoldData rows built from Shares.
            adapter = new FixedAssetsAdapter(this, fundData.getDetailList());
            fundListView.setAdapter(adapter);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            fundData = (FundAssetsDetail) intent.getSerializableExtra("FixedFundAssetsFundData");
        }
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Pushes this class's name under back2 onto PageBackStack; onClick calls it right after
     * starting a sell screen.
     */
    public void navigateBack() {
        Bundle extras = new Bundle();
        extras.putString("back2", this.getClass().getName());
        PageBackStack.pushBundle(extras);
    }

    /**
     * 右侧第二个按钮的响应事件
     *
     */
    @Override
    public void onRightSecondClick() {
        // The refresh message is queued before the query goes out, ahead of any listCode or
        // noDataCode message from its reply.
        postMessage(refreshCode, null);
        showLoading();
        loadSellRecords();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button_sell:// 卖出
                // The button's tag must hold a FixedFundHoldData. A null tag throws at isRedColor.
                FixedFundHoldData listData = (FixedFundHoldData) v.getTag();
                // isRedColor picks the route. True opens FundFixedFundSellNextActivity with only
                // lowercase fundCode and fundName. False opens the appointment screen with the
                // whole row plus its fields under capitalized keys.
                if (listData.isRedColor()) {// 可以卖出
                    intent = new Intent(FundFixedFundSellDetailActivity.this, FundFixedFundSellNextActivity.class);
                    intent.putExtra("fundCode", listData.getHoldData().getFundCode());
                    // getDate holds the group's FundName, as stored by the withdrawal list parser.
                    intent.putExtra("fundName", listData.getHoldData().getDate());

                } else {// 不可以卖出
                    intent = new Intent(FundFixedFundSellDetailActivity.this, FundFixedFundAppointSellNextActivity.class);
                    intent.putExtra(FixedFundHoldData.tag, listData);
                    intent.putExtra("FundCode", listData.getHoldData().getFundCode());
                    intent.putExtra("FundName", listData.getHoldData().getDate());
                    intent.putExtra("ExpireField", listData.getDateRange());
                    // getProfit and getMarketValue hold the share's NextExpiredDate and
                    // DrawAccountDate. The group's getReturnRate, getStatusText and
                    // getHoldingAmount hold MinSh, MinHold and TotalVol, so each extra carries its
                    // JSON key's value.
                    intent.putExtra("NextExpiredDate", listData.getProfit());
                    intent.putExtra("DrawAccountDate", listData.getMarketValue());
                    intent.putExtra("MinSh", listData.getHoldData().getReturnRate());
                    intent.putExtra("MinHold", listData.getHoldData().getStatusText());
                    intent.putExtra("TotalVol", listData.getHoldData().getHoldingAmount());
                }
                startActivity(intent);
                // After the next screen starts, this pushes its own name as back2. Other view ids
                // fall through with no action.
                navigateBack();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to PageBackStack.goBack and is consumed. Other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PageBackStack.goBack(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
