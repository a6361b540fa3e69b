/*
 * Renders the right-hand columns of a three-column fund table row with a buy button, and parses a
 * server reply into FundNetWorth rows. The three id getters give header layout, title and
 * sort-arrow ids for columns 1 to 3 in the same order. createRightView hands each bind to
 * buildOtherLeftView, which fills a recycled or newly inflated view from the item the
 * FundTableAdapter returns for a position. That method also wires the row's buy button to a
 * Type3BuyClickListener. parseResponse fills a CategorizedItemList with FundNetWorth rows, and
 * computeListHeight derives a height from the column count.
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
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundTypeConstants;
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

/***
 * 货币基金
 *
 */
public class RightPartType3Adapter extends FundListAdapter {

    /**
     * Read only by computeListHeight for screen info; row binding uses the Context passed in on
     * each call instead.
     */
    private Context context;

    public RightPartType3Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getHeaderLayoutRes() {
        return R.layout.right_sortheader_type3items;
    }

    @Override
    public int[] getHeaderLayoutIds() {
        int[] layoutIds = {R.id.headerlayout1, R.id.headerlayout2, R.id.headerlayout3};
        return layoutIds;
    }

    @Override
    public int[] getHeadViewIds() {
        int[] headIds = {R.id.headview1, R.id.headview2, R.id.headview3};
        return headIds;
    }

    @Override
    public int[] getSortArrowIds() {
        int[] headArrowIds = {R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3};
        return headArrowIds;
    }

    @Override
    public View createRightView(final List data, final int position, View convertView, final ViewGroup parent,
                                Context context2, LayoutInflater inflater, final FundTableAdapter adapter) {
        return buildOtherLeftView(data, position, convertView, parent, context2, inflater, adapter);
    }

    public View buildOtherLeftView(final List data, final int position, View convertView, final ViewGroup parent,
                                   final Context context2, LayoutInflater inflater, final FundTableAdapter adapter) {
        int bg;
        // Rows alternate backgrounds: position 4 gets row_first_right and position 5 gets
        // row_second_right.
        if (position % 2 == 0) {
            bg = R.drawable.row_first_right;
        } else {
            bg = R.drawable.row_second_right;
        }
        // Only a null convertView is inflated. A recycled view keeps what an earlier row set, so
        // texts, colours and button state below are assigned again on every call.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_list_rightpart_type_currencyfund, parent, false);
        }
        convertView.setBackgroundResource(bg);
        // The cast assumes the entry at this position is a FundNetWorth, which is the type
        // parseResponse adds.
        FundNetWorth item = (FundNetWorth) adapter.getItem(data, position);
        TextView col1 = (TextView) convertView.findViewById(R.id.col1);
        col1.setText(item.getUnitValueFormatted());
        col1.setTextColor(context2.getResources().getColor(android.R.color.black));

        TextView to_date = (TextView) convertView.findViewById(R.id.to_date);
        to_date.setText(item.getToday());

        TextView col2 = (TextView) convertView.findViewById(R.id.col2);
        col2.setText(StringUtils.appendPercent(item.getTotalValueFormatted()));
        // The colour resource comes from getColorByValue applied to the same formatted total that
        // is displayed.
        col2.setTextColor(context2.getResources().getColor(item.getColorByValue(item.getTotalValueFormatted())));

        // Text size changes only when the '.' in the formatted total sits after index 1. '12.34'
        // gives index 2 and is resized to 14 or 15, depending on whether the first getScreenInfo
        // value is under 720. '1.23' gives index 1 and keeps its current size.
        if(DeviceUtil.getScreenInfo(context2)[0] < 720){
            if ((item.getTotalValueFormatted().indexOf(".")) > 1) {
                col2.setTextSize(14);
            }
        }else{
            if ((item.getTotalValueFormatted().indexOf(".")) > 1) {
                col2.setTextSize(15);
            }
        }

        TextView col4 = (TextView) convertView.findViewById(R.id.col4);

        col4.setTextColor(Color.WHITE);
        // Buyability depends on the item's price string. The button text is always the fund_buy
        // string; only the enabled state, text colour and background differ between the two cases.
        boolean enable = FundBuyUtil.isBuyable(item.getPrice());
        String tvbuy = context2.getResources().getString(R.string.fund_buy);
        col4.setText(tvbuy);
        col4.setEnabled(enable);
        if (enable) {
            col4.setBackgroundResource(R.drawable.rowbtn_apply);
        } else {
            col4.setTextColor(context2.getResources().getColor(R.color.fund_list_buy_disable));
            col4.setBackgroundResource(R.drawable.curve_reg_bg);
        }
        // A new listener is attached on each bind, so a recycled view never keeps the previous
        // row's item.
        col4.setOnClickListener(new Type3BuyClickListener(this,context2,item));

        return convertView;
    }

    @Override
    public int computeListHeight(int number) {
        int height;
        if (listType == ListType.TYPE_SELFFUND) {
            height = number;
        } else {
            float[] dm = DeviceUtil.getScreenInfo(context);
            if (dm[0] < 720) {
                height = (int) (getColumns().length * (number) / 2.4);
            } else {
                height = (int) (getColumns().length * (number) / columnWidthRatio);
            }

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
                        // record, start and curcount arrive as strings and are parsed with
                        // Integer.parseInt, so a non-numeric value throws NumberFormatException.
                        // start goes to setPageCount, curcount to setCount and record to
                        // setTotalCount.
                        int dataCount = Integer.parseInt(all.getString("record"));
                        int start = Integer.parseInt(all.getString("start"));
                        int curcount = Integer.parseInt(all.getString("curcount"));
                        dataList.setPageCount(start);
                        dataList.setCount(curcount);
                        dataList.setTotalCount(dataCount);
                        // Each showday entry is copied in order into a new list, which is then
                        // stored with setSublists.
                        JSONArray showDay = all.getJSONArray("showday");
                        List<String> dateDatas = new ArrayList<String>();
                        for (int m = 0; m < showDay.length(); m++) {
                            String dateTime = showDay.getString(m);
                            dateDatas.add(dateTime);
                        }
                        dataList.setSublists(dateDatas);
                        // Each element of datas is itself an array read at indexes 0 to 11; a
                        // shorter row makes getString throw JSONException.
                        for (int i = 0; i < array_datas.length(); i++) {

                            FundNetWorth ft = new FundNetWorth();
                            ft.setFundCode(array_datas.getJSONArray(i).getString(0));
                            ft.setFundName(array_datas.getJSONArray(i).getString(1));
                            ft.setPingying(array_datas.getJSONArray(i).getString(2));
                            // Commas are stripped from indexes 3, 4, 6 and 7 before storing, e.g.
                            // '1,234.5' becomes '1234.5'; the other indexes keep their text as
                            // sent.
                            ft.setUnitValue(array_datas.getJSONArray(i).getString(3).replace(",", ""));
                            ft.setTotalValue(array_datas.getJSONArray(i).getString(4).replace(",", ""));
                            ft.setToday(array_datas.getJSONArray(i).getString(5));
                            ft.setTotalShares(array_datas.getJSONArray(i).getString(6).replace(",", ""));
                            ft.setNetAssets(array_datas.getJSONArray(i).getString(7).replace(",", ""));
                            ft.setAmountOfUpAndDown(array_datas.getJSONArray(i).getString(8));
                            ft.setWfProfit(array_datas.getJSONArray(i).getString(9));
                            ft.setSevenDays(array_datas.getJSONArray(i).getString(10));
                            ft.setPrice(array_datas.getJSONArray(i).getString(11));
                            // The price remark is the fixed FundTypeConstants.currencyTypeName
                            // rather than a value taken from the row.
                            ft.setPriceRemark(FundTypeConstants.currencyTypeName);

                            dataList.addItem(ft);
                        }

                    }
                } catch (Exception exp) {
                    // Any failure is printed and rethrown to the caller; items already added with
                    // addItem stay in dataList.
                    exp.printStackTrace();
                    throw exp;
                }
            }
        }
    }

}
