/*
 * Maps names to int identifiers through public static final fields on one final class, in the same
 * style as the color table. Fields with literal initializers are compile-time constants inlined
 * into callers at compile time. The two fields assigned in the static block are read from this
 * class at run time.
 */
package com.elveza.android.fund.news;

public final class LayoutIds {
	public static final int alert_dialog_menu_layout = 2130903064;
	public static final int alert_dialog_menu_list_layout = 2130903065;
	public static final int alert_dialog_menu_list_layout_cancel = 2130903066;
	public static final int alert_dialog_menu_list_layout_special = 2130903067;
	public static final int alert_dialog_menu_list_layout_title = 2130903068;
	public static final int f_layout_custom_dialog = 2130903218;
	public static final int fixed_radio_button_item = 2130903222;
	public static final int gtitlebar = 2130903235;
	public static final int item_refresh_head = 2130903291;
	public static final int more_item = 2130903309;
	public static final int pagechanger_all = 2130903313;
	public static final int pull_to_refresh_footer = 2130903315;
	public static final int pull_to_refresh_header_horizontal = 2130903316;
	public static final int pull_to_refresh_header_vertical = 2130903317;
	public static final int radio_button_item = 2130903321;
	public static final int select_fund_drag_list_item = 2130903339;
	public static final int share_to_wx_pic = 2130903340;
	public static final int sort_list_item = 2130903342;
	public static final int ui_mytablerow = 2130903348;
	public static final int ui_openaccount_stephint = 2130903349;
	public static final int ui_pricebar = 2130903350;
	public static final int ui_titlebar = 2130903353;
	public static final int ui_weibomanage = 2130903354;
	public static final int view_item_preview = 2130903360;
	/**
	 * Blank finals with no initializer here. The static block must assign each exactly once, and
	 * they cannot be used where a compile-time constant is required, such as a switch case label.
	 */
	public static final int f_activity_fund_info_home;
	public static final int f_fund_info_home_list_item;

	static {
		// 2130903113 and 2130903207 land well inside the numeric span of the literal fields, so
		// numeric order does not follow declaration order in this class either.
		f_activity_fund_info_home = 2130903113;
		f_fund_info_home_list_item = 2130903207;
	}
}
