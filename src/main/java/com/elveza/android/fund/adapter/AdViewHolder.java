/*
 * Caches the child views of one ad list row, looking each up by id once in the constructor so
 * later binds reuse the references instead of searching the view tree again; the owning adapter is
 * kept alongside.
 */
package com.elveza.android.fund.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

class AdViewHolder {

    TextView typeText;
    TextView text;
    Button gotoButton;
    ImageView adImage;
    LinearLayout contentLayout;
    ImageView typeIcon;
    View bottomLine;

    final AdListAdapter adapter;

    /**
     * Each cast must match the widget type in the row layout, or construction fails with
     * ClassCastException.
     */
    public AdViewHolder(AdListAdapter adapter, View content) {
        this.adapter = adapter;
        typeText = (TextView) content.findViewById(R.id.ad_type_text);
        text = (TextView) content.findViewById(R.id.ad_text);
        gotoButton = (Button) content.findViewById(R.id.ad_goto_btn);
        adImage = (ImageView) content.findViewById(R.id.adListImage);
        contentLayout = (LinearLayout) content.findViewById(R.id.layout_content);
        typeIcon = (ImageView) content.findViewById(R.id.type_icon);
        bottomLine = content.findViewById(R.id.list_bottom_line);
    }

}
