/*
 * Caches a right-part row's rating texts and buy button; which fields are filled depends on the
 * layout inflated for the selected period.
 */
package com.elveza.android.fund.adapter;

import android.widget.Button;
import android.widget.TextView;

class StarsRightHolder{
    
    final StarsTableAdapter adapter;

    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;
    
    Button buyButton;
    
    public StarsRightHolder(StarsTableAdapter adapter){
        this.adapter = adapter;
    }
}
