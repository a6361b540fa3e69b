/*
 * Collects Android view resource IDs from the generated R.id class into public static int
 * constants, so other code can refer to a view as ViewIds.name rather than through R directly.
 * Each constant is assigned once from the matching R.id field and holds the same integer, whatever
 * value the resource build gives that field. Most constants share their R.id field's name, but a
 * few are published under a different name, so a lookup by name must check the right-hand side.
 */
package com.elveza.android.fund.base;

import com.elveza.android.smb.R;

/**
 * 控件ID
 */
public final class ViewIds
{
	/**
	 * Each field below copies one R.id value. Adding a view means declaring its id in the layout
	 * resources first, because the assignment will not compile until R.id has that field.
	 */
	public static final int center_part = R.id.center_part;
	public static final int webview = R.id.webview;
	public static final int content_list=R.id.content_list;
	public static final int scrollview = R.id.scrollview;
	
	/**
	 * These ids keep the exact names of their R.id fields. Renaming one here changes only the Java
	 * name callers see, not the id it carries.
	 */
	public static final int gridview=R.id.gridview;
	public static final int horizontal=R.id.horizontal;
	public static final int vertical=R.id.vertical;
	public static final int both=R.id.both;
	public static final int disabled=R.id.disabled;
	public static final int manualOnly=R.id.manualOnly;
	public static final int pullDownFromTop=R.id.pullDownFromTop;
	public static final int pullFromEnd=R.id.pullFromEnd;
	public static final int pullFromStart=R.id.pullFromStart;
	public static final int pullUpFromBottom=R.id.pullUpFromBottom;
	public static final int flip=R.id.flip;
	public static final int rotate=R.id.rotate;
	public static final int line=R.id.line;
	public static final int imageview=R.id.imageview;
	public static final int imageView_icon=R.id.imageView_icon;
	public static final int linearlayout=R.id.linearlayout;
	public static final int textview_name=R.id.textview_name;
	public static final int textview_code=R.id.textview_code;
	/**
	 * The paging ids form a set of seven fields. The two ex_ entries are separate R.id fields with
	 * their own ids, not the ids of lastpage and nextpage.
	 */
	public static final int firstpage=R.id.firstpage;
	public static final int lastpage=R.id.lastpage;
	public static final int pageno=R.id.pageno;
	public static final int nextpage=R.id.nextpage;
	public static final int endpage=R.id.endpage;
	public static final int ex_lastpage=R.id.ex_lastpage;
	public static final int ex_nextpage=R.id.ex_nextpage;
	public static final int more_list_scrollView=R.id.more_list_scrollView;
	public static final int text1=R.id.text1;
	public static final int text=R.id.text;
	public static final int text2=R.id.text2;
	public static final int note=R.id.note;
	public static final int loginName=R.id.loginName;
	public static final int new_tag=R.id.new_tag;
	public static final int logo=R.id.logo;
	public static final int red_point=R.id.red_point;
	public static final int lltitlecontent=R.id.lltitlecontent;
	public static final int llTitle = R.id.llTitle;
	
	public static final int more_text=R.id.more_text;
	/**
	 * The left and right progress bar ids are distinct fields, each paired with a layout id, so
	 * code that shows one bar does not share an id with the other.
	 */
	public static final int progress_bar_leftlayout=R.id.progress_bar_leftlayout;
	public static final int progress_bar_left=R.id.progress_bar_left;
	public static final int progress_bar_layout=R.id.progress_bar_layout;//右侧进度条
	public static final int progress_bar=R.id.progress_bar;//进度条
	public static final int popup_layout=R.id.popup_layout;
	public static final int popup_text=R.id.popup_text;
	/**
	 * Numbered entries such as icon1 and icon2 are separate fields with separate ids. Code that
	 * addresses the second slot must use the 2 variants below.
	 */
	public static final int icon1=R.id.icon1;
	public static final int more1_1=R.id.more1_1;
	public static final int new_tag1=R.id.new_tag1;
	
	public static final int icon2=R.id.icon2;
	public static final int more1_2=R.id.more1_2;
	public static final int new_tag2=R.id.new_tag2;
	public static final int query=R.id.query;
	public static final int icon=R.id.icon;
	public static final int title=R.id.title;
	public static final int divider=R.id.divider;
	public static final int leftSpecialBtn=R.id.leftSpecialBtn;
	
	public static final int TitleBar=R.id.TitleBar;
	
	
	
	//刷新
	public static final int pull_to_refresh_header=R.id.pull_to_refresh_header;
	/**
	 * From here through fl_inner, each id keeps its R.id field's name unchanged.
	 */
	public static final int pull_to_refresh_image=R.id.pull_to_refresh_image;
	public static final int pull_to_refresh_progress=R.id.pull_to_refresh_progress;
	public static final int pull_to_refresh_text=R.id.pull_to_refresh_text;
	public static final int pull_to_refresh_sub_text=R.id.pull_to_refresh_sub_text;
	public static final int fl_inner = R.id.fl_inner;
	
	// Header的Views
		public static final int head_lastUpdatedTextView = R.id.pulltorefresh_head_lastUpdatedTextView;

		/**
		 * The head_ constants drop the pulltorefresh_ prefix that their R.id fields carry.
		 * head_contentLayout maps to pulltorefresh_head_content rather than to a field ending in
		 * contentLayout.
		 */
		public static final int head_progressBar = R.id.pulltorefresh_head_progressBar;

		public static final int head_arrowImageView = R.id.pulltorefresh_head_arrowImageView;

		public static final int head_tipsTextView = R.id.pulltorefresh_head_tipsTextView;

		public static final int head_contentLayout = R.id.pulltorefresh_head_content;
		
		

	public static final int iv_del = R.id.iv_del;
	public static final int stockcode = R.id.stockcode;
	public static final int stockname = R.id.stockname;
	public static final int drag_list_item_image = R.id.drag_list_item_image;
	public static final int drag_list_item_text = R.id.drag_list_item_text;
	public static final int catalog = R.id.catalog;
	public static final int textview_bank = R.id.textview_bank;
	
	/**
	 * Only the odd-numbered hint and data pairs, 1, 3 and 5, are declared here, so code cannot
	 * reach a tv_hint2 or tv_data4 through this class.
	 */
	public static final int tv_hint1=R.id.tv_hint1;
	public static final int tv_data1=R.id.tv_data1;
	
	public static final int tv_hint3=R.id.tv_hint3;
	public static final int tv_data3=R.id.tv_data3;
	
	public static final int tv_hint5=R.id.tv_hint5;
	public static final int tv_data5=R.id.tv_data5;
	
	/**
	 * Steps and arrows alternate, giving three step ids joined by two arrow ids.
	 */
	public static final int tv_openacc_step1=R.id.tv_openacc_step1;
	public static final int tv_openacc_arrow_1=R.id.tv_openacc_arrow_1;
	public static final int tv_openacc_step2=R.id.tv_openacc_step2;
	public static final int tv_openacc_arrow_2=R.id.tv_openacc_arrow_2;
	public static final int tv_openacc_step3=R.id.tv_openacc_step3;
	
	//文字提示
	public static final int state_tips_1=R.id.state_tips_1;
	public static final int state_tips_2=R.id.state_tips_2;
	/**
	 * The charge rate tips run from 1 to 3, while the state tips above stop at 2.
	 */
	public static final int charge_rate_tips_1 = R.id.charge_rate_tips_1;
	public static final int charge_rate_tips_2 = R.id.charge_rate_tips_2;
	public static final int charge_rate_tips_3 = R.id.charge_rate_tips_3;
	public static final int txt_value=R.id.txt_value;
	public static final int txt_key=R.id.txt_key;
	public static final int radiobutton=R.id.radiobutton;

	public static final int fl=R.id.fl;
	public static final int llPreviewItemLeft = R.id.llPreviewItemLeft;
	public static final int tvLeftLable = R.id.tvLeftLable;
	public static final int llPreviewItemRight = R.id.llPreviewItemRight;
	public static final int tvPreviewItemContent = R.id.tvPreviewItemContent;
	public static final int view_PreviewView = R.id.view_PreviewView;
	
	
	public static final int iv_hqbicon = R.id.iv_hqbicon;
	// title上的控件
	public static final int second_to_right=R.id.second_to_right;
	public static final int leftButton=R.id.leftButton;
	public static final int title_progress_bar=R.id.title_progress_bar;
	public static final int arrow_jump_up=R.id.arrow_jump_up;
	public static final int arrow_jump_down=R.id.arrow_jump_down;
	// 顶栏常用控件
	public static final int titleName=R.id.tvTitle;
	public static final int subTitleName=R.id.tvSubTitle;
	public static final int navbarInTitle=R.id.rlSegNavbar;
	public static final int rl_title_refresh=R.id.rl_title_refresh;
	public static final int progressbar=R.id.progressbar;
	public static final int title_right_refresh=R.id.title_right_refresh;
	
	public static final int lltitle=R.id.lltitle;
	
	
	//dialog控件
	
	public static final int dialog_title=R.id.dailog_title;
	public static final int dialog_content=R.id.dialog_content;
	public static final int double_btn=R.id.double_btn;
	public static final int single_btn=R.id.single_btn;
	/**
	 * The two dialog button constants read R.id.btn_one and R.id.btn_two, so they gain a dialog_
	 * prefix that the resource names do not have.
	 */
	public static final int dialog_btn_one=R.id.btn_one;
	public static final int dialog_btn_two=R.id.btn_two;
	
	/**
	 * The price bar ids keep their ui_pricebar_ names unchanged from R.id.
	 */
	public static final int ui_pricebar_upstate = R.id.ui_pricebar_upstate;
	public static final int ui_pricebar_btn_buy = R.id.ui_pricebar_btn_buy;
	public static final int ui_pricebar_btn_throw = R.id.ui_pricebar_btn_throw;
	public static final int ui_pricebar_btn_redeem = R.id.ui_pricebar_btn_redeem;
	
}
