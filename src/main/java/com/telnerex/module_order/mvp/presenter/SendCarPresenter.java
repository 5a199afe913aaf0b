/*
 * Drives the send-car screen: each public method asks SendCarModel for one piece of data,
 * subscribes with an RxSubscribe, and hands the result to the SendCarView held by BasePresenter. A
 * response counts as success only when its code is 0. Other codes show the server's message, and
 * errors that reach _onError show their message too, except in getSendTime. Every view call is
 * null-checked because view can be null when a response arrives. getSendCarGoodsDto chains into
 * getHubShopsByCityId, and ossUpload fetches a token before uploading images, posting the upload
 * results back through the shared handler.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OSSClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.AssessTags;
import com.telnerex.module_base.entity.CancelContent;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.HubShopPriceInfo;
import com.telnerex.dalrebex.order.entity.OssBean;
import com.telnerex.module_base.entity.PriceRuleInfo;
import com.telnerex.module_base.entity.SendServiceTimeInfo;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.entity.VehicleShop;
import com.telnerex.module_base.pictureupload.OssClientCallBack;
import com.telnerex.module_base.pictureupload.OssUpLoadUtil;
import com.telnerex.module_base.pictureupload.OssUpToAli;
import com.telnerex.module_base.pictureupload.UpToAliCallBack;
import com.telnerex.module_order.mvp.model.SendCarModel;
import com.telnerex.module_order.mvp.view.SendCarView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.List;

public class SendCarPresenter extends BasePresenter<SendCarView> {

    /**
     * Created once in the constructor from the same context; every request in this presenter goes
     * through it, so all of them share its configuration.
     */
    private SendCarModel sendCarModel;
    /**
     * Kept only for ossUpload, which needs it both to fetch the upload token and to run the upload
     * itself.
     */
    private Context context;
    /**
     * A Handler built without a Looper argument binds to the Looper of the constructing thread, so
     * the presenter must be created on a thread that has one. The upload callbacks post through it
     * so that their view calls run on that thread.
     */
    private Handler handler = new Handler();

    public SendCarPresenter(Context context) {
        this.context = context;
        sendCarModel = new SendCarModel(context);
    }

    /**
     * Shows a progress dialog, then looks up the delivery area for the point. On code 0 with data,
     * getSendArea receives it. On code 0 with null data, a fixed message is shown instead, so the
     * view never gets a null area from this method.
     */
    public void getSendVehicleAreaByPoint(double lat,double lng){
        if (view != null)
            view.showProgressDialog("");
        sendCarModel.getSendVehicleAreaByPoint(lat, lng)
                .subscribe(new RxSubscribe<HttpResult<SendVehicleResultInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<SendVehicleResultInfo> sendVehicleResultInfoHttpResult) {
                        // The dialog is hidden before the code is checked, so it closes on every
                        // response path, whether success, empty data or a server error.
                        if (view != null)
                            view.hideProgressDialog();
                        if(sendVehicleResultInfoHttpResult.getCode() == 0){
                            SendVehicleResultInfo data = sendVehicleResultInfoHttpResult.getData();
                            if(data != null){
                                if(view != null)
                                    view.getSendArea(data);
                            }else{
                                if(view != null)
                                    view.showMessage("\u5f53\u524d\u5730\u5740\u4e0d\u652f\u6301\u9001\u8f66\u4e0a\u95e8\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
                            }
                        }else{
                            if(view != null)
                                view.showMessage(sendVehicleResultInfoHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null){
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * Sends the same model request as getSendVehicleAreaByPoint, but on code 0 it passes the data
     * to getSendArea even when it is null. A caller of this variant must therefore accept a null
     * area in the view.
     */
    public void getSendVehicleAreaByPointByPoi(double lat,double lng){
        if (view != null)
            view.showProgressDialog("");
        sendCarModel.getSendVehicleAreaByPoint(lat, lng)
                .subscribe(new RxSubscribe<HttpResult<SendVehicleResultInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<SendVehicleResultInfo> sendVehicleResultInfoHttpResult) {
                        if (view != null)
                            view.hideProgressDialog();
                        if(sendVehicleResultInfoHttpResult.getCode() == 0){
                            SendVehicleResultInfo data = sendVehicleResultInfoHttpResult.getData();
                            if(view != null)
                                view.getSendArea(data);
                        }else{
                            if(view != null)
                                view.showMessage(sendVehicleResultInfoHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null){
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * 获取可以用送车的上门城市
     */
    public void getSendVehicleCityInfo(){
        // The city list goes to getSendCity exactly as returned, so the view must cope with a null
        // or empty list. The dialog is hidden in every outcome.
        if (view != null)
            view.showProgressDialog("");
        sendCarModel.getSendVehicleCityInfo()
                .subscribe(new RxSubscribe<HttpResult<List<CityBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<CityBean>> listHttpResult) {
                        if (view != null)
                            view.hideProgressDialog();
                        if(listHttpResult.getCode() == 0){
                            if(view != null)
                                view.getSendCity(listHttpResult.getData());
                        }else{
                            if(view != null)
                                view.showMessage(listHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null){
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * Its result has the same list type as the city request and goes to the same getSendCity
     * callback. The view therefore cannot tell which of the two requests answered if both are in
     * flight.
     */
    public void getCanUseGoodsList(){
        if (view != null)
            view.showProgressDialog("");
        sendCarModel.getCanUseGoodsList()
                .subscribe(new RxSubscribe<HttpResult<List<CityBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<CityBean>> listHttpResult) {
                        if (view != null)
                            view.hideProgressDialog();
                        if(listHttpResult.getCode() == 0){
                            if(view != null)
                                view.getSendCity(listHttpResult.getData());
                        }else{
                            if(view != null)
                                view.showMessage(listHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null){
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * geohash字段获取服务网点信息
     * @param geohash
     */
    public void getGeohashShop(int cityCode,String geohash){
        // Opens no progress dialog and hides none. cityCode and geohash are forwarded unchanged,
        // and the returned shop list is handed to getFence as-is, possibly null or empty.
        sendCarModel.getGeohashShop(cityCode,geohash)
                .subscribe(new RxSubscribe<HttpResult<List<VehicleShop>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<VehicleShop>> listHttpResult) {
                        if(listHttpResult.getCode() == 0){
                            List<VehicleShop> data = listHttpResult.getData();
                            if (view != null)
                                view.getFence(data);
                        }else{
                            if (view != null)
                                view.showMessage(listHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null){
                            view.showMessage(msg);
                        }
                    }
                });
    }

    /**
     * Failure never produces a message here. Both a non-zero code and a transport error call
     * setServiceTime(null), so the view has to treat null as "no service time" rather than as a
     * missing response.
     */
    public void getSendTime(String name){
        sendCarModel.getOrgServiceTimeByCityName(name)
                .subscribe(new RxSubscribe<HttpResult<SendServiceTimeInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<SendServiceTimeInfo> sendVehicleResultInfoHttpResult) {
                        // Only code 0 passes the returned data along, and even that may be null if
                        // the response carried none.
                        if(sendVehicleResultInfoHttpResult.getCode() == 0){
                            if(view != null)
                                view.setServiceTime(sendVehicleResultInfoHttpResult.getData());
                        }else{
                            if(view != null)
                                view.setServiceTime(null);
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null)
                            view.setServiceTime(null);
                    }
                });
    }

    /**
     * 查询用户评价(包括取消和满意度评价)标签
     * @param orderNo
     */
    public void queryAssessTags(String orderNo){
        // Of the returned tags, only the satisfaction tags reach the view. If code is 0 but data
        // is null, no view method is called at all and the screen gets no feedback.
        sendCarModel.queryAssessTags(orderNo)
                .subscribe(new RxSubscribe<HttpResult<AssessTags>>() {
                    @Override
                    protected void _onNext(HttpResult<AssessTags> assessTagsHttpResult) {
                        if(assessTagsHttpResult.getCode() == 0){
                            AssessTags data = assessTagsHttpResult.getData();
                            if(data != null){
                                List<CancelContent> satisfactionTags = data.getSatisfactionTags();
                                if(view != null)
                                    view.getSatisfactionTags(satisfactionTags);
                            }
                        }else{
                            if(view != null)
                                view.showMessage(assessTagsHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null)
                            view.showMessage(msg);
                    }
                });
    }


    public void submitAssessInfo(String orderNo,String satisfaction,String satisfactionTags,String satisfactionContent){
        // Opens no progress dialog itself, yet hides it in every outcome. A dialog shown by the
        // caller before this call is therefore closed whatever the result.
        sendCarModel.submitAssessInfo(orderNo, satisfaction, satisfactionTags, satisfactionContent)
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> cancelResult) {
                        if(cancelResult.getCode() == 0){
                            if(view != null){
                                // On success, submitSuccess runs before the dialog is hidden, so
                                // the view sees the success while the dialog is still up.
                                view.submitSuccess();
                                view.hideProgressDialog();
                            }
                        }else{
                            if(view != null){
                                view.showMessage(cancelResult.getMessage());
                                view.hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if(view != null){
                            view.showMessage(msg);
                            view.hideProgressDialog();
                        }
                    }
                });
    }




    /**
     * OSS上传图片
     * @param photos
     */

    public void ossUpload(List<TImage> photos){
        // A null list returns at once without touching the view. An empty list, or one where no
        // photo has a compressed path, still goes on to request a token, with an empty path list.
        if(photos == null)
            return;

        // Only compressed paths are uploaded, and only when they are non-null and non-empty. For
        // example, three photos where one has no compressed path give two paths; original paths
        // are never used.
        ArrayList<String> imagePath = new ArrayList<>();
        for(int i = 0;i < photos.size();i++){
            if(photos.get(i).getCompressPath() != null && !photos.get(i).getCompressPath().equals("")){
                imagePath.add(photos.get(i).getCompressPath());
            }
        }

        // The literal "22" is passed through as given. The token request must succeed before any
        // upload starts, because the OssBean and client it yields are what uploadToAliClient
        // needs.
        OssUpLoadUtil.getStstoken(context, "22", new OssClientCallBack() {
            @Override
            public void initSuccess(OssBean ossBean, OSSClient oss) {
                // A fresh OssUpToAli is created for each token success, so no upload state is
                // carried over between calls to ossUpload.
                OssUpToAli ossUpToAli = new OssUpToAli();
                ossUpToAli.uploadToAliClient(context, ossBean, oss, imagePath, new UpToAliCallBack() {
                    @Override
                    public void upLoadSuccess(final String image) {
                        // The image string from the callback is posted to the handler's thread,
                        // and both the view update and the dialog hide happen there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(view != null){
                                    view.setOssImage(image);
                                    view.hideProgressDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void uploadFail() {
                        // Failure is handed to the handler too, like success.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(view != null){
                                    view.showMessage("\u4e0a\u4f20\u5931\u8d25");
                                    view.hideProgressDialog();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void initFail(String error) {
                // Unlike the upload callbacks, this reaches the view directly without the handler,
                // so it runs on whatever thread invokes initFail.
                if(view != null){
                    view.showMessage("\u4e0a\u4f20\u5931\u8d25");
                    view.hideProgressDialog();
                }

            }
        });

    }

    public void getHubShopsByCityId(String cityId){
        // Also invoked by getSendCarGoodsDto after a rule loads. The shop list goes to
        // addHubMarker unchanged, and no progress dialog is involved.
        sendCarModel.getHubShopsByCityId(cityId)
                .subscribe(new RxSubscribe<HttpResult<List<VehicleShop>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<VehicleShop>> listHttpResult) {
                        if(listHttpResult.getCode() == 0){
                            List<VehicleShop> data = listHttpResult.getData();
                            if (view != null)
                                view.addHubMarker(data);
                        }else{
                            if (view != null)
                                view.showMessage(listHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null)
                            view.showMessage(msg);
                    }
                });
    }

    /**
     * 获取送还车价格规则
     * @param cityId
     * @param type
     */
    public void getSendCarGoodsDto(final String cityId, int type){
        // cityId is final so the anonymous callback can capture it for the follow-up hub request.
        sendCarModel.getSendCarGoodsDto(cityId, type)
                .subscribe(new RxSubscribe<HttpResult<PriceRuleInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<PriceRuleInfo> priceRuleInfoHttpResult) {
                        // On success the rule is delivered first and only then are hub shops
                        // requested for the same city, so addHubMarker always follows getRule. A
                        // failed rule request never fetches hubs.
                        if(priceRuleInfoHttpResult.getCode() == 0){
                            if (view != null)
                                view.getRule(priceRuleInfoHttpResult.getData());
                            // This call runs even when view is null, so the hub request is still
                            // made after the view is gone.
                            getHubShopsByCityId(cityId);
                        }else{
                            if (view != null)
                                view.showMessage(priceRuleInfoHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null)
                            view.showMessage(msg);
                    }
                });
    }

    /**
     * 根据下单坐标点搜索周边Hub点的费用
     * @param lat
     * @param lng
     * @param type
     */
    public void getHubShopPrice(double lat, double lng, int type){
        // lat, lng and type are passed through unchanged. The HubShopPriceInfo goes to
        // getHubService only on code 0, and errors only show a message.
        sendCarModel.getHubShopPrice(lat, lng, type)
                .subscribe(new RxSubscribe<HttpResult<HubShopPriceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<HubShopPriceInfo> priceRuleInfoHttpResult) {
                        if(priceRuleInfoHttpResult.getCode() == 0){
                            if (view != null)
                                view.getHubService(priceRuleInfoHttpResult.getData());
                        }else{
                            if (view != null)
                                view.showMessage(priceRuleInfoHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null)
                            view.showMessage(msg);
                    }
                });
    }

    /**
     * 保存当前地址为推荐上车点
     * @param userId
     * @param type
     * @param poiInfo
     */
    public void saveRecommendedPickUpLocation(int userId, int type, PoiInfo poiInfo){
        // poiInfo and its location must be non-null. Otherwise the call throws after the dialog is
        // shown and before any request is sent, leaving the dialog open.
        if (view != null)
            view.showProgressDialog("");
        // userId becomes a string by concatenation, for example 42 becomes "42". Longitude is
        // passed before latitude, so this order has to match the model's parameters.
        sendCarModel.saveRecommendedPickUpLocation("" + userId, type, poiInfo.getProvince(), poiInfo.getCity(),
                        poiInfo.getArea(), poiInfo.getAddress(), poiInfo.getLocation().longitude, poiInfo.getLocation().latitude)
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if(voidHttpResult.getCode() == 0){
                            if(view != null){
                                // The dialog is hidden before showRecommendDialog opens, so the
                                // two are never on screen together.
                                view.hideProgressDialog();
                                view.showRecommendDialog();
                            }
                        }else{
                            if (view != null){
                                view.hideProgressDialog();
                                view.showMessage(voidHttpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String msg) {
                        if (view != null){
                            view.hideProgressDialog();
                            view.showMessage(msg);
                        }
                    }
                });
    }
}
