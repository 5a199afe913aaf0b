/*
 * Runs the car delivery and pick-up requests for a store through SendCarModel and passes the
 * results to a StoreSendCarView. Each public method shows a progress dialog, subscribes to one
 * model Observable with an RxSubscribe, and hides the dialog again in both _onNext and _onError.
 * The view can be null, so every use of it is checked first. Most handlers treat a store code of 0
 * as success and hand the data to a view callback; any other code shows the server's message.
 * getEarliestOrderCalendar differs: it also rewrites the shared static CommonConfig.holidayMap and
 * calls showTime whatever the code.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.CalendarDayPrice;
import com.telnerex.module_base.entity.EarliestOrderCalendarRes;
import com.telnerex.module_base.entity.IsSendOrPickUpAreaRes;
import com.telnerex.module_base.entity.SendPickUpInfo;
import com.telnerex.module_base.entity.SendPickUpStoreBaseInfoForApp;
import com.telnerex.module_base.entity.SendPickUpStoreInfo;
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes;
import com.telnerex.module_order.mvp.model.SendCarModel;
import com.telnerex.module_order.mvp.view.StoreSendCarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

public class StoreSendCarPresenter extends BasePresenter<StoreSendCarView> {

    private Context context;
    /**
     * Built once in the constructor from the same context and used for every request below.
     */
    private SendCarModel sendCarModel;
    public StoreSendCarPresenter(Context context) {
        this.context = context;
        sendCarModel = new SendCarModel(context);
    }

    public void isSendOrPickUpArea(double latitude, double longitude, int addressType){
        if (view != null ){
            view.showProgressDialog("");
        }
        // The server takes coordinates as text, so the doubles are turned into strings by
        // concatenation: 31.23 becomes "31.23".
        String mLatitude = latitude + "";
        String mLongitude = longitude + "";
        sendCarModel.isSendOrPickUpArea(mLatitude, mLongitude, addressType).subscribe(new RxSubscribe<HttpResult<IsSendOrPickUpAreaRes>>() {
            @Override
            protected void _onNext(HttpResult<IsSendOrPickUpAreaRes> isSendOrPickUpAreaResHttpResult) {
                // The dialog is hidden before branching, so every response closes it, whatever its
                // code or data.
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                }
                // A code of 0 means the lookup succeeded; any other code shows the message that
                // came with the response.
                int statusCode = isSendOrPickUpAreaResHttpResult.getStoreCode();
                if (statusCode == 0){
                    IsSendOrPickUpAreaRes isSendOrPickUpAreaRes = isSendOrPickUpAreaResHttpResult.getData();
                    // A successful response with no data is treated as an address outside the
                    // area, and a fixed message saying the address does not support car delivery
                    // is shown.
                    if (isSendOrPickUpAreaRes != null){
                        if (StoreSendCarPresenter.this.view != null ){
                            StoreSendCarPresenter.this.view.getSendArea(isSendOrPickUpAreaRes);
                        }
                    } else if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.showMessage("当前地址不支持送车上门，请重新选择");
                    }
                } else {
                    if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.showMessage(isSendOrPickUpAreaResHttpResult.getMessage());
                    }
                }
            }

            // Network or parse failures end here; the numeric code is ignored and only the message
            // is shown.
            @Override
            protected void _onError(int code, String message) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                    StoreSendCarPresenter.this.view.showMessage(message);
                }
            }
        });
    }

    /**
     * The endpoint is picked by mVehicleGoodsModelSeq. With a value above 0, the three mVehicle
     * arguments are sent as well. With 0 or less, only goodsModelSeq, searchType and cityCode are
     * sent, and the other three are ignored.
     */
    public void getCitySendPickUpStore(int goodsModelSeq, long searchType,String cityCode,int mVehicleGoodsModelSeq,String mVehicleGoodsModelCode,String mVehicleGoodsModelName){
        if (view != null ){
            view.showProgressDialog("");
        }
        Observable<HttpResult<SendPickUpStoreInfo>> Obslist ;
        if(mVehicleGoodsModelSeq>0){
            Obslist= sendCarModel.getCitySendPickUpStoreByGoodsModel(goodsModelSeq, searchType,cityCode,mVehicleGoodsModelSeq,mVehicleGoodsModelCode,mVehicleGoodsModelName);
        }else{
            Obslist= sendCarModel.getCitySendPickUpStore(goodsModelSeq, searchType,cityCode);
        }
        Obslist.subscribe(new RxSubscribe<HttpResult<SendPickUpStoreInfo>>() {
            @Override
            protected void _onNext(HttpResult<SendPickUpStoreInfo> orderRiskOrderSeqResHttpResult) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                }
                int statusCode = orderRiskOrderSeqResHttpResult.getStoreCode();
                if (statusCode == 0){
                    SendPickUpStoreInfo sendPickUpStoreInfo = orderRiskOrderSeqResHttpResult.getData();
                    // A success code with no data hides the dialog but calls nothing else on the
                    // view.
                    if (sendPickUpStoreInfo != null){
                        // The store list goes to getFence unchanged, so the view must handle a
                        // null or empty list.
                        List<SendPickUpStoreBaseInfoForApp> info = sendPickUpStoreInfo.getStoreInfo();
                        if (StoreSendCarPresenter.this.view != null ){
                            StoreSendCarPresenter.this.view.getFence(info);
                        }
                    }
                } else {
                    if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.showMessage(orderRiskOrderSeqResHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                    StoreSendCarPresenter.this.view.showMessage(message);
                }
            }
        });
    }

    /**
     * location and its getLocation() must be non-null, because the coordinates are read after the
     * progress dialog is already showing.
     */
    public void recommendSendPoint(PoiInfo location) {
        if (view != null ){
            view.showProgressDialog("");
        }
        double latitude = location.getLocation().latitude;
        double longitude = location.getLocation().longitude;
        String mLatitude = latitude + "";
        String mLongitude = longitude + "";
        sendCarModel.recommendSendPoint(mLatitude,mLongitude).subscribe(new RxSubscribe<HttpResult<Void>>() {
            @Override
            protected void _onNext(HttpResult<Void> httpResult) {
                int statusCode = httpResult.getStoreCode();
                if (statusCode == 0) {
                    if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.hideProgressDialog();
                        StoreSendCarPresenter.this.view.showRecommendDialog();
                    }
                } else {
                    if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.hideProgressDialog();
                        StoreSendCarPresenter.this.view.showMessage(httpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                    StoreSendCarPresenter.this.view.showMessage(message);
                }
            }
        });
    }

    /**
     * All six arguments are passed to the model unchanged. On a success code, the response data,
     * which may be null, goes to showErrorDialog; otherwise the server message is shown.
     */
    public void getAfterContractCanPickUp(String contractSeq, String deviceNo, long orgCode,long pickupStoreId,long returnStoreId,String storeType) {
        if (view != null ){
            view.showProgressDialog("");
        }

        sendCarModel.getAfterContractCanPickUp(contractSeq,deviceNo,orgCode,pickupStoreId,returnStoreId,storeType).subscribe(new RxSubscribe<HttpResult<GetAfterContractCanPickUpRes>>() {
            @Override
            protected void _onNext(HttpResult<GetAfterContractCanPickUpRes> getAfterContractCanPickUpResHttpResult) {
                int statusCode = getAfterContractCanPickUpResHttpResult.getStoreCode();
                if (statusCode == 0) {
                    if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.hideProgressDialog();
                        StoreSendCarPresenter.this.view.showErrorDialog(getAfterContractCanPickUpResHttpResult.getData());
                    }
                } else {
                    if (StoreSendCarPresenter.this.view != null ){
                        StoreSendCarPresenter.this.view.hideProgressDialog();
                        StoreSendCarPresenter.this.view.showMessage(getAfterContractCanPickUpResHttpResult.getMessage());
                    }
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                    StoreSendCarPresenter.this.view.showMessage(message);
                }
            }
        });
    }
    /**
     * sendPickUpInfo and sendPickUpAreaRes are not sent to the server. They are captured by the
     * callback and handed back to showTime with the response. The model call also gets a fixed 0
     * and an empty string as its last two arguments.
     */
    public void getEarliestOrderCalendar(SendPickUpInfo sendPickUpInfo, IsSendOrPickUpAreaRes sendPickUpAreaRes,String orgCode,Long storeId,Integer storeType,Long shopSeq,Integer deliveryService,Long deliveryServiceId){
        if (view != null ){
            view.showProgressDialog("");
        }
        sendCarModel.getEarliestOrderCalendar(orgCode,storeId,storeType,shopSeq,deliveryService,deliveryServiceId,0,"").subscribe(new RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
            @Override
            protected void _onNext(HttpResult<EarliestOrderCalendarRes> httpResult) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                }
                int statusCode = httpResult.getStoreCode();
                if (statusCode == 0) {
                    // The map is replaced only on a success code, so holidays from an earlier call
                    // are dropped even when the new calendar has none.
                    CommonConfig.holidayMap = new HashMap<>();
                    // On a success code, getData() must be non-null, because it is read here
                    // without a check.
                    if (httpResult.getData().getCalDayPrice() != null &&  httpResult.getData().getCalDayPrice().size() > 0) {
                        for (CalendarDayPrice tempCalendarDayPriceEntity : httpResult.getData().getCalDayPrice()) {
                            // A dayType of 1 marks a holiday. A dayDate of the form yyyy-MM-dd
                            // loses its hyphens and is parsed as the integer yyyyMMdd, which is
                            // stored as both key and value. Any other non-digit characters make
                            // Integer.parseInt throw.
                            if (tempCalendarDayPriceEntity.getDayType() == 1) {
                                //用用时间做节假日标识
                                String date = tempCalendarDayPriceEntity.getDayDate();

                                Integer tempHolidayKey = Integer.parseInt(date.replace("-",""));
                                CommonConfig.holidayMap.put(tempHolidayKey, tempHolidayKey);
                            }
                        }
                    }
                }

                // This runs whatever the status code, so a failed code with data still reaches
                // showTime and no message is shown. The request parameters are copied onto the
                // response so the view knows which organisation, store and delivery service the
                // times belong to.
                EarliestOrderCalendarRes data  = httpResult.getData();
                if (data != null && StoreSendCarPresenter.this.view != null) {
                    data.setOrgCode(orgCode);
                    data.setStoreId(storeId);
                    data.setStoreType(storeType);
                    data.setShopSeq(shopSeq);
                    data.setDeliveryService(deliveryService);
                    data.setDeliveryServiceId(deliveryServiceId);
                    view.showTime(data,sendPickUpInfo,sendPickUpAreaRes);
                }
            }

            // A transport failure skips showTime entirely and leaves holidayMap as it was.
            @Override
            protected void _onError(int code, String message) {
                if (StoreSendCarPresenter.this.view != null ){
                    StoreSendCarPresenter.this.view.hideProgressDialog();
                    StoreSendCarPresenter.this.view.showMessage(message);
                }
            }
        });
    }


}
