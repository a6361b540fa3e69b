/*
 * App builds that AppConfig.load tells apart by the type property.
 */
package com.elveza.android.fund.util;

public enum AppVariant{
	TTJJ,
	HQB,
	DQB
}
