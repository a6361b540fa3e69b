/*
 * Holds one fund's trade row as strings and turns them into display text and numbers. A single
 * static periodIndex, shared by every instance, picks which of four period values
 * getCurrentValueText and getAdjustedValue read, so advancing it switches all rows at once. The
 * value setters fill both the named fields and the values array. Amount text is shortened to
 * ten-thousand units when it ends in four zeros. Number-format failures give a dash or a default
 * number instead of an exception.
 */
package com.elveza.android.fund.bean.fundtrade;

import com.elveza.android.fund.util.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class FundTradeDetail implements Serializable {

	public static int periodIndex = 0;// 默认0

	/**
	 * Cycles the shared index 0, 1, 2, 3 and back to 0, so four calls return every instance to its
	 * starting period.
	 */
	public static void advancePeriodIndex() {
		periodIndex++;
		if (periodIndex > 3) {
			periodIndex = 0;
		}
	}

	/**
	 * @param value1
	 *            the value1 to set
	 */
	public void setValue1(String value1) {
		// Each value setter writes both the named field and the matching values slot, so reads
		// through periodIndex see the same value.
		this.values[1] = value1;
		this.value1 = value1;
	}

	/**
	 * @param value2
	 *            the value2 to set
	 */
	public void setValue2(String value2) {
		this.values[2] = value2;
		this.value2 = value2;
	}

	/**
	 * @param value3
	 *            the value3 to set
	 */
	public void setValue3(String value3) {
		this.values[3] = value3;
		this.value3 = value3;
	}

	private String value0;
	private String value1;
	private String value2;
	private String value3;
	private String tag;
	private String[] values = new String[4];// 按 periodIndex 取值

	public String getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Defaults to "0" so getSharesValue parses to 0.0 when shares were never set; amount below
	 * uses the same default.
	 */
	private String shares = "0";

	/**
	 * @param shares
	 *            the shares to set
	 */
	public void setShares(String shares) {
		this.shares = shares;
	}

	/**
	 * "50000" gives "5万" through the first branch, and "50000.0" gives "5万" through the second.
	 * "1234.5" gives "1234.5元", and so does "0000", which is only four characters long.
	 */
	public String getAmountText() {
		String result = amount;
		if (amount.length() > 4 && amount.endsWith("0000")) {
			result = amount.substring(0, amount.length() - 4) + "万";
		} else if (amount.length() > 6 && amount.endsWith("0000.0")) {
			result = amount.substring(0, amount.length() - 6) + "万";
		} else {
			result = amount + "元";
		}
		return result;
	}

	public double getSharesValue() {
		return Double.parseDouble(shares);
	}

	public double getAmountValue() {
		return Double.parseDouble(amount);
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	private String amount = "0";

	private String orderCode;

	/**
	 * @param orderCode
	 *            the orderCode to set
	 */
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	private String fee = "";

	public String getFee() {
		return fee;
	}

	/**
	 * @param fee
	 *            the fee to set
	 */
	public void setFee(String fee) {
		this.fee = fee;
	}

	private String unit = "";

	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * The net value is always shown with four decimals, so "1.2" becomes "1.2000". Text that is
	 * not a number leaves the dash.
	 */
	public String getNetValueText() {
		String result = "—";
		try {
			double doubleY = Double.valueOf(netValue);
			result = formatFourDigits(doubleY);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param netValue
	 *            the netValue to set
	 */
	public void setNetValue(String netValue) {
		this.netValue = netValue;
	}

	public String getRemarkText() {
		return StringUtils.emptyIfBlank(remark);
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	private String netValue;
	private String remark;

	public void setValue0(String v) {
		this.values[0] = v;
		this.value0 = v;
	}

	/**
	 * Reads the slot chosen by the shared periodIndex. Period 0 is formatted with four decimals
	 * and the others with two, so "3.14159" shows as "3.1416%" at index 0 and "3.14%" at index 1.
	 */
	public String getCurrentValueText() {
		String result = "—";
		try {
			double doubleY = Double.valueOf(values[periodIndex]);
			result = formatWithDigits(doubleY, periodIndex) + "%";
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	private String formatWithDigits(double doubleY, int periodIndex) {
		String pattern = periodIndex == 0 ? "#0.0000" : "#0.00";
		DecimalFormat format = new DecimalFormat(pattern);
		return format.format(doubleY);
	}

	private String formatFourDigits(double doubleY) {
		return new DecimalFormat("#0.0000").format(doubleY);
	}

	/**
	 * Unless unit ends in "B" or "b", 1000 is added, and the default empty unit counts as non-B.
	 * "2.5" with unit "%" gives 1002.5, and with unit "GB" gives 2.5. If the slot does not parse,
	 * the result is 1000 for a non-B unit and 0 otherwise.
	 */
	public double getAdjustedValue() {
		double result = 0;
		try {
			result = Double.valueOf(values[periodIndex]);
			if (!unit.endsWith("B") && !unit.endsWith("b")) {
				result += 1000d;
			}
		} catch (NumberFormatException e) {
			if (!unit.endsWith("B") && !unit.endsWith("b")) {
				result = 1000d;
			}
		}
		return result;
	}

}
