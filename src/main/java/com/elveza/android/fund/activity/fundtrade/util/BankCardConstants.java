package com.elveza.android.fund.activity.fundtrade.util;

/**
 * 银行卡页面的常量: how the bank list is opened (choosing a card to add, or showing the banks that
 * open accounts on mobile), the intent keys, and the card picked last.
 */
public class BankCardConstants {

	/** Intent key of the bank list's mode. */
	public static final String OP_TYPE_EXTRA = "opType";

	/** Intent key: the page was reached from the bank list. */
	public static final String KEY_FROM_BANK = "fromBank";

	/** 选择银行卡(添加银行卡) */
	public static final int CHOOSE_CARD = 1;

	/** 支持手机开户的银行 */
	public static final int OPEN_ACCOUNT = 2;

	/** The card number bound last; the card lists mark it. */
	public static String SELECTED_CARD_NO;

	/** The bank picked on a list page, kept until the card management page starts again. */
	public static Object cachedBankInfo;
}
