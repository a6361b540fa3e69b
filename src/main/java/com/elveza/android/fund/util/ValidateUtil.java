/*
 * Static input checks; each returns false for null or empty input.
 */
package com.elveza.android.fund.util;

import java.util.regex.Pattern;

/** 基本数据校验 */
public class ValidateUtil {
	/** 验证是否为手机号 */
	public static final boolean isPhoneNumber(String phone) {
		if (phone == null || phone.length() != 11) {
			return false;
		}

		// Eleven digits starting with 147, 13x, 18x, or 15x with any third digit but 4.
		return Pattern.compile(
				"^((147)|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$").matcher(
				phone).matches();
	}

	/** 验证密码 */
	public static final boolean isValidPassword(String password) {
		if (password == null || password.length() == 0) {
			return false;
		}
		// 8 to 20 characters, all from the listed letters, digits and ASCII or full-width symbols.
		return Pattern
				.compile(
						"^[0-9a-zA-z\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\=\\<\\>\\?\\,\\.\\/\\[\\]\\{\\}\\|~！@#￥%……（）-]{8,20}$")
				.matcher(password).matches();
	}

	/** 验证汉字 */
	public static final boolean isChineseOnly(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		char[] cc = str.toCharArray();
		for (int i = 0; i < cc.length; i++) {
			// Each char must lie in U+4E00 to U+9FA5, so digits, punctuation and spaces fail.
			if (!(cc[i] >= 0x4E00 && cc[i] <= 0x9FA5)) {
				return false;
			}
		}
		return true;
	}
}
