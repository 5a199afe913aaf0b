/*
 * Mutable description of a rental shop for map and list display. It covers identity and name,
 * several independent coordinate forms, icon numbers, opening times, addresses, capacity and
 * parking counts, pick-up and return amounts, fee details, flags and descriptive text. The class
 * only stores values: no method computes, converts or validates anything, and no field is derived
 * from another. Some fields are public and can be assigned directly, many have both accessors, and
 * a large group near the end has getters only. Nested types such as ShopCoordinates and the
 * amount-detail objects are held by reference and returned as is.
 */
package com.telnerex.module_base.entity;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {
    /**
     * equals and hashCode aren't overridden, so two ShopInfo objects with the same shopSeq still
     * count as different in sets and maps.
     */
    private int shopSeq;
    /**
     * Baidu LatLng position, kept apart from every numeric coordinate field below; none of their
     * setters updates it.
     */
    private LatLng mLatLng;
    private String shopName;
    /**
     * Integer coordinates, distinct from the double baidu_lat/baidu_lng and from bdLat/bdLng. The
     * class never converts between these, so each form must be set on its own.
     */
    private int latitude;
    private int longitude;
    private int allowVehileCnt;
    /**
     * The icon-number strings are stored exactly as given, with no format check, and stay null
     * until set.
     */
    private String leftIconNumber;
    private String rightIconNumber;
    private String displayIconNumber;
    private String centerIconNumber;
    /**
     * Public, like type, shopClose, orderVehicleType, shopCoordinates, supportOrderVehicle, bdLng,
     * bdLat, rentMethod and brandType. Code can assign these directly without their setters, and
     * gives up nothing by doing so, since the setters add no logic.
     */
    public String orderDisplayIconNumberCode;
    private int shopKind;
    private String navigateAddress;
    public int type;
    public int shopClose;
    public int orderVehicleType;
    /**
     * The getter and setter pass this list by reference, so edits made through either show up both
     * in the shop and in the caller's list.
     */
    public List<ShopCoordinates> shopCoordinates;
    private int shopBrandType;
    public int supportOrderVehicle;
    /**
     * Int Baidu coordinates with setters, kept apart from the double baidu_lng/baidu_lat, which
     * have getters only.
     */
    public int bdLng;
    public int bdLat;
    public int rentMethod;
    public int brandType;
    /**
     * Opening and closing times are raw strings with no parsing or order check, so a closing time
     * earlier than the opening time is stored unchanged.
     */
    private String shopOpenTime;
    private String shopCloseTime;
    /**
     * address and navigateAddress are separate strings; setting one leaves the other as it was.
     */
    private String address;
    private String agencyId;
    /**
     * Getter only, so it stays 0 unless reflection or deserialization sets it. The same holds for
     * every later field that lacks a setter.
     */
    private int forPublic;
    private int distance;
    /**
     * dotFlag and dotType are separate ints, each with a setter, and neither constrains the other.
     */
    private int dotFlag;
    private String parkPriceDesc;
    private int isStopWithE;
    private int activityType;
    private String newActivityText;
    private String limitReturnVehicleNo;
    private int isTransferStation;
    /**
     * Pick and return amounts are floats, unlike the BigDecimal prices used elsewhere in this
     * package.
     */
    private float pickVehAmount;
    private float returnVehAmount;
    private int driverInAmount;
    private int driverOutAmount;
    /**
     * The daily, booking and rent detail objects are separate references. Setting one leaves the
     * others and the flat amount fields untouched.
     */
    private DailyShopAmountDetail dailyShopAmountDetail;
    private int restrictFlag;
    private int parkCnt;
    private BookingShopAmountDetail bookingShopAmountDetail;
    /**
     * Typed as Object, so any value can be stored and callers must check its runtime type before
     * use. It is unrelated to stackNum, which is an int.
     */
    private Object stackCnt;
    /**
     * Has a setter, unlike restrictFlag, which has only a getter; the two are stored
     * independently.
     */
    private int restrict;
    private String appRemark;
    private RentShopAmountDetail rentShopAmountDetail;
    private int isReductServiceFee;
    private int dotType;
    private int shopType;
    private int stackNum;
    /**
     * isPickShop and isReturnShop are ints rather than booleans, and no range is enforced, so any
     * int is kept.
     */
    private int isPickShop;
    private int isReturnShop;
    /**
     * Double Baidu coordinates with getters only, separate from bdLng/bdLat and from
     * returnLat/returnLog.
     */
    private double baidu_lng;
    private double baidu_lat;
    private String adCode;
    private float planPointDistance;
    /**
     * The only boolean state, false on a new instance. setCheck just stores the flag, and nothing
     * else in the class reads or changes it.
     */
    private boolean check;
    private int canReturn;
    /**
     * The daily amounts can't be set through methods, while the booking amounts below have
     * setters.
     */
    private float dailyPickvehAmount;
    private float dailyReturnvehAmount;
    private float bookingPickvehAmount;
    private float bookingReturnvehAmount;
    private int rentStakeNum;
    private int recommendType;
    /**
     * The getter keeps the field's spelling, getSelect_city, and there is no setter.
     */
    private String select_city;
    /**
     * Return coordinates. The second field is named returnLog, so its accessors are getReturnLog
     * and setReturnLog.
     */
    private double returnLat;
    private double returnLog;
    private String crossRegionFeeDesc;
    /**
     * A float amount. crossRegionFee beside it is an int and crossRegionFeeDesc is a read-only
     * string, and no link is kept among the three.
     */
    private float anyStopAmount;
    private int crossRegionFee;
    private String areaCode;
    /**
     * Separate from mLatLng. It has a getter only, so it stays null unless reflection or
     * deserialization assigns it.
     */
    private LatLng markerPosition;
    private int businessTag;
    private int canParkNum;
    private int isDisplayTransferStation;
    /**
     * A long, unlike the int counters such as parkCnt and canParkNum; it has both accessors.
     */
    private long vehicleNum;
    /**
     * The text and URL fields from here to the end are read-only and stored as received, with no
     * validation.
     */
    private String shopDesc;
    private String shopPicUrl;
    private String activityUrl;
    private String title;

    /**
     * Leaves every field at its default: 0 for numbers, false for check, and null for objects and
     * strings.
     */
    public ShopInfo() {
    }

    public int getShopSeq() {
        return shopSeq;
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    /**
     * The accessor names keep the m prefix: getmLatLng and setmLatLng.
     */
    public LatLng getmLatLng() {
        return mLatLng;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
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

    public int getAllowVehileCnt() {
        return allowVehileCnt;
    }

    public void setAllowVehileCnt(int allowVehileCnt) {
        this.allowVehileCnt = allowVehileCnt;
    }

    public String getLeftIconNumber() {
        return leftIconNumber;
    }

    public void setLeftIconNumber(String leftIconNumber) {
        this.leftIconNumber = leftIconNumber;
    }

    public String getRightIconNumber() {
        return rightIconNumber;
    }

    public void setRightIconNumber(String rightIconNumber) {
        this.rightIconNumber = rightIconNumber;
    }

    public String getDisplayIconNumber() {
        return displayIconNumber;
    }

    public void setDisplayIconNumber(String displayIconNumber) {
        this.displayIconNumber = displayIconNumber;
    }

    public String getCenterIconNumber() {
        return centerIconNumber;
    }

    public void setCenterIconNumber(String centerIconNumber) {
        this.centerIconNumber = centerIconNumber;
    }

    public String getOrderDisplayIconNumberCode() {
        return orderDisplayIconNumberCode;
    }

    public void setOrderDisplayIconNumberCode(String orderDisplayIconNumberCode) {
        this.orderDisplayIconNumberCode = orderDisplayIconNumberCode;
    }

    public int getShopKind() {
        return shopKind;
    }

    public void setShopKind(int shopKind) {
        this.shopKind = shopKind;
    }

    public String getNavigateAddress() {
        return navigateAddress;
    }

    public void setNavigateAddress(String navigateAddress) {
        this.navigateAddress = navigateAddress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShopClose() {
        return shopClose;
    }

    public void setShopClose(int shopClose) {
        this.shopClose = shopClose;
    }

    public int getOrderVehicleType() {
        return orderVehicleType;
    }

    public void setOrderVehicleType(int orderVehicleType) {
        this.orderVehicleType = orderVehicleType;
    }

    public List<ShopCoordinates> getShopCoordinates() {
        return shopCoordinates;
    }

    public void setShopCoordinates(List<ShopCoordinates> shopCoordinates) {
        this.shopCoordinates = shopCoordinates;
    }

    public int getShopBrandType() {
        return shopBrandType;
    }

    public void setShopBrandType(int shopBrandType) {
        this.shopBrandType = shopBrandType;
    }

    public int getSupportOrderVehicle() {
        return supportOrderVehicle;
    }

    public void setSupportOrderVehicle(int supportOrderVehicle) {
        this.supportOrderVehicle = supportOrderVehicle;
    }

    public int getBdLng() {
        return bdLng;
    }

    public void setBdLng(int bdLng) {
        this.bdLng = bdLng;
    }

    public int getBdLat() {
        return bdLat;
    }

    public void setBdLat(int bdLat) {
        this.bdLat = bdLat;
    }

    public int getRentMethod() {
        return rentMethod;
    }

    public void setRentMethod(int rentMethod) {
        this.rentMethod = rentMethod;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public String getShopOpenTime() {
        return shopOpenTime;
    }

    public void setShopOpenTime(String shopOpenTime) {
        this.shopOpenTime = shopOpenTime;
    }

    public String getShopCloseTime() {
        return shopCloseTime;
    }

    public void setShopCloseTime(String shopCloseTime) {
        this.shopCloseTime = shopCloseTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public int getForPublic() {
        return forPublic;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDotFlag() {
        return dotFlag;
    }

    public void setDotFlag(int dotFlag) {
        this.dotFlag = dotFlag;
    }

    public String getParkPriceDesc() {
        return parkPriceDesc;
    }

    public void setParkPriceDesc(String parkPriceDesc) {
        this.parkPriceDesc = parkPriceDesc;
    }

    public int getIsStopWithE() {
        return isStopWithE;
    }

    public void setIsStopWithE(int isStopWithE) {
        this.isStopWithE = isStopWithE;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getNewActivityText() {
        return newActivityText;
    }

    public String getLimitReturnVehicleNo() {
        return limitReturnVehicleNo;
    }

    public int getIsTransferStation() {
        return isTransferStation;
    }

    public void setIsTransferStation(int isTransferStation) {
        this.isTransferStation = isTransferStation;
    }

    public float getPickVehAmount() {
        return pickVehAmount;
    }

    public void setPickVehAmount(float pickVehAmount) {
        this.pickVehAmount = pickVehAmount;
    }

    public float getReturnVehAmount() {
        return returnVehAmount;
    }

    public void setReturnVehAmount(float returnVehAmount) {
        this.returnVehAmount = returnVehAmount;
    }

    public int getDriverInAmount() {
        return driverInAmount;
    }

    public void setDriverInAmount(int driverInAmount) {
        this.driverInAmount = driverInAmount;
    }

    public int getDriverOutAmount() {
        return driverOutAmount;
    }

    public void setDriverOutAmount(int driverOutAmount) {
        this.driverOutAmount = driverOutAmount;
    }

    public DailyShopAmountDetail getDailyShopAmountDetail() {
        return dailyShopAmountDetail;
    }

    public void setDailyShopAmountDetail(DailyShopAmountDetail dailyShopAmountDetail) {
        this.dailyShopAmountDetail = dailyShopAmountDetail;
    }

    public int getRestrictFlag() {
        return restrictFlag;
    }

    public int getParkCnt() {
        return parkCnt;
    }

    public void setParkCnt(int parkCnt) {
        this.parkCnt = parkCnt;
    }

    public BookingShopAmountDetail getBookingShopAmountDetail() {
        return bookingShopAmountDetail;
    }

    public void setBookingShopAmountDetail(BookingShopAmountDetail bookingShopAmountDetail) {
        this.bookingShopAmountDetail = bookingShopAmountDetail;
    }

    public Object getStackCnt() {
        return stackCnt;
    }

    public void setStackCnt(Object stackCnt) {
        this.stackCnt = stackCnt;
    }

    public int getRestrict() {
        return restrict;
    }

    public void setRestrict(int restrict) {
        this.restrict = restrict;
    }

    public String getAppRemark() {
        return appRemark;
    }

    public void setAppRemark(String appRemark) {
        this.appRemark = appRemark;
    }

    public RentShopAmountDetail getRentShopAmountDetail() {
        return rentShopAmountDetail;
    }

    public void setRentShopAmountDetail(RentShopAmountDetail rentShopAmountDetail) {
        this.rentShopAmountDetail = rentShopAmountDetail;
    }

    public int getIsReductServiceFee() {
        return isReductServiceFee;
    }

    public void setIsReductServiceFee(int isReductServiceFee) {
        this.isReductServiceFee = isReductServiceFee;
    }

    public int getDotType() {
        return dotType;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getStackNum() {
        return stackNum;
    }

    public void setStackNum(int stackNum) {
        this.stackNum = stackNum;
    }

    public int getIsPickShop() {
        return isPickShop;
    }

    public void setIsPickShop(int isPickShop) {
        this.isPickShop = isPickShop;
    }

    public int getIsReturnShop() {
        return isReturnShop;
    }

    public void setIsReturnShop(int isReturnShop) {
        this.isReturnShop = isReturnShop;
    }

    public double getBaidu_lng() {
        return baidu_lng;
    }

    public double getBaidu_lat() {
        return baidu_lat;
    }

    public String getAdCode() {
        return adCode;
    }

    public float getPlanPointDistance() {
        return planPointDistance;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getCanReturn() {
        return canReturn;
    }

    public float getDailyPickvehAmount() {
        return dailyPickvehAmount;
    }

    public float getDailyReturnvehAmount() {
        return dailyReturnvehAmount;
    }

    public float getBookingPickvehAmount() {
        return bookingPickvehAmount;
    }

    public void setBookingPickvehAmount(float bookingPickvehAmount) {
        this.bookingPickvehAmount = bookingPickvehAmount;
    }

    public float getBookingReturnvehAmount() {
        return bookingReturnvehAmount;
    }

    public void setBookingReturnvehAmount(float bookingReturnvehAmount) {
        this.bookingReturnvehAmount = bookingReturnvehAmount;
    }

    public int getRentStakeNum() {
        return rentStakeNum;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getSelect_city() {
        return select_city;
    }

    public double getReturnLat() {
        return returnLat;
    }

    public void setReturnLat(double returnLat) {
        this.returnLat = returnLat;
    }

    public double getReturnLog() {
        return returnLog;
    }

    public void setReturnLog(double returnLog) {
        this.returnLog = returnLog;
    }

    public String getCrossRegionFeeDesc() {
        return crossRegionFeeDesc;
    }

    public float getAnyStopAmount() {
        return anyStopAmount;
    }

    public void setAnyStopAmount(float anyStopAmount) {
        this.anyStopAmount = anyStopAmount;
    }

    public int getCrossRegionFee() {
        return crossRegionFee;
    }

    public void setCrossRegionFee(int crossRegionFee) {
        this.crossRegionFee = crossRegionFee;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public LatLng getMarkerPosition() {
        return markerPosition;
    }

    public int getBusinessTag() {
        return businessTag;
    }

    public int getCanParkNum() {
        return canParkNum;
    }

    public int getIsDisplayTransferStation() {
        return isDisplayTransferStation;
    }

    public long getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(long vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getShopPicUrl() {
        return shopPicUrl;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getTitle() {
        return title;
    }
}
