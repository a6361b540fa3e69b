/*
 * Shows a fund's history as a table. onCreate reads the SecurityId from the "fund" extra and
 * builds a two-line title from its name and code. It then uses the boolean "three" extra to choose
 * either the seven-day yield layout (three columns) or the net value layout (four columns), and
 * sends the matching three-year request. The adapter is created at the end of onCreate, after the
 * request has gone out. parseResponse handles reply code 10040: it splits each entry of the
 * returned array on commas and passes the rows to a TrendListDataRunnable on the UI thread.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.adapter.TrendListAdapter;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.request.FundAssetRequest;
import com.elveza.android.fund.ui.title.TitleBar;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.smb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *         历史走势列表
 */
public class FundDetailTrendListActivity extends BaseActivity2 {
    /**
     * Set from the "fund" extra in onCreate. The title block runs only when it is non-null.
     */
    private SecurityId fundInfo;
    private ListView listView;
    TrendListAdapter adapter;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f_activity_trend_list);

        Intent intent = this.getIntent();
        fundInfo = (SecurityId) intent.getSerializableExtra("fund");
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);

        if (fundInfo != null) {
            // The title text is shrunk only when the first value from DeviceUtil.getScreenInfo is
            // exactly 800. Any other value keeps the default size.
            float[] widthhHeight = DeviceUtil.getScreenInfo(this);
            if (widthhHeight[0] == 800) {
                titleBar.getTitleTextView()
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.titlebar_textsize_small));
            }
            // A name of up to 8 characters goes on line one and the code on line two. A code that
            // starts with "Guba" loses those four characters through substring(4), so "Guba000001"
            // is shown as "000001".
            if (fundInfo.getName().length() <= 8) {
                if (fundInfo.getCode().startsWith("Guba")) {
                    titleBar.setTitleName(fundInfo.getName() + "\n" + fundInfo.getCode().substring(4));
                } else {
                    titleBar.setTitleName(fundInfo.getName() + "\n" + fundInfo.getCode());
                }
            } else {
                // Names longer than 8 characters are left-aligned and broken after the eighth
                // character, with the code on the second line after a space. For example, the
                // 10-character name "ABCDEFGHIJ" with code "000001" becomes "ABCDEFGH\nIJ 000001".
                // Names longer than 14 characters also get the smaller text size.
                if (fundInfo.getName().length() > 14) {
                    titleBar.getTitleTextView().setGravity(Gravity.LEFT);
                    titleBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.titlebar_textsize_small));
                    if (fundInfo.getCode().startsWith("Guba")) {
                        titleBar.setTitleName(fundInfo.getName().substring(0, 8) + "\n"
                                + fundInfo.getName().substring(8, fundInfo.getName().length()) + " "
                                + fundInfo.getCode().substring(4));
                    } else {
                        titleBar.setTitleName(fundInfo.getName().substring(0, 8) + "\n"
                                + fundInfo.getName().substring(8, fundInfo.getName().length()) + " "
                                + fundInfo.getCode());
                    }
                } else {
                    titleBar.getTitleTextView().setGravity(Gravity.LEFT);
                    if (fundInfo.getCode().startsWith("Guba")) {
                        titleBar.setTitleName(fundInfo.getName().substring(0, 8) + "\n"
                                + fundInfo.getName().substring(8, fundInfo.getName().length()) + " "
                                + fundInfo.getCode().substring(4));
                    } else {
                        titleBar.setTitleName(fundInfo.getName().substring(0, 8) + "\n"
                                + fundInfo.getName().substring(8, fundInfo.getName().length()) + " "
                                + fundInfo.getCode());
                    }
                }
            }

        }
        titleBar.setActivity(this);
        View queryButton = titleBar.findViewById(R.id.query);
        queryButton.setVisibility(View.INVISIBLE);

        LinearLayout tabView = (LinearLayout) this.findViewById(R.id.list_title);

        // The extra defaults to true, so a caller that omits "three" gets the seven-day yield
        // layout and request.
        boolean isSevenDay = intent.getBooleanExtra("three", true);

        // 七日年化
        if (isSevenDay) {
            // This layout has only three columns, so the fourth header is removed with GONE rather
            // than left as empty space.
            View text3 = tabView.findViewById(R.id.text3);
            text3.setVisibility(View.GONE);

            TextView headerView0 = (TextView) tabView.findViewById(R.id.text0);
            headerView0.setText("日期");

            TextView headerView1 = (TextView) tabView.findViewById(R.id.text1);
            headerView1.setText("每万份收益");

            TextView headerView2 = (TextView) tabView.findViewById(R.id.text2);
            headerView2.setText("7日年化收益率");

            // loadSevenDayYield sends the "7rnew" request here.
            loadSevenDayYield();
        } else {
            TextView headerView0 = (TextView) tabView.findViewById(R.id.text0);
            headerView0.setText("日期");

            TextView headerView1 = (TextView) tabView.findViewById(R.id.text1);
            headerView1.setText("单位净值");

            TextView headerView2 = (TextView) tabView.findViewById(R.id.text2);
            headerView2.setText("累计净值");

            TextView headerView3 = (TextView) tabView.findViewById(R.id.text3);
            headerView3.setText("日增长率");
            // The fourth header is given zero padding and centred text, which only this
            // four-column layout does.
            headerView3.setPadding(0, 0, 0, 0);
            headerView3.setGravity(Gravity.CENTER);

            loadUnitNetValue();
        }

        // The loading indicator is shown after the request has been sent. parseResponse cancels it
        // once a NetworkResponse2 arrives.
        showLoading();

        listView = (ListView) this.findViewById(R.id.listView);
        adapter = new TrendListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * 请求近三年的单位净值数据
     */
    private void loadUnitNetValue() {
        // Asks for the unit net value series ("dwjznew") of this fund's code over the range "3y".
        // The reply is read in parseResponse under code 10040.
        sendRequest(FundAssetRequest.buildAssetRequest("dwjznew", fundInfo.getCode(), "n", "3y"));
    }


    /**
     * 请求近三年的七日年化收益数据
     */
    private void loadSevenDayYield() {
        sendRequest(FundAssetRequest.buildAssetRequest("7rnew", fundInfo.getCode(), "n", "3y"));
    }

    /**
     * 重写按键处理事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        switch (keyCode) {
            // 后退
            case KeyEvent.KEYCODE_BACK:
                // Back navigation goes through PageBackStack rather than the default finish, and
                // the event is reported as consumed.
                PageBackStack.goBack(this);
                isProcessed = true;
                break;
            default:
                isProcessed = super.onKeyDown(keyCode, event);
                break;
        }
        return isProcessed;
    }

    @Override
    public void parseResponse(NetworkResponse response) {
        // Any other response type is dropped before cancelLoading, so the indicator stays up in
        // that case.
        if (!(response instanceof NetworkResponse2))
            return;
        cancelLoading();

        NetworkResponse2 responseEx = (NetworkResponse2) response;
        switch (responseEx.code) {
            case 10040:
                try {
                    AppLogger.debug(responseEx.content);
                    JSONObject jsonObject = new JSONObject(responseEx.content);
                    // The net value reply carries "jzdata". If that key is absent, "qrdata" is
                    // tried and parsed the same way. A missing or empty array delivers nothing,
                    // and the list keeps its current contents.
                    JSONArray dwjz = jsonObject.optJSONArray("jzdata");
                    if (dwjz == null) {
                        dwjz = jsonObject.optJSONArray("qrdata");
                    }
                    if (dwjz != null && dwjz.length() > 0) {
                        ArrayList<String[]> resultList = new ArrayList<String[]>();
                        for (int i = 0; i < dwjz.length(); i++) {
                            String item = dwjz.getString(i);
                            // Each entry is one comma-separated string that becomes one row array.
                            // For example, "a,b,c" gives {"a","b","c"}, one value per column.
                            resultList.add(item.split(","));
                        }
                        TrendListDataRunnable runnable = new TrendListDataRunnable(this, resultList);
                        // The rows are handed over through runOnUiThread, so the list is filled on
                        // the UI thread whatever thread this method runs on.
                        runOnUiThread(runnable);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a non-string entry is printed and ignored, and no rows are
                    // delivered.
                    e.printStackTrace();
                }
                break;
        }
    }

}
