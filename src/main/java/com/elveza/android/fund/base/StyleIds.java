/*
 * Gives each style name a fixed int value, rising from 2131492864 to 2131492891. Names are in
 * character-code order, so every capitalised name comes before the lowercase ones.
 */
package com.elveza.android.fund.base;

/**
 *  统一调用style id
 */
public final class StyleIds {
	
	public static final int AnimTop = 2131492864;
	public static final int Animation_Activity_UpShow = 2131492865;
	public static final int DataSheetAnimation = 2131492866;
	public static final int Dialog_Fullscreen = 2131492867;
	public static final int FullHeightDialog = 2131492868;
	public static final int MMButton = 2131492869;
	public static final int MMLineActionButton = 2131492870;
	public static final int MMLineButton = 2131492871;
	public static final int MMTheme_DataSheet = 2131492872;
	public static final int MyDialogStyleTop = 2131492873;
	public static final int PopupAnimation = 2131492874;
	public static final int Theme_DialogDetail = 2131492875;
	public static final int Theme_NoBackground = 2131492876;
	public static final int Theme_NoBackground2 = 2131492877;
	/**
	 * Theme_UpShow skips 2131492878, and Theme_special follows it because U sorts before s.
	 */
	public static final int Theme_UpShow = 2131492879;
	public static final int Theme_special = 2131492880;
	public static final int bottomDialog = 2131492882;
	public static final int checkBoxProtocol = 2131492883;
	/**
	 * dialog_theme jumps from 2131492883 to 2131492888, and bottomDialog skips 2131492881, so no
	 * constant here holds those in-between values.
	 */
	public static final int dialog_theme = 2131492888;
	public static final int radioButtonStyle = 2131492889;
	public static final int radioButtonStyleH = 2131492890;
	public static final int rightStyle = 2131492891;
}
