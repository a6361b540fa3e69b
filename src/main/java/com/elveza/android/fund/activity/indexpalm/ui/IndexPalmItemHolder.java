/*
 * Caches the views of one row in the home scroll view's list, so they are looked up once with
 * findViewById rather than each time the row is bound.
 */
package com.elveza.android.fund.activity.indexpalm.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elveza.android.smb.R;

class IndexPalmItemHolder {
    final FundIndexPalmHomeScrollView scrollView;
    TextView codeText;
    TextView handleText;
    TextView availableNumText;
    TextView holdNumText;
    TextView toDateText;
    TextView codeMsgText;
    LinearLayout backgroundLayout;

    /**
     * The passed view must be the inflated row layout that holds every listed id; any id it lacks
     * leaves that field null.
     */
    public IndexPalmItemHolder(FundIndexPalmHomeScrollView homeScrollView, View view) {

        this.scrollView = homeScrollView;
        codeMsgText = (TextView) view.findViewById(R.id.fixed_home_list_item_code_msg);
        availableNumText = (TextView) view.findViewById(R.id.availavle_num);
        holdNumText = (TextView) view.findViewById(R.id.hold_num);
        toDateText = (TextView) view.findViewById(R.id.fixed_home_list_item_todate);
        handleText = (TextView) view.findViewById(R.id.textView_handle);
        codeText = (TextView) view.findViewById(R.id.fixed_home_list_item_code);
        backgroundLayout = (LinearLayout) view.findViewById(R.id.item_background);
    }
}
