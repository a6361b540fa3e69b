/*
 * Singleton that holds the current UserInfo and gives access to the login-related flags. The
 * logged-in and first-time flags live in FundMapCache's shared map under "bHasLogined" and
 * "firstTime", and read as false when absent. The user object is saved to and loaded from
 * SharedPreferences under "user_key" through SharedPrefsHelper's object methods. logout resets
 * both flags, nulls the cached risk name, clears the current user in place and, on request,
 * overwrites the stored user with null.
 */
package com.elveza.android.fund.util.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.elveza.android.fund.bean.user.UserInfo;
import com.elveza.android.fund.util.FundMapCache;
import com.elveza.android.fund.util.SharedPrefsHelper;

/**
 * 单例用户.
 * 
 */
public class UserSession {
    private static UserSession instance = new UserSession();
    /**
     * Public and mutable, so it can be replaced directly or through setUser; getUser returns
     * whatever is held here at that moment.
     */
    public UserInfo user = new UserInfo();

    /**
     * 不允许外部类去实例化.
     */
    private UserSession() {

    }

    /**
     * 获取对象.
     * 
     * @return UserSession
     */
    public static UserSession getInstance() {
        return instance;
    }

    /**
     * 返回用户.
     * 
     * @return 用户
     */
    public UserInfo getUser() {
        return user;
    }

    /**
     * 设置用户.
     * 
     * @param paramUser
     *            用户
     */
    public void setUser(UserInfo paramUser) {
        user = paramUser;
    }

    /**
     * 从Shared Preferences里加载用户信息 .
     * 
     * @param settings
     *            系统设置
     * @return 用户
     */
    public static UserInfo loadUser(SharedPreferences settings) {
        // Casts whatever SharedPrefsHelper returns for "user_key"; any other object type stored
        // there throws ClassCastException.
        return (UserInfo) SharedPrefsHelper.getObject(settings, "user_key");
    }

    /**
     * 将用户信息存入 Shared Preferences.
     * 
     * @param settings
     *            系统设置
     * @param aUser
     *            用户
     */
    public static void saveUser(SharedPreferences settings, UserInfo aUser) {
        SharedPrefsHelper.putObject(settings, "user_key", aUser);
    }

    /**
     * 判断用户是否首次登录.
     * 
     * @return 是否首次登录
     */
    public boolean isFirstTime() {
        // An absent key reads as false. A value stored under "firstTime" that is not a Boolean
        // throws ClassCastException on the cast.
        return FundMapCache.getInstance().getCache().get("firstTime") != null ? (Boolean) FundMapCache.getInstance()
                .getCache().get("firstTime") : false;
    }

    /**
     * 设置是否首次登录.
     * 
     * @param paramFirstTime
     *            是否首次登录
     */
    public void setFirstTime(boolean paramFirstTime) {
        FundMapCache.getInstance().getCache().put("firstTime", paramFirstTime);
    }

    /**
     * 判断用户是否已经登录.
     * 
     * @return 是否已经登录
     */
    public boolean isHasLogined() {
    	// Reads the shared cache entry, not a field, so any code that writes "bHasLogined" to
    	// FundMapCache changes this answer.
    	return FundMapCache.getInstance().getCache().get("bHasLogined") != null ? (Boolean) FundMapCache.getInstance()
                .getCache().get("bHasLogined") : false;
    }

    /**
     * 设置是否已经登录.
     * 
     * @param paramHasLogined
     *            是否已经登录
     */
    public void setHasLogined(boolean paramHasLogined) {
    	FundMapCache.getInstance().getCache().put("bHasLogined", paramHasLogined);
    }

    /**
     * {@link #getUser()} 相关资料清空, {@link #isHasLogined()}={@code false}.
     * 
     * @param context
     *            操作上下文
     * @param clearStored
     *            是否清除本地登录数据,true-需要清除
     */
    public static void logout(Context context, boolean clearStored) {
        UserSession.getInstance().setHasLogined(false);
        UserSession.getInstance().setFirstTime(false);
        // The cache entry is set to null rather than removed; code reading "mRiskName" afterwards
        // gets null.
        FundMapCache.getInstance().getCache().put("mRiskName", null);
        // The existing UserInfo is cleared rather than replaced, so code holding a reference from
        // getUser sees the same cleared object.
        UserSession.getInstance().getUser().clear(context);

        if (clearStored) {
            // Writes null under "user_key" in the same store LoginPreferences uses. Without
            // clearStored the saved user stays in storage and only the in-memory state is reset.
            SharedPrefsHelper.putObject(SharedPrefsHelper.getPrefs(context), "user_key", null);
        }
    }
}
