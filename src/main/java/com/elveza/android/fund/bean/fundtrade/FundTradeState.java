package com.elveza.android.fund.bean.fundtrade;

/**
 * message starts as "" and agreed as false until they are set.
 */
public class FundTradeState {

	/**
	 * 提示信息
	 */
	private String message = "";

	/**
	 * 是否已同意
	 */
	private boolean agreed;

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param massage
	 *            the message to set
	 */
	public void setMessage(String massage) {
		this.message = massage;
	}

	/**
	 * @return the agreed
	 */
	public boolean isAgreed() {
		return agreed;
	}

	/**
	 * @param agreed
	 *            the agreed to set
	 */
	public void setAgreed(boolean agreed) {
		this.agreed = agreed;
	}
}
