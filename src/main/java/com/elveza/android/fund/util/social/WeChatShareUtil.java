package com.elveza.android.fund.util.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.elveza.android.fund.base.Drawables;
import com.elveza.android.fund.base.StringIds;
import com.elveza.android.fund.util.log.Logger2;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shares a web page to WeChat, either as a chat message or to the timeline. Two entry points load
 * a thumbnail bitmap, one from an image file and one from the bundled logo resource. Both pass it
 * to `shareWebpageWithBitmap`. That method checks that WeChat is installed and new enough, builds
 * a `WXWebpageObject` message with a 150×150 thumbnail, and sends it through the given `IWXAPI`.
 * If WeChat is missing, it offers a dialog instead.
 */
public class WeChatShareUtil {
    public static void shareWebpageWithFile(Activity activity, IWXAPI api, String url, String title, String description, String imagePath, boolean timeline) {        
    	// A missing file gives a null bitmap. Scaling it then throws inside the try block below,
    	// so the user sees the error toast and nothing is sent.
    	Bitmap pic = decodeFile(new File(imagePath));
    	shareWebpageWithBitmap(activity, api, url, title, description, timeline, pic);
    }


	public static void shareWebpageWithLogo(Activity activity, IWXAPI api, String url, String title, String description, boolean timeline) {
		Bitmap pic = loadBitmapResource(activity, Drawables.weixin_share_tt_logo);
		shareWebpageWithBitmap(activity, api, url, title, description, timeline, pic);
	}

	public static void shareWebpageWithBitmap(Activity activity, IWXAPI api, String url, String title, String description, boolean timeline, Bitmap pic) {
		if (api.isWXAppInstalled()) {
            if (timeline) {
            	int wxSdkVersion = api.getWXAppSupportAPI();
            	// Timeline posts need the WeChat app's supported API level at or above this
            	// threshold; otherwise a toast shows the level in hex and nothing is sent. Chat
            	// shares skip the check.
            	if (wxSdkVersion < 0x21020001) {
            		Toast.makeText(activity, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\ntimeline not supported", Toast.LENGTH_LONG).show();
            		return;
            	}
            }
            try {
            	WXWebpageObject webpage = new WXWebpageObject();
            	webpage.webpageUrl = url;
            	WXMediaMessage msg = new WXMediaMessage(webpage);
            	msg.description = description;
                // An empty or null title falls back to the app name resource.
                if (TextUtils.isEmpty(title)) {
                    msg.title = activity.getResources().getString(StringIds.app_name);
                } else {
                    msg.title = title;
                }

                // The thumbnail is always 150×150, stretched regardless of aspect ratio.
                Bitmap thumb = Bitmap.createScaledBitmap(pic, 150, 150, true);
                msg.thumbData = Util.bmpToByteArray(thumb, true);
                // The source bitmap is recycled here, so a caller must not use a bitmap passed to
                // `shareWebpageWithBitmap` after the call.
                pic.recycle();

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The request id is "webpage" followed by the current milliseconds, so two shares
                // in the same millisecond get the same id.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                Logger2.warn(">>>>>>>>>>>>>>","微信走完>>>>>>>>>>>>>>>>>>.");
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "出错了～", Toast.LENGTH_LONG).show();
            }
        } else {
            // Only the OK button gets a handler, which opens the WeChat page. Cancel just closes
            // the dialog.
            DialogUtil.showConfirmDialog(activity, "您还没有安装微信，可先下载", "安装提示", activity.getString(StringIds.app_ok),
                    activity.getString(StringIds.app_cancel), new InstallWeChatListener(activity), null);
        }
	}

    public static Bitmap loadBitmapResource(Activity activity, int resourceId) {
    	return BitmapFactory.decodeResource(activity.getResources(), resourceId);
    }

    private static String buildTransaction(final String type) {
        // A null type yields just the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //decodes an image file at full size, returns null if the file is missing
    private static Bitmap decodeFile(File f){
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A sample size of 1 means no downsampling, so large images are decoded at full
            // resolution.
            o.inSampleSize = 1;

            // A missing file throws `FileNotFoundException`, an `IOException`, so control skips to
            // the final return with `b` still null.
            FileInputStream fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            return b;
        } catch (IOException e) {
        }
        return b;
    }
}
