/*
 * Builds and shows a two-button confirmation dialog with an alert icon. It returns the shown
 * dialog, or null when the context is an `Activity` already finishing, since showing a dialog
 * there would fail.
 */
package com.elveza.android.fund.util.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elveza.android.fund.base.Drawables;

public final class DialogUtil {
    public static AlertDialog showConfirmDialog(Context context,
            String msg, String title, String okbuttonStr, String cancelbuttonStr,
            android.content.DialogInterface.OnClickListener yesClick,
            android.content.DialogInterface.OnClickListener noClick) {
        AlertDialog alertDlg = null;
        // Non-`Activity` contexts skip this check and always reach the builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            alertDlg = null;
        } else {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setIcon(Drawables.ic_dialog_alert);
            dlg.setTitle(title);
            dlg.setMessage(msg);
            dlg.setPositiveButton(okbuttonStr, yesClick);
            // A null listener still leaves the button working. Tapping it just dismisses the
            // dialog.
            dlg.setNegativeButton(cancelbuttonStr, noClick);
            alertDlg = dlg.create();
            alertDlg.show();
            return alertDlg;
        }
        return alertDlg;
    }


}
