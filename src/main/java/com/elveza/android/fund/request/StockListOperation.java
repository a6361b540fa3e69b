/*
 * Seven constants with no fields or methods, in a fixed ordinal order.
 */
package com.elveza.android.fund.request;

public enum StockListOperation {
	GETGROUP,
	GETSTOCKLIST,
	ADDSTOCKSIMPLE,
	DELSTOCKSIMPLE,
	ADDSTOCKLIST,
	DELSTOCKLIST,
	SAVESTOCKLIST
}
