/*
 * Supplies the right-hand, scrollable part of the financial-service fund table: a four-column
 * sortable header, the row cells, a list height figure, and the parsing of the server's JSON array
 * into FundNetWorth items. parseResponse fills the CategorizedItemList that the inherited table
 * code reads. createRightView then binds one FundNetWorth per position into a recycled row view
 * and attaches a FinancialBuyListener to its buy cell. Layout choices depend on the static
 * listType shared through FundListAdapter and on the first entry of DeviceUtil.getScreenInfo,
 * which is compared against 720 and 800.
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
 * 理财服务tab adapter
 */
public class FinancialServiceAdapter extends FundListAdapter {

    /**
     * 所在上下文
     */
    private Context context;

    /**
     * Kept for screen metrics and resources in getHeaderLayoutRes and computeListHeight; row
     * binding uses the context passed into each call instead.
     */
    public FinancialServiceAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getHeaderLayoutRes() {
        // Only the market list on screens whose first getScreenInfo entry is below 720 gets the
        // smaller header layout. The self-selected list always uses the regular one, whatever the
        // screen.
        if (listType != ListType.TYPE_SELFFUND && DeviceUtil.getScreenInfo(context)[0] < 720) {
            return R.layout.right_sortheader_type4items_3small;
        }
        return R.layout.right_sortheader_type4items;
    }

    @Override
    public int[] getHeaderLayoutIds() {

        // Lists header containers 1 to 4 in column order; they line up index by index with
        // getHeadViewIds and getSortArrowIds.
        int[] layoutIds = new int[]{//
                R.id.headerlayout1, //
                R.id.headerlayout2, //
                R.id.headerlayout3, //
                R.id.headerlayout4//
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
        };
        return layoutIds;
    }

    @Override
    public int[] getSortArrowIds() {
        int[] sortArrowIds = new int[]{//
                R.id.sortarrow1, //
                R.id.sortarrow2, //
                R.id.sortarrow3, //
                R.id.sortarrow4//
        };
        return sortArrowIds;
    }

    @Override
    public View createRightView(List data, int position, View v, ViewGroup parent, Context context, LayoutInflater inflater, FundTableAdapter adapter) {
        // Delegates to buildOtherLeftView, which fills the right-part financial-service row
        // layout.
        return buildOtherLeftView( data, position, v, parent, context,  inflater,  adapter);
    }

    /**
     * Binds the fund at position into a row view and returns that view. It inflates
     * item_list_rightpart_type_financialservice only when no recycled view is passed in. Each call
     * rewrites the background and every cell's text, because a recycled view still carries the
     * previous row's values.
     */
    public View buildOtherLeftView(List data, int position,  View v, ViewGroup parent, Context context, LayoutInflater inflater, FundTableAdapter adapter) {


        int layoutResId = R.drawable.row_second_right;
        // Row shading alternates by position: 0, 2, 4 get row_first_right and 1, 3, 5 get
        // row_second_right.
        if (position % 2 == 0) {
            layoutResId = R.drawable.row_first_right;
        }
        if (v == null) {
            v = inflater.inflate(R.layout.item_list_rightpart_type_financialservice, parent, false);
        }
        v.setBackgroundResource(layoutResId);
        // The table adapter resolves the position against data; the item must be a FundNetWorth,
        // as produced by parseResponse.
        FundNetWorth fundQuoteRealtime = (FundNetWorth) adapter.getItem(data, position);
        //------------------col1--------------------------------------------------------------
        TextView col1TextView = (TextView) v.findViewById(R.id.col1);
        col1TextView.setText(fundQuoteRealtime.getUnitValueFormatted());
        // A bare dash, with or without surrounding spaces, marks a missing value and is centered.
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
        String dayRiseFallRate = StringUtils.appendPercentOrDash(fundQuoteRealtime.getProfit());
        // col2 shows the profit field (filled from syl) formatted by
        // StringUtils.appendPercentOrDash. Its colour comes from getColorByValue applied to the
        // raw, unformatted profit string.
        TextView col2TextView = (TextView) v.findViewById(R.id.col2);
        col2TextView.setText(dayRiseFallRate);
        if (fundQuoteRealtime.getProfit().trim().equals("-"))
            col2TextView.setGravity(Gravity.CENTER);
        col2TextView.setTextColor(context.getResources().getColor(fundQuoteRealtime.getColorByValue(fundQuoteRealtime.getProfit())));



        if (DeviceUtil.getScreenInfo(context)[0] < 720) {//字体大小
            // indexOf(".") > 1 means two or more characters come before the decimal point. For
            // example, "12.34" gives 2 and shrinks the text to 14, or 15 on wider screens. "1.23"
            // gives 1 and a value with no dot gives -1; both keep the layout's text size.
            if (fundQuoteRealtime.getProfit().indexOf(".") > 1) {
                col2TextView.setTextSize(14);
            }
        } else {
            if (fundQuoteRealtime.getProfit().indexOf(".") > 1) {
                col2TextView.setTextSize(15);
            }
        }
        //------------------col2  end--------------------------------------------------------------
        //------------------col3--------------------------------------------------------------
        String currentPrice = fundQuoteRealtime.getClosedPeriod();
        TextView col3TextView = (TextView) v.findViewById(R.id.col3);
        col3TextView.setText(currentPrice);

        col3TextView.setTextColor(context.getResources().getColor(android.R.color.black));
        //------------------col3   end--------------------------------------------------------------

        //------------------col4--------------------------------------------------------------
        TextView col4TextView = (TextView) v.findViewById(R.id.col4);
        col4TextView.setTextColor(Color.WHITE);
        // The buy state is derived from the price field, which parseResponse fills from the isbuy
        // key, as interpreted by FundBuyUtil.isAvailable.
        boolean isOpen = FundBuyUtil.isAvailable(fundQuoteRealtime.getPrice());
        col4TextView.setText(context.getResources().getString(R.string.fund_buy));
        col4TextView.setEnabled(isOpen);

        // An open fund gets white text on rowbtn_apply. A closed one gets the disabled colour on
        // curve_reg_bg, and setEnabled(false) keeps taps from reaching the listener attached
        // below.
        if (isOpen) {
            col4TextView.setBackgroundResource(R.drawable.rowbtn_apply);
        } else {
            col4TextView.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
            col4TextView.setBackgroundResource(R.drawable.curve_reg_bg);
        }


        // A new listener is made on every bind, so a recycled row's button always carries the fund
        // that row currently shows.
        col4TextView.setOnClickListener(new FinancialBuyListener(this, context, fundQuoteRealtime));
        return v;


    }

    /**
     * Returns the column count times dataCount, divided by a ratio that depends on list type and
     * screen. The product is an int, the division is done in double, and the result is truncated.
     * For example, with four columns and ten rows on a self-selected list below 720: 4 * 10 / 2.8
     * = 14.28, returned as 14.
     */
    @Override
    public int computeListHeight(int dataCount) {

        int width;
        if (listType == ListType.TYPE_SELFFUND) {
            if (DeviceUtil.getScreenInfo(context)[0] < 720) {
                width = (int) ((getColumns().length * dataCount / 2.8));
            } else {
                width = (int) ((getColumns().length * dataCount / 3.0));
            }

        } else {

            if (DeviceUtil.getScreenInfo(context)[0] < 720) {
                width = (int) ((getColumns().length * dataCount / 2.4));
            } else if (DeviceUtil.getScreenInfo(context)[0] >= 720 && DeviceUtil.getScreenInfo(context)[0] < 800) {
                width = (int) ((getColumns().length * dataCount / 2.5));
            } else {
                width = (int) ((getColumns().length * dataCount / columnWidthRatio));
            }
        }
        return width;
    }

    /**
     * Appends one FundNetWorth per element of the decoded JSON array to itemList, in array order.
     * A null response or null content leaves itemList untouched. The response must be a
     * NetworkResponse2 or the cast throws ClassCastException.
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
                    // The content passes through ResponseDecoder.decode first. The result must be
                    // a top-level JSON array, or the JSONArray constructor throws JSONException.
                    JSONArray ja = new JSONArray(ResponseDecoder.decode(content));
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject j = ja.getJSONObject(i);
                        FundNetWorth quoteRealtime = new FundNetWorth();
                        // Every key is read with getString, which throws JSONException when the
                        // key is absent. Rows parsed before the failing element stay in itemList.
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
                    // Logs the exception and rethrows it unchanged. The catch-all rethrow fits the
                    // JSONException signature because Java rethrows with the try block's precise
                    // checked types.
                    e.printStackTrace();
                    throw e;
                }

            }
        }
    }


}
