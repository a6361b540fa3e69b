/*
 * Holds one discount tier parsed from a JSON object: the amount bounds, rate, discount, cash-back
 * and two tip strings, read once in the constructor and then exposed only through getters.
 */
package com.elveza.android.fund.activity.indexpalm;

import com.elveza.android.fund.util.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠等级
 */
class DiscountTier {
    final FundIndexPurchasePayActivity activity;

    /**
	 * 优惠下限
	 */
	private double lowerLimit;
	/**
	 * 优惠上限
	 */
	private double upperLimit;
	/**
	 * 费率
	 */
	private double rate;
	/**
	 * 折扣
	 */
	private double discount;
	/**
	 * 返现
	 */
	private double discountCash;
	/**
	 * 优惠提示
	 */
	private String discountTips;
	/**
	 * 优惠返现提示
	 */
	private String discountCashTips;

    /**
     * Reads the seven keys in order; a missing or mistyped key raises JSONException, which is
     * caught, so fields read before it keep their values, later ones stay 0 or null, and the
     * caller gets no error.
     */
    public DiscountTier(final FundIndexPurchasePayActivity activity, JSONObject obj) {
        this.activity = activity;
		try {
			lowerLimit = obj.getDouble("LowerLimit");
			upperLimit = obj.getDouble("UpperLimit");
			rate = obj.getDouble("Rate");
			discount = obj.getDouble("Discount");
			discountCash = obj.getDouble("DiscountCash");
			discountTips = obj.getString("DiscountTips");
			discountCashTips = obj.getString("DiscountCashTips");
			// Logs the parsed values; this line is reached only when every key was read.
			Logger2.debug(toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

	@Override
	public String toString() {
		return "LowerLimit = " + lowerLimit + ", UpperLimit = " + upperLimit +
			   ", Rate = " + rate + ", Discount = " + discount + ", DiscountCash = " + discountCash +
			   "DiscountTips = " + discountTips + "DiscountCashTips = " + discountCashTips;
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

	public double getDiscountCash() {
		return discountCash;
	}

	public String getDiscountTips() {
		return discountTips;
	}

	public String getDiscountCashTips() {
		return discountCashTips;
	}
}
