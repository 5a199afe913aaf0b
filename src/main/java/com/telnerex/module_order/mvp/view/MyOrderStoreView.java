/*
 * Extends BaseView with the store-order screen's callbacks. These cover refresh and load progress,
 * the network error views, the contract list and current contract, dialogs for cancel, return and
 * service, lock control through a Message0005, and several navigation callbacks. Most navigation
 * callbacks take a MyOrderInfo, and some also take an OrderInfo.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.bluetooh.Message0005;
import com.telnerex.module_base.entity.ContractInfo;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ReturnVehicle;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.event.MyOrderStoreEvent;
import java.util.List;

/**
 * What the MyOrderStore screen offers its presenter.
 */
public interface MyOrderStoreView extends BaseView {

    void cancelOrderDialog();

    void controlLock(Message0005 message0005);

    void hasNodata();

    void hideLoadProgress();

    void hideNetErrorView();

    void isNetErrorVisible();

    void isSupportCity(boolean isSupport);

    /**
     * Takes a request error code, unlike MyOrderView.loadFail, whose int is named totalSize.
     */
    void loadFail(int requestErrorCode);

    void popFragment(MyOrderInfo myOrderInfo);

    void setCurrentStoreContract(SearchCurrentStoreContractRes res, MyOrderStoreEvent orderstoreevent);

    void setEvaluationPoints(MyOrderInfo myOrderInfo);

    /**
     * Takes the raw response next to the contract list, plus the int flags refreshType, isshow and
     * payStatus, whose values the presenter chooses.
     */
    void setOrderList(SearchCurrentStoreContractRes res, List<ContractInfo> contractInfo, int refreshType, int isshow,int payStatus);

    void setServiceDialog(ReturnVehicle returnVehicle);

    void showBackCarDialog();

    void showNetErrorView();

    void showRefreshProgress();

    void startComplaint(String orderNo);

    void startNewRescueView(MyOrderInfo orderInfo);

    /**
     * The car position's latitude and longitude arrive as strings, next to both the MyOrderInfo
     * and the OrderInfo of the order.
     */
    void startOrderInfo(String carPositionLatitude, String carPositionLongitude, String createOrderTime, String expectReturnCarTime, String carNo, String
            carModel, String cityCode, MyOrderInfo myOrderInfo, int popStatus, OrderInfo orderInfo);

    void startOrderPay(String createOrderTime, String expectReturnCarTime, String carNo, MyOrderInfo myOrderInfo, OrderInfo orderInfo);

    void startReportLocation(String s, int mIsDriverCompany);

    /**
     * Overload of startReportLocation that adds status and report to the string and
     * mIsDriverCompany.
     */
    void startReportLocation(String s, int mIsDriverCompany, int status, int report);

    void startRescueView(MyOrderInfo orderInfo);

    void startShort(String storeId, String parkingNo);
}
