/*
 * Serializable description of one store as the app uses it: identity, business and rest hours,
 * city and area data, address, contact numbers, return and delivery flags, labels and Baidu map
 * coordinates. Apart from getLatLng, every method is a getter or setter over its own field.
 * getLatLng is the one derived value, and it turns the two coordinate strings into a map point
 * each time it is called. Fields and accessors are declared in mixed order, so some fields sit
 * below the accessors that use them.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.utils.ComUtility;

import java.io.Serializable;
import java.util.List;

/**
 * Each field starts at its Java default (0, false or null) except canReturnStatus. Nothing here
 * checks ranges, so the status ints hold whatever value was last set.
 */
public class StoreBaseInfoForApp implements Serializable {
	private long id;
	private long shopSeq;
	private String storeName;
	private String operOrgCode;
	/**
	 * Hours are kept as strings; this class never parses or compares them.
	 */
	private String businessStartTime;
	private String businessEndTime;
	private int unableStatus;
	private String cityCode;
	private String areaCode;
	private String areaName;
	private String detailAddress;
	private String navigationAddress;
	private String storePhone;
	private String storeTel;
	/**
	 * Starts at 1 rather than 0, so a new instance reports 1 until setCanReturnStatus is called,
	 * while every other int flag starts at 0.
	 */
	private int canReturnStatus=1;
	private int deliveryServiceStatus;
	private int crossStoreReturnStatus;
	private int goodsModelId;
	private String planPickUpDateTime;
	private String locationDes;
	private String contractId;
	/**
	 * Coordinates are held as text and are converted to numbers only inside getLatLng, never when
	 * set.
	 */
	private String baiduLongitude;
	private String baiduLatitude;
	/**
	 * The accessors are isPoi and setPoi, so under JavaBeans naming the property is poi rather
	 * than isPoi; isSelect and setSelect likewise give a property named select.
	 */
	private boolean isPoi;
	private int storeType;
	/**
	 * Whole kilometres only; an int field cannot hold a fractional distance.
	 */
	private int distanceKm;
	private String areaChar;
	private boolean isSelect;
	private int isPickStore;
	
	private String restStartTime;
	private String restEndTime;
	private int crossStoreReturnCar;
	private int crossRegionReturnCar;
	private String realCityCode;
	
	public int getCrossRegionReturnCar() {
		return crossRegionReturnCar;
	}

	public void setCrossRegionReturnCar(int crossRegionReturnCar) {
		this.crossRegionReturnCar = crossRegionReturnCar;
	}

	public int getCrossStoreReturnCar() {
		return crossStoreReturnCar;
	}

	public void setCrossStoreReturnCar(int crossStoreReturnCar) {
		this.crossStoreReturnCar = crossStoreReturnCar;
	}

	/**
	 * Separate from canReturnStatus; the two return flags are stored and set independently, and
	 * nothing keeps them in step.
	 */
	private int canReturnVehicleStatus;

	/**
	 * For Java serialization of a store to succeed, the list's elements must themselves be
	 * Serializable, because the list is written along with the other fields.
	 */
	private List<LabelDict> labelDict;
	private String storeSubLabelId;
	
	public int getCanReturnVehicleStatus() {
		return canReturnVehicleStatus;
	}

	public void setCanReturnVehicleStatus(int canReturnVehicleStatus) {
		this.canReturnVehicleStatus = canReturnVehicleStatus;
	}

	public String getStoreSubLabelId() {
		return storeSubLabelId;
	}

	public void setStoreSubLabelId(String storeSubLabelId) {
		this.storeSubLabelId = storeSubLabelId;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this store.
	 */
	public List<LabelDict> getLabelDict() {
		return labelDict;
	}

	public void setLabelDict(List<LabelDict> labelDict) {
		this.labelDict = labelDict;
	}

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public int getIsPickStore() {
		return isPickStore;
	}

	public void setIsPickStore(int isPickStore) {
		this.isPickStore = isPickStore;
	}

	public int getIsReturnStore() {
		return isReturnStore;
	}

	public void setIsReturnStore(int isReturnStore) {
		this.isReturnStore = isReturnStore;
	}

	/**
	 * Declared after its getter and setter; Java allows fields anywhere in the class body, so the
	 * position has no effect.
	 */
	private int isReturnStore;
	private String updatedTime;

	public String getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}

	public boolean isPoi() {
		return isPoi;
	}

	public void setPoi(boolean poi) {
		isPoi = poi;
	}

	public String getAreaChar() {
		return areaChar;
	}

	public void setAreaChar(String areaChar) {
		this.areaChar = areaChar;
	}

	public int getDistanceKm() {
		return distanceKm;
	}

	public void setDistanceKm(int distanceKm) {
		this.distanceKm = distanceKm;
	}

	public int getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getShopSeq() {
		return shopSeq;
	}

	public void setShopSeq(long shopSeq) {
		this.shopSeq = shopSeq;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getOperOrgCode() {
		return operOrgCode;
	}

	public void setOperOrgCode(String operOrgCode) {
		this.operOrgCode = operOrgCode;
	}

	public String getBusinessStartTime() {
		return businessStartTime;
	}

	public void setBusinessStartTime(String businessStartTime) {
		this.businessStartTime = businessStartTime;
	}

	public String getBusinessEndTime() {
		return businessEndTime;
	}

	public void setBusinessEndTime(String businessEndTime) {
		this.businessEndTime = businessEndTime;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getNavigationAddress() {
		return navigationAddress;
	}

	public void setNavigationAddress(String navigationAddress) {
		this.navigationAddress = navigationAddress;
	}

	public String getLocationDes() {
		return locationDes;
	}

	public void setLocationDes(String locationDes) {
		this.locationDes = locationDes;
	}

	public String getBaiduLongitude() {
		return baiduLongitude;
	}

	public void setBaiduLongitude(String baiduLongitude) {
		this.baiduLongitude = baiduLongitude;
	}

	public String getBaiduLatitude() {
		return baiduLatitude;
	}

	public void setBaiduLatitude(String baiduLatitude) {
		this.baiduLatitude = baiduLatitude;
	}

	public int getDeliveryServiceStatus() {
		return deliveryServiceStatus;
	}

	public void setDeliveryServiceStatus(int deliveryServiceStatus) {
		this.deliveryServiceStatus = deliveryServiceStatus;
	}

	public int getCanReturnStatus() {
		return canReturnStatus;
	}

	public void setCanReturnStatus(int canReturnStatus) {
		this.canReturnStatus = canReturnStatus;
	}

	public int getCrossStoreReturnStatus() {
		return crossStoreReturnStatus;
	}

	public void setCrossStoreReturnStatus(int crossStoreReturnStatus) {
		this.crossStoreReturnStatus = crossStoreReturnStatus;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getStoreTel() {
		return storeTel;
	}

	public void setStoreTel(String storeTel) {
		this.storeTel = storeTel;
	}
	
	public int getGoodsModelId() {
		return goodsModelId;
	}

	public void setGoodsModelId(int goodsModelId) {
		this.goodsModelId = goodsModelId;
	}

	
	public String getPlanPickUpDateTime() {
		return planPickUpDateTime;
	}

	public void setPlanPickUpDateTime(String planPickUpDateTime) {
		this.planPickUpDateTime = planPickUpDateTime;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	/**
	 * Builds a new LatLng on every call by converting the stored strings with
	 * ComUtility.objectToDouble, passing latitude first as the Baidu constructor expects. Because
	 * nothing is cached, a coordinate updated through its setter shows up on the next call. The
	 * point is computed rather than stored, so it is not part of the serialized state.
	 */
	public LatLng getLatLng() {
		return new LatLng(ComUtility.objectToDouble(getBaiduLatitude()), ComUtility.objectToDouble(getBaiduLongitude()));
	}

	public String getRestStartTime() {
		return restStartTime;
	}

	public void setRestStartTime(String restStartTime) {
		this.restStartTime = restStartTime;
	}

	public String getRestEndTime() {
		return restEndTime;
	}

	public void setRestEndTime(String restEndTime) {
		this.restEndTime = restEndTime;
	}

	public int getUnableStatus() {
		return unableStatus;
	}

	public void setUnableStatus(int unableStatus) {
		this.unableStatus = unableStatus;
	}


	/**
	 * Kept apart from cityCode; each is set and returned independently.
	 */
	public String getRealCityCode() {
		return realCityCode;
	}

	public void setRealCityCode(String realCityCode) {
		this.realCityCode = realCityCode;
	}

}
