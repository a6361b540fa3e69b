/*
 * Sorts a list of FundPositionRow by category code "203", "201" and "202" into three sublists,
 * alongside the full list. A period string then selects one of these four lists.
 */
package com.elveza.android.fund.bean.trade;

import java.util.ArrayList;

public class TransactionGroups {
    private ArrayList recordsAll;
    private ArrayList records203;
    private ArrayList records201;
    private ArrayList records202;

    public TransactionGroups() {
        recordsAll = new ArrayList();
        records203 = new ArrayList();
        records201 = new ArrayList();
        records202 = new ArrayList();
    }

    /**
     * Maps "7" to the 203 list, "14" to the 201 list and "30" to the 202 list. "-1" and any other
     * value give the full list. A null period throws NullPointerException.
     */
    public ArrayList getRecordsByPeriod(String period) {
        if (period.equals("-1")) {
            return recordsAll;
        } else if (period.equals("7")) {
            return records203;
        } else if (period.equals("14")) {
            return records201;
        } else if (period.equals("30")) {
            return records202;
        } else {
            return recordsAll;
        }
    }
    
    /**
     * Every element must be a FundPositionRow with a non-null category, or a ClassCastException or
     * NullPointerException is thrown. Rows with other categories appear only in the full list. The
     * caller's list becomes the full list itself, so a later clearAll or setRecords empties that
     * same list.
     */
    public void setRecords(ArrayList records) {
        clearAll();
        recordsAll = records;
        for (int i = 0; i < records.size(); i++) {
            if (((FundPositionRow)records.get(i)).getCategory().equals("203")) {
                records203.add(records.get(i));
            } else if (((FundPositionRow)records.get(i)).getCategory().equals("201")) {
                records201.add(records.get(i));
            } else if (((FundPositionRow)records.get(i)).getCategory().equals("202")) {
                records202.add(records.get(i));
            }
        }
    }
    
    public void clearAll() {
        recordsAll.clear();
        records203.clear();
        records201.clear();
        records202.clear();
    }


}
