/*
 * Result holder for a rental price, with an amount that defaults to zero and an integer rent time.
 */
package com.renrirex.isv.app.domain;

public class RentPriceResultBean extends BaseBean {
	
	private Integer amount = new Integer("0");
	
	private int rentTime;

	public Integer getAmount() {
		return amount;
	}

	/**
	 * Accepts null, so getAmount can return null after this call.
	 */
	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public int getRentTime() {
		return rentTime;
	}

	public void setRentTime(int rentTime) {
		this.rentTime = rentTime;
	}
}
