/*
 * Holds one fund holding built from a JSON object. The constructor reads eight keys with optString
 * and passes each through its setter, so a missing key leaves an empty string rather than null.
 * All values, including share counts and dates, stay as text. The class is Serializable, so an
 * instance can be written with Java object serialization.
 */
package com.elveza.android.fund.bean.fundtrade;

import com.elveza.android.fund.util.AppLogger;

import java.io.Serializable;

import org.json.JSONObject;

public class FundHoldingInfo2 implements Serializable {

    private String fundCode;
    private String fundName;
    private String availVol;// 可用份额
    private String totalVol;// 总份额
    private String expireField;
    private String stateColor;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setAvailVol(String availVol) {
        this.availVol = availVol;
    }

    public String getTotalVol() {
        return totalVol;
    }

    public void setTotalVol(String totalVol) {
        this.totalVol = totalVol;
    }

    public String getExpireField() {
        return expireField;
    }

    public void setExpireField(String expireField) {
        this.expireField = expireField;
    }

    public String getStateColor() {
        return stateColor;
    }

    public void setStateColor(String stateColor) {
        this.stateColor = stateColor;
    }

    public void setNextExpiredDate(String nextExpiredDate) {
        this.nextExpiredDate = nextExpiredDate;
    }

    public void setDrawAccountDate(String drawAccountDate) {
        this.drawAccountDate = drawAccountDate;
    }

    private String nextExpiredDate;

    private String drawAccountDate;

    public FundHoldingInfo2(JSONObject object) {
        // The whole raw object is logged at debug level before any field is read.
        AppLogger.Logger2.debug(object.toString());
        // Keys are matched case-sensitively by their capitalised names. A numeric JSON value such
        // as 1200.5 under "TotalVol" is stored as the string "1200.5".
        setFundCode(object.optString("FundCode"));
        setFundName(object.optString("FundName"));
        setAvailVol(object.optString("AvailVol"));
        setTotalVol(object.optString("TotalVol"));
        setExpireField(object.optString("ExpireField"));
        setStateColor(object.optString("StateColor"));
        setNextExpiredDate(object.optString("NextExpiredDate"));
        setDrawAccountDate(object.optString("DrawAccountDate"));
    }
}
