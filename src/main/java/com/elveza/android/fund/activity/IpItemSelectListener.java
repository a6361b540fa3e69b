/*
 * Handles a tap on one server entry in the IP selection list. It flags only that entry as
 * selected. On a real change it logs the user out, shows the new name and saves the choice. It
 * then refreshes the list and the hint text.
 */
package com.elveza.android.fund.activity;

import android.view.View;

import com.elveza.android.fund.util.DialogUtil2;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.UrlConstants;

class IpItemSelectListener implements View.OnClickListener {

    final IpSelectAdapter adapter;
    final int position;

    IpItemSelectListener(IpSelectAdapter selectAdapter,int i) {
        adapter = selectAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        // Walks every flag so that only the tapped position ends up true.
        for (int j = 0; j < EnvironmentConfig.selected.length; j++) {
            if (j == position) {
                EnvironmentConfig.selected[j] = true;
                // Tapping the current server returns at once, so later flags stay as they were and
                // the refresh below is skipped.
                if (adapter.host.serverIndex == j)
                    return;
                adapter.host.serverIndex = j;
                FundIPSelectActivity.logEnabled = true;
                UserSession.logout(adapter.host,true);
                DialogUtil2.showWarning(adapter.host, "切换为："
                        + EnvironmentConfig.getInstance(adapter.host).getSelectedName());
                // The selected index is saved before selectAndSave stores the new position.
                EnvironmentConfig.getInstance(adapter.host).saveSelectedIndex(adapter.host.getPreferences());
                EnvironmentConfig.getInstance(adapter.host).selectAndSave(adapter.host.getPreferences(),position);

                // With debug enabled, index 3 is also saved.
                if (EnvironmentConfig.getInstance(adapter.host).isDebugEnabled()) {
                    EnvironmentConfig.getInstance(adapter.host).saveIndex(adapter.host.getPreferences(), 3);
                }
            } else {
                EnvironmentConfig.selected[j] = false;
            }
            // Runs on each pass of the loop, not just once after it.
            adapter.host.ipAdapter.notifyDataSetChanged();
            adapter.host.hintText.setText("请选择对应版本服务器地址，当前地址：\n"
                                    + UrlConstants.tradeApiBase);
        }
    }
}
