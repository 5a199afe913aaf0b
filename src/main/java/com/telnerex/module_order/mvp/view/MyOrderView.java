/*
 * Extends BaseView with the order list screen's callbacks: progress, network error views, the
 * order list, dialogs, lock control through a Message0005, and navigation to order info, payment,
 * rescue, complaint and location report. Its names mostly match MyOrderStoreView's, but the
 * parameters here are keyed by orderSeq and city fields.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import java.util.List;

/**
 * What the MyOrder screen offers its presenter.
 */
public interface MyOrderView extends BaseView {

    void cancelOrderDialog();

    void controlLock(Message0005 message0005);

    void hasNodata();

    void hideLoadProgress();

    void hideNetErrorView();

    void isNetErrorVisible();

    /**
     * Takes an int named totalSize rather than an error code.
     */
    void loadFail(int totalSize);

    void popFragment(MyOrderInfo myOrderInfo);

    /**
     * Receives both the OrderInfo and the MyOrderInfo lists, with type, listSize and
     * countAllOrderNumber passed alongside.
     */
    void setOrderList(List<OrderInfo> orderInfoList,List<MyOrderInfo> orderInfoNewList,int type,int listSize,int countAllOrderNumber);

    void setServiceDialog(ReturnVehicle model);

    void showBackCarDialog();

    void showNetErrorView();

    void showRefreshProgress();

    void startComplaint(String orderSeq);

    void startNewRescueView(MyOrderInfo myOrderInfo);

    void startOrderInfo(String orderSeq, String vehicleProvinceName, String vehicleCityName,
                               String regionId, String vehicleName, String vehicleImageUrl,
                               String vehicleNo, MyOrderInfo myOrderInfo,int from,OrderInfo orderInfo);

    void startOrderPay(String orderSeq, String merchantCityId, String settlementNo,  MyOrderInfo myOrderInfo,OrderInfo orderInfo);

    void startReportLocation(String orderSeq, int from);

    /**
     * Overload that adds orderType and rentMethod to orderSeq and from.
     */
    void startReportLocation(String orderSeq, int from, int orderType, int rentMethod);

    void startRescueView(MyOrderInfo myOrderInfo);

    void startShort(String orderSeq, String city);
}
