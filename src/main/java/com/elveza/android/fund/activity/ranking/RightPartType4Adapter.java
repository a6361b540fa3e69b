/*
 * Renders the right-hand columns of a four-column fund table row and parses a server reply into
 * FundNetWorth rows. The three id getters return header layout, title and sort-arrow ids for
 * columns 1 to 4 in the same order. createRightView hands each bind to buildOtherLeftView, which
 * fills a recycled or new row view from the item the FundTableAdapter returns. parseResponse reads
 * a fifteen-field row format into a CategorizedItemList, and computeListHeight derives a height
 * from the column count. Rows here have no buy button or click handling.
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
import com.elveza.android.fund.util.netcheck.ResponseDecoder;
import com.elveza.android.network.http.NetworkResponse;
import com.elveza.android.network.http.NetworkResponse2;
import com.elveza.android.smb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightPartType4Adapter extends FundListAdapter {

    /**
     * Read only by computeListHeight for screen info; binding uses the Context passed on each
     * call.
     */
    private Context context;

    public RightPartType4Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getHeaderLayoutRes() {
        return R.layout.right_sortheader_type4items;
    }

    @Override
    public int[] getHeaderLayoutIds() {
        int[] layoutIds = {R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3, R.id.headerlayout4};
        return layoutIds;
    }

    @Override
    public int[] getHeadViewIds() {
        int[] headIds = {R.id.headview1, R.id.headview2, R.id.headview3, R.id.headview4};
        return headIds;
    }

    @Override
    public int[] getSortArrowIds() {
        int[] headArrowIds = {R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3, R.id.sortarrow4};
        return headArrowIds;
    }

    @Override
    public View createRightView(final List data, final int position, View convertView, final ViewGroup parent, Context context2, LayoutInflater inflater,
                                final FundTableAdapter adapter) {
        return buildOtherLeftView(data, position, convertView, parent, context2, inflater, adapter);
    }

    public View buildOtherLeftView(final List data, final int position, View convertView, final ViewGroup parent, final Context context2, LayoutInflater inflater,
                                   final FundTableAdapter adapter) {
        int bg;
        // Backgrounds alternate: positions 0 and 2 get row_first_right, and positions 1 and 3 get
        // row_second_right.
        if (position % 2 == 0) {
            bg = R.drawable.row_first_right;
        } else {
            bg = R.drawable.row_second_right;
        }
        // Recycled views skip inflation, so every field below is rewritten on each bind to replace
        // the previous row's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_rightpart_type_traditionalcloseend, parent, false);
        }
        convertView.setBackgroundResource(bg);
        // The item at this position must be a FundNetWorth, which is what parseResponse adds.
        FundNetWorth item = (FundNetWorth) adapter.getItem(data, position);
        TextView col1 = (TextView) convertView.findViewById(R.id.col1);
        col1.setText(item.getUnitValueFormatted());
        col1.setTextColor(context2.getResources().getColor(android.R.color.black));

        TextView to_date = (TextView) convertView.findViewById(R.id.to_date);
        to_date.setText(item.getToday());

        TextView col2 = (TextView) convertView.findViewById(R.id.col2);
        // Column 2 shows the limit value with a percent suffix, coloured by getColorByValue
        // applied to the same string.
        col2.setText(StringUtils.appendPercent(item.getLimitValueFormatted()));
        col2.setTextColor(context2.getResources().getColor(item.getColorByValue(item.getLimitValueFormatted())));

        TextView col4 = (TextView) convertView.findViewById(R.id.col4);
        col4.setTextColor(Color.BLACK);
        // Column 4 shows the price remark read from row index 13, and column 5 shows the discount
        // rate from index 12; both are in black.
        col4.setText(item.getPriceRemark());
        TextView col5 = (TextView) convertView.findViewById(R.id.col5);
        col5.setTextColor(Color.BLACK);
        col5.setText(StringUtils.appendPercent(item.getDiscountRate()));

        return convertView;
    }

    @Override
    public int computeListHeight(int number) {
        int height;

        if (listType == ListType.TYPE_SELFFUND) {
            float[] dm = DeviceUtil.getScreenInfo(context);
            if (dm[0] < 720) {
                height = (int) (getColumns().length * (number) / 3.4);
            } else {
                height = (int) (getColumns().length * (number) / 3.5);
            }
        } else {
            height = (int) (getColumns().length * (number) / columnWidthRatio);
        }
        return height;

    }

    @Override
    public void parseResponse(NetworkResponse response, CategorizedItemList dataList) throws JSONException {
        if (response != null) {
            NetworkResponse2 response1 = (NetworkResponse2) response;
            short errcode = response1.errorCode;
            String xmldata = response1.data;
            if (xmldata != null) {
                try {
                    {
                        JSONObject all = new JSONObject(ResponseDecoder.decode(xmldata));
                        JSONArray array_datas = all.getJSONArray("datas");
                        // The count fields are strings parsed to int: record feeds setTotalCount,
                        // start feeds setPageCount and curcount feeds setCount. A non-numeric
                        // value throws NumberFormatException.
                        int dataCount = Integer.parseInt(all.getString("record"));
                        int start = Integer.parseInt(all.getString("start"));
                        int curcount = Integer.parseInt(all.getString("curcount"));
                        dataList.setPageCount(start);
                        dataList.setCount(curcount);
                        dataList.setTotalCount(dataCount);
                        // The showday dates are copied in order into the list given to
                        // setSublists.
                        JSONArray showDay = all.getJSONArray("showday");
                        List<String> dateDatas = new ArrayList<String>();
                        for (int m = 0; m < showDay.length(); m++) {
                            String dateTime = showDay.getString(m);
                            dateDatas.add(dateTime);
                        }
                        dataList.setSublists(dateDatas);
                        // Every datas entry must be an array of at least 15 values, indexes 0 to
                        // 14, or getString throws JSONException.
                        for (int i = 0; i < array_datas.length(); i++) {
                            FundNetWorth ft = new FundNetWorth();
                            ft.setFundCode(array_datas.getJSONArray(i).getString(0));
                            ft.setFundName(array_datas.getJSONArray(i).getString(1));
                            ft.setPingying(array_datas.getJSONArray(i).getString(2));
                            // Commas are removed from indexes 3, 4, 6, 7 and 9 to 12, e.g.
                            // '12,345.67' is stored as '12345.67'. Indexes 0, 1, 2, 5, 8, 13 and
                            // 14 are stored as sent.
                            ft.setUnitValue(array_datas.getJSONArray(i).getString(3).replace(",", ""));
                            ft.setTotalValue(array_datas.getJSONArray(i).getString(4).replace(",", ""));
                            ft.setToday(array_datas.getJSONArray(i).getString(5));
                            ft.setTotalShares(array_datas.getJSONArray(i).getString(6).replace(",", ""));
                            ft.setNetAssets(array_datas.getJSONArray(i).getString(7).replace(",", ""));
                            ft.setAmountOfUpAndDown(array_datas.getJSONArray(i).getString(8));
                            ft.setManager(array_datas.getJSONArray(i).getString(9).replace(",", ""));
                            ft.setSinceInception(array_datas.getJSONArray(i).getString(10).replace(",", ""));
                            ft.setCurrentPrice(array_datas.getJSONArray(i).getString(11).replace(",", ""));
                            ft.setDiscountRate(array_datas.getJSONArray(i).getString(12).replace(",", ""));
                            // Here the price remark comes from the row itself, and column 4
                            // displays it.
                            ft.setPriceRemark(array_datas.getJSONArray(i).getString(13));
                            ft.setPrice(array_datas.getJSONArray(i).getString(14));
                            dataList.addItem(ft);
                        }
                    }
                } catch (Exception exp) {
                    // Errors are printed and rethrown, so the caller sees the failure; rows added
                    // before it remain in dataList.
                    exp.printStackTrace();
                    throw exp;
                }
            }
        }
    }
}
