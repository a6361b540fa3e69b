/*
 * Keeps one shared list of watched funds, each stored as a code and a type-prefixed name, and
 * fills it from two server flows whose replies arrive through onResponse, keyed by request code.
 * syncFund starts a chain in which the replies coded 1002, 1008, 1009 and 1010 each add one group
 * of funds; every step but the last sends the next request, and the last one saves the list.
 * importFund instead asks for the customer's held funds under code 7, merges the new ones by their
 * stored type and reports counts. Results and errors reach the caller as Message objects on the
 * Handler set by whichever flow started last.
 */
package com.elveza.android.fund.util.stock.cache;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elveza.android.fund.base.BaseActivity;
import com.elveza.android.fund.datasync.StockDatabase;
import com.elveza.android.fund.request.CustomerServiceRequest;
import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.fund.util.m.RequestParams;
import com.elveza.android.fund.util.netcheck.ApiUrls;
import com.elveza.android.network.http.HttpHandler;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.network.http.Request;
import com.elveza.android.network.http.ResponseListener;
import com.elveza.android.network.http.TextRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundSyncManager implements ResponseListener {
    private static FundSyncManager instance;
    /**
     * Receives every result and error message. syncFund or importFund sets it before sending any
     * request, so callbacks go to whichever of the two set it last.
     */
    private Handler handler;
    BaseActivity context;
    /**
     * Number of rows in the last position reply, duplicates included. importFund resets it, and
     * finishSync sends it as arg2.
     */
    private int fundCount;
    private HttpHandler requestClient;
    /**
     * Holds the body of the most recent group reply in the sync chain.
     */
    private String responseContent = "";
    private Boolean loading = Boolean.valueOf(false);
    /**
     * Working list of String[2] entries holding a code and a prefixed name, newest first.
     * saveFundList hands it to QueryRecordManager.
     */
    private Vector fundEntries = new Vector();
    private int pageIndex = 1;
    /**
     * Codes of held funds not yet listed, kept in step with fundNames by index.
     */
    private ArrayList fundCodes = new ArrayList();
    private ArrayList fundNames = new ArrayList();
    private boolean running = false;

    public static synchronized FundSyncManager getInstance(BaseActivity activity) {
        if (instance == null)
            instance = new FundSyncManager();
        // Each call rebinds the shared instance to the caller's activity, so later requests,
        // database lookups and file writes use the most recent one.
        instance.context = activity;
        return instance;
    }

    @Override
    public void onError(Exception exception, HttpHandler httpHandler) {
        // Errors are told apart only by their message text. Messages beginning with "timeout" go
        // out as what 88 and all others as 66. An exception with no message posts nothing.
        if (exception.getMessage() != null) {
            if (exception.getMessage().startsWith("timeout")) {
                Message timeoutMessage = this.handler.obtainMessage();
                timeoutMessage.what = 88;
                this.handler.sendMessage(timeoutMessage);
            } else {
                Message errorMessage = this.handler.obtainMessage();
                errorMessage.what = 66;
                this.handler.sendMessage(errorMessage);
            }
        }
    }

    @Override
    public boolean onRequest(Request request) {
        // Every outgoing request is allowed to proceed.
        return true;
    }

    @Override
    public void onResponse(NetworkResponse response) {
        if (response == null)
            return;
        // Only text responses are handled. Their code picks the step, and any other code returns
        // without action.
        if ((response instanceof NetworkResponse2)) {
            NetworkResponse2 textResponse = (NetworkResponse2) response;
            switch (textResponse.code) {
                default:
                    return;
                case 7:
                    try {
                        AppLogger.warn("持仓基金>>>>>>>>", textResponse.content);
                        JSONObject positionJson = new JSONObject(textResponse.content);
                        // On success the Data array is merged and the counts are reported.
                        // Otherwise the server's FirstError text is sent with what 2. A
                        // JSONException here is only printed.
                        if (positionJson.optBoolean("Success")) {
                            JSONArray dataArray = positionJson.getJSONArray("Data");
                            parseFundList(dataArray);
                            finishSync();
                            return;
                        }
                        Message failMessage = this.handler.obtainMessage();
                        failMessage.what = 2;
                        String firstError = positionJson.getString("FirstError");
                        failMessage.obj = firstError;
                        this.handler.sendMessage(failMessage);
                        return;
                    }  catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                case 1002:
                    try {
                        this.responseContent = textResponse.content;
                        AppLogger.error("=====content1111=====", this.responseContent + ">>>>>>>>>>>");
                        if (!TextUtils.isEmpty(this.responseContent)) {

                            JSONObject openJson = new JSONObject(this.responseContent);
                            // The open-ended group is the first step of the chain, so the working
                            // list is cleared only here and later steps add to it.
                            this.fundEntries.clear();
                            // An empty list field skips this group's entries but still moves on to
                            // the next request.
                            if (!TextUtils.isEmpty(openJson.getString("list"))) {
                                String[] codesArray = openJson.getString("list").split("_");
                                String[] namesArray = openJson.getString("name").split("_");
                                if (!openJson.getString("name").trim().equals("")) {
                                    // Names are walked from last to first, and each is inserted at
                                    // the front, so the group keeps the server order. For example,
                                    // list "A_B" inserts B and then A, giving A, B, and so on.
                                    // Codes and names are paired by index.
                                    for (int index = namesArray.length - 1; index >= 0; index--) {
                                        AppLogger.error("======########======", codesArray[index] + "=========" + namesArray[index] + "------" + namesArray.length);
                                        addFund(codesArray[index], namesArray[index], "kf");
                                    }

                                }

                            }
                        }

                        // Each step sends the next request from CustomerServiceRequest, and its
                        // reply comes back through onResponse.
                        this.requestClient.send(CustomerServiceRequest.buildHbRequest(this.context));
                        return;
                    } catch (Exception openException) {
                        // A parse or send failure at this step ends the chain with a what 0
                        // message carrying this text.
                        notifyMessage("开放式自选基金同步失败，请重试。", -2);
                        openException.printStackTrace();
                    }
                    break;

                case 1008:
                    try {
                        this.responseContent = textResponse.content;
                        AppLogger.error("=====content1111=====", this.responseContent + ">>>>>>>>>>>");
                        if (!TextUtils.isEmpty(this.responseContent)) {

                            JSONObject currencyJson = new JSONObject(this.responseContent);
                            if (!TextUtils.isEmpty(currencyJson.getString("list"))) {
                                String[] codesArray = currencyJson.getString("list").split("_");
                                String[] namesArray = currencyJson.getString("name").split("_");
                                if (!currencyJson.getString("name").trim().equals("")) {
                                    for (int index = namesArray.length - 1; index >= 0; index--) {
                                        AppLogger.error("======########======", codesArray[index] + "=========" + namesArray[index] + "------" + namesArray.length);
                                        // Groups added later land in front of earlier ones, so
                                        // after the chain the list reads fb, then lc, then hb,
                                        // then kf entries.
                                        addFund(codesArray[index], namesArray[index], "hb");
                                    }

                                }

                            }
                        }
                        this.requestClient.send(CustomerServiceRequest.buildLcRequest(this.context));

                        return;
                    } catch (Exception currencyException) {
                        notifyMessage("货币型自选基金同步失败，请重试。", -2);
                        currencyException.printStackTrace();
                    }
                    break;

                case 1009:
                    try {
                        this.responseContent = textResponse.content;
                        AppLogger.error("=====content1111=====", this.responseContent + ">>>>>>>>>>>");
                        if (!TextUtils.isEmpty(this.responseContent)) {
                            JSONObject financeJson = new JSONObject(this.responseContent);
                            if (!TextUtils.isEmpty(financeJson.getString("list"))) {
                                String[] codesArray = financeJson.getString("list").split("_");
                                String[] namesArray = financeJson.getString("name").split("_");
                                if (!financeJson.getString("name").trim().equals("")) {
                                    for (int index = namesArray.length - 1; index >= 0; index--) {
                                        AppLogger.error("======########======", codesArray[index] + "=========" + namesArray[index] + "------" + namesArray.length);
                                        addFund(codesArray[index], namesArray[index], "lc");
                                    }

                                }

                            }
                        }

                        this.requestClient.send(CustomerServiceRequest.buildFbRequest(this.context));
                        return;
                    } catch (Exception financeException) {
                        notifyMessage("理财型自选基金同步失败，请重试。", -2);
                        financeException.printStackTrace();
                    }
                    break;

                case 1010:
                    try {
                        this.responseContent = textResponse.content;
                        AppLogger.error("=====content1111=====", this.responseContent + ">>>>>>>>>>>");
                        if (!TextUtils.isEmpty(this.responseContent)) {
                            JSONObject closedJson = new JSONObject(this.responseContent);
                            if (!TextUtils.isEmpty(closedJson.getString("list"))) {
                                String[] codesArray = closedJson.getString("list").split("_");
                                String[] namesArray = closedJson.getString("name").split("_");
                                if (!closedJson.getString("name").trim().equals("")) {
                                    for (int index = namesArray.length - 1; index >= 0; index--) {
                                        AppLogger.error("======########======", codesArray[index] + "=========" + namesArray[index] + "------" + namesArray.length);
                                        addFund(codesArray[index], namesArray[index], "fb");
                                    }

                                }

                            }
                        }
                        // Final step of the chain: the accumulated list is saved, and what 1 tells
                        // the handler that the sync finished.
                        saveFundList();
                        Message doneMessage = this.handler.obtainMessage();
                        doneMessage.what = 1;
                        this.handler.sendMessage(doneMessage);
                        return;
                    } catch (Exception closedException) {
                        notifyMessage("封闭型自选基金同步失败，请重试。", -2);
                        closedException.printStackTrace();
                    }

            }

        }

    }

    /**
     * Counts every row but keeps a code only if it is new to both this pass and the working list.
     * For rows A, A and B, with B already listed, fundCount rises by 3 and only A is kept.
     */
    private void parseFundList(JSONArray dataArray) throws JSONException {
        for (int i = 0; i < dataArray.length(); i++) {
            this.fundCount += 1;
            String fundCode = dataArray.getJSONObject(i).getString("FundCode");
            String fundName = dataArray.getJSONObject(i).getString("FundName");
            if ((!this.fundCodes.contains(fundCode)) && (!containsFund(fundCode))) {
                this.fundCodes.add(fundCode);
                this.fundNames.add(fundName);
            }
        }
    }

    /**
     * Linear scan that compares against slot 0 of each stored String[2], which is the code.
     */
    private boolean containsFund(String fundCode) {
        boolean flag = false;

        for (int i = 0; i < this.fundEntries.size(); i++) {
            if (fundCode.equals(((String[]) this.fundEntries.get(i))[0])) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Adds each kept fund under its database type and counts the ones accepted; addFund rejects
     * codes with no stored type. The handler gets what 3 with arg1 as funds added and arg2 as rows
     * received. For example, 3 rows with 1 new fund of known type gives arg1 1 and arg2 3. When
     * nothing is new, no save or request happens, but the message is still sent.
     */
    private void finishSync() {
        int i = 0;

        if (this.fundCodes.size() > 0) {
            for (int j = 0; j < this.fundCodes.size(); j++) {
                if (addFund((String) this.fundCodes.get(j), (String) this.fundNames.get(j), getFundType((String) this.fundCodes.get(j)))) {
                    i++;
                }
            }
            saveFundList();
            // With stock sync on, the new codes also go to the server as one comma-separated
            // string.
            if (QueryRecordManager.getInstance().isSyncStock()) {
                this.requestClient.send(CustomerServiceRequest.buildHelperRequest(this.context, joinFundCodes()));
            }
        }
        Message resultMessage = this.handler.obtainMessage();
        resultMessage.arg1 = i;
        resultMessage.arg2 = this.fundCount;
        resultMessage.what = 3;
        this.handler.sendMessage(resultMessage);

    }

    /**
     * Builds "A,B," and drops the last character to give "A,B". It needs at least one code, which
     * finishSync ensures by checking the size first.
     */
    private String joinFundCodes() {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < this.fundCodes.size(); i++) {
            buffer.append((String) this.fundCodes.get(i) + ",");
        }
        String str = buffer.substring(0, buffer.length() - 1);

        AppLogger.debug("自选基金：" + str);
        return str;
    }

    // Maps the stored fund type to the group key used by addFund.
    private String getFundType(String fundCode) {
        String str = StockDatabase.queryFundTypeByCode(this.context, fundCode);
        AppLogger.debug("FundCode:" + fundCode + " FundType:" + str);

        // A missing stored type returns null, which addFund treats as blank and rejects. Any type
        // other than currency, finance or closed falls back to kf.
        if (str == null) {
            return null;
        }
        if (str.equals(FundTypeConstants.currencyTypeName)) {
            return "hb";
        }
        if (str.equals(FundTypeConstants.financeTypeName)) {
            return "lc";
        }
        if (str.equals(FundTypeConstants.closedTypeName)) {
            return "fb";
        }

        return "kf";
    }

    private void notifyMessage(String text, int status) {
        Message message = this.handler.obtainMessage();
        message.what = 0;
        message.obj = text;
        this.handler.sendMessage(message);

    }

    /**
     * Does nothing unless QueryRecordManager has stock sync turned on. It sends one starting
     * request, and the group requests that follow are sent from onResponse.
     */
    public void syncFund(Handler handler) {
        if (QueryRecordManager.getInstance().isSyncStock() == true) {
            this.handler = handler;
            // The HTTP client is created once and reused, with this manager as its listener.
            if (this.requestClient == null) {
                this.requestClient = new HttpHandler(this);
            }
            AppLogger.warn("LoginManager", "Start Login");
            this.requestClient.send(CustomerServiceRequest.buildCustomerServiceRequest(this.context));
        }

    }

    /**
     * Returns false only for a blank type. Otherwise it prefixes the name with that group's code
     * constant, where kf and any unknown key use the open code, and puts the entry at the front of
     * the working list.
     */
    protected boolean addFund(String fundCode, String fundName, String fundType) {
        boolean flag = false;

        if (StringUtils.isBlank(fundType)) {
            return false;
        }
        AppLogger.debug("addFund:" + fundCode + " " + fundName + " " + fundType);
        String[] entry = new String[2];
        entry[0] = fundCode;
        if (fundType.equals("hb")) {
            entry[1] = (FundTypeConstants.currencyCode + fundName);
        } else if (fundType.equals("lc")) {
            entry[1] = (FundTypeConstants.financeCode + fundName);
        } else if (fundType.equals("fb")) {
            entry[1] = (FundTypeConstants.closedCode + fundName);
        } else {
            entry[1] = (FundTypeConstants.openCode + fundName);
        }
        addFundEntry(entry);
        flag = true;

        return flag;
    }

    public void addFundEntry(String[] entry) {
        insertFundEntry(entry);
    }

    public void insertFundEntry(String[] entry) {
        this.fundEntries.add(0, entry);
    }

    /**
     * Publishes the working list to QueryRecordManager, then writes it on a separate thread, to
     * syncstock.txt when stock sync is on and to blog.txt otherwise.
     */
    private void saveFundList() {
        QueryRecordManager.getInstance().setRecords(this.fundEntries);

        String str = (QueryRecordManager.getInstance().isSyncStock() == true) ? "syncstock.txt" : "blog.txt";
        new Thread(new FundSaveThread(this, str)).start();
    }

    /**
     * Reads from QueryRecordManager rather than the working list and gives one "code,name;" pair
     * per record, for example "001,Xname;002,Yname;". It is package-private so that FundSaveThread
     * can call it.
     */
    final String serializeFunds() {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
            buffer.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
            buffer.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
        }
        return buffer.toString();
    }

    /**
     * Starts from the saved records so that funds already listed are skipped, and clears the
     * previous pass's codes, names and count before sending.
     */
    public void importFund(CallbackHandler callbackHandler) {
        this.fundEntries = QueryRecordManager.getInstance().getRecords();
        this.fundCodes.clear();
        this.fundNames.clear();
        this.fundCount = 0;
        this.handler = callbackHandler;
        if (this.requestClient == null) {
            this.requestClient = new HttpHandler(this);
        }
        requestFundList();
    }

    /**
     * Posts the customer number with the common query fields to the position URL. Code 7 routes
     * the reply to the matching case in onResponse.
     */
    private void requestFundList() {
        TextRequest textRequest = new TextRequest(ApiUrls.positionFundsUrl);
        Hashtable params = new Hashtable();

        params.put("CustomerNo", UserSession.getInstance().getUser().getCustomerNo(this.context));
        textRequest.body = RequestParams.buildCommonQuery(this.context, params);
        textRequest.code = 7;
        this.requestClient.send(textRequest);
    }
}
