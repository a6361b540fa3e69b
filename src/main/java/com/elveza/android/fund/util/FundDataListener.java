package com.elveza.android.fund.util;

/**
 * 业务逻辑：对基金数据处理的回调
 *
 */
public interface FundDataListener {
	
	/**
	 * 解析并保存基金数据完毕后调用此函数
	 */
	public void onFundDataParsed();
}
