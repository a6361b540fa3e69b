/*
 * Holds one withdrawal record assembled from two sources: the serial number comes from a parsed
 * TransactionRecord, and the remaining fields come from a separate JSON object. Every JSON lookup
 * uses optString, so missing keys become empty strings. The class exposes only setters. remark is
 * set only through its own setter and is never filled from JSON.
 */
package com.elveza.android.fund.bean.trade;

import java.io.Serializable;

import org.json.JSONObject;

public class WithdrawalRecord implements Serializable {

    public static final String CLASS_NAME = WithdrawalRecord.class.getName();

    private String serialNo;
    private String appTime;
    private String chargeType;
    private String appState;
    private String reletiveBank;
    private String appWordDay;
    private String appVol;
    private String fundCode;
    private String targetFundCode;
    private String chargeTypeLower;
    private String fundName;
    private String targetFuncName;
    /**
     * A fixed label set in the class and never read from JSON.
     */
    private final String label = "定期宝取款";
    
    private String remark;
    
    public WithdrawalRecord() {
    }

    /**
     * Both arguments must be non-null. The serial number is copied from transactionRecord and is
     * null if that record's parseJson stopped before "SerialNo". The keys are case-sensitive:
     * "ChargeType" and "chargeType" are read into two separate fields, and the volume is read from
     * the lowercase key "appVol".
     */
    public void fillFromJson(JSONObject redeemRecord, TransactionRecord transactionRecord) {
        setSerialNo(transactionRecord.getSerialNo());
        setAppTime(redeemRecord.optString("AppTime"));
        setChargeType(redeemRecord.optString("ChargeType"));
        setAppState(redeemRecord.optString("AppState"));
        setAppWordDay(redeemRecord.optString("AppWordDay"));
        setAppVol(redeemRecord.optString("appVol"));
        setFundCode(redeemRecord.optString("FundCode"));
        setTargetFundCode(redeemRecord.optString("targetFundCode"));
        setChargeTypeLower(redeemRecord.optString("chargeType"));
        setFundName(redeemRecord.optString("FundName"));
        setTargetFuncName(redeemRecord.optString("targetFuncName"));
        setReletiveBank(redeemRecord.optString("ReletiveBank"));
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setAppTime(String appTime) {
        this.appTime = appTime;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setAppState(String appState) {
        this.appState = appState;
    }

    public void setReletiveBank(String reletiveBank) {
        this.reletiveBank = reletiveBank;
    }

    public void setAppWordDay(String appWordDay) {
        this.appWordDay = appWordDay;
    }

    public void setAppVol(String appVol) {
        this.appVol = appVol;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setTargetFundCode(String targetFundCode) {
        this.targetFundCode = targetFundCode;
    }

    public void setChargeTypeLower(String chargeTypeLower) {
        this.chargeTypeLower = chargeTypeLower;
    }

    public void setTargetFuncName(String targetFuncName) {
        this.targetFuncName = targetFuncName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }
    
    /**
     * fillFromJson never touches remark, so it stays null until this setter is called.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
}
