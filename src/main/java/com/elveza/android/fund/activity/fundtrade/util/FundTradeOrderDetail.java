/*
 * Holds one trade order detail row parsed from a JSON object by fromJson, which copies each key
 * into the matching field through its setter. Thirteen keys are read as required and four as
 * optional, so a response without any of the optional keys still fills every field. The getters
 * and setters pass values through unchanged, with no checking.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细
 * 
 */
public class FundTradeOrderDetail implements Serializable {

    /**
     * Every field is a String, including amounts, volumes and dates, and is stored exactly as the
     * response text gives it.
     */
    private String serialNo;
    private String appAmount;
    private String appVol;
    private String fundName;
    private String fundCode;
    private String appTime;
    private String workday;
    private String businType;
    private String bankName;
    private String bankCardNo;
    private String appState;
    private String appStateType;// 状态类型
    private String businTypeNum;// 交易类型代码
    private String reletiveBank;
    private String expectedInAccountTime;//预计到账时间
    private String predictedDay;//预计确认日期
    /**
     * Starts as an empty string, and optString also yields an empty string for an absent key, so
     * this getter returns null only if a caller sets null.
     */
    private String largeRedemptionFlag = "";//大额赎回标志

    public void fromJson(JSONObject json) {
        try {
            // Each getString throws JSONException when its key is missing. The catch then skips
            // every later assignment, including the optional ones, which keep null, or "" for
            // largeRedemptionFlag.
            setSerialNo(json.getString("SerialNo"));
            setAppAmount(json.getString("AppAmount"));
            setAppVol(json.getString("AppVol"));
            setFundName(json.getString("FundName"));
            setFundCode(json.getString("FundCode"));
            setAppTime(json.getString("AppTime"));
            setWorkday(json.getString("Workday"));
            setBusinType(json.getString("BusinType"));
            setBankName(json.getString("BankName"));
            setBankCardNo(json.getString("BankCardNo"));
            setAppState(json.getString("AppState"));
            setAppStateType(json.getString("AppStateType"));
            setBusinTypeNum(json.getString("BusinTypeNum"));
            // optString does not throw: a missing key gives an empty string, so a response without
            // ReletiveBank leaves reletiveBank as "".
            setReletiveBank(json.optString("ReletiveBank"));
            setLargeRedemptionFlag(json.optString("LargeRedemptionFlag"));

            // This key is looked up in lowerCamel case, unlike its neighbours. Key lookup is
            // case-sensitive, so a payload sending ExpectedInAccountTime leaves this field as "".
            setExpectedInAccountTime(json.optString("expectedInAccountTime"));
            setPredictedDay(json.optString("PredictedDay"));
        } catch (JSONException e) {
            // The failure is only printed and fromJson returns normally, so a caller cannot tell a
            // partly filled object from a complete one.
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

    public String getAppTime() {
        return appTime;
    }

    public void setAppVol(String appVol) {
        this.appVol = appVol;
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

    public String getLargeRedemptionFlag() {
        return largeRedemptionFlag;
    }

    public void setLargeRedemptionFlag(String largeRedemptionFlag) {
        this.largeRedemptionFlag = largeRedemptionFlag;
    }

    public void setExpectedInAccountTime(String expectedInAccountTime) {
        this.expectedInAccountTime = expectedInAccountTime;
    }

    public String getPredictedDay() {
        return predictedDay;
    }

    public void setPredictedDay(String predictedDay) {
        this.predictedDay = predictedDay;
    }
}
