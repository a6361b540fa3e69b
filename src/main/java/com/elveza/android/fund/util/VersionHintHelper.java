/*
 * Sets the version hint text and red dot from the installed version code and two codes in the
 * "fund" preferences. newerVersionCode decides whether a newer build is reported. newVersionCode,
 * which promoteNewerVersion copies from it, decides whether the red dot still shows.
 */
package com.elveza.android.fund.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.android.fund.appupdate.AppInfo;
import com.elveza.android.fund.util.AppLogger;
import com.elveza.android.smb.R;

/**
 * 业务逻辑：更新"更多信息"页的新版本提示
 *
 */
public class VersionHintHelper {
	
	public static void updateVersionHint(Context context, TextView versionHint, ImageView versionTip){
		//直接判断本地版本比vercode
		SharedPreferences prefs = context.getSharedPreferences("fund", Context.MODE_PRIVATE);
		// Missing keys read as 0, so with no stored codes the installed version is reported as
		// latest.
		int newVersionCode = prefs.getInt("newVersionCode", 0);
		int newerVersionCode = prefs.getInt("newerVersionCode", 0);
		int curVersionCode = AppUtil.getVersionCode();
		
		AppLogger.debug("newVersionCode:"+newVersionCode+" newerVersionCode:"+newerVersionCode);
		
		versionHint.setVisibility(View.VISIBLE);
		versionHint.setTextColor(context.getResources().getColor(R.color.grey_6d6d72));
		versionTip.setImageResource(R.drawable.tab_unread_bg);
		
		if(newerVersionCode>curVersionCode){
			versionHint.setText("有新版");
			
			//有新版，根据vercode判断是否显示小红点
			if(newerVersionCode > newVersionCode){
				// With installed 10 and newer 12, a seen code of 11 shows the dot; after
				// promoteNewerVersion sets it to 12, the dot hides.
				versionTip.setVisibility(View.VISIBLE);
			}else{
				//不是新版本，不提小红点
				versionTip.setVisibility(View.GONE);
			}
		}else{
			versionHint.setText("v"+AppInfo.getVersionName()+"已是最新版");
			
			//当前为最新版本
			versionTip.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 将最新版本记为已查看
	 * @param context
	 */
	public static void promoteNewerVersion(Context context){
		SharedPreferences prefs = context.getSharedPreferences("fund",
				Context.MODE_PRIVATE);
		int newerVersionCode = prefs.getInt("newerVersionCode", 0);
		String newerVersionName = prefs.getString("newerVersionName", "");
		prefs.edit()
				.putInt("newVersionCode", newerVersionCode)
				.putString("newVersionName", newerVersionName)
				.commit();
	}
}
