/*
 * Binds rows of a two-part fund gains ranking table. The left part shows name, code and a favorite
 * star; the right part shows net worth, its date, period gain rates and a buy button. Favorite
 * changes update QueryRecordManager and then start a RankingSyncThread, which rewrites the whole
 * list to a file. Whether the activity's vertical_line view is hidden decides both the right-row
 * layout and which gain field feeds each column.
 */
package com.elveza.android.fund.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundMarketRankingActivity;
import com.elveza.android.fund.bean.FundGainsRanking;
import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.util.List;

public class RankingTableAdapter extends TableAdapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so the two click listeners and RankingSyncThread can reach the activity.
     */
    FundMarketRankingActivity activity;

    public RankingTableAdapter(FundMarketRankingActivity context, List<?> leftArr, List<?> rightArr) {
        super(leftArr, rightArr);
        this.activity = context;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Looks views up on every bind instead of caching them in a holder, and attaches a fresh star
     * listener each time, so a recycled row acts on the fund now at this position.
     */
    @Override
    public View getLeftView(List list, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_leftpart_type_self, parent, false);
        }
        // Even positions get the first drawable and odd ones the second; this is reset on each
        // bind because rows are recycled.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_first_left : R.drawable.row_second_left);
        final FundGainsRanking rankmgr = (FundGainsRanking) getItem(list, position);

        TextView nameView = (TextView)convertView.findViewById(R.id.tv_fund_name);
        TextView codeView = (TextView)convertView.findViewById(R.id.tv_fund_code);
        final ImageView starView = (ImageView) convertView.findViewById(R.id.btn_add);
        
        String code = rankmgr.getFundCode();
        String exchange = rankmgr.getFundName();
        final String category = rankmgr.getNote();
        String[] temp = StringUtils.splitNameAndSuffix(exchange,code);
        nameView.setTextColor(activity.getResources().getColor(R.color.textsort));
        codeView.setTextColor(activity.getResources().getColor(R.color.textsort));
        nameView.setText(temp[0]);
        codeView.setText(temp[1]);
        
        StringUtils.adjustTextSize(activity,nameView,codeView,exchange);
        
        // The icon is set from selected on each bind so a recycled view never keeps the previous
        // fund's star.
        if (rankmgr.selected) {
            starView.setImageResource(R.drawable.star);
        } else {
            starView.setImageResource(R.drawable.gray_star);
        }
        starView.setOnClickListener(new RankingStarClickListener(this,rankmgr,starView,code,exchange,category));
        return convertView;
    }

    /**
     * Shows value as a percent and colors it by sign: "3.2" turns red, "-1.5" green and "0" black.
     * Null, blank or non-numeric input shows a centered "   -" in black instead.
     */
    private void setValueText(TextView tv, String value) {
        try{
	    	if (value != null && !value.trim().equals("")) {
	    		
		        tv.setGravity(Gravity.RIGHT|Gravity.CENTER);//设置tv的对其方式为右对齐
		        tv.setText(StringUtils.appendPercent(value));
	            double num;
	            try {
	                num = Double.parseDouble(value);
	            } catch (NumberFormatException e1) {
	                e1.printStackTrace();
		            tv.setText("   -");
		            tv.setGravity(Gravity.CENTER);
		            tv.setTextColor(activity.getResources().getColor(android.R.color.black));
	                return;
	            }
		        
	            if (num > 0) {
	                tv.setTextColor(activity.getResources().getColor(R.color.datecolor_red));
	            } else if (num < 0) {
	                tv.setTextColor(activity.getResources().getColor(R.color.datecolor_green));
	            } else {
	                tv.setTextColor(activity.getResources().getColor(android.R.color.black));
	            }
	            
	    	} else {
	            tv.setText("   -");
	            tv.setGravity(Gravity.CENTER);
	            tv.setTextColor(activity.getResources().getColor(android.R.color.black));
	    	}
        }catch (Exception e) {
		}
        
    }

    @Override
    public View getRightView(List list, int position, View convertView, ViewGroup parent) {
    	// The visibility of this view picks both the inflated layout and the field source of each
    	// column below, so the two choices must stay paired.
    	final View verticalLineView = activity.gainsRankingLayout.findViewById(R.id.vertical_line);
        // The layout is chosen only when a new row is inflated; a recycled row keeps the layout it
        // was inflated with.
        if (convertView == null) {
     
        	if(verticalLineView.getVisibility() == View.GONE){
        			convertView = inflater.inflate(R.layout.item_list_rightpart_type_gainsranking, parent,false);}
        	else
        			convertView = inflater.inflate(R.layout.item_list_rightpart_type_gainsranking2, parent,false);
        		
        }
        	
        	
        convertView.setBackgroundResource(position % 2 ==0 ? R.drawable.row_first_right : R.drawable.row_second_right);
        FundGainsRanking rankmgr = (FundGainsRanking)getItem(list,position);
        TextView col1TV = (TextView)convertView.findViewById(R.id.col1);
    	col1TV.setText(rankmgr.getNetWorth());
        float[] screen = DeviceUtil.getScreenInfo(activity);
        // Shrinks the text when the first value from DeviceUtil.getScreenInfo is below 720 and the
        // dot sits past index 2. For example, "1234.56" has the dot at 4 and shrinks, "12.3456"
        // has it at 2 and does not, and a value with no dot gives -1.
        if (screen[0] < 720 && rankmgr.getNetWorth().indexOf(".")>2) {
        	col1TV.setTextSize(15);
		} 
        
        
        
        TextView dateTV = (TextView)convertView.findViewById(R.id.date);
        dateTV.setTextColor(activity.getResources().getColor(R.color.textsort));
    	dateTV.setText(rankmgr.getShortNetWorthDate());
    	
    	TextView col2TV = (TextView)convertView.findViewById(R.id.col2);
     		setValueText(col2TV, rankmgr.getWeekGains());   
    	
        TextView col3TV = (TextView)convertView.findViewById(R.id.col3);
        	setValueText(col3TV, rankmgr.getMonthGains());
        
        TextView col4TV = (TextView)convertView.findViewById(R.id.col4);
        	setValueText(col4TV, rankmgr.getThreeMonthGains());
        TextView col5TV = (TextView)convertView.findViewById(R.id.col5);
        	// With the line hidden: col5 rank4, col6 rank7, col7 rank5, col9 rank6. With it shown:
        	// col5 rank5, col9 rank4, and col6, col7 and col10 the 近1月, 近3月 and 近1年 rates that
        	// FundListParser keeps in the two-year, three-year and this-year fields.
        	if(verticalLineView.getVisibility() == View.GONE)
        		setValueText(col5TV, rankmgr.getSixMonthGains());
        	else
        		setValueText(col5TV, rankmgr.getOneYearGains());
        TextView col6TV = (TextView)convertView.findViewById(R.id.col6);
        
        if(verticalLineView.getVisibility() == View.GONE)
        		setValueText(col6TV, rankmgr.getThisYearGains());
        else
        		setValueText(col6TV, rankmgr.getTwoYearGains());
        	
        TextView col7TV = (TextView)convertView.findViewById(R.id.col7);
        	if(verticalLineView.getVisibility() == View.GONE)
        		setValueText(col7TV, rankmgr.getOneYearGains());
        	else
        		setValueText(col7TV, rankmgr.getThreeYearGains());
        
        TextView col9TV = (TextView)convertView.findViewById(R.id.col9);
        	if(verticalLineView.getVisibility() == View.GONE)
        		setValueText(col9TV, rankmgr.getTwoYearGains());
        	else
        		setValueText(col9TV, rankmgr.getSixMonthGains());
        
        // col10 is filled only in the layout used when the line is shown.
        if(verticalLineView.getVisibility() != View.GONE){
        	TextView col10TV = (TextView)convertView.findViewById(R.id.col10);
        		setValueText(col10TV, rankmgr.getThisYearGains());
        }
        
        Button col8TV = (Button) convertView.findViewById(R.id.col8);
        // White is restored on every bind because a recycled row may still carry the disabled text
        // color set below.
        col8TV.setTextColor(Color.WHITE);
        boolean isBuy = FundBuyUtil.isBuyable( rankmgr.getBuyStatus());
        
        
        col8TV.setText(activity.getResources().getString(R.string.fund_buy));
        // A disabled Button delivers no clicks, so the listener attached below acts only on
        // buyable rows.
        col8TV.setEnabled(isBuy);
        
        if(isBuy){
        	col8TV.setBackgroundResource(R.drawable.rowbtn_apply);
        }else{
        	col8TV.setTextColor(activity.getResources().getColor(R.color.fund_list_buy_disable));
        	col8TV.setBackgroundResource(R.drawable.curve_reg_bg);
        }
        col8TV.setOnClickListener(new RankingBuyClickListener(this,rankmgr));

        return convertView;
    }
    

    /**
     * Removes the code from QueryRecordManager, and rewrites the list file in the background only
     * when a record was removed. The returned flag tells the star listener whether to switch the
     * icon off.
     */
    protected boolean addFavorite(String code) {
        boolean flag = QueryRecordManager.getInstance().removeRecord(activity,code);// 关注 ,点击已收藏变未收藏

        if (flag) {
            // The file is syncstock.txt when stock sync is on and blog.txt otherwise; saveFavorite
            // picks it the same way.
            String filename = "blog.txt";

            if (QueryRecordManager.getInstance().isSyncStock()) {
                filename = "syncstock.txt";
            }
            RankingSyncThread thread = new RankingSyncThread(RankingTableAdapter.this, filename);
            // Handing the RankingSyncThread to a new Thread still runs its run method off the UI
            // thread.
            new Thread(thread).start();
        }

        return flag;
    }
    
    /**
     * Stores the pair {code, category prefix + tempexchange}, where tempexchange is the fund name
     * from getLeftView. It then rewrites the list file in the background without checking what
     * addRecord did.
     */
    protected void saveFavorite(String code, String tempexchange, String type) {
        
        String exchange = "";
         // Code "511880" is always filed under the open-fund name, whatever category the row
         // carried.
         if(code.equals("511880")){
        			type = FundTypeConstants.openTypeName;
        		}
         // Each known category name maps to its code prefix; any other name falls through to the
         // open-fund prefix.
         if (type.equals(FundTypeConstants.currencyTypeName)) {//货币基金
             exchange = FundTypeConstants.currencyCode + tempexchange;
         } else if (type.equals(FundTypeConstants.financeTypeName)) {//理财基金
             exchange = FundTypeConstants.financeCode + tempexchange;
         } else if (type.equals(FundTypeConstants.closedTypeName)) {//封闭基金
             exchange = FundTypeConstants.closedCode + tempexchange;
         } else {//开放基金
             exchange = FundTypeConstants.openCode + tempexchange;
         }
        String[] tuple = {code, exchange};
        QueryRecordManager.getInstance().addRecord(activity,tuple);

        String filename = "blog.txt";

        if (QueryRecordManager.getInstance().isSyncStock()) {
            filename = "syncstock.txt";
        }
        RankingSyncThread thread = new RankingSyncThread(RankingTableAdapter.this, filename);
        new Thread(thread).start();
    }
    
    /**
     * Joins every record as "first,second;", so records {A,X} and {B,Y} give "A,X;B,Y;" and an
     * empty list gives an empty string. It reads QueryRecordManager, not this adapter's rows, so
     * the file holds the whole favorites list.
     */
    final String serializeFavorites() {
        StringBuffer temp = new StringBuffer();

        for (int index = 0; index < QueryRecordManager.getInstance().getRecordCount(); index++) {
        	temp.append(QueryRecordManager.getInstance().getRecord(index)[0]+",");
            temp.append(QueryRecordManager.getInstance().getRecord(index)[1] + ";");
        }

        return temp.toString();
    }

}
