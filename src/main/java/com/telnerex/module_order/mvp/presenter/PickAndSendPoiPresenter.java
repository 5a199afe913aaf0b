/*
 * Presenter for PickAndSendPoiView that sends two requests through SendCarModel: whether a
 * coordinate lies in a delivery area, and whether a car can be picked up after a contract. Each
 * method builds an RxSubscribe whose callbacks check view for null before every call, because a
 * reply can arrive after the view is gone. getAfterContractCanPickUp opens and closes its own
 * progress dialog. isSendOrPickUpArea opens none and only hides one when a reply arrives.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_order.mvp.model.SendCarModel;
import com.telnerex.module_order.mvp.view.PickAndSendPoiView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

public class PickAndSendPoiPresenter  extends BasePresenter<PickAndSendPoiView> {

    private Context context;
    private SendCarModel sendCarModel;


    public PickAndSendPoiPresenter(Context context) {
        this.context = context;
        sendCarModel = new SendCarModel(context);

    }

    /**
     * 根据站点判断是否能送车
     * @param latitude
     * @param longitude
     * @param showMessage
     */
    public void isSendOrPickUpArea(String latitude, String longitude, final int showMessage){
        // The reply is judged by getStoreCode(), not getCode(). Store code 0 with data forwards
        // the data, store code 0 with no data shows the "not supported" message, and any other
        // store code calls getSendArea(null).
        RxSubscribe rxSubscribe = new RxSubscribe<HttpResult<IsSendOrPickUpAreaRes>>() {
            @Override
            protected void _onNext(HttpResult<IsSendOrPickUpAreaRes> receiveOrderResHttpResult) {
                if (view != null) {
                    view.hideProgressDialog();
                }
                if (receiveOrderResHttpResult.getStoreCode() == 0){
                    IsSendOrPickUpAreaRes data = receiveOrderResHttpResult.getData();
                    if (data != null){
                        if (view != null) {
                            view.getSendArea(data);
                        }
                    }else if (view != null) {
                        view.showMessage("当前地址不支持送车上门，请重新选择");
                    }
                }else {
                    if (view != null) {
                        view.getSendArea(null);
                    }
                }
            }

            // On error the view only shows the message; this path does not hide the dialog.
            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }
        };

        // showMessage is passed to the model unchanged; the presenter does not read it. The
        // subscription is not kept, so it cannot be cancelled from here.
        sendCarModel.isSendOrPickUpArea(latitude, longitude,showMessage).subscribe(rxSubscribe);
    }

    /**
     * 查询合约后是否可取车
     * @param contractNo
     * @param cityId
     * @param contractStartTime
     * @param contractEndTime
     * @param availableTime
     * @param withCar
     */
    public void getAfterContractCanPickUp(String contractNo, String cityId, long contractStartTime, long contractEndTime, long availableTime, String withCar) {
        // The dialog is opened before the request, and each branch of both callbacks below hides
        // it again.
        if (view != null) {
            view.showProgressDialog("");
        }

        RxSubscribe rxSubscribe = new RxSubscribe<HttpResult<GetAfterContractCanPickUpRes>>() {
            @Override
            protected void _onNext(HttpResult<GetAfterContractCanPickUpRes> GetPickCarCouponResHttpResult) {
                // Store code 0 passes the response data to showErrorDialog; any other store code
                // shows the server's message instead.
                if (GetPickCarCouponResHttpResult.getStoreCode() == 0){
                    if (view != null) {
                        view.hideProgressDialog();
                        view.showErrorDialog(GetPickCarCouponResHttpResult.getData());
                    }
                }else {
                    if (view != null) {
                       view.hideProgressDialog();
                        view.showMessage(GetPickCarCouponResHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null) {
                    view.hideProgressDialog();
                    view.showMessage(message);
                }
            }
        };

        // The three times go to the model as the raw long values the caller supplied.
        sendCarModel.getAfterContractCanPickUp(contractNo, cityId, contractStartTime,contractEndTime,availableTime, withCar).subscribe(rxSubscribe);

    }



}
