/*
 * Result bean extending BaseBean with two float amounts and three int values, exposed through
 * plain getter/setter pairs with no validation; unlike several sibling beans it carries no
 * ignore-unknown annotation.
 */
package com.renrirex.isv.app.domain;

public class ConfirmReturnResultBean extends BaseBean {
	/**
	 * The two amounts are binary floats, so a value such as 0.1 is held as its nearest float
	 * approximation.
	 */
	private float crossDistrictAmount;
	private float reduceCrossDistrictAmount;
	private int shopSeq;
	private int returnVehAmount;
	private int returnCondition;
	public float getCrossDistrictAmount() {
		return crossDistrictAmount;
	}
	public void setCrossDistrictAmount(float crossDistrictAmount) {
		this.crossDistrictAmount = crossDistrictAmount;
	}
	public float getReduceCrossDistrictAmount() {
		return reduceCrossDistrictAmount;
	}
	public void setReduceCrossDistrictAmount(float reduceCrossDistrictAmount) {
		this.reduceCrossDistrictAmount = reduceCrossDistrictAmount;
	}
	public int getShopSeq() {
		return shopSeq;
	}
	public void setShopSeq(int shopSeq) {
		this.shopSeq = shopSeq;
	}
	public int getReturnVehAmount() {
		return returnVehAmount;
	}
	public void setReturnVehAmount(int returnVehAmount) {
		this.returnVehAmount = returnVehAmount;
	}
	public int getReturnCondition() {
		return returnCondition;
	}
	public void setReturnCondition(int returnCondition) {
		this.returnCondition = returnCondition;
	}

	
	
	
	
}
