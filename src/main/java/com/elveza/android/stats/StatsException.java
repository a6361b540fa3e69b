/*
 * Checked exception for the stats code. errorCode holds the code given to the two-argument
 * constructor, such as an HTTP status, and stays -1 otherwise.
 */
package com.elveza.android.stats;

/**
 * 统计相关有关的通用业务异常. 
 */
public class StatsException extends Exception {
	private int errorCode = -1;

	public StatsException() {
		super();
	}

	public StatsException(Exception e) {
		super(e);
	}

	/**
	 * @param error
	 * 错误信息
	 * @param errorCode
	 * 错误代码
	 */
	public StatsException(String error, int errorCode) {
		super(error);		
		this.errorCode = errorCode;
	}	
}
