/*
 * Supplies saved account names, counted through the activity's controller and read through
 * getAccountName, as rows of the login account list. Each row shows its name masked by
 * StringUtils.maskMiddle. Both the row and its delete icon send clicks to the activity and carry
 * the row position as their tag.
 */
package com.elveza.android.fund.activity.fundtrade;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.smb.R;

/**
 * 显示账户的数据适配器
 */
class SavedAccountAdapter extends BaseAdapter {

    final FundLoginActivity activity;

    SavedAccountAdapter(FundLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getAccountAt(position);
    }

    @Override
    public int getCount() {
        int count = getSavedAccountCount();
        // The count is capped at four rows, so a controller count of 6 shows 4 rows, while 0
        // leaves the list empty.
        if (count > 4) {
            count = 4;
        }
        return count;
    }

    public String getAccountAt(int position) {
        return activity.getAccountName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without inflating, and every view and tag below is rebound, so
        // it shows the current position's account.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            convertView = layoutInflater.inflate(R.layout.item_save_account, null);
        }

        View item = convertView.findViewById(R.id.item);
        item.setOnClickListener(activity);
        // 用Tag记录该项的位置
        item.setTag(position);
        TextView accountName = (TextView) convertView.findViewById(R.id.textview_account);
        // getAccountAt can return whatever the activity's getAccountName gives for this position,
        // and that value is passed straight to maskMiddle.
        accountName.setText(StringUtils.maskMiddle(getAccountAt(position)));

        ImageView deleteAccount = (ImageView) convertView.findViewById(R.id.button_deleteAccount);
        deleteAccount.setTag(position);
        deleteAccount.setOnClickListener(activity);

        return convertView;
    }

    private int getSavedAccountCount() {
        return activity.controller.getAccountCount();
    }

}
