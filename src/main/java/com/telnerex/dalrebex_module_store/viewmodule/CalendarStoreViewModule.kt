/*
 * Runs the store-side checks of a rental calendar screen and reports their results through
 * SingleLiveData fields. Every method except getNightServiecFeeDetailOrgCode calls StoreOrderModel
 * with the same pattern: globalHandleError, work on the io scheduler, results on the main thread.
 * A response with storeCode 0 goes to the method's own result field; any other code, or an error
 * from _onError, goes to messageLiveData. getNightServiecFeeOrgCode checks stock first and only
 * then calls checkNight. getNightServiecFeeDetailOrgCode zips store hours with a night-fee window
 * and uses judgeTwoTime to decide whether to build a night-fee message.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.os.Handler
import android.text.TextUtils
import com.telnerex.dalrebex_module_store.entity.ValidateOrderTimeRes
import com.telnerex.dalrebex_module_store.mvp.model.StoreOrderModel
import com.telnerex.module_base.entity.CheckVehicleModelStockRes
import com.telnerex.module_base.entity.ContractOrderInfo
import com.telnerex.module_base.entity.GetPriceCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.NightServiecFeeDetailRes
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.storebean.GetAfterContractCanPickUpRes
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Holds no state of its own beyond the model and the live data fields, so results reach the UI
 * only through observers of these fields.
 */
class CalendarStoreViewModule : BaseViewModel() {
    /**
     * Created once per view model from the context returned by AppUtils, and shared by every
     * request method below.
     */
    private var storeOrderModel: StoreOrderModel = StoreOrderModel(AppUtils.getContext())
    /**
     * Only getPriceCalendar, cancelRenewalContract and validateOrderTime post true here, and each
     * of them posts false on every path that ends the call.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    /**
     * Receives the server message on a non-zero storeCode, the error text from _onError, and the
     * fixed prompts from the pick-up and send-ability checks; the value may be null when the
     * source text is null.
     */
    val messageLiveData = SingleLiveData<String>()
    val priceCalendarLiveData = SingleLiveData<GetPriceCalendarRes>()
    /**
     * Shared by getAfterContractCanPickUp and checkReturnStoreSendAbility, and it carries back the
     * time string that was passed in, so the observer cannot tell from the value which check
     * succeeded.
     */
    val checkTimeSuccessLiveData = SingleLiveData<String>()
    /**
     * Filled by checkNight with the response data as it is, which may be null.
     */
    val returnCarServiecFeeLiveData = SingleLiveData<NightServiecFeeOrgCodeRes>()
    /**
     * Posted with an empty string when there is no overlap or data is missing, so observers must
     * treat an empty value as no night fee.
     */
    val showNightMessage = SingleLiveData<String>()
    /**
     * Only ever posted with false, when the stock check reports no stock; stock present leads to
     * checkNight instead.
     */
    val checkVehicleModelStockLiveData = SingleLiveData<Boolean>()//检查还车是否有车
    /**
     * Used when getStoreDetailInfoForApp runs with type 0; a failure posts null here rather than
     * to a separate field.
     */
    val storeDetailInfoLiveData = SingleLiveData<GetStoreDetailInfoForAppRes>()
    /**
     * Used for any type other than 0; failures for those types go to
     * storeDetailBusinessTimeLiveDataFail instead.
     */
    val storeDetailBusinessTimeLiveData = SingleLiveData<GetStoreDetailInfoForAppRes>()
    val storeDetailBusinessTimeLiveDataFail = SingleLiveData<Boolean>()
    val contractOrderInfo = SingleLiveData<ContractOrderInfo>()
    /**
     * True only after a successful renewal cancel and a 3000 ms delay; false on any error or
     * non-zero code.
     */
    val toGoNexLiveData = SingleLiveData<Boolean>()
    /**
     * Carries the response's isRepeat flag from validateOrderTime.
     */
    val validateOrderTimeLiveData = SingleLiveData<Boolean>()
    /**
     * 获取价格日历
     *
     */
    fun getPriceCalendar(planPickUpOrgCode:String? , planPickUpStoreId:String?, goodsModelId:Int,
                         planPickUpDateTime:String?, contractId:String?, storeVehicleModelId:Long, planPickUpShopSeq:Long){
        // Shows the progress dialog before the request; both _onNext and _onError post false.
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.getPriceCalendar(planPickUpOrgCode,planPickUpStoreId, goodsModelId,
                planPickUpDateTime, contractId, storeVehicleModelId, planPickUpShopSeq)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxSubscribe<HttpResult<GetPriceCalendarRes>>(){
                    override fun _onNext(t: HttpResult<GetPriceCalendarRes>?) {
                        showProgressDialogLiveData.postValue(false)
                        t?.let {
                            // A null response or a storeCode 0 response with null data posts
                            // nothing besides hiding the dialog.
                            if(t.storeCode == 0){
                                t.data?.let {
                                    priceCalendarLiveData.postValue(t.data)
                                }
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showProgressDialogLiveData.postValue(false)
                        messageLiveData.postValue(msg)
                    }

                })
    }

    /**
     * 检查上门取车时间是否可用
     *
     */
    fun getAfterContractCanPickUp(takePoiInfo: SendPickUpInfo? , rentPickUpTime:String ,
        contractId:String?){

        // No progress dialog here; callers see only checkTimeSuccessLiveData or messageLiveData.
        storeOrderModel.getAfterContractCanPickUp(takePoiInfo, rentPickUpTime, contractId)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxSubscribe<HttpResult<GetAfterContractCanPickUpRes>>(){
                    override fun _onNext(t: HttpResult<GetAfterContractCanPickUpRes>?) {
                        t?.let {
                            if(t.storeCode == 0){
                                t.data?.let {
                                    // Status 1 posts the requested time as success. Statuses 2 to
                                    // 5 post fixed prompts: time outside door pick-up service
                                    // hours, booking needed in advance, slot fully booked, and a
                                    // minimum rental length. Any other status posts nothing.
                                    if(t.data.status == 1){
                                        checkTimeSuccessLiveData.postValue(rentPickUpTime)
                                    }else if(t.data.status == 2){
                                        messageLiveData.postValue("还车时间不在上门取车服务时间内")
                                    }else if(t.data.status == 3){
                                        // Formats the response's bookTime with
                                        // DateNewUtil.getUseDate and places it in the
                                        // advance-booking prompt.
                                        var useDate = DateNewUtil.getUseDate(t.data.bookTime)
                                        messageLiveData.postValue("上门取车服务需要提前${useDate}方可购买")
                                    }else if(t.data.status == 4){
                                        messageLiveData.postValue("还车时间点已被约满")
                                    }else if(t.data.status == 5){
                                        messageLiveData.postValue("上门取车服务需用车${t.data.minDays}天以上")
                                    }
                                }
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }

                })
    }


    /**
     * 检查还车门店是否有运力
     *
     */
    fun checkReturnStoreSendAbility(returnStoreId:Long  ,returnTime:String ){
        storeOrderModel.getReturnStoreSendAbility(returnStoreId,returnTime)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<GetStoreSendAbilityRes>>(){

                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }

                    override fun _onNext(t: HttpResult<GetStoreSendAbilityRes>?) {
                        t?.let {
                            // A non-zero code posts the server message.
                            if(t.storeCode == 0){
                                // Only sendAbilityStatus 1 counts as capacity available; any other
                                // value posts the fixed no-capacity prompt.
                                if(t.data.sendAbilityStatus == 1){
                                    checkTimeSuccessLiveData.postValue(returnTime)
                                }else{
                                    messageLiveData.postValue("该门店暂无运力，无法还车")
                                }
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                })
    }

    /**
     * 检查车型库存，有库存时查询夜间服务费
     *
     */
    fun getNightServiecFeeOrgCode(alsoOrgCode:String? ,alsoTime:String , contractId:String?,returnVehicleTime:String?){
        // The stock check uses only returnVehicleTime and contractId; alsoOrgCode and alsoTime are
        // held for the checkNight call made when stock is present.
        storeOrderModel.checkVehicleModelStock(returnVehicleTime, contractId)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxSubscribe<HttpResult<CheckVehicleModelStockRes>>(){
                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }

                    override fun _onNext(t: HttpResult<CheckVehicleModelStockRes>?) {
                        t?.let {
                            if(it.storeCode == 0){
                                // checkStock 1 chains into a second request; any other value ends
                                // the flow with false on checkVehicleModelStockLiveData.
                                if(it.data.checkStock == 1){
                                    checkNight(alsoOrgCode,alsoTime,contractId)
                                }else{
                                    checkVehicleModelStockLiveData.postValue(false)
                                }
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                })

    }

    /**
     * Public, so callers can fetch the night fee directly without the stock check that
     * getNightServiecFeeOrgCode runs first.
     */
    fun checkNight(alsoOrgCode:String? ,alsoTime:String , contractId:String?){
        storeOrderModel.getNightServiecFeeOrgCode(alsoOrgCode,alsoTime,contractId)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<NightServiecFeeOrgCodeRes>>(){
                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }

                    override fun _onNext(t: HttpResult<NightServiecFeeOrgCodeRes>?) {
                        t?.let {
                            if(it.storeCode == 0){
                                var data = it.data
                                returnCarServiecFeeLiveData.postValue(data)
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                })
    }


    /**
     *  获取门店详情信息
     *
     */
    fun getStoreDetailInfoForApp(storeId:Long , storeType:Int, shopSeq:Long,type:Int){
        // The type argument only chooses which live data the result and failures go to; the
        // request is the same for every type.
        storeOrderModel.getStoreDetailInfoForApp(storeId,storeType,shopSeq)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>(){
                    override fun _onNext(t: HttpResult<GetStoreDetailInfoForAppRes>?) {
                        t?.let {
                            if(it.storeCode == 0){
                                // Type 0 sends data and failure to the same field, with null
                                // marking failure; other types send a success and a failure signal
                                // separately.
                                if(type == 0){
                                    storeDetailInfoLiveData.postValue(t.data)
                                }else{
                                    storeDetailBusinessTimeLiveData.postValue(t.data)
                                }
                            }else{
                                if(type == 0){
                                    storeDetailInfoLiveData.postValue(null)
                                }else{
                                    storeDetailBusinessTimeLiveDataFail.postValue(true)
                                }
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        if(type == 0){
                            storeDetailInfoLiveData.postValue(null)
                        }else{
                            storeDetailBusinessTimeLiveDataFail.postValue(true)
                        }
                    }


                })
    }

    /**
     * 通过组织机构来计算是否存在夜间费用
     *
     */
    fun getNightServiecFeeDetailOrgCode(storeType:Int, storeId:Long,shopSeq:Long, orgCode1:String?){
        // Both requests are built first; zip subscribes to both and pairs their first emissions,
        // so the function runs only when both have answered.
        val result1 =storeOrderModel.getStoreDetailInfoForApp(storeId , storeType, shopSeq)
        val result2 = storeOrderModel.getNightServiecFeeDetailOrgCode(orgCode1)

        Observable.zip(result1, result2, BiFunction {t1:HttpResult<GetStoreDetailInfoForAppRes>,t2:HttpResult<NightServiecFeeDetailRes> ->
            var messageStr =""
            if (t1.storeCode == 0 && t1.data != null && t2.storeCode == 0 && t2.data != null) {
                var reqStartTime = (t1.data as GetStoreDetailInfoForAppRes).businessStartTime
                var reqEndTime = (t1.data as GetStoreDetailInfoForAppRes).businessEndTime
                if (TextUtils.isEmpty(reqStartTime) || TextUtils.isEmpty(reqEndTime)) {
                    return@BiFunction ""
                }
                // 营业时间格式为 HHmm，换算成分钟数
                var storeStartTime :Int = 0
                var storeEndTime :Int = 0
                if(reqStartTime != null){
                    // Business times are read as HHmm, and only the first four characters are
                    // used. For example, "0830" becomes 8*60+30 = 510 and "2200" becomes 1320.
                    storeStartTime = reqStartTime!!.substring(0,2).toInt() *60 + reqStartTime!!.substring(2,4).toInt()
                }
                if(reqEndTime != null){
                    storeEndTime = reqEndTime!!.substring(0,2).toInt() *60 + reqEndTime!!.substring(2,4).toInt()
                }

                // Night times are parsed with toInt and used directly as minute counts, unlike the
                // HHmm business times above.
                var nightStartTime = (t2.data as NightServiecFeeDetailRes).startServiceTime
                var nightEndTime = (t2.data as NightServiecFeeDetailRes).endServiceTime
                if (TextUtils.isEmpty(nightStartTime) || TextUtils.isEmpty(nightEndTime)) {
                    return@BiFunction ""
                }
                // The night window is passed as the first range and the store hours as the second;
                // a true result means they overlap.
                var str = judgeTwoTime(nightStartTime!!.toInt(),nightEndTime!!.toInt(),storeStartTime,storeEndTime)
                if(str){
                    // endH and endM come from the night start, and startH and startM from the
                    // night end, so the text reads night start, then night end. For example, 1320
                    // and 360 give "22:00-06:00" followed by the fee suffix.
                    var endH = nightStartTime!!.toInt() /60
                    var endM = nightStartTime!!.toInt() %60

                    // Values up to 9 get a leading zero, so 6 becomes "06" and 0 becomes "00".
                    messageStr = if(endH <= 9){
                        "0" + endH +":"
                    }else{
                        endH.toString() +":"
                    }
                    messageStr = if(endM <= 9){
                        messageStr +"0" + endM +"-"
                    }else{
                        messageStr +endM +"-"
                    }
                    var startH = nightEndTime!!.toInt() /60
                    var startM = nightEndTime!!.toInt() %60

                    messageStr = if(startH <= 9){
                        messageStr + "0" + startH +":"
                    }else{
                        messageStr +  startH +":"
                    }
                    messageStr = if(startM <= 9){
                        messageStr +"0" + startM +"还车，需收取夜间服务费"
                    }else{
                        messageStr +startM +"还车，需收取夜间服务费"
                    }

                }
            }
            // The zip emits this string as its only value for the pair.
            messageStr
        }) .subscribe(object : RxSubscribe<String>(){
            // Errors from either request are swallowed, and showNightMessage is not posted at all
            // in that case.
            override fun _onError(errorCode: Int, msg: String) {
            }

            override fun _onNext(msg: String) {
                // Posts even the empty string, so a no-fee result still reaches the observer.
                showNightMessage.postValue(msg)
            }

        })
    }

    /**
     * 获取合同详情
     *
     */
    fun getContractInfo(contractId:String?){
        storeOrderModel.getContractInfo(contractId)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ContractOrderInfo>>(){
                    override fun _onNext(t: HttpResult<ContractOrderInfo>?) {
                        // Non-zero codes and network errors post their text to messageLiveData.
                        if(t != null && t.storeCode == 0){
                            // Posts the data as is, which may be null even on storeCode 0.
                            contractOrderInfo.postValue(t.data)
                        }else{
                            // A null response posts a null message.
                            messageLiveData.postValue(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        messageLiveData.postValue(msg)
                    }

                })
    }

    /**
     * 取消当前续租订单
     *
     */
    fun cancelRenewalContract (contractId:String?  ){
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.cancelRenewalContract(contractId)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<Void>>(){
                    override fun _onError(errorCode: Int, msg: String?) {
                        showProgressDialogLiveData.postValue(false)
                        toGoNexLiveData.postValue(false)
                    }

                    override fun _onNext(t: HttpResult<Void>?) {
                        if(t != null && t.storeCode == 0){
                            // Handler() binds to the calling thread's looper; this callback runs
                            // on the main thread because of observeOn, so the delayed block runs
                            // there 3000 ms later.
                            Handler().postDelayed({
                                showProgressDialogLiveData.postValue(false)
                                toGoNexLiveData.postValue(true)
                            },3000)

                        }else{
                            // Non-zero codes post no message, only false on toGoNexLiveData.
                            showProgressDialogLiveData.postValue(false)
                            toGoNexLiveData.postValue(false)
                        }
                    }

                })
    }

    /**
     * 验证续租时间是否已存在重复订单
     *
     */
    fun validateOrderTime(operationType:Int , contractId:String? ,startTime:String ,endTime:String){
        showProgressDialogLiveData.postValue(true)
        storeOrderModel.validateOrderTime(operationType, contractId, startTime, endTime)
                .compose(globalHandleError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RxSubscribe<HttpResult<ValidateOrderTimeRes>>(){
                    override fun _onNext(t: HttpResult<ValidateOrderTimeRes>?) {
                        // Hides the dialog first so it closes even when the response is null.
                        showProgressDialogLiveData.postValue(false)
                        t?.let {
                            if(t.storeCode == 0){
                                validateOrderTimeLiveData.postValue(t.data.isRepeat)
                            }else{
                                messageLiveData.postValue(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        showProgressDialogLiveData.postValue(false)
                        messageLiveData.postValue(msg)
                    }

                })
    }


    /**
     * 推断时间是否存在交集
     *
     */
    private fun judgeTwoTime(beginOne:Int, endOne:Int , beginTow:Int, endTow:Int):Boolean{
        // Ranges are minute counts, and a begin greater than its end means the range wraps past
        // midnight. Any shared endpoint counts as an overlap straight away.
        if(beginOne == beginTow || beginOne == endTow || endOne == beginTow || endOne == endTow){
            return true
        }
        // Neither range wraps, so this is a plain interval test. For example, night 60 to 300 and
        // store 240 to 600 give 300 >= 240 and 600 >= 60, so true.
        if(beginOne < endOne && beginTow < endTow){
            if(endOne >= beginTow &&  endTow >= beginOne){
                return true
            }
        }else if(beginOne > endOne && beginTow < endTow){
            if(beginTow <= endOne || beginOne <= endTow){
                return true
            }
        }else if(beginOne < endOne && beginTow > endTow){
            if(beginOne <= endTow || beginTow <= endOne){
                return true
            }
        }else if(beginOne > endOne && beginTow > endTow){
            // Both ranges wrap, so both contain midnight and always overlap.
            return true
        }else{
            // Reached when a range has equal begin and end that matches no endpoint of the other
            // range.
            return false
        }
        return false
    }

}
