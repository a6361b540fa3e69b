/*
 * Holds one fund trade record read from a JSON object. fromJson copies eleven keys into the fields
 * through their setters, and the getters return them unchanged. Every field starts as an empty
 * string, so a record that was never parsed, or whose parse stopped early, returns "" rather than
 * null.
 */
package com.elveza.android.fund.activity.fundtrade.util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 *
 */
public class FundTradeRecord implements Serializable {

    private String appTime = "";// 申请时间
    private String workDay = "";// 交易日
    private String amount = "";// 金额
    private String businType = "";// 交易类型
    private String raleBank = "";
    private String fixedBagState = "";// 定投包状态
    private String fundName = ""; // 基金名称

    private String fundCode = ""; //基金代码
    private String preCfmDate = "";  //预计确认日期
    private String remark = "";  //备注
    private String largeRedemFlag="";

    public void fromJson(JSONObject json) {
        try {
            // Every key uses getString, so the first missing one throws and skips the rest. For
            // example, if Remark is absent, appTime through preCfmDate are set while remark and
            // largeRedemFlag stay "". The first five keys are lowerCamel case and the rest start
            // with a capital, and each spelling must match the response exactly.
            setAppTime(json.getString("appTime"));
            setWorkDay(json.getString("workDay"));
            setAmount(json.getString("amount"));
            setBusinType(json.getString("businType"));
            setRaleBank(json.getString("raleBank"));
            setFixedBagState(json.getString("FixedBagState"));
            setFundName(json.getString("FundName"));
            setFundCode(json.getString("FundCode"));
            setPreCfmDate(json.getString("PreCfmDate"));
            setRemark(json.getString("Remark"));
            setLargeRedemFlag(json.getString("LargeRedemFlag"));
        } catch (JSONException e) {
            // The exception is only printed and fromJson returns normally, so callers get a partly
            // filled record with no error.
            e.printStackTrace();
        }
    }

    public String getAppTime() {
        return appTime;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBusinType() {
        return businType;
    }

    public void setBusinType(String businType) {
        this.businType = businType;
    }

    public String getRaleBank() {
        return raleBank;
    }

    public void setRaleBank(String raleBank) {
        this.raleBank = raleBank;
    }

    public String getFixedBagState() {
        return fixedBagState;
    }

    public void setFixedBagState(String fixedBagState) {
        this.fixedBagState = fixedBagState;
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

    public String getPreCfmDate() {
        return preCfmDate;
    }

    public void setPreCfmDate(String preCfmDate) {
        this.preCfmDate = preCfmDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLargeRedemFlag() {
        return largeRedemFlag;
    }

    public void setLargeRedemFlag(String largeRedemFlag) {
        this.largeRedemFlag = largeRedemFlag;
    }
}
