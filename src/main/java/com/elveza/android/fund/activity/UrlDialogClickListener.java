/*
 * Dialog button listener that opens its url with an ACTION_VIEW intent started from the about
 * activity, for whichever dialog button was pressed.
 */
package com.elveza.android.fund.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UrlDialogClickListener implements DialogInterface.OnClickListener {
    final FundAboutActivity activity;
    final String url;

    UrlDialogClickListener(FundAboutActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent goUrl = new Intent("android.intent.action.VIEW");
        goUrl.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // url.
        activity.startActivity(goUrl);
    }
}
