/*
 * Reports whether the network is available, as LoginStateHolder decides. When it is not, it can
 * show a dialog that cannot be cancelled. The dialog is kept in a static field that
 * CancelDialogListener clears when its button is pressed.
 */
package com.elveza.android.fund.util.netcheck;

import android.app.AlertDialog;
import android.content.Context;

import com.elveza.android.fund.util.net.LoginStateHolder;

public class NetworkChecker {

    /**
     * Holds the most recently shown error dialog; set to null once its button is pressed.
     */
    static AlertDialog dialog = null;

    /**
     * 网络问题处理
     * 
     * @param context
     * @param isShowDialog
     *            是否显示dialog
     */
    public static boolean checkNetwork(Context context, boolean isShowDialog) {
        boolean isNetAvaliable = false;

        try {
            if (LoginStateHolder.isNetworkAvailable(context)) {
                isNetAvaliable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isNetAvaliable && isShowDialog) {
            showNetworkError(context);
        }

        return isNetAvaliable;
    }

    /**
     * 弹出网络错误提示
     * 
     * @param context
     */
    public static void showNetworkError(Context context) {
        // 确认按钮
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // setCancelable(false) stops back from dismissing it, so only the button, through
        // CancelDialogListener, closes it.
        builder.setMessage("网络连接失败...").setCancelable(false).setPositiveButton("确定", new CancelDialogListener());

        dialog = builder.create();
        dialog.show();// 显示对话框

    }

}
