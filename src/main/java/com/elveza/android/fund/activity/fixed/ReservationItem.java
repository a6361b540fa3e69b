/*
 * Holds one appointment withdrawal parsed from a JSON object. ReservationAdapter reads it to build
 * the row, and ReservationCancelListener reads it to build the preview.
 */
package com.elveza.android.fund.activity.fixed;

import com.elveza.android.fund.util.BankIconUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ReservationItem
{
	final FundFixedFundSellAndAppointActivity activity;
	String fundName;
	String fundCode;
	String transactionDate;// 取款所属工作日
	String drawAccountDate;// 预计到账时间
	String applyAmount;// 申请金额
	String bankName;// 银行名称
	String bankCardNo;
	String applyTime;
	String expireDate;// 预约交易在下一到期日的发起时间段
	String redeemFlag;
	String serialNo;

	String bankCode;

	/**
	 * getString throws JSONException when a key is missing, so one absent field fails the whole
	 * item and the caller must handle the exception. Some keys differ from the field names:
	 * ApplySheetserialNo feeds serialNo and ExpireField feeds expireDate.
	 */
	public ReservationItem(FundFixedFundSellAndAppointActivity activity, JSONObject holding)
			throws JSONException
	{
		this.activity=activity;
		fundName = holding.getString("FundName");
		fundCode = holding.getString("FundCode");
		serialNo = holding.getString("ApplySheetserialNo");
		transactionDate = holding.getString("TransactionDate");
		drawAccountDate = holding.getString("DrawAccountDate");
		applyAmount = holding.getString("ApplyAmount");
		bankName = holding.getString("BankName");
		bankCardNo = holding.getString("BankCardNo");
		applyTime = holding.getString("ApplyTime");
		expireDate = holding.getString("ExpireField");
		// Stored after conversion by BankIconUtil.convertBankCode; this is the value the rows
		// display.
		bankCode = BankIconUtil.convertBankCode(holding.getString("BankCode"));
		redeemFlag = holding.getString("RedeemFlag");
	}

}
