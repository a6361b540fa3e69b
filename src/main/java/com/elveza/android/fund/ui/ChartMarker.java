package com.elveza.android.fund.ui;

/**
 * 
 * 
 * @category UI-自定义视图
 *
 */
public interface ChartMarker {
}
