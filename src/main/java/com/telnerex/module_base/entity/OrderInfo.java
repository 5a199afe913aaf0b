package com.telnerex.module_base.entity;

import com.telnerex.dalrebex.order.entity.AnyStopInfo;
import com.telnerex.dalrebex.order.entity.BillInfoDto;
import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public int rentMethod;
    private int orderStatus;
    private String orderSeq;
    private VehicleInfoDto vehicleInfoDto;
    private ReturnVehicleInfoDto returnVehicleInfoDto;
    private int reRentTime;
    private int amountType;
    private int cancelMethod;
    private String orderAmount;
    private AnyStopInfo anyStopInfo;
    private BillInfoDto billInfoDto;
    private int overTime;
    private List<Object> noReturnVehicleEParkList;
    private PickupVehicleInfoDto pickupVehicleInfoDto;
    private int isSendVehService;
    private boolean isSmqcSerivce;
    private int submitDamagePic;
    private Object bluetoothInfoDto;
    private String chooseMode;
    private String usePackage;
    private PickUpVehOrderInfo pickUpVehOrderInfo;
    private String reRentReturnCarTime;
    private OrderVehicleDetail orderVehicleDetail;
    private String overTimeDesc;
    private List<RollMessage> rollMessage;
    private int status;
    private SendVehOrderInfo sendVehOrderInfo;
    private String overTimeMin;
    private int canChooseCardCoupon;
    private int stagingNum;
    private String costTime;
    private String doorStatus;

    public OrderInfo() {
    }

    public int getRentMethod() {
        return rentMethod;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public VehicleInfoDto getVehicleInfoDto() {
        return vehicleInfoDto;
    }

    public ReturnVehicleInfoDto getReturnVehicleInfoDto() {
        return returnVehicleInfoDto;
    }

    public int getReRentTime() {
        return reRentTime;
    }

    public int getAmountType() {
        return amountType;
    }

    public int getCancelMethod() {
        return cancelMethod;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public AnyStopInfo getAnyStopInfo() {
        return anyStopInfo;
    }

    public BillInfoDto getBillInfoDto() {
        return billInfoDto;
    }

    public int getOverTime() {
        return overTime;
    }

    public List<Object> getNoReturnVehicleEParkList() {
        return noReturnVehicleEParkList;
    }

    public PickupVehicleInfoDto getPickupVehicleInfoDto() {
        return pickupVehicleInfoDto;
    }

    public int getIsSendVehService() {
        return isSendVehService;
    }

    public boolean isSmqcSerivce() {
        return isSmqcSerivce;
    }

    public int getSubmitDamagePic() {
        return submitDamagePic;
    }

    public Object getBluetoothInfoDto() {
        return bluetoothInfoDto;
    }

    public String getChooseMode() {
        return chooseMode;
    }

    public String getUsePackage() {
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

    public String getDoorStatus() {
        return doorStatus;
    }
}
