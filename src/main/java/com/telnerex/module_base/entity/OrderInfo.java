/*
 * Gathers the state of one order: ids, status ints, amounts, and nested objects for vehicle,
 * pick-up, return, billing, Bluetooth, vehicle delivery and roll messages. Most fields have only
 * getters, but the block from orderState to contractOrderId has setters, as do canChooseCardCoupon
 * and reRentReturnCarTime. The class never creates its nested objects or lists, so any of those
 * getters may return null.
 */
package com.telnerex.module_base.entity;

import com.telnerex.dalrebex.order.entity.AnyStopInfo;
import com.telnerex.dalrebex.order.entity.BillInfoDto;
import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes every non-null nested object, so each type stored in these fields
 * must itself be Serializable when written, or writeObject throws NotSerializableException.
 */
public class OrderInfo implements Serializable {
    private String orderSeq;
    /**
     * vehicleInfoDto, returnVehicleInfoDto and pickupVehicleInfoDto are separate objects, and
     * nothing here keeps them consistent with each other.
     */
    private VehicleInfoDto vehicleInfoDto;
    /**
     * rentMethod is public, so it can be read or written directly as well as through
     * getRentMethod.
     */
    public int rentMethod;
    private ReturnVehicleInfoDto returnVehicleInfoDto;
    /**
     * reRentTime is a long while reRentReturnCarTime is a string, and nothing here converts one
     * into the other.
     */
    private long reRentTime;
    private int orderStatus;
    private int amountType;
    private int cancelMethod;
    /**
     * orderAmount is typed Object, so callers must check its runtime type; the string amounts
     * later in the class, such as planPayAmount and couponAmount, are separate fields.
     */
    private Object orderAmount;
    private AnyStopInfo anyStopInfo;
    /**
     * noReturnVehicleEParkList is null until filled; check before iterating.
     */
    private List<Integer> noReturnVehicleEParkList;
    private BillInfoDto billInfoDto;
    private int overTime;
    private PickupVehicleInfoDto pickupVehicleInfoDto;
    private int isSendVehService;
    /**
     * isSmqcSerivce keeps this spelling in both the field and the getter; renaming the field
     * changes the serialized form of the class.
     */
    private int isSmqcSerivce;
    private int submitDamagePic;
    private BluetoothInfo bluetoothInfoDto;
    private String chooseMode;
    private int usePackage;
    private PickUpVehOrderInfo pickUpVehOrderInfo;
    private String reRentReturnCarTime;
    private OrderVehicleDetail orderVehicleDetail;
    private String overTimeDesc;
    private List<RollMessage> rollMessage;
    /**
     * status and orderStatus are separate ints with their own getters, and orderState below is a
     * third; setting one does not change the others.
     */
    private int status;
    private SendVehOrderInfo sendVehOrderInfo;
    private String overTimeMin;
    private int canChooseCardCoupon;
    private int stagingNum;
    private String costTime;
    /**
     * doorStatus and healthCode are read-only ints that read 0 when unset.
     */
    private int doorStatus;
    private int healthCode;

    public OrderInfo() {
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public VehicleInfoDto getVehicleInfoDto() {
        return vehicleInfoDto;
    }

    public int getRentMethod() {
        return rentMethod;
    }

    public ReturnVehicleInfoDto getReturnVehicleInfoDto() {
        return returnVehicleInfoDto;
    }

    public long getReRentTime() {
        return reRentTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getAmountType() {
        return amountType;
    }

    public int getCancelMethod() {
        return cancelMethod;
    }

    public Object getOrderAmount() {
        return orderAmount;
    }

    public AnyStopInfo getAnyStopInfo() {
        return anyStopInfo;
    }

    public List<Integer> getNoReturnVehicleEParkList() {
        return noReturnVehicleEParkList;
    }

    public BillInfoDto getBillInfoDto() {
        return billInfoDto;
    }

    public int getOverTime() {
        return overTime;
    }

    public PickupVehicleInfoDto getPickupVehicleInfoDto() {
        return pickupVehicleInfoDto;
    }

    public int getIsSendVehService() {
        return isSendVehService;
    }

    public int getIsSmqcSerivce() {
        return isSmqcSerivce;
    }

    public int getSubmitDamagePic() {
        return submitDamagePic;
    }

    public BluetoothInfo getBluetoothInfoDto() {
        return bluetoothInfoDto;
    }

    public String getChooseMode() {
        return chooseMode;
    }

    public int getUsePackage() {
        return usePackage;
    }

    public PickUpVehOrderInfo getPickUpVehOrderInfo() {
        return pickUpVehOrderInfo;
    }

    public String getReRentReturnCarTime() {
        return reRentReturnCarTime;
    }

    public void setReRentReturnCarTime(String reRentReturnCarTime) {
        this.reRentReturnCarTime = reRentReturnCarTime;
    }

    public OrderVehicleDetail getOrderVehicleDetail() {
        return orderVehicleDetail;
    }

    public String getOverTimeDesc() {
        return overTimeDesc;
    }

    public List<RollMessage> getRollMessage() {
        return rollMessage;
    }

    public int getStatus() {
        return status;
    }

    public SendVehOrderInfo getSendVehOrderInfo() {
        return sendVehOrderInfo;
    }

    public String getOverTimeMin() {
        return overTimeMin;
    }

    public int getCanChooseCardCoupon() {
        return canChooseCardCoupon;
    }

    public void setCanChooseCardCoupon(int canChooseCardCoupon) {
        this.canChooseCardCoupon = canChooseCardCoupon;
    }

    public int getStagingNum() {
        return stagingNum;
    }

    public String getCostTime() {
        return costTime;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public int getHealthCode() {
        return healthCode;
    }

    /**
     * The fields from here down are declared between methods but belong to the object like any
     * other field, and each has a getter and a setter.
     */
    private int orderState;

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    private String carModelName;

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    private String planPayAmount;

    public String getPlanPayAmount() {
        return planPayAmount;
    }

    public void setPlanPayAmount(String planPayAmount) {
        this.planPayAmount = planPayAmount;
    }

    private String useDayHour;

    public String getUseDayHour() {
        return useDayHour;
    }

    public void setUseDayHour(String useDayHour) {
        this.useDayHour = useDayHour;
    }

    private String useStartTimeTips;

    public String getUseStartTimeTips() {
        return useStartTimeTips;
    }

    public void setUseStartTimeTips(String useStartTimeTips) {
        this.useStartTimeTips = useStartTimeTips;
    }

    private String useFinishTimeTips;

    public String getUseFinishTimeTips() {
        return useFinishTimeTips;
    }

    public void setUseFinishTimeTips(String useFinishTimeTips) {
        this.useFinishTimeTips = useFinishTimeTips;
    }

    private String carNumber;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * carControlCode and carNumber are strings kept as given; nothing here checks their format.
     */
    private String carControlCode;

    public String getCarControlCode() {
        return carControlCode;
    }

    public void setCarControlCode(String carControlCode) {
        this.carControlCode = carControlCode;
    }

    /**
     * couponAmount here is a string, unlike the double amounts in OrderCouponDto, so convert it
     * before combining the two.
     */
    private String couponAmount;

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    private String contractOrderId;

    public String getContractOrderId() {
        return contractOrderId;
    }

    public void setContractOrderId(String contractOrderId) {
        this.contractOrderId = contractOrderId;
    }
}
