/*
 * Supplies the right-hand part of a fund table for fixed-profit funds: a five-column sort header,
 * one row view per FundNetWorth, the list height, and parsing of a paged JSON response into
 * CategorizedItemList. Unlike FinancialServiceRightAdapter, rows have no buy button and the header
 * layout does not depend on screen size. parseResponse stores FundNetWorth items in pageData,
 * which createRightView reads back through fundTableAdapter.getItem.
 */
package com.elveza.android.fund.activity.ranking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveza.android.fund.adapter.FundTableAdapter;
import com.elveza.android.fund.bean.FundNetWorth;
import com.elveza.android.fund.bean.a.CategorizedItemList;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.UrlConstants;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixedProfitRightAdapter extends FundListAdapter {
    private Context context;
    public FixedProfitRightAdapter(Context context){
        this.context =context;
    }
    @Override
    public int getHeaderLayoutRes() {

        // The same five-item layout is used for every list type and screen width.
        return R.layout.right_sortheader_type5items_5small;

    }

    @Override
    public int[] getHeaderLayoutIds() {
        // Each array holds five ids, index-aligned across header layouts, head views and sort
        // arrows; they must exist in the header layout above.
        return new int[]{R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5};
    }

    @Override
    public int[] getHeadViewIds() {
        return new int[]{R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4,R.id.headview5};
    }

    @Override
    public int[] getSortArrowIds() {
        return new int[]{R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4,R.id.sortarrow5};
    }

    @Override
    public View createRightView(List mlist, int position, View convertView, ViewGroup parent, Context context, LayoutInflater globalInflater, FundTableAdapter fundTableAdapter) {
        return buildOtherLeftView(mlist,position,convertView,parent,context,globalInflater,fundTableAdapter);
    }


    public View buildOtherLeftView(List mlist, int position, View convertView, ViewGroup parent, Context context, LayoutInflater globalInflater, FundTableAdapter fundTableAdapter) {
        // Even positions get row_first_right and odd ones row_second_right. A null convertView
        // inflates the fixed-profit row layout; otherwise the recycled view is rebound in full.
        int rowBackgroundId = position % 2 == 0 ? R.drawable.row_first_right : R.drawable.row_second_right;
        if (convertView == null) {
            convertView = globalInflater.inflate(R.layout.item_list_rightpart_type_fixedprofit, parent, false);
        }
        convertView.setBackgroundResource(rowBackgroundId);
        FundNetWorth fundNetWorth = (FundNetWorth) fundTableAdapter.getItem(mlist, position);
        TextView col1 = (TextView) convertView.findViewById(R.id.col1);
        col1.setText(fundNetWorth.getUnitValueFormatted());
        col1.setTextColor(context.getResources().getColor(android.R.color.black));
        // View ids are offset from the local names: col2 is to_date and col3 is view col2, while
        // col4 to col6 match their ids.
        TextView col2 = (TextView) convertView.findViewById(R.id.to_date);
        col2.setText(fundNetWorth.getToday());
        TextView col3 = (TextView) convertView.findViewById(R.id.col2);
        // The limit value gets a percent sign and is coloured by getColorByValue applied to the
        // same formatted text.
        col3.setText(StringUtils.appendPercent(fundNetWorth.getLimitValueFormatted()));
        col3.setTextColor(context.getResources().getColor(fundNetWorth.getColorByValue(fundNetWorth.getLimitValueFormatted())));
        TextView col4 = (TextView) convertView.findViewById(R.id.col4);
        col4.setTextColor(Color.BLACK);
        col4.setText(fundNetWorth.getClosedPeriod());
        TextView col5 = (TextView) convertView.findViewById(R.id.col5);
        col5.setTextColor(Color.BLACK);
        // The closed period, the getArrgedYearEarningRate value (with a percent sign) and the
        // next-day open are always drawn in black.
        col5.setText(StringUtils.appendPercent(fundNetWorth.getArrgedYearEarningRate()));
        TextView col6 = (TextView) convertView.findViewById(R.id.col6);
        col6.setTextColor(Color.BLACK);
        col6.setText(fundNetWorth.getDataNextDayOpen());

        return convertView;

    }

    @Override
    public int computeListHeight(int rowCount) {
        // Self-selected lists divide by 3.5 on any screen; other lists use 2.5 below 720 and
        // columnWidthRatio otherwise. The int product is divided and then truncated: 5 columns ×
        // 10 rows / 3.5 = 14.28, so 14.
        if(listType == ListType.TYPE_SELFFUND){
            return (int) (getColumns().length * rowCount / 3.5);
        }
        else{


            if (DeviceUtil.getScreenInfo(context)[0] < 720) {
                return (int) (getColumns().length * rowCount / 2.5);
            } else {
                return (int) (getColumns().length * rowCount / columnWidthRatio);
            }
        }
    }

        /** 解析数据
         *
         */
        @Override
        public void parseResponse(NetworkResponse response, CategorizedItemList pageData) throws JSONException {
            // Nothing is changed when the response or its body is null.
            if (response != null) {
                NetworkResponse2 nRes2 = (NetworkResponse2) response;
                short code = nRes2.resultCode;
                String result = nRes2.body;
                if (result != null) {
                    try {
                        // The decoded body must hold "datas", "record", "start", "curcount" and
                        // "showday". A missing key raises JSONException, and a non-numeric count
                        // raises NumberFormatException.
                        String jsonStr = UrlConstants.ResponseDecoder.decode(result);
                        JSONObject reponse = new JSONObject(jsonStr);
                        JSONArray items = reponse.getJSONArray("datas");

                        int total = Integer.parseInt(reponse.getString("record"));
                        int pageNo = Integer.parseInt(reponse.getString("start"));
                        int pageSize = Integer.parseInt(reponse.getString("curcount"));
                        // Paging fields are set before the rows, so a failure in a later row
                        // leaves the counts and the rows already added.
                        pageData.setPageNo(pageNo);
                        pageData.setPageSize(pageSize);
                        pageData.setTotalCount(total);

                        // The "showday" strings are copied in order into the sublists.
                        JSONArray sublists = reponse.getJSONArray("showday");

                        ArrayList subItems = new ArrayList();
                        for (int i = 0; i < sublists.length(); i++) {
                            subItems.add(sublists.getString(i));
                        }
                        pageData.setSublists(subItems);

                        // Each "datas" entry is a positional array of 18 strings, indexes 0 to 17.
                        // Indexes 9 to 12 hold closed period, estimate value, discount rate and
                        // price remark, and commas are stripped from indexes 3, 4, 6, 7, 9 and 10.
                        for (int i = 0; i < items.length(); i++) {
                            FundNetWorth fund = new FundNetWorth();
                            fund.setFundName(items.getJSONArray(i).getString(0));
                            fund.setUnitValue(items.getJSONArray(i).getString(1));
                            fund.setTotalValue(items.getJSONArray(i).getString(2));

                            fund.setLimitValue(items.getJSONArray(i).getString(3).replace(",", ""));
                            fund.setPrice(items.getJSONArray(i).getString(4).replace(",", ""));
                            fund.setToday(items.getJSONArray(i).getString(5));
                            fund.setType(items.getJSONArray(i).getString(6).replace(",", ""));
                            fund.setDataNextDayOpen(items.getJSONArray(i).getString(7).replace(",", ""));
                            fund.setPingying(items.getJSONArray(i).getString(8));
                            fund.setClosedPeriod(items.getJSONArray(i).getString(9).replace(",", ""));
                            fund.setEstimateValue(items.getJSONArray(i).getString(10).replace(",", ""));
                            fund.setDiscountRate(items.getJSONArray(i).getString(11));
                            fund.setPriceRemark(items.getJSONArray(i).getString(12));
                            fund.setWfYesterdayProfit(items.getJSONArray(i).getString(13));
                            fund.setEstimateChange(items.getJSONArray(i).getString(14));
                            fund.setEstimateTime(items.getJSONArray(i).getString(15));
                            fund.setSevenDays(items.getJSONArray(i).getString(16));
                            fund.setWfProfit(items.getJSONArray(i).getString(17));
                            pageData.addItem(fund);
                        }
                    } catch (Exception e) {
                        // The exception is logged and rethrown unchanged, so the caller still sees
                        // the failure.
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
        }
    }
