/*
 * Chart kinds a BaseChartView can be tagged with; Ghost is its default.
 */
package com.elveza.android.fund.ui;

/**
 *   
 *   @category UI-自定义视图
 *
 */
public enum ChartType {
	
	Ghost,
	Trendchart,
	Lineaction
}
