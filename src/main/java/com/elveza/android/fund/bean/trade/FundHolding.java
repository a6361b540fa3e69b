/*
 * Holds one fund holding built from a JSONObject. The constructor reads every value with opt*
 * lookups, so a missing key never throws: strings become empty and booleans become false. The four
 * amount fields arrive as numbers but are stored as strings formatted by StringUtils.formatPrice.
 * The rest of the class is plain getters and setters over those fields.
 */
package com.elveza.android.fund.bean.trade;

import com.elveza.android.fund.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FundHolding implements Serializable {
    public static final String CLASS_NAME = FundHolding.class.getName();
    
    private String fundCode;
    private String fundName;
    private String nav;
    private String navDate;
    private String marketValue;
    private String profitValue;
    private String availableVol;
    private String totalVol;
    private String allowBusin;
    private boolean enableSg;
    private boolean enableRg;
    private boolean enableDt;
    private boolean enableSh;
    private String bankName;
    private String bankCardNo;
    private String bankCode;
    private String shareId;
    
    /**
     * The argument must not be null, or the first lookup throws NullPointerException. Each
     * optString call returns an empty string when its key is absent, so a sparse object still
     * yields a complete holding. Note that the NAV date is read from the key "Navdate", with a
     * lowercase d.
     */
    public FundHolding(JSONObject o) {
        setFundCode(o.optString("FundCode"));
        setFundName(o.optString("FundName"));
        setNav(o.optString("Nav"));
        setNavDate(o.optString("Navdate"));
        // optDouble falls back to 0 when the key is missing or not numeric, so a missing
        // MarketValue becomes formatPrice(0.0). Prefixing "" converts whatever formatPrice returns
        // into a String. The same pattern is used for the next three amounts.
        setMarketValue("" + StringUtils.formatPrice(o.optDouble("MarketValue", 0)));
        setProfitValue("" + StringUtils.formatPrice(o.optDouble("ProfitValue", 0)));
        setAvailableVol("" + StringUtils.formatPrice(o.optDouble("AvailableVol", 0)));
        setTotalVol("" + StringUtils.formatPrice(o.optDouble("TotalVol", 0)));
        setAllowBusin(o.optString("AllowBusin"));
        // optBoolean returns false for a missing key, so each of the four enable flags defaults to
        // off.
        setEnableSg(o.optBoolean("EnableSg"));
        setEnableRg(o.optBoolean("EnableRg"));
        setEnableDt(o.optBoolean("EnableDt"));
        setEnableSh(o.optBoolean("EnableSh"));
        setBankName(o.optString("BankName"));
        setBankCardNo(o.optString("BankCardNo"));
        setBankCode(o.optString("BankCode"));
        setShareId(o.optString("ShareId"));
    }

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

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getNavDate() {
        return navDate;
    }

    public void setNavDate(String navDate) {
        this.navDate = navDate;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getProfitValue() {
        return profitValue;
    }

    public void setProfitValue(String profitValue) {
        this.profitValue = profitValue;
    }

    public String getAvailableVol() {
        return availableVol;
    }

    public void setAvailableVol(String availableVol) {
        this.availableVol = availableVol;
    }

    public String getTotalVol() {
        return totalVol;
    }

    public void setTotalVol(String totalVol) {
        this.totalVol = totalVol;
    }
    
    public boolean isEnableSg() {
        return enableSg;
    }
    public void setAllowBusin(String allowBusin) {
        this.allowBusin = allowBusin;
    }
    public void setEnableSg(boolean enableSg) {
        this.enableSg = enableSg;
    }

    public boolean isEnableRg() {
        return enableRg;
    }

    public void setEnableRg(boolean enableRg) {
        this.enableRg = enableRg;
    }

    public boolean isEnableDt() {
        return enableDt;
    }

    public void setEnableDt(boolean enableDt) {
        this.enableDt = enableDt;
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

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
    
    public boolean isEnableSh() {
        return enableSh;
    }

    public void setEnableSh(boolean enableSh) {
        this.enableSh = enableSh;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
    
}
