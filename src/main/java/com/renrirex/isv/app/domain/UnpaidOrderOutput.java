/*
 * Payment result for an unpaid order: a status, an exemption amount, and the list of price items
 * together with a separately stored count.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnpaidOrderOutput extends BaseBean {
	private int paymentStatus;// 交费结果
	/**
	 * Held as a float, so amounts carry binary rounding; stays 0 when the response omits it.
	 */
	private float exemptionAmount=0;
	/**
	 * Set independently of priceItmeList; nothing here keeps it equal to the list's size, so read
	 * the list itself when the two must match.
	 */
	private int priceItmeListSize=0;
	/**
	 * Null until set, unlike the count, which starts at 0.
	 */
	private List<OrderPriceOutputBean> priceItmeList;

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public float getExemptionAmount() {
		return exemptionAmount;
	}

	public void setExemptionAmount(float exemptionAmount) {
		this.exemptionAmount = exemptionAmount;
	}

	public int getPriceItmeListSize() {
		return priceItmeListSize;
	}

	public void setPriceItmeListSize(int priceItmeListSize) {
		this.priceItmeListSize = priceItmeListSize;
	}

	public List<OrderPriceOutputBean> getPriceItmeList() {
		return priceItmeList;
	}

	public void setPriceItmeList(List<OrderPriceOutputBean> priceItmeList) {
		this.priceItmeList = priceItmeList;
	}
	
	
}
