/*
 * Caches a left-part row's name, code and star views so StarsTableAdapter finds them once, at
 * inflation.
 */
package com.elveza.android.fund.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class StarsLeftHolder {
    
    final StarsTableAdapter adapter;
    TextView nameView;
    TextView codeView;
    ImageView starView;
    
    public StarsLeftHolder(StarsTableAdapter adapter){
        this.adapter = adapter;
    }
}
