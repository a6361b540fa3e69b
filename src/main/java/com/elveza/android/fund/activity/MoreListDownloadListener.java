/*
 * Binds one download address to the list page when the confirm dialog is built, so each dialog
 * opens the address it was made for. Any button it is attached to does the same thing, because
 * which is ignored.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirms the download of an app of the list: its download address is opened in whichever app
 * handles ACTION_VIEW, which fetches the package.
 */
class MoreListDownloadListener implements DialogInterface.OnClickListener {
    final FundMoreListActivity activity;
    final String url;

    MoreListDownloadListener(FundMoreListActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing comes first so the dialog is already gone when another app takes the foreground.
        dialog.dismiss();
        // Uri.parse does not check the string, so a malformed address still goes out as it is.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
