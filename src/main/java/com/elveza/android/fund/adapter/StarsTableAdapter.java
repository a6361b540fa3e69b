/*
 * Binds rows of a two-part fund star-rating table. The left part shows name, code and a favorite
 * star; the right part shows one to four rating columns and a buy button. Row views are cached in
 * StarsLeftHolder and StarsRightHolder objects kept in each view's tag. The number of rating
 * columns follows the selected period from the activity's page data. Favorite changes go to
 * QueryRecordManager, after which a StarsSyncThread rewrites the whole list to a file.
 */
package com.elveza.android.fund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.activity.FundMarketStarsActivity;
import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.ui.table.TableAdapter;
import com.elveza.android.fund.util.FundBuyUtil;
import com.elveza.android.fund.util.FundTypeConstants;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.smb.R;

import java.util.List;

public class StarsTableAdapter extends TableAdapter{

    private LayoutInflater inflater;
    /**
     * Read by the listeners and StarsSyncThread; getRightView and both listeners cast it to
     * FundMarketStarsActivity, so it must be one.
     */
    Context context;
    
    public StarsTableAdapter(Context context,List<?> leftArr,List<?> rightArr){
        super(leftArr,rightArr);
        inflater  = LayoutInflater.from(context);
        this.context = context;
    }
    
    @Override
    public View getLeftView(List list, int position, View convertView, ViewGroup parent) {
        final StarsLeftHolder holder;
        // Views are looked up once at inflation and kept in the tag, so a recycled view reuses its
        // StarsLeftHolder.
        if(convertView==null){
        	
            convertView = inflater.inflate(R.layout.item_list_leftpart_type_self, parent, false);
            holder = new StarsLeftHolder(this);
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_fund_name);
            holder.codeView = (TextView)convertView.findViewById(R.id.tv_fund_code);
            holder.starView = (ImageView) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        }else{
            holder = (StarsLeftHolder)convertView.getTag();
        }
        // Stripes alternate by position parity and are reset on every bind, since rows are
        // recycled.
        convertView.setBackgroundResource(position%2==0?R.drawable.row_first_left:R.drawable.row_second_left);
        
        final FundStars stars = (FundStars)getItem(list,position);
        
        TextView nameTV = holder.nameView;
        TextView codeTV = holder.codeView;
        final ImageView starView = holder.starView;
        
        String code = stars.getFundCode();
        String exchange = stars.getFundName();
        // The category here comes from getRemark and later picks the code prefix in saveFavorite.
        final String category = stars.getRemark();
        String[] temp = StringUtils.splitNameAndSuffix(exchange,code);
        codeTV.setTextColor(context.getResources().getColor(R.color.textsort));
        nameTV.setTextColor(context.getResources().getColor(R.color.textsort));
        nameTV.setText(temp[0]);
        codeTV.setText(temp[1]);
        
        StringUtils.adjustTextSize(context,nameTV,codeTV,exchange);
        
        // The icon is set from selected and a new listener is attached on each bind, so a recycled
        // row acts on its current fund.
        if (stars.selected) {
            starView.setImageResource(R.drawable.star);
        } else {
        	starView.setImageResource(R.drawable.gray_star);
        }
        starView.setOnClickListener(new StarsStarClickListener(this,stars,starView,code,exchange,category));
        return convertView;
    }

    @Override
    public View getRightView(List list, int position, View convertView, ViewGroup parent) {
    	 // Period values "10", "5" and "20" pick the two-, one- and three-column layouts; any
    	 // other value, null included, gives the four-column layout.
    	 String type = ((FundMarketStarsActivity)context).getPageData().getSelectedPeriod();
    	 StarsRightHolder holder;
    	 
        // Holder fields are filled only for the chosen layout, with the buy button in col3, col3,
        // col4 or col6 respectively; unfilled fields stay null.
        if(convertView == null){

        	if("10".equals(type)){
            	convertView = inflater.inflate(R.layout.item_list_rightpart_type_star_2, parent,false);
            	holder = new StarsRightHolder(this);
            	holder.firstText = (TextView)convertView.findViewById(R.id.col1);
            	holder.secondText = (TextView)convertView.findViewById(R.id.col2);
            	holder.buyButton = (Button)convertView.findViewById(R.id.col3);
            }else if("5".equals(type)){
            	convertView = inflater.inflate(R.layout.item_list_rightpart_type_star_1, parent,false);
            	holder = new StarsRightHolder(this);
            	holder.firstText = (TextView)convertView.findViewById(R.id.col1);
            	holder.buyButton = (Button)convertView.findViewById(R.id.col3);
            }else if("20".equals(type)){
            	convertView = inflater.inflate(R.layout.item_list_rightpart_type_star_3, parent,false);
            	holder = new StarsRightHolder(this);
            	holder.firstText = (TextView)convertView.findViewById(R.id.col1);
            	holder.secondText = (TextView)convertView.findViewById(R.id.col2);
            	holder.thirdText = (TextView)convertView.findViewById(R.id.col3);
            	holder.buyButton = (Button)convertView.findViewById(R.id.col4);
            }else{
            	convertView = inflater.inflate(R.layout.item_list_rightpart_type_star, parent,false);
            	holder = new StarsRightHolder(this);
            	holder.firstText = (TextView)convertView.findViewById(R.id.col1);
            	holder.secondText = (TextView)convertView.findViewById(R.id.col2);
            	holder.thirdText = (TextView)convertView.findViewById(R.id.col3);
            	holder.fourthText = (TextView)convertView.findViewById(R.id.col4);
            	holder.buyButton = (Button)convertView.findViewById(R.id.col6);
            }		
        	convertView.setTag(holder);
        	
        }else{
        	holder = (StarsRightHolder)convertView.getTag();
        }
        
        convertView.setBackgroundResource(position%2==0?R.drawable.row_first_right:R.drawable.row_second_right);
        
        FundStars stars = (FundStars)getItem(list,position);
        
        
        // These branches must match the inflation branches above, because each writes only the
        // holder fields its layout filled: "10" shows HT and JA, "5" shows JA alone, "20" shows
        // HT, ZS and JA, and the default shows all four.
        if("10".equals(type)){
    		holder.firstText.setText(stars.getHTStars());
    		holder.secondText.setText(stars.getJAStars());
    	}else if("5".equals(type)){
    		holder.firstText.setText(stars.getJAStars());
    	}else if("20".equals(type)){
    		holder.firstText.setText(stars.getHTStars());
    		holder.secondText.setText(stars.getZSStars());
    		holder.thirdText.setText(stars.getJAStars());
    	}else{
    		holder.firstText.setText(stars.getHTStars());
    		holder.secondText.setText(stars.getZSStars());
    		holder.thirdText.setText(stars.getSZStars());
    		holder.fourthText.setText(stars.getJAStars());
    	}
        
        
        // White is restored on each bind because a recycled row may keep the disabled color.
        holder.buyButton.setTextColor(Color.WHITE);
        // Buyability here comes from getNote, not from a buy-status field.
        boolean isBuy = FundBuyUtil.isBuyable( stars.getNote());
        
        
        holder.buyButton.setText(context.getResources().getString(R.string.fund_buy));
        // A disabled Button delivers no clicks, so the purchase listener acts only on buyable
        // rows.
        holder.buyButton.setEnabled(isBuy);
        
        if(isBuy){
        	holder.buyButton.setBackgroundResource(R.drawable.rowbtn_apply);
        }else{
        	holder.buyButton.setTextColor(context.getResources().getColor(R.color.fund_list_buy_disable));
        	holder.buyButton.setBackgroundResource(R.drawable.curve_reg_bg);
        }
        holder.buyButton.setOnClickListener(new StarsBuyClickListener(this,stars));
        
        return convertView;
    }

    /**
     * Removes the code and, only if a record was removed, rewrites the file in the background; the
     * flag lets StarsStarClickListener decide whether to grey the star.
     */
    protected boolean addFavorite(String code) {
        boolean flag = QueryRecordManager.getInstance().removeRecord(context,code);// 关注 ,点击已收藏变未收藏

        if (flag) {
            String filename = "blog.txt";

            if (QueryRecordManager.getInstance().isSyncStock()) {
                filename = "syncstock.txt";
            }
            StarsSyncThread thread = new StarsSyncThread(StarsTableAdapter.this, filename);
            // Handing the thread to another Thread still runs its run method off the UI thread.
            new Thread(thread).start();
        }

        return flag;
    }
    
    /**
     * Stores {code, prefix + fund name} and always rewrites the file afterwards: syncstock.txt
     * with sync on, blog.txt otherwise.
     */
    protected void saveFavorite(String code, String tempexchange, String type) {
        
        String exchange = "";
         // "511880" is always filed with the open-fund prefix, and unknown categories fall through
         // to that prefix too.
         if(code.equals("511880")){
        			type = FundTypeConstants.openTypeName;
        		}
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
        QueryRecordManager.getInstance().addRecord(context,tuple);

        String filename = "blog.txt";

        if (QueryRecordManager.getInstance().isSyncStock()) {
            filename = "syncstock.txt";
        }
        StarsSyncThread thread = new StarsSyncThread(StarsTableAdapter.this, filename);
        new Thread(thread).start();
    }

    
    /**
     * Produces "code,name;" for each stored record, so two records give "A,X;B,Y;" and an empty
     * list gives an empty string.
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
