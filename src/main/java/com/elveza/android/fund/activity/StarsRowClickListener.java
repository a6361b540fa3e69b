/*
 * Opens the fund detail page for a tapped row of the ratings table. The row's entry in fundList
 * supplies the code, name, remark and selected flag of a SecurityId, which travels to
 * FundDetailActivityGroup in the intent extras.
 */
package com.elveza.android.fund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elveza.android.fund.bean.FundStars;
import com.elveza.android.fund.bean.SecurityId;
import com.elveza.android.fund.ui.table.OnTableItemClickListener;

class StarsRowClickListener implements OnTableItemClickListener {
    final FundMarketStarsActivity activity;
    
    StarsRowClickListener(FundMarketStarsActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(boolean leftTable,AdapterView parent, View view,int selectedItem, long id) {
        // isAvailable is always false, so a tap on any row records this page and opens the detail page.
        if(!((FundStars)this.activity.fundList.get(selectedItem)).isAvailable(this.activity)){
            SecurityId security = new SecurityId();
            this.activity.recordBackPage();
            Intent intent = new Intent(this.activity,FundDetailActivityGroup.class);
            Bundle bundle = new Bundle();
            // selectedItem indexes fundList directly and leftTable is ignored, so both halves of
            // the table map a row to the same fund. The index must lie within fundList.
            security.setCode(((FundStars)this.activity.fundList.get(selectedItem)).getFundCode());
            security.setName(((FundStars)this.activity.fundList.get(selectedItem)).getFundName());
            // The market code is taken from the entry's remark field.
            security.setMarketCode(((FundStars)this.activity.fundList.get(selectedItem)).getRemark());
            security.setSelected(((FundStars)this.activity.fundList.get(selectedItem)).selected);
            // Stored under the key fund as a Serializable, so the detail page has to read it back
            // with that key and type.
            bundle.putSerializable("fund", security);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
