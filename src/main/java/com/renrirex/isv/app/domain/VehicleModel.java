/*
 * Car model shown to users: id, name, seats, price, maximum mileage and price unit, with defaults
 * marking values the response did not supply.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VehicleModel {

	/**
	 * -1 marks an unset value in every numeric field here; e.g. a response without price leaves
	 * getPrice() at -1.0, so check for it before display.
	 */
	private int vehicleModelSeq = -1;// 车型(序列)编号
	private String vehicleModelName;// 车型名称
	private int approvedSeats = -1;// 核定载客
	private float price = -1;// 费用
	private int maxMileage = -1;// 最大里程数
	/**
	 * Defaults to the per-minute unit text when the response omits it.
	 */
	private String priceUnit = "/分";// 费用单位

	public int getApprovedSeats() {
		return approvedSeats;
	}

	public void setApprovedSeats(int approvedSeats) {
		this.approvedSeats = approvedSeats;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getVehicleModelName() {
		return vehicleModelName;
	}

	public void setVehicleModelName(String vehicleModelName) {
		this.vehicleModelName = vehicleModelName;
	}

	public int getVehicleModelSeq() {
		return vehicleModelSeq;
	}

	public void setVehicleModelSeq(int vehicleModelSeq) {
		this.vehicleModelSeq = vehicleModelSeq;
	}

	public int getMaxMileage() {
		return maxMileage;
	}

	public void setMaxMileage(int maxMileage) {
		this.maxMileage = maxMileage;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

}
