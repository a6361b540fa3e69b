/*
 * Keeps the signed-in user's session, most of it cached in fields and backed by LoginPreferences.
 * Getters that take a Context return the field when it is not blank, and otherwise load it from
 * preferences and cache it. Setters that take a Context update the field and write it to
 * preferences; setters without one change only the field. Many alias methods map screen terms onto
 * a few values: uid, usrName, loginName, key and cToken. reload blanks six cached values so the
 * next getters reread them, restore rereads four of them at once, and clear writes empty values
 * for the stored login data.
 */
package com.elveza.android.fund.bean.user;

import android.content.Context;

import com.elveza.android.fund.util.DeviceUtil;
import com.elveza.android.fund.util.StringUtils;
import com.elveza.android.fund.util.account.LoginPreferences;

import java.io.Serializable;

/**
 * 用户数据记录
 */
public class UserInfo implements Serializable {

	/**
	 * Each cached value starts blank, which the getters treat as "not loaded yet". A value stored
	 * blank in preferences therefore looks unloaded and triggers a preferences read on every call.
	 */
	private String uid = "";
	private String id = "";
	private String key = "";
	private String usrName = "";
	private String nickName = "";
	private String usrPswd = "";
	private String tips = "";
	private String certificateNo = "";
	private String loginName = "";

	private String cookie = "";
	private int lid = 0;
	private int permissionStartDate = 0;
	private int permissionEndDate = 0;
	private String pi = "";
	/**
	 * Static, so the flag is shared by every UserInfo instance; setLogonFlag writes it through an
	 * instance, but the change applies to all.
	 */
	public static byte logonFlag;
	private boolean isLogon = false;
	private String phoneNum = "";
	private String easNickName = "";
	private String easUsrPswd = "";
	/**
	 * Unlike its neighbours, this field starts null rather than blank.
	 */
	private String eastUserName;
	private String contextId = "";
	private String mobilePhone = "";
	/**
	 * cToken and uToken start non-blank, so getCToken and getUToken return these initial values
	 * without reading preferences until a setter stores a blank value; reload does not blank them.
	 */
	private String cToken = "YOUR_CTOKEN";
	private String uToken = "0";
	private String crashTime = "";
	/**
	 * Set at trade login and kept only in memory; no method writes it to preferences.
	 */
	private String mobileKey = "";

	public void setCrashTime(String crashTime) {
		this.crashTime = crashTime;
	}

	/**
	 * Once a non-blank name is cached, later calls skip preferences, so a change made directly in
	 * the preferences is only seen after reload.
	 */
	public String getUsrName(final Context context) {
		if (!StringUtils.isBlank(usrName))
			return usrName;
		else {
			usrName = LoginPreferences.getUserName(context);
		}
		return usrName;
	}

	public void setUsrName(final Context context, final String usrName) {
		this.usrName = usrName;
		LoginPreferences.setUserName(context, usrName);
	}

	public String getNickName(final Context context) {
		if (!StringUtils.isBlank(nickName))
			return nickName;
		else {
			nickName = LoginPreferences.getNickName(context);
		}
		return nickName;
	}

	public void setNickName(final Context context, final String nickName) {
		this.nickName = nickName;
		LoginPreferences.setNickName(context, nickName);
	}

	public void setUsrPswd(final Context context, final String usrPswd) {
		this.usrPswd = usrPswd;
		LoginPreferences.setUserPswd(context, usrPswd);
	}

	public void setLogonFlag(final byte flag) {
		UserInfo.logonFlag = flag;
	}

	public void setPermissionStartDate(int permissionStart) {
		this.permissionStartDate = permissionStart;
	}

	public void setPermissionEndDate(int permissionEnd) {
		this.permissionEndDate = permissionEnd;
	}

	public String getPi() {
		return pi;
	}

	public void setPi(final String mpi) {
		this.pi = mpi;
	}

	public String getUid(final Context context) {
		if (!StringUtils.isBlank(uid))
			return uid;
		else {
			uid = LoginPreferences.getUid(context);
		}
		return uid;
	}

	public void setUid(final Context context, final String muid) {
		this.uid = muid;
		LoginPreferences.setUid(context, muid);
	}

	public String getId() {
		return id;
	}

	public void setId(final String mid) {
		this.id = mid;
	}

	public String getEasUsrPswd() {
		return easUsrPswd;
	}

	public void setEasUsrPswd(final String easUsrPswd) {
		this.easUsrPswd = easUsrPswd;
	}

	public String getKey(final Context context) {
		if (!StringUtils.isBlank(key))
			return key;
		else {
			key = LoginPreferences.getKey(context);
		}

		return key;
	}

	public void setKey(final Context context, final String mKey) {
		this.key = mKey;
		LoginPreferences.setKey(context, mKey);
	}

	public void setPhoneNum(final String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEastUserName(final Context context) {
		if (!StringUtils.isBlank(eastUserName))
			return eastUserName;
		else {
			eastUserName = LoginPreferences.getEastUserName(context);
		}
		return eastUserName;
	}

	public void setEastUserName(final Context context, final String eastLoginName) {
		this.eastUserName = eastLoginName;
		LoginPreferences.setEastUserName(context, eastLoginName);
	}

	public void setEasNickName(final String easNickName) {
		this.easNickName = easNickName;
	}

	public String getCertificateNo(final Context context) {
		if (!StringUtils.isBlank(certificateNo))
			return certificateNo;
		else {
			certificateNo = LoginPreferences.getCertificateNo(context);
		}
		return certificateNo;
	}

	public void setCertificateNo(final Context context, final String certificateNO) {
		this.certificateNo = certificateNO;
		LoginPreferences.setCertificateNo(context, certificateNO);
	}

	public String getMobilePhone(final Context context) {
		if (!StringUtils.isBlank(mobilePhone))
			return mobilePhone;
		else {
			mobilePhone = LoginPreferences.getMobilePhone(context);
		}
		return mobilePhone;
	}

	public void setMobilePhone(final Context context, final String phone) {
		this.mobilePhone = phone;
		LoginPreferences.setMobilePhone(context, phone);
	}

	public void setTips(final Context context, final String value) {
		tips = value;
		LoginPreferences.setTips(context, value);
	}

	/**
	 * Writes empty values to both the fields and preferences for these eight values. loginName,
	 * eastUserName, cToken, uToken and the memory-only fields keep their values.
	 */
	public void clear(final Context context) {
		setKey(context, "");
		setTips(context, "");
		setUsrName(context, "");
		setUsrPswd(context, "");
		setUid(context, "");
		setNickName(context, "");
		setCertificateNo(context, "");
		setMobilePhone(context, "");
	}

	public String getCToken(final Context context) {
		if (!StringUtils.isBlank(cToken))
			return cToken;
		else {
			cToken = LoginPreferences.getCtoken(context);
		}
		return cToken;
	}

	public void setCToken(final Context context, final String token) {
		this.cToken = token;
		LoginPreferences.setCtoken(context, token);
	}

	public String getUToken(final Context context) {
		if (!StringUtils.isBlank(uToken))
			return uToken;
		else {
			uToken = LoginPreferences.getUtoken(context);
		}
		return uToken;
	}

	public void setUToken(final Context context, final String token) {
		this.uToken = token;
		LoginPreferences.setUtoken(context, token);
	}

	/**
	 * 
	 * @param context
	 * @param loginName
	 *            登陆名
	 */
	public void setLoginName(final Context context, final String loginName) {
		this.loginName = loginName;
		LoginPreferences.setLoginName(context, loginName);
	}

	/**
	 * 获取登陆名
	 */
	public String getLoginName(final Context context) {
		if (!StringUtils.isBlank(loginName))
			return loginName;
		else {
			loginName = LoginPreferences.getLoginName(context);
		}
		return loginName;
	}

	@Override
	public String toString() {
		return "User [mUID=" + uid + ", mID=" + id + ", mKey=" + key + ", mUsrName=" + usrName
				+ ", mNickName=" + nickName + ", mUsrPswd=" + usrPswd + ", mTips=" + tips
				+ ", certificateNo=" + certificateNo + ", mLoginName=" + loginName + ", mCookie="
				+ cookie + ", mLID=" + lid + ", mPermissionStartDate=" + permissionStartDate
				+ ", mPermissionEndDate=" + permissionEndDate + ", mPI=" + pi + ", mIsLogon="
				+ isLogon + ", mPhoneNum=" + phoneNum + ", mEastUserName=" + eastUserName
				+ ", mEasNickName=" + easNickName + ", mEasUsrPswd=" + easUsrPswd + ", mContextID="
				+ contextId + ", mobilePhone=" + mobilePhone + ", cToken=" + cToken + ", uToken="
				+ uToken + ", crashTime=" + crashTime + "]";
	}


	/*
	 * The trade session under the names the screens use: the customer number is the uid, the
	 * customer name the user name, the login account the login name, the trade key the key.
	 */

	public String getCustomerNo(final Context context) {
		return getUid(context);
	}

	public void setCustomerNo(final Context context, final String customerNo) {
		setUid(context, customerNo);
	}

	public String getCustNo(final Context context) {
		return getUid(context);
	}

	public String getCustomerId(final Context context) {
		return getUid(context);
	}

	public String getAccountNo(final Context context) {
		return getUid(context);
	}

	public String getUserId(final Context context) {
		return getUid(context);
	}

	/**
	 * Changes only the field; preferences keep the old uid, so reload followed by getUid brings
	 * the old value back. setCustomerNo and saveUserCode persist it instead.
	 */
	public void setUserId(final String userId) {
		this.uid = userId;
	}

	/**
	 * The per-user key of the saved gesture lock and of other per-user settings.
	 */
	public String getUserCode(final Context context) {
		return getUid(context);
	}

	public void setUserCode(final String userCode) {
		this.uid = userCode;
	}

	public void saveUserCode(final Context context, final String userCode) {
		setUid(context, userCode);
	}

	public String getAccountKey(final Context context) {
		return getUid(context);
	}

	public String getUserKey(final Context context) {
		return getUid(context);
	}

	public String getUserName(final Context context) {
		return getUsrName(context);
	}

	public void setUserName(final Context context, final String userName) {
		setUsrName(context, userName);
	}

	public String getCustomerName(final Context context) {
		return getUsrName(context);
	}

	public void setCustomerName(final Context context, final String customerName) {
		setUsrName(context, customerName);
	}

	public String getDisplayName(final Context context) {
		return getUsrName(context);
	}

	public String getAccountName(final Context context) {
		return getLoginName(context);
	}

	/**
	 * Returns the field directly, without the preferences fallback of getAccountName, so it can be
	 * blank after reload until getLoginName runs.
	 */
	public String getAccount() {
		return loginName;
	}

	public void setAccount(final Context context, final String account) {
		setLoginName(context, account);
	}

	public String getPassword() {
		return usrPswd;
	}

	/**
	 * Changes only the field; the overload that takes a Context also persists it.
	 */
	public void setPassword(final String password) {
		this.usrPswd = password;
	}

	public void setPassword(final Context context, final String password) {
		setUsrPswd(context, password);
	}

	public String getLoginKey(final Context context) {
		return getKey(context);
	}

	public void setTradeKey(final Context context, final String tradeKey) {
		setKey(context, tradeKey);
	}

	public String getToken(final Context context) {
		return getCToken(context);
	}

	/**
	 * Reads uToken directly, without the preferences fallback that getUToken uses.
	 */
	public String getUserToken() {
		return uToken;
	}

	public String getP0() {
		return pi;
	}

	public String getPhone(final Context context) {
		return getMobilePhone(context);
	}

	public String getBindPhone(final Context context) {
		return getMobilePhone(context);
	}

	/**
	 * Changes only the cached mobilePhone that getPhone and getBindPhone return, so reload drops
	 * it and the stored number comes back.
	 */
	public void setMobile(final String mobile) {
		this.mobilePhone = mobile;
	}

	/**
	 * Writes phoneNum, not mobilePhone, so getPhone and getBindPhone don't see it; only toString
	 * prints phoneNum.
	 */
	public void setBindMobile(final String mobile) {
		this.phoneNum = mobile;
	}

	/**
	 * setPermissionStart, setStartDate and setPermissionStartDate all write permissionStartDate,
	 * and the matching End methods all write permissionEndDate.
	 */
	public void setPermissionStart(int permissionStart) {
		this.permissionStartDate = permissionStart;
	}

	public void setPermissionEnd(int permissionEnd) {
		this.permissionEndDate = permissionEnd;
	}

	public void setStartDate(int startDate) {
		this.permissionStartDate = startDate;
	}

	public void setEndDate(int endDate) {
		this.permissionEndDate = endDate;
	}

	/**
	 * The server time of the trade login's first answer; HkTimeUtil keeps the clock.
	 */
	public void setServerTime(final String serverTime) {
	}

	/**
	 * The mobileKey sent at the trade login; getDeviceId falls back to DeviceUtil.getDeviceId2.
	 */
	public void setMobileKey(final String mobileKey) {
		this.mobileKey = mobileKey;
	}

	public String getDeviceId(final Context context) {
		if (!StringUtils.isBlank(mobileKey))
			return mobileKey;
		return DeviceUtil.getDeviceId2(context);
	}

	/**
	 * Drops the values cached from preferences, so the next getters read them again.
	 */
	public void reload() {
		// nickName, tips, eastUserName, cToken and uToken are not blanked here, so they keep their
		// cached values.
		uid = "";
		key = "";
		usrName = "";
		loginName = "";
		certificateNo = "";
		mobilePhone = "";
	}

	public void refresh() {
		reload();
	}

	/**
	 * Reads the trade session back from preferences.
	 */
	public void restore(final Context context) {
		// Calls the getters only to cache their values again. certificateNo and mobilePhone are
		// blanked by reload but not read here; they load from preferences on their first getter
		// call.
		reload();
		getUid(context);
		getKey(context);
		getUsrName(context);
		getLoginName(context);
	}


	public void saveCToken(final Context context, final String token) {
		setCToken(context, token);
	}

	/**
	 * The login account shown on the login page.
	 */
	public void setDisplayAccount(final Context context, final String account) {
		// Same effect as setLoginName and setAccount: updates loginName and persists it.
		setLoginName(context, account);
	}
}
