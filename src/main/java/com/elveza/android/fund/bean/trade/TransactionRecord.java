/*
 * Holds one transaction record that is filled by parseJson from a JSONObject. The first thirteen
 * keys are read with getString, so a missing key throws JSONException. That exception is caught
 * and printed, and parsing stops at that key. Fields read before the failing key keep their
 * values, while every field after it stays at its initial value. The last four keys are read with
 * optString and default to an empty string. The rest of the class is getters and setters.
 */
package com.elveza.android.fund.bean.trade;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRecord implements Serializable {
    public static final String CLASS_NAME = TransactionRecord.class
            .getName();

    private String serialNo;
    private String appAmount;
    private String appVol;
    private String appTime;
    private String workday;
    private String businType;
    private String bankName;
    private String bankCardNo;
    private String appState;
    private String fundName;
    private String fundCode;
    private String appStateType;
    private String businTypeNum;
    private String reletiveBank;
    /**
     * Starts as an empty string rather than null, so it still reads "" if parsing stops before its
     * key.
     */
    private String largeRedemptionFlag = "";
    /*** 预计到账时间 */
    private String expectedInAccountTime;
    private String predictedDay;

    /**
     * Order matters: a missing required key leaves every later field unset. For example, without
     * "BusinType", the fields for BankName through PredictedDay stay null, and largeRedemptionFlag
     * stays "".
     */
    public void parseJson(JSONObject o) {
        try {
            setSerialNo(o.getString("SerialNo"));
            setAppAmount(o.getString("AppAmount"));
            setAppVol(o.getString("AppVol"));
            setFundName(o.getString("FundName"));
            setFundCode(o.getString("FundCode"));
            setAppTime(o.getString("AppTime"));
            setWorkday(o.getString("Workday"));
            setBusinType(o.getString("BusinType"));
            setBankName(o.getString("BankName"));
            setBankCardNo(o.getString("BankCardNo"));
            setAppState(o.getString("AppState"));
            setAppStateType(o.getString("AppStateType"));
            setBusinTypeNum(o.getString("BusinTypeNum"));
            // These four optional keys follow all the required ones, so they are set only when
            // every required key was present. Note that "expectedInAccountTime" is looked up with
            // a lowercase first letter, unlike the other keys.
            setReletiveBank(o.optString("ReletiveBank"));
            setLargeRedemptionFlag(o.optString("LargeRedemptionFlag"));
            setExpectedInAccountTime(o.optString("expectedInAccountTime"));
            setPredictedDay(o.optString("PredictedDay"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getAppAmount() {
        return appAmount;
    }

    public void setAppAmount(String appAmount) {
        this.appAmount = appAmount;
    }

    public String getAppVol() {
        return appVol;
    }

    public void setAppVol(String appVol) {
        this.appVol = appVol;
    }

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public String getWorkday() {
        return workday;
    }

    public void setWorkday(String workday) {
        this.workday = workday;
    }

    public String getBusinType() {
        return businType;
    }

    public void setBusinType(String businType) {
        this.businType = businType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getAppState() {
        return appState;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getAppStateType() {
        return appStateType;
    }

    public void setAppStateType(String appStateType) {
        this.appStateType = appStateType;
    }

    public void setBusinTypeNum(String businTypeNum) {
        this.businTypeNum = businTypeNum;
    }

    public String getReletiveBank() {
        return reletiveBank;
    }

    public void setReletiveBank(String reletiveBank) {
        this.reletiveBank = reletiveBank;
    }

    /**
     * Returns "" both when the key was absent and when parsing stopped before reaching it.
     */
    public String getLargeRedemptionFlag() {
        return largeRedemptionFlag;
    }

    public void setLargeRedemptionFlag(String largeRedemptionFlag) {
        this.largeRedemptionFlag = largeRedemptionFlag;
    }

    public void setExpectedInAccountTime(String expectedInAccountTime) {
        this.expectedInAccountTime = expectedInAccountTime;
    }

    /**
     * Null if parsing stopped early; "" if parsing finished but the key was absent.
     */
    public String getPredictedDay() {
        return predictedDay;
    }

    public void setPredictedDay(String predictedDay) {
        this.predictedDay = predictedDay;
    }
}
