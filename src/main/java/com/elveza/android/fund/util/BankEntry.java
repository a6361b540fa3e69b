/*
 * Immutable record of one bank's display data, built by BankIconUtil.init and read by its lookup
 * methods.
 */
package com.elveza.android.fund.util;

/**
 * One bank of BankIconUtil: its name, logo, icon, grey (disabled) icon and hotline text, the
 * number in brackets.
 */
class BankEntry {
	/**
	 * Back-reference to the registry that created the entry.
	 */
	final BankIconUtil owner;
	final String name;
	final int logo;
	final int icon;
	final int greyIcon;
	final String hotline;

	BankEntry(BankIconUtil owner, String name, int logo, int icon, int greyIcon, String hotline) {
		this.owner = owner;
		this.name = name;
		this.logo = logo;
		this.icon = icon;
		this.greyIcon = greyIcon;
		this.hotline = hotline;
	}
}
