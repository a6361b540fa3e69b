/*
 * Static accessors for login and account values kept in one SharedPreferences store obtained from
 * SharedPrefsHelper.getPrefs. Each setter writes one string key and commits before returning. Each
 * string getter returns "unknown" when its key has never been written, and the PassFlag getter
 * returns false in that case. The methods keep no state of their own, so every read goes to the
 * shared store and sees the latest committed write.
 */
package com.elveza.android.fund.util.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.util.SharedPrefsHelper;

public class LoginPreferences {

    /** 获取PassFlag标志 */
    public static boolean isPassFlag(Context context) {
        // Returns false until some code stores a boolean under "PassFlag"; this class only reads
        // that key.
        return getPreferences(context).getBoolean("PassFlag", false);
    }

    public static void setMuid(Context context, String muid) {
        // commit() writes on the calling thread before it returns, and its boolean result is
        // discarded, so a failed write goes unnoticed here. Every setter below follows the same
        // pattern.
        getPreferences(context).edit().putString("muid", muid).commit();
    }

    public static String getMuid(Context context) {
        // Returns the literal "unknown" rather than null or an empty string when no id was saved.
        // QueryRecordManager.getUserCode caches this value as a non-blank id, so it keeps
        // returning "unknown" until saveUserCode stores a real one.
        return getPreferences(context).getString("muid", "unknown");
    }

    /** 设置账户的ctoken */
    public static void setCtoken(Context context, String ctoken) {
        getPreferences(context).edit().putString("ctoken", ctoken).commit();
    }

    /** 获取账户的ctoken */
    public static String getCtoken(Context context) {
        return getPreferences(context).getString("ctoken", "unknown");
    }

    /** 设置账户的utoken */
    public static void setUtoken(Context context, String utoken) {
        getPreferences(context).edit().putString("utoken", utoken).commit();
    }

    /** 获取账户的utoken */
    public static String getUtoken(Context context) {
        return getPreferences(context).getString("utoken", "unknown");
    }

    /** 设置账户的用户名 */
    public static void setUserName(Context context, String userName) {
        getPreferences(context).edit().putString("UserName", userName).commit();
    }

    /** 获取账户的用户名 */
    public static String getUserName(Context context) {
        return getPreferences(context).getString("UserName", "unknown");
    }

    /** 设置用户密码 */
    public static void setUserPswd(Context context, String userPswd) {
        // The password is written under "UserPswd" as a plain string, the same way as the other
        // values.
        getPreferences(context).edit().putString("UserPswd", userPswd).commit();
    }

    /** 设置账户的UID */
    public static void setUid(Context context, String uid) {
        getPreferences(context).edit().putString("UID", uid).commit();
    }

    /** 获取账户的UID */
    public static String getUid(Context context) {
        return getPreferences(context).getString("UID", "unknown");
    }

    /** 设置账户的昵称 */
    public static void setNickName(Context context, String cataId) {
        getPreferences(context).edit().putString("NickName", cataId).commit();
    }

    /** 获取账户的昵称 */
    public static String getNickName(Context context) {
        return getPreferences(context).getString("NickName", "unknown");
    }

    /** 设置账户的证件号码 */
    public static void setCertificateNo(Context context, String certificateNO) {
        getPreferences(context).edit().putString("CertificateNo", certificateNO).commit();
    }

    /** 获取账户的证件号码 */
    public static String getCertificateNo(Context context) {
        return getPreferences(context).getString("CertificateNo", "unknown");
    }

    /** 设置账户的手机号码 */
    public static void setMobilePhone(Context context, String mobilePhone) {
        getPreferences(context).edit().putString("mobilePhone", mobilePhone).commit();
    }

    /** 获取账户的手机号码 */
    public static String getMobilePhone(Context context) {
        return getPreferences(context).getString("mobilePhone", "unknown");
    }

    /** 设置账户的登陆名 */
    public static void setLoginName(Context context, String loginName) {
        // The value is stored under the key "mLoginName", not "LoginName". Any other reader of
        // this store must use that exact key.
        getPreferences(context).edit().putString("mLoginName", loginName).commit();
    }

    /** 获取账户的登陆名 */
    public static String getLoginName(Context context) {
        return getPreferences(context).getString("mLoginName", "unknown");
    }

    /** 设置账户的Key */
    public static void setKey(Context context, String key) {
        getPreferences(context).edit().putString("Key", key).commit();
    }

    /** 获取账户的Key */
    public static String getKey(Context context) {
        return getPreferences(context).getString("Key", "unknown");
    }

    /**
     * Stored under "Tips"; this class has no matching getter.
     */
    public static void setTips(Context context, String tips) {
        getPreferences(context).edit().putString("Tips", tips).commit();
    }

    /** 设置EastUserName用户名 */
    public static void setEastUserName(Context context, String userName) {
        getPreferences(context).edit().putString("EastUserName", userName).commit();
    }

    /** 获取EastUserName用户名 */
    public static String getEastUserName(Context context) {
        return getPreferences(context).getString("EastUserName", "unknown");
    }

    /**
     * Every accessor goes through this helper, so they all share the store that SharedPrefsHelper
     * chooses for the given context.
     */
    private static SharedPreferences getPreferences(Context context) {
        return SharedPrefsHelper.getPrefs(context);
    }

}
