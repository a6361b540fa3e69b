/*
 * Holds one purchase fee rule read from a JSON object: the amount range, rate, discount, cash
 * reduction and their tip texts. The constructor fills every field at once, and the getters only
 * read them afterwards.
 */
package com.elveza.android.fund.activity.fundtrade;

import com.elveza.android.fund.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseDiscountInfo {
    final FundPayActivity activity;

    /** 最低金额限制 */
    private double lowerLimit;

    /** 最高金额限制 */
    private double upperLimit;

    /** 费率 */
    private double rate;

    /** 折扣 */
    private double discount;

    /** 减免金额 */
    private double discountCash;

    /** 折扣说明 */
    private String discountTips;

    /** 减免费用说明 */
    private String discountCashTips;

    /**
     * The JSON fields are read in order, and getDouble or getString throws JSONException when a
     * key is missing or of the wrong type. The exception is only printed, so fields set before the
     * failure keep their values and the rest stay at 0.0 or null; for example, a missing "Rate"
     * leaves rate, discount and discountCash at 0.0 and both tips null.
     */
    public PurchaseDiscountInfo(FundPayActivity activity, JSONObject jsonObject) {
        this.activity = activity;
        try {
            this.lowerLimit = jsonObject.getDouble("LowerLimit");
            this.upperLimit = jsonObject.getDouble("UpperLimit");
            this.rate = jsonObject.getDouble("Rate");
            this.discount = jsonObject.getDouble("Discount");
            this.discountCash = jsonObject.getDouble("DiscountCash");
            this.discountTips = jsonObject.getString("DiscountTips");
            this.discountCashTips = jsonObject.getString("DiscountCashTips");
            // The values are logged only when every field was read, because a failure jumps
            // straight to the catch block.
            AppLogger.debug(this.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Used by the constructor's debug log; it prints every field with its JSON key name.
        return "LowerLimit = " + this.lowerLimit + ", "
                + "UpperLimit = " + this.upperLimit + ", "
                + "Rate = " + this.rate + ", "
                + "Discount = " + this.discount + ", "
                + "DiscountCash = " + this.discountCash
                + "DiscountTips = " + this.discountTips
                + "DiscountCashTips = " + this.discountCashTips;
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
