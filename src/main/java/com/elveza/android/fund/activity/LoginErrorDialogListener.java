/*
 * Runs when the user confirms the login error dialog raised by LoginErrorHandler. It wipes the
 * stored pass account data and resets the query record and the current user's code, mobile,
 * password and permission dates. It then reloads the stock blogs, dismisses the home dialogs and
 * opens FundEastLoginActivity for a fresh login.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.stock.cache.StockManager;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;

/**
 * 登录错误对话框确定按钮监听器
 */
class LoginErrorDialogListener implements DialogInterface.OnClickListener {
    final LoginErrorHandler handler;

    LoginErrorDialogListener(LoginErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Mode 0 is the value of Context.MODE_PRIVATE. One commit blanks the stored user name,
        // password, bound mobile and permission range, and clears every day-count expiry flag.
        SharedPreferences.Editor edit = handler.activity.getSharedPreferences("eastmoney", 0).edit();
        edit.putString("PassUsrName", "").putString("BindMob", "").putString("PassUsrPswd", "").putBoolean("PassAuLoginFlag", false)
                .putBoolean("PassFlag", false).putString("ChooseStocksPermission", "").putInt("PermissionStartDate", 0)
                .putInt("PermissionEndDate", 0).putBoolean("PassFlag", false)
                .putBoolean("30DaysExpired", false).putBoolean("60DaysExpired", false).putBoolean("90DaysExpired", false)
                .putBoolean("120DaysExpired", false).putBoolean("150DaysExpired", false).putBoolean("180DaysExpired", false)
                .putBoolean("210DaysExpired", false).commit();
        QueryRecordManager.getInstance().setStockCode("");
        QueryRecordManager.getInstance().setStockName("");
        // saveUserCode writes the empty code through the activity, while setUserCode clears it on
        // the user object itself, so both copies end up empty.
        UserSession.getInstance().getUser().saveUserCode(handler.activity, "");
        UserSession.getInstance().getUser().setUserCode("");
        UserSession.getInstance().getUser().setMobile("");
        QueryRecordManager.getInstance().setBlog(false);
        QueryRecordManager.getInstance().setSyncStock(false);
        UserSession.getInstance().getUser().setPassword((String) null);
        UserSession.getInstance().getUser().setStartDate(0);
        UserSession.getInstance().getUser().setEndDate(0);

        // Blogs are reloaded only after the stock code, stock name and blog flags are reset, so
        // the reload sees the cleared state.
        StockManager.getInstance().loadBlogs();
        handler.activity.dismissDialogs();
        Intent intent = new Intent();
        intent.setClass(handler.activity, FundEastLoginActivity.class);
        intent.putExtra("msg", "toHome");
        // The login screen is started for a result with request code 0 and a msg extra of toHome.
        handler.activity.startActivityForResult(intent, 0);
    }
}
