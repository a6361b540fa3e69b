/*
 * The positive-button handler of the WeChat install prompt. It opens the WeChat web page in
 * whatever app handles `ACTION_VIEW`, ignoring which button was pressed.
 */
package com.elveza.android.fund.util.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallWeChatListener implements DialogInterface.OnClickListener {
    final Activity activity;
    InstallWeChatListener(Activity activity){
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?uin=&stype=&fr=&lang=zh_CN&check=false&t=w_index");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
