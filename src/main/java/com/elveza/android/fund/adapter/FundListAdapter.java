/*
 * Supplies both halves of a split fund table to TableAdapter. getLeftView renders each FundThrow's
 * name, code and favorite star; getRightView renders its net value, date, four return columns and
 * an action button. The star and the button get a StarClickListener and a BuyClickListener, which
 * reach back into this adapter for its context and its favorite methods. addFavorite and
 * removeFavorite change the record list held by the QueryRecordManager singleton, then start a
 * SyncThread that writes serializeFavorites output to a file chosen by isSyncStock.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.bean.FundThrow;
import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.util.List;

/**
 * 基金列表表格的Adapter：左侧为名称、代码与自选星标，右侧为各列数据与购买按钮
 */
public class FundListAdapter extends TableAdapter {
    /**
     * Package-private so the listeners and SyncThread in this package can use it, both as the host
     * activity they cast and as the context for file writes.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; it switches the action button between select mode and buy mode for
     * every row.
     */
    private boolean selectable = false;

    public FundListAdapter(Context context, List leftList, List rightList, boolean selectable) {
        super(leftList, rightList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    @Override
    public View getLeftView(final List list, int i, View view, ViewGroup parent) {
        // Rows are recycled, so a non-null view is reused as is. For this reason, every widget
        // state below is set explicitly in both branches, such as the star image, so nothing
        // carries over from a previously bound row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_leftpart_type_self, parent, false);
        }
        int backgroundRes;
        TextView nameText;
        TextView codeText;
        ImageView starImage;
        // Even rows get the first background and odd rows the second, giving alternating stripes;
        // for example, row 3 gets row_second_left.
        if (i % 2 == 0) {
            backgroundRes = R.drawable.row_first_left;
        } else {
            backgroundRes = R.drawable.row_second_left;
        }
        view.setBackgroundResource(backgroundRes);
        final FundThrow fund = (FundThrow) getItem(list, i);
        nameText = (TextView) view.findViewById(R.id.tv_fund_name);
        codeText = (TextView) view.findViewById(R.id.tv_fund_code);
        starImage = (ImageView) view.findViewById(R.id.btn_add);
        final String code = fund.getFundCode();
        final String name = fund.getFundName();
        final String type = fund.getNote();
        // The helper's two-element result fills the name label (index 0) and the code label (index
        // 1), while the text size is adjusted from the full unsplit name.
        final String parts[] = StringUtils.splitNameAndSuffix(name, code);
        nameText.setTextColor(context.getResources().getColor(R.color.textsort));
        nameText.setText(parts[0]);
        codeText.setTextColor(context.getResources().getColor(R.color.textsort));
        codeText.setText(parts[1]);
        StringUtils.adjustTextSize(context, nameText, codeText, name);
        if (fund.selected) {
            starImage.setImageResource(R.drawable.star);
        } else {
            starImage.setImageResource(R.drawable.gray_star);
        }
        // A new listener is created on every bind so that it captures this row's fund and star
        // view, replacing whatever listener a recycled view carried.
        starImage.setOnClickListener(new StarClickListener(this, fund, starImage, code, name, type));
        return view;
    }

    @Override
    public View getRightView(final List list, final int index, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_rightpart_type_fundthrow, parent, false);
        }
        // Uses the same even/odd striping as the left half, so both halves of a row match.
        view.setBackgroundResource(index % 2 == 0 ? R.drawable.row_first_right : R.drawable.row_second_right);
        final FundThrow fund = (FundThrow) getItem(list, index);
        TextView firstPriceText = (TextView) view.findViewById(R.id.col1);
        firstPriceText.setTextColor(context.getResources().getColor(android.R.color.black));
        firstPriceText.setText(fund.getPerWorth());
        TextView dateText = (TextView) view.findViewById(R.id.date);
        dateText.setTextColor(context.getResources().getColor(R.color.textsort));
        dateText.setText(fund.getWorthDate());
        // Columns col2 to col5 all follow one pattern. The text is the value with a percent
        // appended, and the color comes from colorOf of the raw value. The font drops to 13 when
        // the screen width (first element of getScreenInfo) is below 720 and the decimal point
        // sits past index 2. For example, "123.45%" and "-12.34%" both have the dot at index 3 and
        // shrink, while "12.34%" keeps its size.
        final TextView tv2 = (TextView) view.findViewById(R.id.col2);
        tv2.setText(StringUtils.appendPercent(fund.getOneYearThrow()));
        tv2.setTextColor(context.getResources().getColor(fund.colorOf(fund.getOneYearThrow())));
        if (DeviceUtil.getScreenInfo(context)[0] < 720 && tv2.getText().toString().indexOf(".") > 2) {
            tv2.setTextSize(13);
        }
        // A "-" value replaces the percent text with a padded dash and is centered, while real
        // values are right-aligned. Gravity is set in both branches because the view may be
        // recycled.
        if (fund.getOneYearThrow().trim().equals("-")) {
            tv2.setText("   -");
            tv2.setGravity(Gravity.CENTER);
        } else {
            tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        TextView tv3 = (TextView) view.findViewById(R.id.col3);
        tv3.setText(StringUtils.appendPercent(fund.getTwoYearThrow()));
        tv3.setTextColor(context.getResources().getColor(fund.colorOf(fund.getTwoYearThrow())));
        if (DeviceUtil.getScreenInfo(context)[0] < 720 && tv3.getText().toString().indexOf(".") > 2) {
            tv3.setTextSize(13);
        }
        if (fund.getTwoYearThrow().trim().equals("-")) {
            tv3.setText("   -");
            tv3.setGravity(Gravity.CENTER);
        } else {
            tv3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        TextView tv4 = (TextView) view.findViewById(R.id.col4);
        tv4.setText(StringUtils.appendPercent(fund.getThreeYearThrow()));
        tv4.setTextColor(context.getResources().getColor(fund.colorOf(fund.getThreeYearThrow())));
        if (DeviceUtil.getScreenInfo(context)[0] < 720 && tv4.getText().toString().indexOf(".") > 2) {
            tv4.setTextSize(13);
        }
        if (fund.getThreeYearThrow().trim().equals("-")) {
            tv4.setText("   -");
            tv4.setGravity(Gravity.CENTER);
        } else {
            tv4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        TextView tv5 = (TextView) view.findViewById(R.id.col5);
        tv5.setText(StringUtils.appendPercent(fund.getFiveYearThrow()));
        tv5.setTextColor(context.getResources().getColor(fund.colorOf(fund.getFiveYearThrow())));
        if (DeviceUtil.getScreenInfo(context)[0] < 720 && tv5.getText().toString().indexOf(".") > 2) {
            tv5.setTextSize(13);
        }
        if (fund.getFiveYearThrow().trim().equals("-")) {
            tv5.setText("   -");
            tv5.setGravity(Gravity.CENTER);
        } else {
            tv5.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        final TextView btn_selfChoose = (TextView) view.findViewById(R.id.col6);
        btn_selfChoose.setTextColor(Color.WHITE);
        boolean buyable;
        // In select mode the button is enabled only when the remark is exactly "1", and a null
        // remark counts as disabled. In buy mode FundBuyUtil.canBuy decides from the buy status.
        if (selectable) {
            buyable = (fund.getRemark() == null) ? false : fund.getRemark().equals("1");
            btn_selfChoose.setText("选择");
        } else {
            buyable = FundBuyUtil.canBuy(fund.getBuyStatus());
            btn_selfChoose.setText(context.getResources().getString(R.string.fund_buy));
        }
        btn_selfChoose.setEnabled(buyable);
        if (buyable) {
            btn_selfChoose.setBackgroundResource(R.drawable.rowbtn_apply);
        } else {
            btn_selfChoose.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
            btn_selfChoose.setBackgroundResource(R.drawable.curve_reg_bg);
        }
        // The listener is attached even to a disabled button; a disabled view does not deliver
        // clicks to it.
        btn_selfChoose.setOnClickListener(new BuyClickListener(this, fund));
        return view;
    }

    /**
     * 删除自选
     */
    protected boolean removeFavorite(String fundCode) {
        boolean flag = false;
        // The method syncs and returns true only when the manager reports that a record was
        // removed. StarClickListener uses this result to decide whether to gray the star.
        if (QueryRecordManager.getInstance().removeRecord(context, fundCode)) {
            // The sync file defaults to blog.txt and switches to syncstock.txt in sync-stock mode;
            // addFavorite chooses the file the same way.
            String fileName = "blog.txt";
            if (QueryRecordManager.getInstance().isSyncStock()) {
                fileName = "syncstock.txt";
            }
            // The file write runs on a background thread and is not awaited, so this method
            // returns before the file is written.
            Thread thread = new Thread(new SyncThread(this, fileName));
            thread.start();
            flag = true;
        }
        return flag;
    }

    /**
     * 添加到自选
     */
    protected void addFavorite(String code, String name, String type) {
        // This one fund code is always filed with the open-fund type, whatever type the caller
        // passed.
        if (code.equals("511880")) {
            type = FundTypeConstants.openTypeName;
        }
        // record[0] is the code and record[1] is the name prefixed with the type's code constant.
        // A type matching none of the three names gets the open-fund prefix. The type must not be
        // null, since equals is called on it.
        String record[] = new String[2];
        record[0] = code;
        if (type.equals(FundTypeConstants.currencyTypeName)) {
            record[1] = FundTypeConstants.currencyCode + name;
        } else if (type.equals(FundTypeConstants.financeTypeName)) {
            record[1] = FundTypeConstants.financeCode + name;
        } else if (type.equals(FundTypeConstants.closedTypeName)) {
            record[1] = FundTypeConstants.closedCode + name;
        } else {
            record[1] = FundTypeConstants.openCode + name;
        }
        // Unlike removeFavorite, the sync thread is started unconditionally after addRecord.
        QueryRecordManager.getInstance().addRecord(context, record);
        String fileName = "blog.txt";
        if (QueryRecordManager.getInstance().isSyncStock()) {
            fileName = "syncstock.txt";
        }
        Thread thread = new Thread(new SyncThread(this, fileName));
        thread.start();
    }

    /**
     * 将自选记录以字符串格式输出，格式为“code,name;”（逗号分割code和name，分号分割每个项目）
     */
    final String serializeFavorites() {
        StringBuffer buffer = new StringBuffer();
        // Each record becomes "code,name;", so records (A,x) and (B,y) give "A,x;B,y;" and an
        // empty list gives "". The count is re-read from the singleton on each pass, because
        // SyncThread calls this method off the UI thread.
        for (int i = 0; i < QueryRecordManager.getInstance().getRecordCount(); i++) {
            buffer.append(QueryRecordManager.getInstance().getRecord(i)[0] + ",");
            buffer.append(QueryRecordManager.getInstance().getRecord(i)[1] + ";");
        }
        return buffer.toString();
    }
}
