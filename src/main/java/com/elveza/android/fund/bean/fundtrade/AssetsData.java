/*
 * Holds one fund holding from the user's assets as strings, filled from a server JSON object by
 * one of three readers. The JSONObject constructor reads lowercase-first keys with getString.
 * loadFromJson reads capitalized keys with optString and also fills the bank fields and per-fund
 * totals. loadBriefFromJson reads a short form carrying the dates, total share and class name.
 * Each reader uses its own key spelling, so a server key change has to go into the reader that
 * handles that response. A few getters derive display values: getPeriod joins the two dates and
 * getBankName shortens some bank names.
 */
package com.elveza.android.fund.bean.fundtrade;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.elveza.android.fund.util.AppLogger;

/**
 * 我的资产数据
 */
public class AssetsData implements Serializable {

	/**
	 * All values are kept as the server's strings; this class never parses them as numbers.
	 */
	private String shareId;
	private String fundCode;
	private String fundName;
	private String fundCompany;
	private String fundCompanyNo;
	private String fundType;
	private String fundTypeName;
	private String nav;
	private String date;
	private String holdingShare;
	private String availableShare;// 可用份额
	private String refMarketVal;// 持有金额
	/**
	 * Starts as "0.00", so a holding built with the no-argument constructor, or filled only by
	 * loadBriefFromJson (which never sets it), reports zero profit; the other two readers
	 * overwrite it.
	 */
	private String floatProfitLoss = "0.00";// 浮动收益
	private String unallocatedRevenue;// 未分配收益
	private String method;// 过程状态编号
	private String methodReason;// 过程状态原因
	private String bankCardNo;// 银行卡信息
	private String bankName;
	private String totalShare;
	private String firstBuyDate;
	private String expirationDate;// 到期日期
	private String totalFloatProfitAndLoss;// 基金客户总结赚：
	private String totalRefMarketVal;// 基金各类总参考持有总额
	private String className;// 类型
	private String fdProfit;// 收益
	private String bankCode;
	private String statusColor;// 到期状态颜色：red 到期，orange 将到期

	public AssetsData() {

	}

	/**
	 * getString throws JSONException on a missing key, and that is caught below. Fields are
	 * therefore set in order up to the first missing key, and the rest keep their defaults; for
	 * example, a missing "nav" leaves nav, date and every later field null. obj must not be null,
	 * because obj.toString() is called first.
	 */
	public AssetsData(JSONObject obj) {
		AppLogger.debug(obj.toString());
		try {

			setShareId(obj.getString("shareID"));
			setFundCode(obj.getString("fundCode"));
			setFundName(obj.getString("fundName"));
			setFundCompany(obj.getString("fundCompany"));
			setFundCompanyNo(obj.getString("fundCompanyNo"));

			setFundType(obj.getString("fundType"));
			setFundTypeName(obj.getString("fundTypeName"));
			setNav(obj.getString("nav"));
			setDate(obj.getString("date"));
			setHoldingShare(obj.getString("holdingShare"));

			setAvailableShare(obj.getString("availableShare"));
			setRefMarketVal(obj.getString("refMarketVal"));
			setFloatProfitLoss(obj.getString("floatProfitLoss"));
			setUnallocatedRevenue(obj.getString("unallocatedRevenue"));
			setMethod(obj.getString("method"));

			setMethodReason(obj.getString("methodReason"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The gain of the fund's holdings, read from TotalFloatProfitAndLossByFund.
	 */
	public String getGainValue() {
		// Stays null until loadFromJson or setTotalFloatProfitAndLoss sets it; the JSONObject
		// constructor does not read this key.
		return totalFloatProfitAndLoss;
	}

	/**
	 * The holding period as "first buy date~expiration date".
	 */
	public String getPeriod() {
		// A null date is printed as "null", so a holding not filled by loadBriefFromJson gives
		// "null~null".
		return firstBuyDate + "~" + expirationDate;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public void setTotalFloatProfitAndLoss(String totalFloatProfitAndLoss) {
		this.totalFloatProfitAndLoss = totalFloatProfitAndLoss;
	}

	public String getTotalRefMarketVal() {
		return totalRefMarketVal;
	}

	public void setTotalRefMarketVal(String totalRefMarketVal) {
		this.totalRefMarketVal = totalRefMarketVal;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankName() {
		// Normalizes the name and stores the result back into bankName, so later calls return the
		// stored short form. Example: "中国工商银行" has six characters and starts with "中国", so it
		// becomes "工商银行"; "中国银行" has only four, so it is kept whole.
		if(bankName != null && bankName.equals("浦东发展银行")){
			bankName = "浦发银行";
		}else if(bankName != null && bankName.equals("邮政储蓄银行")){
			bankName = "邮储银行";
		}else if(bankName != null && bankName.length()>4 && bankName.startsWith("中国")){
			bankName = bankName.substring(2);
		}
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * @param obj
	 *            从JSON里面加载数据
	 */
	public void loadFromJson(JSONObject obj) {

		AppLogger.debug(obj.toString());

		// optString returns an empty string for a missing key instead of throwing, so this load
		// never stops early and each field below is set.
		setShareId(obj.optString("ShareId"));
		setFundCode(obj.optString("FundCode"));
		setFundName(obj.optString("FundName"));
		setBankCardNo(obj.optString("BankCardNo"));// 银行卡信息
		setBankName(obj.optString("BankName"));
		setBankCode(obj.optString("BankCode"));
		setFundCompany(obj.optString("FundCompany"));
		setFundCompanyNo(obj.optString("FundCompanyNo"));

		setFundType(obj.optString("FundType"));
		setFundTypeName(obj.optString("FundTypeName"));
		setNav(obj.optString("Nav"));
		setDate(obj.optString("Date"));
		setHoldingShare(obj.optString("HoldingShare"));

		setAvailableShare(obj.optString("AvailableShare"));
		setRefMarketVal(obj.optString("RefMarketVal"));
		setFloatProfitLoss(obj.optString("FloatProfitLoss"));
		// This reader uses the key "UnAllocatedRevenue" and loadBriefFromJson uses
		// "UnallocatedRevenue"; both fill the same field.
		setUnallocatedRevenue(obj.optString("UnAllocatedRevenue"));
		setMethod(obj.optString("Method"));

		setMethodReason(obj.optString("MethodReason"));

		// The per-fund totals come from differently named keys: TotalRefTotalMarketValByFund feeds
		// getTotalRefMarketVal, and TotalFloatProfitAndLossByFund feeds getGainValue.
		setTotalRefMarketVal(obj.optString("TotalRefTotalMarketValByFund"));

		setTotalFloatProfitAndLoss(obj.optString("TotalFloatProfitAndLossByFund"));
		setFdProfit(obj.optString("FdProfit"));

	}

	/**
	 * @param obj
	 *            从JSON里面加载简要数据
	 */
	public void loadBriefFromJson(JSONObject obj) {

		// Uses getString, so the first missing key among these stops the load and leaves the later
		// fields as they were. Only StatusColor uses optString and can be absent without stopping
		// it.
		try {

			setFundCode(obj.getString("FundCode"));
			setFundName(obj.getString("FundName"));
			setNav(obj.getString("Nav"));
			setDate(obj.getString("Date"));
			setAvailableShare(obj.getString("AvailableShare"));
			setUnallocatedRevenue(obj.getString("UnallocatedRevenue"));
			setTotalShare(obj.getString("TotalShare"));
			setFirstBuyDate(obj.getString("FirstBuyDate"));
			setExpirationDate(obj.getString("ExpirationDate"));
			setClassName(obj.getString("ClassName"));
			setStatusColor(obj.optString("StatusColor"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareID) {
		this.shareId = shareID;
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

	public void setFundCompany(String fundCompany) {
		this.fundCompany = fundCompany;
	}

	public void setFundCompanyNo(String fundCompanyNo) {
		this.fundCompanyNo = fundCompanyNo;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}

	public void setFundTypeName(String fundTypeName) {
		this.fundTypeName = fundTypeName;
	}

	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHoldingShare() {
		return holdingShare;
	}

	public void setHoldingShare(String holdingShare) {
		this.holdingShare = holdingShare;
	}

	public String getAvailableShare() {
		return availableShare;
	}

	public void setAvailableShare(String availableShare) {
		this.availableShare = availableShare;
	}

	public String getRefMarketVal() {
		return refMarketVal;
	}

	public void setRefMarketVal(String refMarketVal) {
		this.refMarketVal = refMarketVal;
	}

	public String getFloatProfitLoss() {
		return floatProfitLoss;
	}

	public void setFloatProfitLoss(String floatProfitLoss) {
		this.floatProfitLoss = floatProfitLoss;
	}

	public void setUnallocatedRevenue(String unallocatedRevenue) {
		this.unallocatedRevenue = unallocatedRevenue;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setMethodReason(String methodReason) {
		this.methodReason = methodReason;
	}

	public void setTotalShare(String totalShare) {
		this.totalShare = totalShare;
	}

	public void setFirstBuyDate(String firstBuyDate) {
		this.firstBuyDate = firstBuyDate;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	@Override
	public String toString() {
		// Lists only the fields the JSONObject constructor fills; the bank, date-range, total,
		// class and status fields are left out.
		return "AssetsData [shareID=" + shareId + ", fundCode=" + fundCode + ", fundName="
				+ fundName + ", fundCompany=" + fundCompany + ", fundCompanyNo=" + fundCompanyNo
				+ ", fundType=" + fundType + ", fundTypeName=" + fundTypeName + ", nav=" + nav
				+ ", date=" + date + ", holdingShare=" + holdingShare + ", availableShare="
				+ availableShare + ", refMarketVal=" + refMarketVal + ", floatProfitLoss="
				+ floatProfitLoss + ", unallocatedRevenue=" + unallocatedRevenue + ", method="
				+ method + ", methodReason=" + methodReason + "]";
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getFdProfit() {
		return fdProfit;
	}

	public void setFdProfit(String fdProfit) {
		this.fdProfit = fdProfit;
	}

}
