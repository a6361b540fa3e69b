/*
 * Manages the saved fund watchlist held by QueryRecordManager: the records are split into four
 * lists by a type check on each record's second field, and the list for the chosen tab is shown in
 * a drag-sortable list where entries can be deleted or reordered. Sync and import run
 * asynchronously through dataHelper and report back to onMessage as message codes; those handlers
 * reload the lists and redraw the current tab. When a login screen is needed, it is started for a
 * result, and onActivityResult resumes the import or refreshes the lists. The back key goes
 * through saveAndFinish, which may push the code list through SyncManager and returns a result
 * code of 1 if the list changed.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.elveza.android.fund.activity.fundtrade.FundLoginActivity;
import com.elveza.android.fund.base.BaseActivity2;
import com.elveza.android.fund.bean.sync.SyncManager;
import com.elveza.android.fund.request.StockListOperation;
import com.elveza.android.fund.ui.NavigateBarNoAnim;
import com.elveza.android.fund.ui.NavigateClickListener;
import com.elveza.android.fund.ui.list.DragListView;
import com.elveza.android.fund.ui.list.FundManagerAdapter;
import com.elveza.android.fund.ui.titlebar.GTitleBar;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.stock.cache.FundSyncManager;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

public class FundSelfSelectFundManagerActivity extends BaseActivity2 implements MessageCallback {

    /**
     * Tab labels. Their order matches the type values 0 to 3 in showListByType, and the array
     * length sets how many buttons the navigate bar has.
     */
    private static String[] navButtonTexts = new String[] { "开放", "货币", "理财", "封闭" };
    /**
     * onActivityResult compares this with the result of the sync screen (request code 1); when
     * they match, the "同步完成" toast is not shown.
     */
    public static int syncResultCode = 868686;


    private GTitleBar titleBar;
    private DragListView dragListView;
    // 数据请求助手
    private CallbackHandler dataHelper;
    // 选中基金列表是否有改变
    boolean changed;

    /**
     * Declares the navigate bar, a two-slot button array and selectedTab. selectedTab is passed to
     * showListByType whenever a sync, import or request-3 result reloads the lists, so the current
     * tab is redrawn.
     */
    private NavigateBarNoAnim navigateBar;
    private Button[] buttons = new Button[2];
    byte selectedTab = 0;

    FundManagerAdapter adapter = null;

    /**
     * Despite its name, allFunds holds only the records that match none of the three type checks
     * in reloadFundLists; it is the list shown for tab 0.
     */
    private List allFunds = new ArrayList();
    private List firstGroupFunds = new ArrayList();
    private List secondGroupFunds = new ArrayList();
    private List thirdGroupFunds = new ArrayList();

    /**
     * Refers to one of the four lists, not a copy. The adapter is built on this same reference, so
     * a position passed to deleteFundAt indexes the list for the visible tab.
     */
    private List displayedFunds = new ArrayList();

    /**
     * setupNavigateBar registers this listener and calls it once with tab 0.
     */
    private NavigateClickListener navigateListener = new FundManagerModeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_activity_fund_select_manager);
        // dataHelper must exist before initViews, because each adapter is built with it and sync
        // and import results are delivered through it.
        dataHelper = HandlerManager.getInstance().getHandler(this);
        changed = false;
        // Must run before initViews, which builds the first adapter from displayedFunds.
        reloadFundLists();
        initTitleBar();
        initViews();
    }

    private void setupNavigateBar() {

        navigateBar = (NavigateBarNoAnim) findViewById(R.id.navbar);
        navigateBar.setButtonCount(navButtonTexts.length);
        navigateBar.setButtonText(navButtonTexts);
        navigateBar.setOnNavigateClickedListener(navigateListener);
        // Selects the first tab in code during setup.
        navigateListener.onNavigateClicked(0);

    }


    /**
     * Clears the four lists in place and refills them from the stored records. For each record,
     * the second field is tested with isTypeTwo, then isTypeThree, then isTypeFour, and the first
     * match wins. For example, a record whose type passes isTypeTwo goes to firstGroupFunds (tab
     * 1), and a type that passes no test goes to allFunds (tab 0). Because the lists are cleared
     * in place, an adapter holding one of them sees the new contents.
     */
    public void reloadFundLists() {
        firstGroupFunds.clear();
        secondGroupFunds.clear();
        thirdGroupFunds.clear();
        allFunds.clear();

        for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {

            if (QueryRecordManager.getInstance().isTypeTwo(((String[]) QueryRecordManager.getInstance().getRecords().get(i))[1])) {
                firstGroupFunds.add(QueryRecordManager.getInstance().getRecords().get(i));
            } else if (QueryRecordManager.getInstance().isTypeThree(((String[]) QueryRecordManager.getInstance().getRecords().get(i))[1])) {
                secondGroupFunds.add(QueryRecordManager.getInstance().getRecords().get(i));
            } else if (QueryRecordManager.getInstance().isTypeFour(((String[]) QueryRecordManager.getInstance().getRecords().get(i))[1])) {
                thirdGroupFunds.add(QueryRecordManager.getInstance().getRecords().get(i));
            } else {
                allFunds.add(QueryRecordManager.getInstance().getRecords().get(i));
            }
        }

        // Always resets to the tab-0 list whatever tab is selected, so callers follow this with
        // showListByType(selectedTab).
        displayedFunds = allFunds;
    }

    private void initTitleBar() {

        titleBar = (GTitleBar) findViewById(R.id.TitleBar);
        titleBar.setTitleName("自选管理");
        titleBar.setLeftButtonVisibility(View.GONE);
        titleBar.hideLogo();
        // The left "添加" button opens AddFundClickListener, and the right "完成" button runs
        // ManagerRefreshClickListener.
        titleBar.setLeftSpecialButton("添加", R.color.fund_titlebar_color, new AddFundClickListener(
                FundSelfSelectFundManagerActivity.this), 0);
        titleBar.setSecondToRightButtonVisibility(View.GONE);
        titleBar.setRightButton(R.color.fund_titlebar_color, "完成", new ManagerRefreshClickListener(this));

    }

    @Override
    protected void initViews() {
        setupNavigateBar();
        // The first adapter gets DeleteFundConfirmListener. showListByType later replaces the
        // adapter and installs DeleteStockConfirmListener, while the swap listener set here stays
        // on the list view.
        adapter = new FundManagerAdapter(this, displayedFunds, dataHelper);
        dragListView = (DragListView) findViewById(R.id.drag_list);
        dragListView.setAdapter(adapter);
        adapter.setOnDeleteListener(new DeleteFundConfirmListener(this));
        dragListView.setOnSwapListener(new FundListChangeListener(this));
    }


    /**
     * Walks the given list from the last entry back to the first. Each entry is removed from the
     * store by its code (index 0) and then added again as a whole record. Afterwards the store is
     * saved and an ExportFileThread is started on a new thread.
     */
    void deleteFunds(List selectedFunds) {
        for (int i = selectedFunds.size() - 1; i >= 0; i--) {
            QueryRecordManager.getInstance().removeRecord(FundSelfSelectFundManagerActivity.this, ((String[]) selectedFunds.get(i))[0]);
            QueryRecordManager.getInstance().addRecord(FundSelfSelectFundManagerActivity.this, ((String[]) selectedFunds.get(i)));
        }

        QueryRecordManager.getInstance().saveFunds();
        new Thread(
                new ExportFileThread(FundSelfSelectFundManagerActivity.this)).start();

    }

    /**
     * Maps 0 to allFunds, 1 to firstGroupFunds and 2 to secondGroupFunds; any other value, for
     * example 3 or 7, shows thirdGroupFunds. A new adapter is built each time because
     * displayedFunds now refers to a different list object.
     */
    void showListByType(byte type) {
        if (type == 0) {
            displayedFunds = allFunds;
        } else if (type == 1) {
            displayedFunds = firstGroupFunds;
        } else if (type == 2){
            displayedFunds = secondGroupFunds;
        }else {
            displayedFunds = thirdGroupFunds;
        }
        adapter = new FundManagerAdapter(this, displayedFunds, dataHelper);
        dragListView.setAdapter(adapter);
        adapter.setOnDeleteListener(new DeleteStockConfirmListener(this));


        adapter.notifyDataSetChanged();
    }



    /**
     * 删除单个基金
     *
     * @param stockPosition
     */
    void deleteFundAt(int stockPosition) {
        // The position is taken in the list for the visible tab, and only the fund code (index 0)
        // is passed on.
        String stockCodeToDelete = ((String[]) displayedFunds.get(stockPosition))[0];


        // The local group lists are not reloaded here.
        QueryRecordManager.getInstance().deleteRecordAndSync(this, stockCodeToDelete);

        new Thread(new ExportFileThread(this)).start();
    }

    /**
     * Builds "code,type;" for every record, keeping the trailing separator; two records give
     * "c1,t1;c2,t2;".
     */
    final String buildFundListString() {
        StringBuffer fundList = new StringBuffer();
        for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
            fundList.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
            fundList.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
        }
        return fundList.toString();
    }

    /**
     * 同步基金自选
     *
     * @param view
     */
    public void syncFund(View view) {
        // When sync is off, this class is pushed onto the back stack and the login screen is
        // opened with request code 1. Otherwise a cancelable progress is shown, and the sync
        // result arrives in onMessage as code 1 or an error code.
        if (!QueryRecordManager.getInstance().isSyncStock()) {
            recordBackPage();
            Intent intent = new Intent(this, FundEastLoginActivity.class);
            intent.putExtra("isFromSelfManage", true);
            startActivityForResult(intent, 1);

        } else {

            postCancelableProgress("同步中...", true);
            FundSyncManager.getInstance(this).syncFund(
                    dataHelper);
        }
    }

    /**
     * 同步导入基金自选
     *
     * @param view
     */
    public void importFund(View view) {
        // Import needs a logged-in session with a non-blank uid. Without one, the login screen
        // opens with request code 2, and onActivityResult checks the session again before
        // importing.
        if (!UserSession.getInstance().isHasLogined() || StringUtils.isBlank(UserSession.getInstance().getUser().getUid(FundSelfSelectFundManagerActivity.this))) {
            recordBackPage();

            Intent intent = new Intent(this, FundLoginActivity.class);
            intent.putExtra("importselffund", true);
            startActivityForResult(intent, 2);

        } else {

            postCancelableProgress("导入中...", true);
            FundSyncManager.getInstance(this).importFund(
                    dataHelper);
        }

    }

    /**
     * Stores this class name under "back2" on PageBackStack before a login screen is launched.
     */
    public void recordBackPage() {
        Bundle bundle = new Bundle();
        bundle.putString("back2", FundSelfSelectFundManagerActivity.this.getClass().getName());
        PageBackStack.pushBundle(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        switch (keyCode) {
            // Back is consumed here and goes through saveAndFinish, so the result code and the
            // optional list push happen on every back press.
            case KeyEvent.KEYCODE_BACK:
                saveAndFinish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }



    @Override
    public void parseResponse(NetworkResponse response) {

    }

    /**
     * Every message first dismisses loading and progress. Codes 0 and 2 toast the string in
     * msg.obj, code 1 is a completed sync, code 3 is an import result, and codes 88 and 66 show a
     * sync-failure toast.
     */
    @Override
    public void onMessage(Message msg) {
        cancelLoading();
        postDismissProgress();
        if (msg.what == 0) {
            DialogUtil2.showToast(this, (String) msg.obj);
        } else if (msg.what == 1) {
            // After a sync the lists are rebuilt, the tab the user was on is shown again, and the
            // change is recorded for the activity result.
            reloadFundLists();
            showListByType(selectedTab);
            DialogUtil2.showToast(this, "同步完成");
            changed = true;
        } else if (msg.what == 2) {
            DialogUtil2.showToast(this, (String) msg.obj);
        } else if (msg.what == 3) {
            // arg1 carries the number of imported funds. When it is 0, arg2 decides between the
            // empty-holdings toast (arg2 is 0) and a dialog reporting 0 imported funds.
            int fundCount = msg.arg1;
            if (fundCount == 0) {
                if (msg.arg2 == 0) {
                    DialogUtil2.showToast(this, "您的持仓基金为空，赶快购买吧！");
                } else {
                    DialogUtil2.showMessageWithButton(
                            this, "温馨提示：", "成功导入" + fundCount
                                    + "只基金", "知道了");
                    if (fundCount > 0) {
                        changed = true;
                    }

                }
            } else {
                // For example, arg1 = 4 shows "成功导入4只基金", and the dialog's listener is
                // ExitEditDialogListener.
                DialogUtil2.showMessageWithListener(this, "温馨提示：", "成功导入" + fundCount + "只基金", "知道了",
                        new ExitEditDialogListener(this));

            }
        } else if (msg.what == 88) {
            DialogUtil2.showToast(this, "同步失败，请重新尝试");
        } else if (msg.what == 66) {
            DialogUtil2.showToast(this, "同步失败，请重新尝试");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the import login screen: the login state is checked again. If it is still
        // missing, only the loading state is cleared; otherwise the import starts, and its result
        // arrives in onMessage as code 3.
        if (requestCode == 2) {
            if (!UserSession.getInstance().isHasLogined() || StringUtils.isBlank(UserSession.getInstance().getUser().getUid(FundSelfSelectFundManagerActivity.this))) {
                cancelLoading();

            } else {
                showLoading();
                FundSyncManager.getInstance(this).importFund(dataHelper);
            }
        } else if (requestCode == 1) {

            // Return from the sync login screen: the lists are always reloaded and redrawn,
            // whatever the result code.
            cancelLoading();
            reloadFundLists();
            showListByType(selectedTab);
            if(resultCode!= FundSelfSelectFundManagerActivity.syncResultCode){
                DialogUtil2.showToast(this, "同步完成");
            }


        }else if (requestCode == 3) {
            // For request code 3, only a result code of 1 marks the list as changed and reloads
            // it.
            if(resultCode==1){
                changed = true;
                reloadFundLists();
                showListByType(selectedTab);
            }

        }
    }

    /**
     * 保存数据并退出
     */
    final void saveAndFinish() {

        // The code list is pushed only when sync is on and there are at least two records. For
        // codes A, B and C it sends "A_B_C" with SAVESTOCKLIST.
        if (QueryRecordManager.getInstance().isSyncStock() && QueryRecordManager.getInstance().getRecords().size() > 1) {
            StringBuilder codes = new StringBuilder();

            for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
                codes.append(((String[]) QueryRecordManager.getInstance().getRecords().get(i))[0]);
                // Adds the "_" separator after every code except the last.
                if (i != QueryRecordManager.getInstance().getRecords().size() - 1) {
                    codes.append("_");
                }
            }


            SyncManager.getInstance(this).handleAction(StockListOperation.SAVESTOCKLIST, codes.toString());
        }
        // Result 1 tells the caller that the watchlist changed during this visit, and result 0
        // that it did not.
        if (changed) {
            setResult(1);
        } else {
            setResult(0);
        }
        PageBackStack.goBack(this);
    }

}
