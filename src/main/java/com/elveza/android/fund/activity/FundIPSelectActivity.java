/*
 * Debug screen that lists server addresses through IpSelectAdapter and shows the current trade API
 * base and the channel name. A tap on the debug label toggles log output, which is kept in
 * preferences through EnvironmentConfig. onCreate reads the selected server index and then builds
 * the views, switching logging on if it was off. The network hooks do nothing: parseResponse is
 * empty and onRequest accepts every request, while the back key leaves through PageBackStack.
 */
package com.elveza.android.fund.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.AppConstants;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.Request;
import com.elveza.android.smb.R;

/**
 * Ip 切换activity
 */
public class FundIPSelectActivity extends BaseActivity2 implements View.OnClickListener {

    private GTitleBar titleBar;
    private ListView ipList;
    private TextView channelText;
    private TextView debugText;
    IpSelectAdapter ipAdapter;
    int serverIndex;
    TextView hintText;
    public static boolean logEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_select);
        // Read before initIpViews builds the list, from the same EnvironmentConfig instance that
        // the logging switch uses.
        serverIndex = EnvironmentConfig.getInstance(this).getSelectedIndex();
        initIpViews();
    }

    /**
     * 初始化控件和变量
     */
    private void initIpViews() {
        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10, "IP切换");
        ipList = (ListView) findViewById(R.id.lviplist);
        ipAdapter = new IpSelectAdapter(this);
        ipList.setAdapter(ipAdapter);
        hintText = (TextView) findViewById(R.id.tvIPActivity);
        // Shows UrlConstants.tradeApiBase as it is at creation; nothing here refreshes the text
        // afterwards.
        hintText.setText("请选择对应版本服务器地址，当前地址：\n" + UrlConstants.tradeApiBase);
        channelText = (TextView) findViewById(R.id.tv_umengchannel);
        channelText.setText(FundBuyUtil.getChannelName((Context) this));
        debugText = (TextView) findViewById(R.id.tv_debug);
        debugText.setOnClickListener(this);
        // When isLogEnabled reports false, the flag is switched on, so every opening of this
        // screen ends with setDebugEnabled(true) having been applied when needed. The label set
        // next always shows the yes text.
        if (!EnvironmentConfig.getInstance(this).isLogEnabled(getPreferences())) {
            EnvironmentConfig.getInstance(this).setDebugEnabled(getPreferences(), true);
        }
        debugText.setText("是否输出日志：是" + "  " + AppConstants.configVersion);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Reads the stored flag, writes its opposite and rewrites the label to match, keeping
        // configVersion appended. Taps on any other view are ignored.
        if (v.getId() == debugText.getId()) {
            if (EnvironmentConfig.getInstance(this).isLogEnabled(getPreferences())) {
                EnvironmentConfig.getInstance(this).setDebugEnabled(getPreferences(), false);
                debugText.setText("是否输出日志：否" + "  " + AppConstants.configVersion);
            } else {
                EnvironmentConfig.getInstance(this).setDebugEnabled(getPreferences(), true);
                debugText.setText("是否输出日志：是" + "  " + AppConstants.configVersion);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty; nothing in this screen sends a request of its own.
     */
    @Override
    public void parseResponse(NetworkResponse httpResponse) {
    }

    @Override
    public boolean onRequest(Request request) {
        // Accepts any request handed to this screen.
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 处理物理键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While finishing, every key is consumed; otherwise the back key returns through
        // PageBackStack and other keys go to the base class.
        if (!isFinishing()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PageBackStack.goBack(this);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

}
