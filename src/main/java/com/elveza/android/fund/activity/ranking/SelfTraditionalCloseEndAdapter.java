/*
 * Supplies the right-hand part of the traditional closed-end fund table under the self-selected
 * tab: a five-column sortable header, row binding, a list height figure, and parsing of a JSON
 * array with upper-case keys into FundNetWorth items. parseResponse fills the CategorizedItemList.
 * createRightView later binds each item into a recycled row showing the price remark, daily
 * change, trade volume, trade amount and discount rate. Unlike the open-fund adapters, rows carry
 * no buy cell and attach no click listener.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.a.CategorizedItemList;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.smb.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选Tab下方 adapter: 传统型封闭式基金
 */
public class SelfTraditionalCloseEndAdapter extends FundListAdapter {

    /**
     * Held for screen metrics in computeListHeight; row binding uses the context passed to each
     * call.
     */
    private Context context;

    public SelfTraditionalCloseEndAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getHeaderLayoutRes() {
        // The same five-column header is used regardless of list type or screen size.
        return R.layout.right_sortheader_type5items;
    }

    @Override
    public int[] getHeaderLayoutIds() {
        // Header containers 1 to 5 in column order, aligned index by index with getHeadViewIds and
        // getSortArrowIds.
        int[] layoutIds = new int[]{//
                R.id.headerlayout1, //
                R.id.headerlayout2, //
                R.id.headerlayout3, //
                R.id.headerlayout4, //
                R.id.headerlayout5//
        };
        return layoutIds;
    }

    @Override
    public int[] getHeadViewIds() {
        int[] layoutIds = new int[]{//
                R.id.headview1, //
                R.id.headview2,//
                R.id.headview3, //
                R.id.headview4, //
                R.id.headview5//
        };
        return layoutIds;
    }

    @Override
    public int[] getSortArrowIds() {
        int[] sortArrowIds = new int[]{//
                R.id.sortarrow1, //
                R.id.sortarrow2, //
                R.id.sortarrow3, //
                R.id.sortarrow4, //
                R.id.sortarrow5//
        };
        return sortArrowIds;
    }

    @Override
    public View createRightView(List data, int position,   View v, ViewGroup parent, Context context, LayoutInflater inflater, FundTableAdapter adapter) {
        // Delegates to buildOtherLeftView, which fills the right-part closed-end row layout.
        return buildOtherLeftView( data, position, v, parent, context,  inflater,  adapter);
    }

    /**
     * Binds the fund at position into a row view and returns that view. It inflates
     * item_list_rightpart_type_selftraditionalcloseend only when no recycled view is supplied.
     * Each call rewrites the background and every cell's text, so a recycled view shows only the
     * current fund.
     */
    public View buildOtherLeftView(List data, int position, View v, ViewGroup parent, Context context, LayoutInflater inflater, FundTableAdapter adapter) {
        int layoutResId = R.drawable.row_second_right;
        // Shading alternates: positions 0, 2, 4 use row_first_right and 1, 3, 5 use
        // row_second_right.
        if (position % 2 == 0) {
            layoutResId = R.drawable.row_first_right;
        }
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_rightpart_type_selftraditionalcloseend, parent, false);
        }
        v.setBackgroundResource(layoutResId);
        // The item at position must be a FundNetWorth, as built by parseResponse.
        FundNetWorth fundQuoteRealtime = (FundNetWorth) adapter.getItem(data, position);

        //------------------col1--------------------------------------------------------------
        TextView col1TextView = (TextView) v.findViewById(R.id.col1);
        // col1 shows the price remark, which parseResponse fills from ZXJ.
        col1TextView.setText(fundQuoteRealtime.getPriceRemark());
        // A bare dash, after trimming, is replaced by three spaces and a dash and centered; col2,
        // col4, colcje and col5 handle a dash the same way.
        if (fundQuoteRealtime.getPriceRemark().trim().equals("-")) {
            col1TextView.setGravity(Gravity.CENTER);
            col1TextView.setText("   -");
        }
        col1TextView.setTextColor(context.getResources().getColor(android.R.color.black));
        //------------------col1  end--------------------------------------------------------------

        //------------------col2--------------------------------------------------------------
        String dayRiseFallRate = StringUtils.appendPercentOrDash(fundQuoteRealtime.getAmountOfUpAndDown());
        TextView col2TextView = (TextView) v.findViewById(R.id.col2);
        col2TextView.setText(dayRiseFallRate);
        if (fundQuoteRealtime.getAmountOfUpAndDown().trim().equals("-")) {
            col2TextView.setGravity(Gravity.CENTER);
            col2TextView.setText(dayRiseFallRate = "   -");
        }
        // The daily change from RZL is formatted by appendPercentOrDash and coloured by
        // getColorByValue on the raw string.
        col2TextView.setTextColor(context.getResources().getColor(fundQuoteRealtime.getColorByValue(fundQuoteRealtime.getAmountOfUpAndDown())));
        //------------------col2  end--------------------------------------------------------------
        //------------------col4--------------------------------------------------------------
        TextView col4TextView = (TextView) v.findViewById(R.id.col4);
        // Trade volume and trade amount, filled from CJL and CJE, are shown as plain black text
        // with no percent formatting.
        col4TextView.setTextColor(Color.BLACK);
        col4TextView.setText(fundQuoteRealtime.getTradeVolume());
        if (fundQuoteRealtime.getTradeVolume().trim().equals("-")) {
            col4TextView.setGravity(Gravity.CENTER);
            col4TextView.setText("   -");
        }

        //------------------col4  end--------------------------------------------------------------
        //------------------colcje--------------------------------------------------------------
        TextView colcjeTextView = (TextView) v.findViewById(R.id.colcje);
        colcjeTextView.setTextColor(Color.BLACK);
        colcjeTextView.setText(fundQuoteRealtime.getTradeAmount());
        if (fundQuoteRealtime.getTradeAmount().trim().equals("-")) {
            colcjeTextView.setGravity(Gravity.CENTER);
            colcjeTextView.setText("   -");
        }
        //------------------colcje  end--------------------------------------------------------------
        //------------------col5--------------------------------------------------------------
        TextView col5TextView = (TextView) v.findViewById(R.id.col5);
        col5TextView.setTextColor(Color.BLACK);
        // col5 shows getDiscountRate in black text.
        col5TextView.setText(fundQuoteRealtime.getDiscountRate());
        if (fundQuoteRealtime.getDiscountRate().trim().equals("-")) {
            col5TextView.setGravity(Gravity.CENTER);
            col5TextView.setText("   -");
        }

        //------------------col5  end--------------------------------------------------------------
        return v;
    }

    /**
     * Returns the column count times dataCount, divided by 3.4 or 3.5 on the self-selected list
     * and by the inherited columnWidthRatio otherwise, then truncated. For example, with five
     * columns and ten rows below 720: 5 * 10 / 3.4 = 14.7, returned as 14.
     */
    @Override
    public int computeListHeight(int dataCount) {

        int width;
        if (listType == ListType.TYPE_SELFFUND) {
            if (DeviceUtil.getScreenInfo(context)[0] < 720) {
                width = (int) ((getColumns().length * dataCount / 3.4));
            } else {
                width = (int) ((getColumns().length * dataCount / 3.5));
            }

        } else {
            width = (int) ((getColumns().length * dataCount / columnWidthRatio));
        }
        return width;
    }

    /**
     * Appends one FundNetWorth per element of the decoded JSON array to itemList, in array order.
     * A null response or null content adds nothing. The response must be a NetworkResponse2 or the
     * cast throws ClassCastException.
     */
    @Override
    public void parseResponse(NetworkResponse parts, CategorizedItemList itemList) throws JSONException {
        if (parts != null) {

            NetworkResponse2 httpResponse = (NetworkResponse2) parts;
            short webCode = httpResponse.code;
            String content = httpResponse.content;
            if (content != null) {
                try {
                    itemList.setSelectedTab(0);
                    itemList.setPageCount(items.size());
                    itemList.setTotalCount(items.size());
                    // The decoded content must be a top-level JSON array, or the JSONArray
                    // constructor throws JSONException.
                    JSONArray ja = new JSONArray(ResponseDecoder.decode(content));
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        FundNetWorth quoteRealtime = new FundNetWorth();
                        // Only fundcode, name and the upper-case keys are read. Each must be
                        // present, or getString throws JSONException and stops the loop, leaving
                        // the earlier rows in itemList.
                        quoteRealtime.setFundCode(j.getString("fundcode"));
                        quoteRealtime.setFundName(j.getString("name"));
                        quoteRealtime.setAmountOfUpAndDown(j.getString("RZL"));
                        quoteRealtime.setPriceRemark(j.getString("ZXJ"));
                        quoteRealtime.setTradeVolume(j.getString("CJL"));
                        quoteRealtime.setYesterdayUnitValue(j.getString("ZS"));
                        quoteRealtime.setTradeAmount(j.getString("CJE"));
                        // Every row gets the same fixed type string, written as Unicode escapes.
                        quoteRealtime.setType("\u5c01\u95ed\u5f0f");
                        itemList.addItem(quoteRealtime);
                    }

                } catch (Exception e) {
                    // Logs and rethrows unchanged; the precise rethrow keeps the declared
                    // JSONException signature valid.
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

}
