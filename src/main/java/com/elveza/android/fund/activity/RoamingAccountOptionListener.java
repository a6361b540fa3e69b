/*
 * Carries out one of three account actions chosen by the which value fixed at construction; the
 * dialog button pressed is not read. Every case wipes the saved password, bound mobile, login
 * flags, permission dates and expiry flags from the eastmoney preferences. It also resets the same
 * fields on the session user, clears the blog and sync flags and reloads blogs. Cases 0 and 1 then
 * open the login page for a result, while case 2 marks the page logged out, deletes the synced
 * stock file and returns to the previous page with a result. Any other value does nothing.
 */
package com.elveza.android.fund.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.fund.util.PageBackStack;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.fund.util.account.UserSession;
import com.elveza.android.fund.util.stock.cache.StockManager;
import com.elveza.android.fundsync.activity.FundEastLoginActivity;

class RoamingAccountOptionListener implements DialogInterface.OnClickListener {
    final FundRoamingAccountActivity activity;
    /**
     * Chosen when the listener is built, so one instance always performs the same action.
     */
    final int which;
    RoamingAccountOptionListener(FundRoamingAccountActivity activity,int which){
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Intent intent = new Intent();
        switch (this.which) {
            // Full sign-out. Unlike case 1, it also clears the saved user name in both the
            // preferences and the session user, and the saved stock code and name. commit writes
            // synchronously, so the cleared values are stored before the login page starts.
            case 0:

                // 清空用户名、密码和绑定手机号，然后跳转登录界面
                this.activity.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).
                        edit().putString("PassUsrName", "").
                        putString("BindMob", "").
                        putString("PassUsrPswd", "").
                        putBoolean("PassAuLoginFlag",false).
                        putBoolean("PassFlag",false).
                        putString("ChooseStocksPermission","").
                        putInt("PermissionStartDate",0).
                        putInt("PermissionEndDate",0).
                        putBoolean("PassFlag",false).
                        putBoolean("30DaysExpired",false).
                        putBoolean("60DaysExpired",false).
                        putBoolean("90DaysExpired",false).
                        putBoolean("120DaysExpired",false).
                        putBoolean("150DaysExpired",false).
                        putBoolean("180DaysExpired",false).
                        putBoolean("210DaysExpired",false).commit();

                // 清空搜索记录
                QueryRecordManager.getInstance().setStockCode("");
                QueryRecordManager.getInstance().setStockName("");
                // 清空用户名
                UserSession.getInstance().getUser().setUserName(this.activity, "");
                // 清空绑定手机号和密码
                UserSession.getInstance().getUser().setBindMobile("");
                UserSession.getInstance().getUser().setPassword("");
                // 清空保存是否拉取过博客记录
                QueryRecordManager.getInstance().setBlog(false);
                QueryRecordManager.getInstance().setSyncStock(false);
                // 清空用户ID和权限期限
                UserSession.getInstance().getUser().setUserId(null);
                UserSession.getInstance().getUser().setPermissionStart(0);
                UserSession.getInstance().getUser().setPermissionEnd(0);
                // Blogs are reloaded only after all of the fields above are reset, the same order
                // as in the other two cases.
                StockManager.getInstance().loadBlogs();

                this.activity.pushBackTarget();
                intent.setClass(this.activity,
                        FundEastLoginActivity.class);
                // startActivityForResult delivers the login page's result to this activity's
                // onActivityResult with request code 0.
                this.activity.startActivityForResult(intent, 0);

                break;
            // Password reset. It keeps PassUsrName in the preferences, the session user name and
            // the saved stock code and name, so only credentials and permissions are wiped before
            // login.
            case 1:

                // 清空密码、绑定手机号和权限信息，然后跳转登录界面
                this.activity.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).
                        edit().putString("PassUsrPswd", "").
                        putString("BindMob", "").
                        putBoolean("PassAuLoginFlag",false).
                        putBoolean("PassFlag",false).
                        putString("ChooseStocksPermission","").
                        putInt("PermissionStartDate",0).
                        putInt("PermissionEndDate",0).
                        putBoolean("30DaysExpired",false).
                        putBoolean("60DaysExpired",false).
                        putBoolean("90DaysExpired",false).
                        putBoolean("120DaysExpired",false).
                        putBoolean("150DaysExpired",false).
                        putBoolean("180DaysExpired",false).
                        putBoolean("210DaysExpired",false).commit();

                // 清空用户ID和权限期限
                UserSession.getInstance().getUser().setUserId(null);
                UserSession.getInstance().getUser().setPermissionStart(0);
                UserSession.getInstance().getUser().setPermissionEnd(0);
                // 清空绑定手机号和密码
                UserSession.getInstance().getUser().setBindMobile("");
                UserSession.getInstance().getUser().setPassword("");
                // 清空保存是否拉取过博客记录

                QueryRecordManager.getInstance().setBlog(false);
                QueryRecordManager.getInstance().setSyncStock(false);

                StockManager.getInstance().loadBlogs();

                this.activity.pushBackTarget();
                Intent loginintent = new Intent();
                loginintent.setClass(
                        this.activity, FundEastLoginActivity.class);
                // This uses the same request code 0 as case 0, so the returned result cannot tell
                // the two cases apart by code.
                this.activity.startActivityForResult(loginintent, 0);
                break;
            // Sign-out without opening login. It keeps PassUsrName and the session user name but
            // clears the saved stock code and name, then leaves the page instead.
            case 2:
                // 清空登录信息，然后带结果返回上一页
                this.activity.getSharedPreferences("eastmoney", Context.MODE_PRIVATE).
                        edit().putString("BindMob", "").
                        putString("PassUsrPswd", "").
                        putBoolean("PassAuLoginFlag",false).
                        putBoolean("PassFlag",false).
                        putString("ChooseStocksPermission","").
                        putInt("PermissionStartDate",0).
                        putInt("PermissionEndDate",0).
                        putBoolean("30DaysExpired",false).
                        putBoolean("60DaysExpired",false).
                        putBoolean("90DaysExpired",false).
                        putBoolean("120DaysExpired",false).
                        putBoolean("150DaysExpired",false).
                        putBoolean("180DaysExpired",false).
                        putBoolean("210DaysExpired",false).commit();
                UserSession.getInstance().getUser().setBindMobile("");

                // 清空搜索记录
                QueryRecordManager.getInstance().setStockCode("");
                QueryRecordManager.getInstance().setStockName("");
                UserSession.getInstance().getUser().setPassword("");
                // 清空保存是否拉取过博客记录;
                QueryRecordManager.getInstance().setBlog(false);
                QueryRecordManager.getInstance().setSyncStock(false);

                // 清空用户ID和权限期限
                UserSession.getInstance().getUser().setUserId(null);
                UserSession.getInstance().getUser().setPermissionStart(0);
                UserSession.getInstance().getUser().setPermissionEnd(0);
                // Called only after the session user's ID and permission dates have been reset
                // above.
                this.activity.setLoginState();


                StockManager.getInstance().loadBlogs();
                // This is the only case that deletes the synced stock file.
                StockManager.getInstance().deleteSyncStockFile();
                Bundle abackbundle = new Bundle();
                abackbundle.putBoolean("NFinish", true);
                // -1 is Activity.RESULT_OK. The NFinish extra set to true goes with it to
                // whichever activity started this one for a result.
                this.activity.setResult(-1, new Intent().putExtras(abackbundle));
                // setResult comes before goBack, so the result is in place when the page is left.
                PageBackStack.goBack(this.activity);

                break;
            default:
                break;
        }

    }
}
