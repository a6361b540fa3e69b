/*
 * Holds a flat table of named int identifiers as public static final fields, read by name such as
 * ColorIds.white, with no methods and no mutable state. Every field with a literal initializer is
 * a compile-time constant, so javac copies its value into each class that reads it, and changing a
 * number here has no effect on those callers until they are recompiled. The two fields set in the
 * static block are ordinary static finals instead and are read through this class at run time.
 * Fields are declared in name order, but the numbers do not follow that order everywhere, so an id
 * cannot be inferred from its neighbours.
 */
package com.elveza.android.fund.news;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the default public
 * one exists, although an instance carries no state and every field is reached statically.
 */
public final class ColorIds {
	/**
	 * A static final int with a constant initializer is a constant variable: it can appear in
	 * switch case labels and annotation values, and reading it does not trigger initialization of
	 * this class.
	 */
	public static final int MoneyFlowDetail_BLUE = 2131230720;
	public static final int MoneyFlowDetail_RED = 2131230721;
	public static final int OrderStatistics_Text_Yellow = 2131230722;
	public static final int PieChart3D_Blue = 2131230723;
	public static final int PieChart3D_Blue_Dark = 2131230724;
	public static final int PieChart3D_Cyan = 2131230725;
	public static final int PieChart3D_Cyan_Dark = 2131230726;
	public static final int PieChart3D_Green = 2131230727;
	public static final int PieChart3D_Green_Dark = 2131230728;
	public static final int PieChart3D_Orange = 2131230729;
	public static final int PieChart3D_Orange_Dark = 2131230730;
	public static final int PieChart3D_Red = 2131230731;
	public static final int PieChart3D_Red_Dark = 2131230732;
	public static final int PieChart3D_Yellow = 2131230733;
	public static final int PieChart3D_Yellow_Dark = 2131230734;
	public static final int StockCode_Color = 2131230735;
	public static final int assert_date_color = 2131230736;
	public static final int background = 2131230737;
	public static final int beige = 2131230738;
	public static final int beige2 = 2131230739;
	public static final int bg_bottominfo = 2131230740;
	public static final int bg_grey = 2131230741;
	public static final int bg_preview_item_left = 2131230742;
	public static final int black = 2131230743;
	public static final int blue_18437e = 2131230744;
	public static final int blue_8cbceb = 2131230745;
	/**
	 * The run jumps from 2131230745 to 2131230748 here because 2131230746 and 2131230747 go to
	 * blue_clicked and blue_unclicked in the static block, not to fields declared in this spot.
	 */
	public static final int bottombar_divider = 2131230748;
	public static final int bottommenu_bg = 2131230749;
	public static final int bottommenu_disabled = 2131230750;
	public static final int bottommenu_pressed = 2131230751;
	public static final int bottommenu_unpressed = 2131230752;
	public static final int button_text_color = 2131230753;
	public static final int charge_btn_bg = 2131230754;
	public static final int correct_path = 2131230755;
	public static final int cp_light_white = 2131230756;
	public static final int cp_red = 2131230757;
	public static final int dark_green = 2131230758;
	public static final int dark_vitelline = 2131230759;
	public static final int datecolor_green = 2131230760;
	public static final int datecolor_red = 2131230761;
	public static final int daterow_textcolor = 2131230762;
	public static final int deep_green = 2131230763;
	public static final int deep_red = 2131230764;
	public static final int detail_dark = 2131230765;
	public static final int detail_light = 2131230766;
	public static final int dqb_color_search_text_gray = 2131230767;
	public static final int dqb_color_search_text_white = 2131230768;
	public static final int dqb_color_sum_red = 2131230769;
	public static final int dqb_home_divide_blue = 2131230770;
	public static final int dqb_home_divide_blue_low = 2131230771;
	public static final int dqb_home_point_gray = 2131230772;
	public static final int dqb_home_yellow = 2131230773;
	public static final int f10_item_bg = 2131230774;
	/**
	 * The value steps from 2131230774 on the previous line to 2131230776, so adding one to a
	 * neighbour's value does not reliably give the next field's id.
	 */
	public static final int fail_path = 2131230776;
	public static final int finance_item_select = 2131230777;
	public static final int fixedfund_lightblue = 2131230778;
	public static final int fixedfund_sell_datecolor = 2131230779;
	public static final int frame_edgecolor = 2131230780;
	public static final int frame_linecolor = 2131230781;
	public static final int frame_red = 2131230782;
	public static final int funapp_green = 2131230783;
	public static final int funapp_red = 2131230784;
	public static final int fund_bg_hint = 2131230785;
	public static final int fund_bug_select = 2131230786;
	public static final int fund_bug_unselect = 2131230787;
	public static final int fund_hint = 2131230788;
	public static final int fund_item_select = 2131230789;
	public static final int fund_list_buy_disable = 2131230790;
	public static final int fund_purchase_text_color = 2131230791;
	public static final int fund_titlebar_color = 2131230792;
	public static final int fundbar_bottom_left = 2131230793;
	public static final int fundbar_left_bule = 2131230794;
	public static final int fundbar_title_color = 2131230795;
	public static final int fundlist_red = 2131230796;
	public static final int fundredemp_dark = 2131230797;
	public static final int fundredemp_light = 2131230798;
	public static final int fundtrade_bg = 2131230799;
	public static final int fundtrade_line = 2131230800;
	public static final int fundtrade_textlight = 2131230801;
	public static final int geture_fail_text = 2131230802;
	public static final int gray = 2131230803;
	public static final int gray2 = 2131230804;
	public static final int gray3 = 2131230805;
	public static final int gray_c7c7c7 = 2131230806;
	public static final int green = 2131230807;
	public static final int green_2 = 2131230808;
	public static final int green_dark = 2131230809;
	public static final int green_data = 2131230810;
	public static final int grey6d6d72 = 2131230811;
	public static final int grey_333333 = 2131230812;
	public static final int grey_666666 = 2131230813;
	/**
	 * 2131230813 on the line above is followed by 2131230815, another place where consecutive
	 * fields skip a number.
	 */
	public static final int grey_747474 = 2131230815;
	public static final int grey_888888 = 2131230816;
	public static final int grey_999999 = 2131230817;
	public static final int grey_cccccc = 2131230818;
	public static final int grey_eeeeee = 2131230819;
	public static final int grey_f0f0f0 = 2131230820;
	public static final int gubaHome_text_color_blue = 2131230821;
	public static final int gubaHome_text_color_normal = 2131230822;
	public static final int guide_btn_down = 2131230823;
	public static final int guide_btn_up = 2131230824;
	public static final int guide_dot_gray = 2131230825;
	public static final int guide_dot_orange = 2131230826;
	public static final int half_translucent = 2131230827;
	public static final int head_guide_color = 2131230828;
	public static final int home_bg_color = 2131230829;
	public static final int hqb_select_wisdom_bg = 2131230830;
	public static final int hqb_select_wisdom_text = 2131230831;
	public static final int indication_textcolor = 2131230832;
	public static final int item_text = 2131230833;
	public static final int lavenderBlush = 2131230834;
	public static final int light_blue = 2131230835;
	public static final int light_yellow = 2131230836;
	public static final int line_preview_item = 2131230837;
	public static final int list_change_color_deep = 2131230838;
	public static final int list_selector = 2131230839;
	public static final int login_help_call_text_color = 2131230840;
	public static final int map_price_text_gray = 2131230841;
	public static final int min_btn_text_color = 2131230842;
	public static final int min_green = 2131230843;
	/**
	 * These three mm_ fields sit in name order between min_green (2131230843) and
	 * myassert_color_red (2131230844), yet carry 2131230910 to 2131230912, above every other
	 * literal in the class. Numeric order and declaration order part ways here.
	 */
	public static final int mm_btn_text = 2131230910;
	public static final int mm_style_one_btn_text = 2131230911;
	public static final int mm_style_two_btn_text = 2131230912;
	/**
	 * Numbering resumes at 2131230844, one past min_green, so the mm_ block above is the only
	 * out-of-sequence run among the literal initializers.
	 */
	public static final int myassert_color_red = 2131230844;
	public static final int myassert_color_yellow = 2131230845;
	public static final int normal_text = 2131230846;
	public static final int normal_text_gray = 2131230847;
	public static final int normal_text_white = 2131230848;
	public static final int openaccount_complete_phone = 2131230849;
	public static final int orange = 2131230850;
	public static final int paint_coordinate_bg = 2131230851;
	public static final int paint_coordinate_bg_up = 2131230852;
	public static final int paint_coordinate_text = 2131230853;
	public static final int paint_frame_line = 2131230854;
	public static final int paint_rate_blue = 2131230855;
	public static final int paint_rate_red = 2131230856;
	public static final int paint_rate_yellow = 2131230857;
	public static final int paintview_frame_bg = 2131230858;
	public static final int paiping_yellow = 2131230859;
	public static final int pwd_text_color = 2131230860;
	public static final int red = 2131230861;
	public static final int red_2 = 2131230862;
	/**
	 * 2131230862 on red_2 is followed by 2131230864, again skipping a value between consecutive
	 * declarations.
	 */
	public static final int red_ff0000 = 2131230864;
	public static final int red_fund = 2131230865;
	public static final int red_light = 2131230866;
	public static final int selector_9grid_clickgrey = 2131230867;
	public static final int selector_clickgrey = 2131230868;
	public static final int setting_username = 2131230869;
	public static final int shads_blue = 2131230870;
	public static final int share_bg = 2131230871;
	public static final int shine_blue = 2131230872;
	public static final int showsafe = 2131230873;
	public static final int stockpool_bottombar_textcolor = 2131230874;
	public static final int stockpool_textcolor_white = 2131230875;
	public static final int textColor_confirm = 2131230876;
	public static final int text_color = 2131230877;
	public static final int text_color_click = 2131230878;
	public static final int text_color_nomal = 2131230879;
	public static final int text_grey = 2131230880;
	public static final int text_orange = 2131230881;
	public static final int text_tips = 2131230882;
	public static final int textcolor_preview_item_left_grey = 2131230883;
	public static final int textdatecolor = 2131230884;
	public static final int texthint = 2131230885;
	public static final int texthomegrid = 2131230886;
	public static final int textnav_unselect = 2131230887;
	public static final int textsort = 2131230888;
	public static final int thumb_in_circle = 2131230889;
	public static final int touming = 2131230890;
	public static final int translucent = 2131230891;
	public static final int transparent = 2131230892;
	public static final int transparent_background = 2131230893;
	public static final int type_color = 2131230894;
	public static final int up_dr_text_green_color = 2131230895;
	public static final int up_pr_text_red_color = 2131230896;
	public static final int view_down_line_color = 2131230897;
	public static final int view_up_line_color = 2131230898;
	public static final int vitelline = 2131230899;
	public static final int white = 2131230900;
	public static final int window_background = 2131230901;
	public static final int withdrawals_tag_color = 2131230902;
	public static final int xy_main_gray = 2131230903;
	public static final int xy_main_green_1 = 2131230904;
	public static final int xy_min_frame_in = 2131230905;
	public static final int xy_min_frame_out = 2131230906;
	public static final int xy_min_green_1 = 2131230907;
	public static final int xy_min_green_2 = 2131230908;
	/**
	 * 2131230909 is the highest value in the main run, and the mm_ fields continue from it with
	 * 2131230910 to 2131230912.
	 */
	public static final int yellow = 2131230909;
	/**
	 * This field and the next are blank finals: the compiler demands exactly one assignment in a
	 * static initializer before the class finishes initializing. Because they lack a constant
	 * initializer, they are not constant variables. They cannot serve as switch case labels or
	 * annotation values, and code in other classes reads them from this class at run time instead
	 * of inlining them.
	 */
	public static final int blue_clicked;
	public static final int blue_unclicked;

	static {
		// 2131230746 fills the slot between blue_8cbceb (2131230745) and bottombar_divider
		// (2131230748), matching where blue_clicked falls in name order.
		blue_clicked = 2131230746;
		blue_unclicked = 2131230747;
	}
}
