/*
 * Lists the user's pending revoke records so one can be picked for cancellation, then confirms the
 * choice in a dialog. onResume, or the title bar's second right button, sends a list request;
 * parseResponse reads the reply on the network callback and forwards the results as handler
 * messages, and onMessage updates the views on the handler's thread. The next-workday request
 * follows the same path. Its reply is written into selectedItem, which is then bundled into a
 * confirmation dialog whose listeners take the flow onward. The items list is shared with the
 * adapter and is only changed inside onMessage.
 */
package com.elveza.android.fund.activity.indexpalm;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.trade.TransactionRecord;
import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.busi.titlebar.callbacks.RightSecondClickable;
import com.elveza.android.fund.busi.util.TitleBarHelper;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.UrlConstants;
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
 * Acts as its own title bar callback and handler callback, so list loading, tip toggling and
 * dialog display all go through onMessage.
 */
public class FundIndexCancelChooseActivity extends BaseActivity2 implements RightSecondClickable, MessageCallback {
    private GTitleBar titleBar;
    private ListView listView;
    private RelativeLayout tipLayout;
    private LinearLayout dataUpLayout;
    /**
     * This is the adapter's backing list, so it is cleared and refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List items;
    private CancelChooseAdapter adapter;

    /**
     * Handler message codes, used only between postMessage and onMessage; they are separate from
     * the request codes that parseResponse switches on.
     */
    private final int msgShowTip = 888;
    private final int msgHideTip = 899;
    private final int msgLoadList = 666;
    private final int msgShowDialog = 667;

    /**
     * Obtained in onCreate before anything posts to it; postMessage and parseNextWorkday fail if
     * it is still null.
     */
    private CallbackHandler handler;
    /**
     * Must hold the chosen record before the next-workday reply is parsed, because
     * parseNextWorkday writes into it and sends it to the dialog.
     */
    TransactionRecord selectedItem;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_index_cancel_choose);

        // Taken before initViews, so every later postMessage has a handler to deliver to.
        handler = HandlerManager.getInstance().getHandler(this);
        initViews();
    }

    /**
     * Sends a message with a code and payload to onMessage, keeping view changes off the thread
     * that parses responses.
     */
    private void postMessage(int messageType, Object object) {
        Message msg = new Message();
        msg.what = messageType;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * Loads the user from preferences and sends the Uid as an extra query field; the reply arrives
     * in parseResponse under the code set below.
     */
    protected void requestRevokeList() {
        showLoading();
        UserInfo myUserInfo = UserSession.loadUser(preferences);

        String url = UrlConstants.fillParams(UrlConstants.indexBagRevokeListUrl, null);
        TextRequest request = new TextRequest(url);
        Hashtable extraTable = new Hashtable();
        extraTable.put("Uid", myUserInfo.getUid(this));

        // parseResponse matches this code to recognise the list reply.
        request.code = 5682;
        request.body = RequestParams.buildCommonQuery(this, extraTable);
        resendRequest(request);

    }

    /**
     * loadUser is called first so the session singleton is populated before getUser is read. The
     * reply comes back under code 15001.
     */
    final void requestNextWorkday() {

        UserSession.loadUser(preferences);
        String accout = UserSession.getInstance().getUser().getUid(this);
        String url = UrlConstants.fillParams(UrlConstants.nextWorkDayUrl, null);
        TextRequest request = new TextRequest(url);
        request.code = 15001;
        Hashtable extraTable = new Hashtable();
        extraTable.put("uid", accout);
        request.body = RequestParams.buildCommonQuery(this, extraTable);
        resendRequest(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refreshed only when the session check returns true.
        if(SessionUtil.checkAndResetSession(this))
        {
            requestRevokeList();
            showLoading();
        }
    }

    @Override
    public void parseResponse(NetworkResponse response) throws JSONException {
        if (response == null) {
            return;
        }
        cancelLoading();
        if (response instanceof NetworkResponse2) {
            NetworkResponse2 res = (NetworkResponse2) response;
            switch (res.code) {
                case 15001:
                    //1.获得下一个工作日
                    cancelLoading();
                    parseNextWorkday(res.body);

                    break;
                case 5682:
                    Log.v("AAA", "日期：" + res.body);
                    AppLogger.info("AAA", "日期：" + res.body);
                    JSONObject object_list = new JSONObject(res.body);
                    // Success with an empty RevokeList shows the tip, and success with entries
                    // loads the list. A failed call shows the server's Message text and leaves the
                    // list as it is.
                    if (object_list.getBoolean("Success"))//有受理记录
                    {
                        JSONArray array = object_list.getJSONObject("Data").getJSONArray("RevokeList");
                        if (array.length() > 0) {
                            List items = new ArrayList();

                            int len = array.length();
                            // Each JSON entry becomes one TransactionRecord. For example, three
                            // entries give a three-item list, which is posted as a whole so the
                            // views update once.
                            for (int i = 0; i < len; i++) {
                                TransactionRecord item = new TransactionRecord();
                                item.parseJson(array.getJSONObject(i));
                                items.add(item);
                            }

                            postMessage(msgLoadList, items);
                        }
                        else {
                            postMessage(msgShowTip, null);
                        }

                    }
                    else {
                        DialogUtil2.showWarning(this, object_list.getString("Message"));

                    }
                    break;
            }
        }

    }

    /**
     * Builds the confirmation text from Data.NextTwoWorkday and posts it, with selectedItem, as
     * msgShowDialog. Nothing is posted unless Success is true.
     */
    private void parseNextWorkday(String result) throws JSONException {
        JSONObject object = new JSONObject(result);

        // Success is compared as text here, while the list reply reads it as a boolean. Any value
        // whose string form is not exactly true makes this method do nothing.
        if (object.getString("Success").equals("true")) {
            JSONObject data = object.getJSONObject("Data");
            String nextWorkday = data.getString("NextTwoWorkday");
            Message msg = new Message();
            Bundle data1 = new Bundle();
            String message = "该笔交易金额将在T+2日(" + nextWorkday + ")后划入您的账户，确认是否撤单？";
            data1.putString("alertmsg", message);
            // The date is stored on the record before it is serialized into the bundle, so the
            // confirm listener receives a record that carries it.
            selectedItem.setLargeRedemptionFlag(nextWorkday);
            data1.putSerializable("item",selectedItem);
            msg.setData(data1);
            msg.what = msgShowDialog;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void initViews() {
        dataUpLayout = (LinearLayout) findViewById(R.id.data_up_layout);
        tipLayout = (RelativeLayout) findViewById(R.id.txt_tip);
        Paint p = new Paint();
        p.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize_small));
        TextView fixed_repair = (TextView) findViewById(R.id.fixed_withdrawals_msg_code);
        // Fixes the label's width to the width of a nine-character sample measured at the small
        // text size, independent of the label's own text.
        fixed_repair.setWidth((int) p.measureText("长虹长虹长虹长虹虹"));
        initTitleBar();
        initListView();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        titleBar = (GTitleBar) findViewById(R.id.fixed_withdrawals_titlebar);
        TitleBarHelper.setupTitleBar(this, titleBar, 10,
                "指数宝撤单");
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.fixed_listview_fund_withdrawals);
        items = new ArrayList();
        adapter = new CancelChooseAdapter(this, items);
        View view = getLayoutInflater().inflate(R.layout.fund_index_cancel_list_foot,null);
        TextView tip = (TextView) view.findViewById(R.id.tips);
        tip.setText(Html.fromHtml("<font color=#666666>友情提示：银行卡买基金撤单资金T+2日回银行卡，</font><font color=#ff0000>活期宝买基金</font><font color=#666666> 撤单资金可实时回活期宝</font>"));
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        listView.addFooterView(view);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Pushes this class name under the back2 key so that PageBackStack can return to this page
     * later.
     */
    public void recordBackPage() {

	    Bundle data = new Bundle();
        data.putString("back2", getClass().getName());
        PageBackStack.pushBundle(data);
    }

    @Override
    public void onRightSecondClick() {
        // Hides the tip and empties the list first, so old rows are not visible while the reload
        // runs.
        postMessage(msgHideTip, null);
        showLoading();
        requestRevokeList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back navigation goes through PageBackStack instead of the default finish, and the
            // key is consumed.
            PageBackStack.goBack(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data;
        TransactionRecord item;
        String message;
        switch (msg.what) {
            //加载显示列表
            case msgLoadList:
                // Hides the tip, then replaces the shared list's contents in place before
                // notifying the adapter.
                tipLayout.setVisibility(View.GONE);
                List items1 = (List) msg.obj;
                items.clear();
                items.addAll(items1);
                adapter.notifyDataSetChanged();
                break;

            //显示温馨提示
            case msgShowTip:
                // Shown only when the list reply has an empty RevokeList; the data header is
                // hidden at the same time.
                tipLayout.setVisibility(View.VISIBLE);
                dataUpLayout.setVisibility(View.GONE);
                break;

            //隐藏
            case msgHideTip:
                // Undoes msgShowTip and empties the list while a reload is in progress.
                tipLayout.setVisibility(View.GONE);
                dataUpLayout.setVisibility(View.VISIBLE);
                items.clear();
                adapter.notifyDataSetChanged();
                break;

            //显示对话框
            case msgShowDialog:
                // Clears the inherited isActive flag before showing the dialog.
                isActive = false;
                data = msg.getData();
                item = (TransactionRecord) data.getSerializable("item");
                message = data.getString("alertmsg");
                // Builds a new dialog only when none exists or the previous one is closed. The
                // confirm listener receives the whole bundle, including the record and the
                // message.
                if (dialog == null || !dialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示")
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("确认", new CancelChooseConfirmListener(this, data))
                            .setNegativeButton("取消", new CancelChooseDialogListener(this));
                    dialog = builder.create();
                    dialog.show();
                }
                // Shows the dialog if it is not already visible.
                if (!dialog.isShowing())
                    dialog.show();
                break;
        }


    }

}
