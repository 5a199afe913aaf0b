/*
 * Vehicle record filled from JSON and annotated to ignore unknown properties. It holds one car's
 * state, position, pricing, insurance and display values through plain getter/setter pairs. There
 * is no constructor logic or validation, so every value is exactly what was set: unset references
 * are null, unset ints are 0 and the boolean is false.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarInfo {

	/**
	 * soc is the only boxed field, so it stays null when never set, while the int fields read 0;
	 * unboxing getSoc() into an int in that case throws a NullPointerException.
	 */
	private Integer soc;
	private int status;
	private int vehicleType;		//车辆类型
	private int mileage;
	/**
	 * price and priceDesc are kept as text, unlike the int mileage and drivingRange, so no numeric
	 * parsing or rounding happens in this class.
	 */
	private String priceDesc;
	private String price;
	private int drivingRange;
	private String vehicleNo;	
	private String VIN;
    private int vehicleModelSeq;
    /**
     * Both dates are raw strings with no format check or parsing.
     */
    private String bugDate;
    private String disinfectDate;
    private int approvedSeats;
    /**
     * maxMileage is text while mileage is an int, so comparing the two needs parsing by the
     * caller.
     */
    private String maxMileage;
    private String priceUnit;
    /**
     * These insurance values are ints rather than booleans, and nothing here limits them to 0 or
     * 1; any integer passes through unchanged.
     */
    private int isForceInsurance;
    private int isDisplayInsurance;
    private String oprerationOrgId;

	private int grade; //级别
	/**
	 * The coordinates are whole ints, and no scaling or conversion happens in this class.
	 */
	private int latitude; // 纬度
	private int longitude; // 经度
	private int bodyColor; // 车身颜色
	private boolean ishaveOrder; // 是否有订单
    private String vehicleModelName; //车型短名称
    private int isDisplayCross;//是否显示跨区
	public boolean isIshaveOrder() {
		return ishaveOrder;
	}

	public void setIshaveOrder(boolean ishaveOrder) {
		this.ishaveOrder = ishaveOrder;
	}
   //车辆的类别
	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getBodyColor() {
		return bodyColor;
	}

	public void setBodyColor(int bodyColor) {
		this.bodyColor = bodyColor;
	}


	public Integer getSoc() {
		return soc;
	}

	public void setSoc(Integer soc) {
		this.soc = soc;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMileage() {
		return mileage;
	}

	public void setMileage(int mileage) {
		this.mileage = mileage;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public int getDrivingRange() {
		return drivingRange;
	}

	public void setDrivingRange(int drivingRange) {
		this.drivingRange = drivingRange;
	}

	public int getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(int vehicleType) {
		this.vehicleType = vehicleType;
	}

	public int getApprovedSeats() {
		return approvedSeats;
	}

	public void setApprovedSeats(int approvedSeats) {
		this.approvedSeats = approvedSeats;
	}
	
	public String getBugDate() {
		return bugDate;
	}

	public void setBugDate(String bugDate) {
		this.bugDate = bugDate;
	}

	public String getDisinfectDate() {
		return disinfectDate;
	}

	public void setDisinfectDate(String disinfectDate) {
		this.disinfectDate = disinfectDate;
	}

	public int getVehicleModelSeq() {
		return vehicleModelSeq;
	}

	public void setVehicleModelSeq(int vehicleModelSeq) {
		this.vehicleModelSeq = vehicleModelSeq;
	}

	public String getVIN() {
		return VIN;
	}

	/**
	 * The parameter is named vIN, so the assignment reaches the VIN field without this.
	 */
	public void setVIN(String vIN) {
		VIN = vIN;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public String getMaxMileage() {
		return maxMileage;
	}

	public void setMaxMileage(String maxMileage) {
		this.maxMileage = maxMileage;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

    public String getVehicleModelName() {
        return vehicleModelName;
    }
	public String getOprerationOrgId() {
		return oprerationOrgId;
	}

	public void setOprerationOrgId(String oprerationOrgId) {
		this.oprerationOrgId = oprerationOrgId;
	}

	public int getIsDisplayInsurance() {
		return isDisplayInsurance;
	}

	public void setIsDisplayInsurance(int isDisplayInsurance) {
		this.isDisplayInsurance = isDisplayInsurance;
	}

    public int getIsForceInsurance() {
        return isForceInsurance;
    }

    public void setIsForceInsurance(int isForceInsurance) {
        this.isForceInsurance = isForceInsurance;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;

    }

    public int getIsDisplayCross() {
        return isDisplayCross;
    }

    public void setIsDisplayCross(int isDisplayCross) {
        this.isDisplayCross = isDisplayCross;
    }

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
