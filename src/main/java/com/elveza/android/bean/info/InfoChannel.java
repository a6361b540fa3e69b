/*
 * Holds integer constants for information channel ids, combinable bit flags and request type
 * codes, plus a per-instance ordered map from channel id strings to display titles that the
 * constructors fill. The no-argument constructor puts eight entries and the other constructor puts
 * fourteen. LinkedHashMap keeps insertion order, so anyone iterating channelMap sees the titles in
 * the order they were put.
 */
package com.elveza.android.bean.info;

import java.util.LinkedHashMap;

public class InfoChannel {
	
	/**
	 * Distinct powers of two from 0x1 to 0x40, so the flags can be combined with bitwise OR into
	 * one int and tested with AND; for example NEWS | MARKET is 0x5, and 0x5 & INFOMINE_POST is 0.
	 */
	public static final int INFOMINE_NEWS = 0x1;
	public static final int INFOMINE_POST = 0x2;
	public static final int INFOMINE_MARKET = 0x4;
	public static final int INFOMINE_LAW = 0x8;
	public static final int INFOMINE_RESEARCH_REPORT = 0x10;
	public static final int INFOMINE_EVENT = 0x20;
	public static final int INFOMINE_RANK_NEWS = 0x40;
	
	
	/**
	 * Keyed by the channel id as a decimal string. It is public and mutable, and each instance
	 * owns its own map.
	 */
	public LinkedHashMap<String, String> channelMap = new LinkedHashMap<String, String>();
	
	
	
	/**
	 * The map key "354" holds the same number as CHANNEL_GSYW, but map keys are strings, so
	 * looking one up needs String.valueOf on the int.
	 */
	public static final int CHANNEL_ZQYW = 353; 
	public static final int CHANNEL_YY = 356; 
	public static final int CHANNEL_CJXW = 355; 
	public static final int CHANNEL_GSYW = 354; 	
	public static final int CHANNEL_CJDU = 344; 
	public static final int CHANNEL_YWJH = 345;	
	public static final int CHANNEL_HGJJ = 346; 
	public static final int CHANNEL_JRZB = 347; 	
	public static final int CHANNEL_CYJJ = 348; 
	public static final int CHANNEL_SSGS = 349;
	public static final int CHANNEL_GNJJ = 350; 
	public static final int CHANNEL_HGYJ = 352; 
	public static final int CHANNEL_CJSJ = 367; 	
	public static final int CHANNEL_GJJJ = 351; 
	public static final int CHANNEL_BGT = 364; 
	public static final int CHANNEL_FC = 359; 
	public static final int CHANNEL_QC = 358; 
	public static final int CHANNEL_GT = 357; 
	public static final int CHANNEL_SXY = 368; 
	public static final int CHANNEL_RDSM = 365; 
	public static final int CHANNEL_JK = 369; 
	public static final int CHANNEL_KJ = 360; 
	public static final int CHANNEL_DFSD = 366; 
	public static final int CHANNEL_HJ = 361; 
	public static final int CHANNEL_YSJS = 362; 
	public static final int CHANNEL_ZSDC = 363; 
	
	
	
	public static final int NOW_SCROLL = 0; 
	public static final int CHANNEL_POPUP_HISTORY = 8888; 
	
	/**
	 * This constant, CHANNEL_TODAY_NEWS and NEW_INFO_EMPTY all equal 9999, so an int comparison
	 * cannot tell them apart, and any two of them used as case labels in one switch will not
	 * compile.
	 */
	public static final int CHANNEL_NOW_ROLLING = 9999; 
	public static final int CHANNEL_TODAY_NEWS = 9999; 
	
	public static final int NEW_INFO_EMPTY = 9999; 
	public static final int NEW_INFO_REQUEST_TYPE_41 = 41;
	public static final int NEW_INFO_REQUEST_TYPE = 20;
	public static final int NEW_LANDMINE_REQUEST_TYPE = 21;
	public static final int NEW_LANDMINE_MY_STOCKS = 22;
	public static final int NEW_NEW_LANDMINE_MY_STOCKS = 38;
	public static final int NEW_LANDMINE_BY_TIME = 23;

	public static final int NEW_LANDMINE_STATISTICS = 24;
	
	
	
	/**
	 * Puts eight id-to-title pairs. Putting an existing key again would replace the title but keep
	 * the key's first position.
	 */
	public InfoChannel() {
		channelMap.put("406"	, "股市直播"	);
		channelMap.put("407"	, "大盘分析"	);
		
		
		channelMap.put("415", "个股点睛");
		channelMap.put("436", "美股要闻"	);
		channelMap.put("423", "主力动向"	);
		channelMap.put("354", "公司新闻"	);
		channelMap.put("478", "公司评级"	);
		channelMap.put("417", "公司研究"		);
	}
	
/**
 * Puts the same eight pairs as the no-argument constructor, with six more inserted right after
 * "407", so the two constructors give different iteration orders.
 */
public InfoChannel(Object channelType) {
		
		channelMap.put("406"	, "股市直播"	);
		channelMap.put("407"	, "大盘分析"	);
		
		channelMap.put("396"	, "交易提示"	);
		
		channelMap.put("391"	, "最新公告"	);
		
		channelMap.put("129"	, "外汇新闻"	);
		channelMap.put("569"	, "黄金要闻"	);
		channelMap.put("512"	, "期市要闻"	);
		channelMap.put("395"	, "报刊头条"	);
		
		channelMap.put("415", "个股点睛");
		channelMap.put("436", "美股要闻"	);
		channelMap.put("423", "主力动向"	);		
		channelMap.put("354", "公司新闻"	);
		channelMap.put("478", "公司评级"	);
		channelMap.put("417", "公司研究"		);
	}
	
}
