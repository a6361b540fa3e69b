/*
 * Static lookup table from three-digit bank codes to display names, logo and icon resource ids,
 * and hotline text. The table is filled once during class initialisation, when the static instance
 * is built. Every getter then looks the code up and returns an empty string or 0 for codes not in
 * the table. Codes must match the zero-padded keys exactly, which convertBankCode produces. Most
 * getters are aliases of getName, getIcon and getHotlineText.
 */
package com.elveza.android.fund.util;

import com.elveza.android.fund.base.Drawables;

import java.util.HashMap;

public class BankIconUtil {
	
	/**
	 * Must stay declared above instance: static fields initialise in textual order, and the
	 * instance constructor fills this map.
	 */
	private static HashMap entries = new HashMap();
	
	/**
	 * Building this instance is what fills the table, and it happens during class initialisation.
	 */
	protected static BankIconUtil instance = new BankIconUtil();
	
	private BankIconUtil(){
		init();
	}
	
	private void init(){
		// Keys are three-digit strings, so "2" does not match "002".
		entries.put("002", new BankEntry(this, "\u5de5\u5546\u94f6\u884c", Drawables.bank_logo_gongshang, Drawables.bank_icon_gongshang, Drawables.bank_icon_gongshang_grey, "\u5de5\u5546\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95588)"));
		entries.put("003", new BankEntry(this, "\u519c\u4e1a\u94f6\u884c", Drawables.bank_logo_nonghang, Drawables.bank_icon_nonghang, Drawables.bank_icon_nonghang_grey, "\u519c\u4e1a\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95599)"));
		entries.put("004", new BankEntry(this, "\u4e2d\u56fd\u94f6\u884c", Drawables.bank_logo_zhonghang, Drawables.bank_icon_zhonghang, Drawables.bank_icon_zhonghang_grey, "\u4e2d\u56fd\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95566)"));
		entries.put("005", new BankEntry(this, "\u5efa\u8bbe\u94f6\u884c", Drawables.bank_logo_jianhang, Drawables.bank_icon_jianhang, Drawables.bank_icon_jianhang_grey, "\u5efa\u8bbe\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95533)"));
		entries.put("006", new BankEntry(this, "\u4ea4\u901a\u94f6\u884c", Drawables.bank_logo_jiaohang, Drawables.bank_icon_jiaohang, Drawables.bank_icon_jiaohang_grey, "\u4ea4\u901a\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95559)"));
		entries.put("007", new BankEntry(this, "\u62db\u5546\u94f6\u884c", Drawables.bank_logo_zhaohang, Drawables.bank_icon_zhaohang, Drawables.bank_icon_zhaohang_grey, "\u62db\u5546\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95555)"));
		entries.put("008", new BankEntry(this, "\u4e2d\u4fe1\u94f6\u884c", Drawables.bank_logo_zhongxin, Drawables.bank_icon_zhongxin, Drawables.bank_icon_zhongxin_grey, "\u4e2d\u4fe1\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95558)"));
		entries.put("009", new BankEntry(this, "\u6d66\u53d1\u94f6\u884c", Drawables.bank_logo_pufa, Drawables.bank_icon_pufa, Drawables.bank_icon_pufa_grey, "\u6d66\u53d1\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95528)"));
		entries.put("011", new BankEntry(this, "\u5174\u4e1a\u94f6\u884c", Drawables.bank_logo_xinye, Drawables.bank_icon_xinye, Drawables.bank_icon_xinye_grey, "\u5174\u4e1a\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95561)"));
		entries.put("012", new BankEntry(this, "\u5149\u5927\u94f6\u884c", Drawables.bank_logo_guangda, Drawables.bank_icon_guangda, Drawables.bank_icon_guangda_grey, "\u5149\u5927\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95595)"));
		entries.put("014", new BankEntry(this, "\u6c11\u751f\u94f6\u884c", Drawables.bank_logo_minsheng, Drawables.bank_icon_minsheng, Drawables.bank_icon_minsheng_grey, "\u6c11\u751f\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95568)"));
		entries.put("015", new BankEntry(this, "\u90ae\u50a8\u94f6\u884c", Drawables.bank_logo_chuxu, Drawables.bank_icon_chuxu, Drawables.bank_icon_chuxu_grey, "\u90ae\u50a8\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95580)"));
		entries.put("017", new BankEntry(this, "\u534e\u590f\u94f6\u884c", Drawables.bank_logo_huaxia, Drawables.bank_icon_huaxia, Drawables.bank_icon_huaxia, "\u534e\u590f\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95577)"));
		entries.put("018", new BankEntry(this, "\u4e0a\u6d77\u94f6\u884c", Drawables.bank_logo_shanghai, Drawables.bank_icon_shanghai, Drawables.bank_icon_shanghai_grey, "\u4e0a\u6d77\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(021-962888)"));
		entries.put("019", new BankEntry(this, "\u5e7f\u53d1\u94f6\u884c", Drawables.bank_logo_guangfa, Drawables.bank_icon_guangfa, Drawables.bank_icon_guangfa_grey, "\u5e7f\u53d1\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(400-830-8003)"));
		entries.put("020", new BankEntry(this, "\u5e73\u5b89\u94f6\u884c", Drawables.bank_logo_pingan, Drawables.bank_icon_pingan, Drawables.bank_icon_pingan_grey, "\u5e73\u5b89\u94f6\u884c\u670d\u52a1\u70ed\u7ebf(95511)"));
	}
	
	
	public static String getName(String code) {
		String name = "";
		// The map is raw, so the value is cast; an unknown or null code gets the empty default.
		BankEntry entry = (BankEntry) entries.get(code);
		if (entry != null)
			name = entry.name;
		return name;
	}
	
	/**
	 * 0 is the not-found value for every resource-id getter.
	 */
	public static int getLogo(String code) {
		int logo = 0;
		BankEntry entry = (BankEntry) entries.get(code);
		if (entry != null)
			logo = entry.logo;
		return logo;
	}
	
	public static int getIcon(String code) {
		BankEntry entry = (BankEntry) entries.get(code);
		if (entry != null)
			return entry.icon;
		return 0;
	}
	
	public static String getHotlineText(String code) {
		String hotline = "";
		BankEntry entry = (BankEntry) entries.get(code);
		if (entry != null)
			hotline = entry.hotline;
		return hotline;
	}
	
	public static String getHotlineNumber(String code) {
		String hotlineNumber = "";
		BankEntry entry = (BankEntry) entries.get(code);
		if (entry != null){
			String hotlineString = entry.hotline;
			// The number is the text between the first '(' and the first ')': "Hotline(12345)"
			// gives "12345".
			hotlineNumber = hotlineString.substring(hotlineString.indexOf("(")+1, hotlineString.indexOf(")"));
		}
			
		return hotlineNumber;
	}
	
	/**
	 * 判断是否是招商、建设或交通银行
	 */
	public static boolean isSpecialBank(String code) {
		// Throws NullPointerException on a null code; isSignContractBank checks for null first.
		return code.equals("005") || code.equals("007") || code.equals("006");
	}

	/**
	 * 判断是否是工商银行
	 */
	public static boolean isIcbc(String code) {
		// Like isSpecialBank, this needs a non-null code.
		return code.equals("002");
	}

	 /**
	 * 判断是否是招商银行
	 */
	public static boolean isCmb(String code) {
		return code.equals("007");
	}

	/**
	 * getBankName and getBankDisplayName both return exactly what getName returns.
	 */
	public static String getBankName(String code) {
		return getName(code);
	}

	public static String getBankDisplayName(String code) {
		return getName(code);
	}

	/**
	 * The icon getters below are interchangeable names for getIcon.
	 */
	public static int getBankIcon(String code) {
		return getIcon(code);
	}

	public static int getBankIconRes(String code) {
		return getIcon(code);
	}

	public static int getBankIconResId(String code) {
		return getIcon(code);
	}

	public static int getIconRes(String code) {
		return getIcon(code);
	}

	public static int getIconResId(String code) {
		return getIcon(code);
	}

	public static int getIconResource(String code) {
		return getIcon(code);
	}

	/**
	 * 不可用银行卡的灰色图标
	 */
	public static int getBankIconResIdDisabled(String code) {
		// Returns 0 when the code is unknown, like the other resource getters.
		BankEntry entry = (BankEntry) entries.get(code);
		if (entry != null)
			return entry.greyIcon;
		return 0;
	}

	public static String getBankTip(String code) {
		return getHotlineText(code);
	}

	/**
	 * 拨打银行服务热线的地址
	 */
	public static String getBankTipUrl(String code) {
		// An unknown code gives just "tel:", because the number is then empty.
		return "tel:" + getHotlineNumber(code);
	}

	/**
	 * 银行代码补足三位，如"2"为"002"
	 */
	public static String convertBankCode(String code) {
		if (code == null)
			return "";
		// Pads on the left: "2" becomes "002" and "12" becomes "012"; codes of three or more
		// digits come back unchanged.
		while (code.length() < 3)
			code = "0" + code;
		return code;
	}

	/**
	 * 是否是列表中的银行
	 */
	public static boolean isSupportedBank(String code) {
		// True only for codes exactly as stored, so pad them with convertBankCode first.
		return entries.containsKey(code);
	}

	/**
	 * 需网银签约的银行：招商、建设或交通银行
	 */
	public static boolean isSignContractBank(String code) {
		// Null-safe form of isSpecialBank: a null code gives false.
		return code != null && isSpecialBank(code);
	}
}
