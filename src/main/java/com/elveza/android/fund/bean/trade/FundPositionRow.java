/*
 * Represents one row of a fund list with six numeric column values kept as strings. Each
 * setColumnN writes the value both to its own field and to the values array. The static
 * currentIndex is shared by every row and picks which column drives the rate text, its colour and
 * the sort key. advanceIndex cycles that column for all rows at once.
 */
package com.elveza.android.fund.bean.trade;

import com.elveza.android.fund.base.ColorRes;
import com.elveza.android.fund.util.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class FundPositionRow implements Serializable {
    public static final String CLASS_NAME = FundPositionRow.class.getName();
    
    /**
     * Indexed 0 to 5 and filled only through setColumn0 to setColumn5. An entry stays null until
     * its setter is called.
     */
    private String[] values = new String[6];
    
    private String category;
    private String title = "";
    private String subtitle = "";
    private String unit = "";
    private String column0 = "";
    private String column1 = "";
    private String column2 = "";
    private String column3 = "";
    private String column4 = "";
    private String column5 = "";
    private boolean selected;
    private boolean marked = false;
    
    private String value = "";
    private String netValue = "";
    /**
     * Static and public, so any code that changes it switches the active column for every row.
     */
    public static int currentIndex = 0;
    private String rank = "0";
    private String amount = "0";

    /**
     * Steps the active column through 0 to 5 and wraps around: 5 goes to 6, which is reset to 0.
     */
    public static void advanceIndex() {
        currentIndex++;
        if (currentIndex > 5) {
            currentIndex = 0;
        }
    }
    
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Amounts ending in four zeros are shown in units of ten thousand, and all others in yuan. For
     * example, "50000" becomes "5万", "12345" becomes "12345元", and the default "0" becomes "0元".
     */
    public String getFormattedAmount() {
        if (amount.endsWith("0000")) {
            return amount.substring(0, amount.length() - 4) + "万";
        }
        return amount + "元";
    }
    
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
    
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Parses the stored string and shows it with four decimals; for example, "1.2" becomes
     * "1.2000". The default empty string fails to parse, so "—" is returned.
     */
    public String getFormattedNetValue() {
        try {
            return formatNetValue(Double.valueOf(netValue).doubleValue());
        } catch (NumberFormatException e) {
            
            e.printStackTrace();
        }
        return "—";
    }

    public void setNetValue(String netValue) {
        this.netValue = netValue;
    }
    
    public String getDisplayValue() {
        return StringUtils.extractBetweenDashAndSpace(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Formats the active column's value and appends "%". A NumberFormatException from the
     * formatter yields "—".
     */
    public String getRateText() {
        String result;
        try {
            result = StringUtils.formatDoubleString(values[currentIndex]) + "%";
        } catch (NumberFormatException e) {
            
            e.printStackTrace();
            result = "—";
        }
        return result;
    }

    /**
     * A positive active-column value gives datecolor_red, zero gives black and a negative value
     * gives datecolor_green. Any exception, including one from a null entry, falls back to black.
     */
    public int getColorRes() {
        int result;
        try {
            double number = Double.valueOf(values[currentIndex]).doubleValue();
            if (number > 0) {
                result = ColorRes.datecolor_red;
            } else if (number == 0){
                result = ColorRes.black;
            } else {
                result = ColorRes.datecolor_green;
            }
        } catch (Exception e) {
            result = ColorRes.black;
        }
        return result;
    }
    
    private String formatNetValue(double netValue) {
        // "#0.0000" always prints at least one integer digit and exactly four decimals, so 0.5
        // becomes "0.5000".
        DecimalFormat formatter = new DecimalFormat("#0.0000");
        return formatter.format(netValue);
    }
    
    /**
     * Rows whose subtitle does not end in B or b get 1000 added to their key, which separates them
     * from B rows whenever the values are small. For example, value "3.5" gives 1003.5 with
     * subtitle "A" and 3.5 with subtitle "xB". Text that cannot be parsed gives 1000 or 0 under
     * the same rule.
     */
    public double getSortKey() {
        double sortKey;
        try {
            sortKey = Double.valueOf(values[currentIndex]).doubleValue();
            if (subtitle.endsWith("B") || subtitle.endsWith("b")) {
                // no offset when the subtitle ends with B
            } else {
                sortKey += 1000;
            }
        } catch (NumberFormatException e) {
            
            if (subtitle.endsWith("B") || subtitle.endsWith("b")) {
                sortKey = 0;
            } else {
                sortKey = 1000;
            }
        }
        return sortKey;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }
    
    /**
     * The readers above use the values array, not the columnN fields, so both writes are needed.
     */
    public void setColumn0(String c) {
        values[0] = c;
        this.column0 = c;
        
    }
    
    public void setColumn1(String c) {
        values[1] = c;
        this.column1 = c;
    }

    public void setColumn2(String c) {
        values[2] = c;
        this.column2 = c;
    }

    public void setColumn3(String c) {
        values[3] = c;
        this.column3 = c;
    }
    
    public void setColumn4(String c) {
        values[4] = c;
        this.column4 = c;
    }

    public void setColumn5(String c) {
        values[5] = c;
        this.column5 = c;
    }

}
