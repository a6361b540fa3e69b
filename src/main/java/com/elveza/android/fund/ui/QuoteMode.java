/*
 * Enumerates three quote display modes: Range, QuatePrice and QuateDetail.
 */
package com.elveza.android.fund.ui;

/**
 *   
 *   @category UI-自定义视图
 *
 */
public enum QuoteMode{
	
	Range,
	QuatePrice,
	QuateDetail
}
