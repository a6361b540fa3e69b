/*
 * Gives each text entry a fixed int value, with 115 public constants. Names are listed in
 * character-code order and each value is one above the previous, from 2131427328 for account to
 * 2131427443 for waphint, so a name's position fixes its value. The one break is at fund_buy,
 * which is two above forget_password_hint, so no constant here holds 2131427406.
 */
package com.elveza.android.fund.base;

/**
 * 统一调用StringIds
 */
public final class StringIds {

	
	public static final int account = 2131427328;
	public static final int account_email_phone = 2131427329;
	public static final int account_manager = 2131427330;
	public static final int app_cancel = 2131427331;
	/**
	 * app_name and base_app_name are separate entries, 2131427332 and 2131427334, so one cannot
	 * stand in for the other where the value is compared.
	 */
	public static final int app_name = 2131427332;
	public static final int app_ok = 2131427333;
	public static final int base_app_name = 2131427334;
	public static final int cashtrasurecontent = 2131427335;
	public static final int cashtrasuretitle = 2131427336;
	public static final int close = 2131427337;
	/**
	 * The cp_ block spans 52 consecutive values, 2131427338 through 2131427389, sorted by full
	 * name; for example cp_tel_2_1 falls between cp_tel_2 and cp_tel_3 and takes 2131427384.
	 */
	public static final int cp_back2shanghu = 2131427338;
	public static final int cp_btn_nextstep = 2131427339;
	public static final int cp_btn_submit = 2131427340;
	public static final int cp_cancel = 2131427341;
	public static final int cp_card_info = 2131427342;
	public static final int cp_card_number = 2131427343;
	/**
	 * cp_card_type_0 and cp_card_type_1 are neighbours, 2131427344 and 2131427345; the suffix
	 * digit lives only in the name, and the value is just the next one in the run.
	 */
	public static final int cp_card_type_0 = 2131427344;
	public static final int cp_card_type_1 = 2131427345;
	public static final int cp_company_info = 2131427346;
	public static final int cp_cvn2_hint = 2131427347;
	public static final int cp_dingdan_money = 2131427348;
	public static final int cp_dingdan_number = 2131427349;
	public static final int cp_dingdan_time = 2131427350;
	public static final int cp_email = 2131427351;
	public static final int cp_email_hint = 2131427352;
	public static final int cp_et_idNo_hint = 2131427353;
	public static final int cp_et_idtype_hint = 2131427354;
	public static final int cp_et_name_hint = 2131427355;
	public static final int cp_et_pan_hint = 2131427356;
	public static final int cp_faile_reason = 2131427357;
	public static final int cp_hint_bankcard = 2131427358;
	public static final int cp_loading = 2131427359;
	public static final int cp_money_unit = 2131427360;
	public static final int cp_name = 2131427361;
	public static final int cp_oauth_failed = 2131427362;
	public static final int cp_oauth_sucess = 2131427363;
	public static final int cp_ok = 2131427364;
	public static final int cp_password_hint = 2131427365;
	public static final int cp_pay_failed = 2131427366;
	public static final int cp_pay_sucess = 2131427367;
	public static final int cp_phone = 2131427368;
	public static final int cp_phone_hint = 2131427369;
	public static final int cp_reason_unknow = 2131427370;
	public static final int cp_shanghu_name = 2131427371;
	public static final int cp_shangpin_name = 2131427372;
	public static final int cp_shenfen_info = 2131427373;
	public static final int cp_shenfen_type = 2131427374;
	public static final int cp_sujestion = 2131427375;
	public static final int cp_sujestion_hint = 2131427376;
	public static final int cp_sujestion_hint_phone = 2131427377;
	public static final int cp_sujestion_info_1 = 2131427378;
	public static final int cp_sujestion_info_2 = 2131427379;
	public static final int cp_support_bank = 2131427380;
	public static final int cp_support_bank_info = 2131427381;
	public static final int cp_tel_1 = 2131427382;
	public static final int cp_tel_2 = 2131427383;
	public static final int cp_tel_2_1 = 2131427384;
	public static final int cp_tel_3 = 2131427385;
	public static final int cp_txt_getSupportBank = 2131427386;
	public static final int cp_version_2 = 2131427387;
	public static final int cp_youxiaoqi_hint = 2131427388;
	public static final int cp_zhengjian_number = 2131427389;
	/**
	 * The cpay_keyboard_ names come after every cp_ name because the underscore sorts before the
	 * letter a, which gives them 2131427390 to 2131427393.
	 */
	public static final int cpay_keyboard_clear = 2131427390;
	public static final int cpay_keyboard_letter = 2131427391;
	public static final int cpay_keyboard_number = 2131427392;
	public static final int cpay_keyboard_symbol = 2131427393;
	public static final int details = 2131427394;
	public static final int dial = 2131427395;
	public static final int dialog_title = 2131427396;
	public static final int eastmoney_pehaha = 2131427397;
	public static final int enter_error_hint = 2131427398;
	public static final int enter_password = 2131427399;
	/**
	 * The four errcode_ entries run from 2131427400 to 2131427403 in the order cancel, deny,
	 * success, unknown.
	 */
	public static final int errcode_cancel = 2131427400;
	public static final int errcode_deny = 2131427401;
	public static final int errcode_success = 2131427402;
	public static final int errcode_unknown = 2131427403;
	public static final int forget_password = 2131427404;
	public static final int forget_password_hint = 2131427405;
	/**
	 * Apart from appending after waphint, the only addition that fits the run without shifting
	 * later values is a name that sorts between forget_password_hint (2131427405) and fund_buy
	 * (2131427407).
	 */
	public static final int fund_buy = 2131427407;
	public static final int hello = 2131427408;
	public static final int hint = 2131427409;
	public static final int home_info_chuangyeban_info = 2131427410;
	public static final int home_info_shangzheng_info = 2131427411;
	public static final int home_info_shenzhen_info = 2131427412;
	/**
	 * The lockscreen_access_pattern_ entries take 2131427413 to 2131427416, ordered alphabetically
	 * by suffix.
	 */
	public static final int lockscreen_access_pattern_cell_added = 2131427413;
	public static final int lockscreen_access_pattern_cleared = 2131427414;
	public static final int lockscreen_access_pattern_detected = 2131427415;
	public static final int lockscreen_access_pattern_start = 2131427416;
	public static final int login = 2131427417;
	public static final int logout = 2131427418;
	public static final int password = 2131427419;
	public static final int phone_os = 2131427420;
	public static final int positive = 2131427421;
	/**
	 * Seven pull_to_refresh_ entries occupy 2131427422 to 2131427428; the from_bottom_ variants
	 * come first because f sorts before p, r and t.
	 */
	public static final int pull_to_refresh_from_bottom_pull_label = 2131427422;
	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131427423;
	public static final int pull_to_refresh_from_bottom_release_label = 2131427424;
	public static final int pull_to_refresh_pull_label = 2131427425;
	public static final int pull_to_refresh_refreshing_label = 2131427426;
	public static final int pull_to_refresh_release_label = 2131427427;
	public static final int pull_to_refresh_tap_label = 2131427428;
	public static final int rectify_password = 2131427429;
	public static final int redemp_weight_left = 2131427430;
	public static final int redemp_weight_right = 2131427431;
	public static final int register = 2131427432;
	public static final int roaming_login_hint = 2131427433;
	public static final int rule_password = 2131427434;
	public static final int sell_fee = 2131427435;
	public static final int service_number = 2131427436;
	public static final int showsafe = 2131427437;
	public static final int synchronize_text = 2131427438;
	public static final int thirdpartreleasetext = 2131427439;
	public static final int title_showsafe = 2131427440;
	public static final int trademain_detail = 2131427441;
	public static final int url_showsafe = 2131427442;
	/**
	 * waphint holds the highest value, 2131427443, and a name sorting after it would take the next
	 * number.
	 */
	public static final int waphint = 2131427443;
}
