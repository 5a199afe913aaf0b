/*
 * Response with a store mode, long-rent support, two minimum discount values and a delivery flag.
 * All five are ints in public fields, reachable directly or through accessors.
 */
package com.telnerex.module_base.entity;

public class SupportStoreModeRes {
	public int storeMode;//门店模式
	public int supportLongRent;//长租
	public int sendVehServiceMinDiscount;
	public int pickUpCarMinDiscount;
	public int deliveryServiceStatus;//送车标识

	public int getStoreMode() {
		return storeMode;
	}

	public void setStoreMode(int storeMode) {
		this.storeMode = storeMode;
	}


	public int getDeliveryServiceStatus() {
		return deliveryServiceStatus;
	}

	public void setDeliveryServiceStatus(int deliveryServiceStatus) {
		this.deliveryServiceStatus = deliveryServiceStatus;
	}

	public int getSupportLongRent() {
		return supportLongRent;
	}

	public void setSupportLongRent(int supportLongRent) {
		this.supportLongRent = supportLongRent;
	}

	public int getSendVehServiceMinDiscount() {
		return sendVehServiceMinDiscount;
	}

	public void setSendVehServiceMinDiscount(int sendVehServiceMinDiscount) {
		this.sendVehServiceMinDiscount = sendVehServiceMinDiscount;
	}

	public int getPickUpCarMinDiscount() {
		return pickUpCarMinDiscount;
	}

	public void setPickUpCarMinDiscount(int pickUpCarMinDiscount) {
		this.pickUpCarMinDiscount = pickUpCarMinDiscount;
	}

	/**
	 * The only constructor sets just the mode and the delivery flag, so the other three fields
	 * stay 0 until set. With no no-argument constructor, every instance has to be built through
	 * this one.
	 */
	public SupportStoreModeRes(int storeMode,int deliveryServiceStatus) {
		this.storeMode = storeMode;
		this.deliveryServiceStatus = deliveryServiceStatus;
	}


}
