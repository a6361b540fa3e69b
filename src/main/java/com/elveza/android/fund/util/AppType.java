package com.elveza.android.fund.util;

public enum AppType{
	TTJJ,
	HQB,
	DQB
}
