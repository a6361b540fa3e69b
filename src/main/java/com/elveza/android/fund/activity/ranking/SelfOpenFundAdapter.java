/*
 * Supplies the right-hand part of the open-ended fund table under the self-selected tab: a
 * five-column sortable header, row binding, a list height figure, and parsing of the server's JSON
 * array into FundNetWorth items. parseResponse fills the CategorizedItemList. createRightView
 * later binds each FundNetWorth into a recycled row. The row shows estimate value and time,
 * estimate change, unit value and date, daily change, and a buy cell wired to a
 * SelfOpenFundBuyListener. Height and the listener's choice of activity depend on the static
 * listType shared through FundListAdapter.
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
import com.elveza.android.fund.util.FundBuyUtil;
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
 * 自选Tab下方 adapter: 开放式基金
 */
public class SelfOpenFundAdapter extends FundListAdapter {

    /**
     * Held for screen metrics in computeListHeight; row binding uses the context passed to each
     * call.
     */
    private Context context;

    public SelfOpenFundAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getHeaderLayoutRes() {
        // The same five-column header is used for every list type and screen size.
        return R.layout.right_sortheader_type5items;
    }

    @Override
    public int[] getHeaderLayoutIds() {
        // Lists header containers 1 to 5 in column order, matching getHeadViewIds and
        // getSortArrowIds index by index.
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
    public View createRightView(List data, int position,  View v, ViewGroup parent, Context context, LayoutInflater inflater, FundTableAdapter adapter) {
        // Delegates to buildOtherLeftView, which fills the right-part open-fund row layout.
        return buildOtherLeftView( data, position, v, parent, context,  inflater,  adapter);
    }

    /**
     * Binds the fund at position into a row view and returns that view. It inflates
     * item_list_rightpart_type_selfopenfund only when no recycled view is supplied. Each call
     * rewrites the background and every cell's text, because a recycled view keeps the previous
     * row's values.
     */
    public View buildOtherLeftView(List data, int position, View v, ViewGroup parent, Context context, LayoutInflater inflater, FundTableAdapter adapter) {
        int layoutResId = R.drawable.row_second_right;
        // Shading alternates: positions 0, 2, 4 use row_first_right and 1, 3, 5 use
        // row_second_right.
        if (position % 2 == 0) {
            layoutResId = R.drawable.row_first_right;
        }
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_rightpart_type_selfopenfund, parent, false);
        }
        v.setBackgroundResource(layoutResId);

        // The item at position must be a FundNetWorth, as built by parseResponse.
        FundNetWorth fundQuoteRealtime = (FundNetWorth) adapter.getItem(data, position);

        //------------------col5--------------------------------------------------------------
        TextView col5TextView = (TextView) v.findViewById(R.id.col5);

        col5TextView.setTextColor(context.getResources().getColor(android.R.color.black));
        // col5 and to_date5 show the estimate value and estimate time, which parseResponse fills
        // from gsz and gztime. A bare dash in either is centered.
        col5TextView.setText(fundQuoteRealtime.getEstimateValue());
        if (fundQuoteRealtime.getEstimateValue().trim().equals("-")) {
            col5TextView.setGravity(Gravity.CENTER);
        }

        //------------------to_date5--------------------------------------------------------------
        TextView to_date5TextView = (TextView) v.findViewById(R.id.to_date5);

        to_date5TextView.setText(fundQuoteRealtime.getEstimateTime());

        if (fundQuoteRealtime.getEstimateTime().trim().equals("-")) {
            to_date5TextView.setGravity(Gravity.CENTER);
        }
        //------------------col6--------------------------------------------------------------
        TextView col6TextView = (TextView) v.findViewById(R.id.col6);
        // The estimate change comes from gszzl and is formatted by appendPercentOrDash. When the
        // raw value is a bare dash, the text is replaced with three spaces and a dash and
        // centered, whatever the formatter returned.
        String dwjzzzl = StringUtils.appendPercentOrDash(fundQuoteRealtime.getEstimateChange());
        col6TextView.setText(dwjzzzl);
        if (fundQuoteRealtime.getEstimateChange().trim().equals("-")) {
            col6TextView.setGravity(Gravity.CENTER);
            col6TextView.setText(dwjzzzl = "   -");
        }
        // The colour is picked from the raw estimate-change string, not the formatted text.
        col6TextView.setTextColor(context.getResources().getColor(fundQuoteRealtime.getColorByValue(fundQuoteRealtime.getEstimateChange())));

        //------------------col1--------------------------------------------------------------
        TextView col1TextView = (TextView) v.findViewById(R.id.col1);
        // col1 shows the unit value through getUnitValueFormatted, and to_date shows the date
        // filled from jzrq.
        col1TextView.setText(fundQuoteRealtime.getUnitValueFormatted());
        if (fundQuoteRealtime.getUnitValueFormatted().trim().equals("-")) {
            col1TextView.setGravity(Gravity.CENTER);
        }
        col1TextView.setTextColor(context.getResources().getColor(android.R.color.black));
        //------------------col1  end--------------------------------------------------------------


        //------------------to_date--------------------------------------------------------------
        TextView to_dateTextView = (TextView) v.findViewById(R.id.to_date);
        to_dateTextView.setText(fundQuoteRealtime.getToday());
        if (fundQuoteRealtime.getToday().trim().equals("-")) {
            to_dateTextView.setGravity(Gravity.CENTER);
        }

        //------------------to_date  end--------------------------------------------------------------

        //------------------col2--------------------------------------------------------------
        String dayRiseFallRate = StringUtils.appendPercentOrDash(fundQuoteRealtime.getAmountOfUpAndDown());
        // col2 shows the daily change from rzzl, with the same dash replacement and centering as
        // col6. Its colour again comes from the raw string.
        TextView col2TextView = (TextView) v.findViewById(R.id.col2);
        col2TextView.setText(dayRiseFallRate);
        if (fundQuoteRealtime.getAmountOfUpAndDown().trim().equals("-")) {
            col2TextView.setGravity(Gravity.CENTER);
            col2TextView.setText(dayRiseFallRate = "   -");
        }
        col2TextView.setTextColor(context.getResources().getColor(fundQuoteRealtime.getColorByValue(fundQuoteRealtime.getAmountOfUpAndDown())));

        //------------------col2  end--------------------------------------------------------------
        //------------------col4--------------------------------------------------------------
        TextView col4TextView = (TextView) v.findViewById(R.id.col4);
        col4TextView.setTextColor(Color.WHITE);
        // The buy state is derived from the price field, which parseResponse fills from the isbuy
        // key, as interpreted by FundBuyUtil.isAvailable.
        boolean isOpen = FundBuyUtil.isAvailable(fundQuoteRealtime.getPrice());
        col4TextView.setText(context.getResources().getString(R.string.fund_buy));
        col4TextView.setEnabled(isOpen);
        // An open fund keeps white text on rowbtn_apply. A closed one gets the disabled colour on
        // curve_reg_bg, and setEnabled(false) keeps taps from reaching the listener.
        if (isOpen) {
            col4TextView.setBackgroundResource(R.drawable.rowbtn_apply);
        } else {
            col4TextView.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
            col4TextView.setBackgroundResource(R.drawable.curve_reg_bg);
        }


        // A fresh listener per bind ties the button to the fund this row currently shows, even in
        // a recycled view.
        col4TextView.setOnClickListener(new SelfOpenFundBuyListener(this, context, fundQuoteRealtime));
        return v;
    }

    /**
     * On the self-selected list, dataCount is returned unchanged. Otherwise the column count times
     * dataCount is divided by 2.6 below 720, or by the inherited columnWidthRatio, then truncated.
     * For example, with five columns and eight rows below 720: 5 * 8 / 2.6 = 15.38, returned as
     * 15.
     */
    @Override
    public int computeListHeight(int dataCount) {
        int width = dataCount;
        if (listType != ListType.TYPE_SELFFUND) {
            if (DeviceUtil.getScreenInfo(context)[0] < 720) {
                width = (int) ((getColumns().length * dataCount / 2.6));
            } else {
                width = (int) ((getColumns().length * dataCount / columnWidthRatio));
            }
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
                    // The content is decoded by ResponseDecoder first and must form a top-level
                    // JSON array, or JSONException is thrown.
                    JSONArray ja = new JSONArray(ResponseDecoder.decode(content));

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        FundNetWorth quoteRealtime = new FundNetWorth();
                        // Each key is read with getString, which throws JSONException if the key
                        // is absent. Rows parsed before that element stay in itemList.
                        quoteRealtime.setFundCode(j.getString("fundcode"));
                        quoteRealtime.setFundName(j.getString("name"));
                        quoteRealtime.setMarketCode(j.getString("fundcode"));
                        quoteRealtime.setUnitValue(j.getString("dwjz"));
                        quoteRealtime.setTotalValue(j.getString("ljjz"));
                        quoteRealtime.setEstimateValue(j.getString("gsz"));
                        quoteRealtime.setEstimateChange(j.getString("gszzl"));
                        quoteRealtime.setProfit(j.getString("syl"));
                        quoteRealtime.setToday(j.getString("jzrq"));
                        quoteRealtime.setTypeCode(j.getString("fundcode"));
                        quoteRealtime.setDataNextDayOpen(j.getString("fundcode"));
                        quoteRealtime.setPingying(j.getString("fundcode"));
                        quoteRealtime.setClosedPeriod(j.getString("fundcode"));
                        quoteRealtime.setAmountOfUpAndDown(j.getString("rzzl"));
                        quoteRealtime.setApplyStatus(j.getString("sgzt"));
                        quoteRealtime.setBuyBackStatus(j.getString("shzt"));
                        quoteRealtime.setType(j.getString("jjlx"));
                        quoteRealtime.setPrice(j.getString("isbuy"));
                        quoteRealtime.setHtpj(j.getString("htpj"));
                        quoteRealtime.setEstimateTime(j.getString("gztime"));
                        quoteRealtime.setFeeRate(j.getString("nkfr"));
                        quoteRealtime.setIsgz(j.getString("isgz"));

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
