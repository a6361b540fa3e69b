/*
 * Carries one recently viewed entry's id and name, as built by
 * LocalDatabaseHelper.getGubaViewedList.
 */
package com.elveza.android.fund.busi.util.data.bean;

public class GubaViewedBean {

	private String gubaId;
	private String gubaName;

	public String getGubaId() {
		return gubaId;
	}
	public void setGubaId(String gubaId) {
		this.gubaId = gubaId;
	}
	public String getGubaName() {
		return gubaName;
	}
	public void setGubaName(String gubaName) {
		this.gubaName = gubaName;
	}
}
