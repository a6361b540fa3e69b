/*
 * Immutable row carried from the parsed update to the table write, with eight final Strings.
 * toSqlArgs returns seven of them as bound arguments and leaves out operation.
 */
package com.elveza.android.fund.datasync;

/**
 * 基金表的一条更新：服务器下发的一行 (代码、名称、拼音、市场、市场ID、类型、操作、类型代码)。
 * operation 为 "delete" 时删除该代码，否则按代码替换或插入。
 */
public class StockUpdateItem {
	public final String code;
	public final String name;
	public final String pinyin;
	public final String market;
	public final String marketID;
	public final String fundType;
	public final String operation;
	public final String fundTypeCode;

	public StockUpdateItem(String code, String name, String pinyin, String market, String marketID, String fundType,
			String operation, String fundTypeCode) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
		this.market = market;
		this.marketID = marketID;
		this.fundType = fundType;
		this.operation = operation;
		this.fundTypeCode = fundTypeCode;
	}

	/** The values for StockTable(code, name, pinyin, market, marketID, fundType, fundTypeCode), in that order. */
	public String[] toSqlArgs() {
		// The order differs from the constructor: fundTypeCode is the eighth parameter but sits at
		// index 6 here, where operation would be, so placeholders must follow this array.
		return new String[] { code, name, pinyin, market, marketID, fundType, fundTypeCode };
	}
}
