/*
 * Parses one fee-rate tier from a JSON object with capitalized keys, holding the tier's limits,
 * rate, discount and tip texts. It logs the parsed tier through AppLogger. Values can be read only
 * through the four getters; no setter exists.
 */
package com.elveza.android.fund.bean;

import com.elveza.android.fund.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountRate {
	private double lowerLimit;
	private double upperLimit;
	
	//费率
	private double rate;
	private double discount;
	private double discountCash;
	private String discountTips;
	private String discountCashTips;
	
	public DiscountRate(JSONObject jsonObject) {
		// Keys are read in field order inside one try block. A missing or non-numeric key stops
		// parsing at that point, prints the stack trace and leaves that field and all later ones
		// at 0.0 or null, with no exception reaching the caller. Example: if "Discount" is absent,
		// lowerLimit, upperLimit and rate are filled, while discount and discountCash stay 0.0 and
		// both tips stay null.
		try {
			lowerLimit = jsonObject.getDouble("LowerLimit");
			upperLimit = jsonObject.getDouble("UpperLimit");
			rate = jsonObject.getDouble("Rate");
			discount = jsonObject.getDouble("Discount");
			discountCash = jsonObject.getDouble("DiscountCash");
			discountTips = jsonObject.getString("DiscountTips");
			discountCashTips = jsonObject.getString("DiscountCashTips");
			// This runs only after every key has parsed, so a failed parse logs nothing through
			// AppLogger.
			AppLogger.debug(toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String toString() {
		return "LowerLimit = "+lowerLimit+", UpperLimit = "+upperLimit+", Rate = "+rate+
			   ", Discount = "+discount+", DiscountCash = "+discountCash+"DiscountTips = "+discountTips+"DiscountCashTips = "+discountCashTips;
	}

	public double getLowerLimit() {
		return lowerLimit;
	}
	public double getUpperLimit() {
		return upperLimit;
	}
	public double getRate() {
		return rate;
	}
	public double getDiscount() {
		return discount;
	}
}
