/*
 * Plain bean with four string slots and matching getters and setters. It holds no logic, and what
 * each slot carries is decided by the code that fills it.
 */
package com.elveza.android.fund.guba.model;

public class PostMeta{
	
	private String first;
	private String second;
	private String third;
	private String fourth ;
	
	
	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}
	
}
