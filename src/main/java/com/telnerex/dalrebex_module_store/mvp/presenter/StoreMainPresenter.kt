/*
 * Runs the store-rental screen's requests and routes each result back to the StoreMainView held by
 * BasePresenter. Most methods call StoreMainModel, tie the resulting stream to the fragment's
 * lifecycle, and react in an RxSubscribe callback. Order checking is a chain in which a passing
 * step starts the next request while the progress dialog stays open: canReturnVehicle, then
 * getTakeReturnCarTimeAvailable, then checkReturnCarTimeAvailable, then
 * getAvailableGoodsModelList. That last step stores the gray flag in qinluGrayFlag and picks one
 * of two goods-list calls. The getStoreDetailInfo overload that takes cached trip data picks one
 * of four checks by modelType; each check zips two requests and calls checkGoodsAvailable only
 * when both ends pass, and that method ends in setCacheUi.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import android.text.TextUtils
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.dalrebex_module_store.view.main.StoreRentFragment
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.CanReturnVehicleRes
import com.telnerex.module_base.entity.CheckStoreGrayFlagRes
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.GetTakeReturnCarTimeAvailableRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreBaseTimeInfo
import com.telnerex.module_base.entity.storerent.GetRecommendStoreForBrandRelatedRes
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes
import com.telnerex.module_base.storebean.GradientDiscount
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_user.util.PermissionsUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.common.globalHandleError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import me.yokeyword.fragmentation.SupportActivity

/**
 * The context is used for permission, token and toast calls. The fragment supplies bindToLifecycle
 * for most requests. The view is inherited and is checked for null at most uses.
 */
class StoreMainPresenter(private var context: Context, val fragment: StoreRentFragment) : BasePresenter<StoreMainView>() {
    //取车网点灰度标识
    var qinluGrayFlag = 0

    /**
     * One model is built per presenter from the same context, so every request shares it.
     */
    var model: StoreMainModel= StoreMainModel(context)
    //网点配送费用
    var sendDiscountList :List<GradientDiscount> = ArrayList()
    //网点取车折扣
    var pickUpDiscountList:List<GradientDiscount> = ArrayList()

    //获取最近的网点
    fun getNearestStore(type: Int, lon: Double, latitude: Double) {
        //判断是否开启定位权限
            if (!PermissionsUtils.from(context as SupportActivity).setPermissions(PermissionsUtils.permissionsLocation)) {

                // Without the location permission no request is sent, and the view gets the same
                // no-shop result as for an empty answer.
                view?.hideProgressDialog()
                view?.showNoShop(true)
                return
            }

        // The type argument is never sent to the server; it is only handed back unchanged to
        // showLastStore.
        model?.getNearestStore(lon, latitude)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<StoreBaseInfoForApp>>() {
                    // Each branch below hides the progress dialog before it updates the view, so
                    // the dialog closes whichever way the lookup ends.
                    override fun _onNext(t: HttpResult<StoreBaseInfoForApp>) {
                        if (t.storeCode == 0) {
                            // A null payload or an id of zero or below counts as no store. For
                            // example, id 0 leads to showNoShop(true) with no message.
                            if (t.data == null || t.data.id <= 0) {
                                view?.hideProgressDialog()
                                view?.showNoShop(true)
                            } else {
                                view?.hideProgressDialog()
                                view.showLastStore(type, t.data)
                            }
                        } else {
                            // A non-zero storeCode shows the empty-shop state and also the
                            // server's message.
                            view?.hideProgressDialog()
                            view?.showNoShop(true)
                            view?.showMessage(t.message)
                        }
                    }

                    // A transport or parse error is handled like a non-zero storeCode: no shop,
                    // and the error text is shown.
                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showNoShop(true)
                        view?.showMessage(msg)
                    }
                })
    }

    //获取取还可选时间
    fun getEarliestOrderCalendar(orgCode: String?, storeId: Long, storeType: Int, shopSeq: Long, deliveryService: Int, deliveryServiceId: Long) {
        // The last two model arguments are fixed here at 0 and an empty string; only the six
        // caller values vary.
        model?.getEarliestOrderCalendar(orgCode, storeId, storeType, shopSeq, deliveryService, deliveryServiceId,0,"")
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<EarliestOrderCalendarRes>>() {
                    override fun _onNext(t: HttpResult<EarliestOrderCalendarRes>) {
                        // The dialog is hidden before storeCode is checked. A non-zero code
                        // therefore ends silently, with no showTime call and the holiday map left
                        // untouched.
                        view?.hideProgressDialog()
                        if (t.storeCode == 0) {
                            //拿到所有节假日集合
                            CommonConfig.holidayMap = mutableMapOf()
                            // The shared CommonConfig.holidayMap was just replaced by an empty
                            // map. It holds only the days from this latest response whose dayType
                            // is 1, not the days from earlier calls.
                            if (t.data.calDayPrice != null && t.data.calDayPrice.size > 0) {
                                val size = t.data.calDayPrice.size
                                for ( i in 0 until size) {
                                        if (t.data.calDayPrice[i].dayType == 1) {
                                            val dayDate = t.data.calDayPrice[i].dayDate
                                            // The key is made by stripping the dashes and parsing
                                            // the rest as an Int, and the same number is stored as
                                            // the value. Any other non-digit character in dayDate
                                            // would make toInt throw inside the callback.
                                            val parseInt = dayDate.replace("-", "").toInt()
                                            CommonConfig.holidayMap[parseInt] = parseInt
                                        }
                                }
                            }
                            // The request parameters are copied onto the response, so showTime
                            // receives the store identity and delivery settings together with the
                            // calendar.
                            t.data.orgCode = orgCode
                            t.data.storeId = storeId
                            t.data.storeType = storeType
                            t.data.shopSeq = shopSeq
                            t.data.deliveryService = deliveryService
                            t.data.deliveryServiceId = deliveryServiceId
                            view.showTime(t.data)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                    }
                })
    }

    //跨城市还车校验
    fun canReturnVehicle(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo, takeTime: String,
                         returnTime: String) {
        // With no token, the user is sent to login and no request is made. The guard only fires
        // when the view is non-null; with a null view the request still goes out.
        if (TextUtils.isEmpty(ApiUtils.getToken(context)) && view != null) {
            view.toLogin()
            return
        }
        // This dialog spans the whole validation chain. Each later step hides it only on a branch
        // that stops the chain.
        view?.showProgressDialog("")
        model?.canReturnVehicle(pickUpVehicleInfo, returnVehicleInfo)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<CanReturnVehicleRes>>() {
                    override fun _onNext(t: HttpResult<CanReturnVehicleRes>?) {
                        when {
                            t == null -> return
                            // Status 1 keeps the dialog open and hands over to the pick-up time
                            // check, passing all four trip arguments unchanged.
                            t.storeCode == 0 -> when (t.data.canReturnVehicleStatus) {
                                1 -> { // 可以还车 ，继续校验
                                    getTakeReturnCarTimeAvailable(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
                                }
                                2 -> {
                                    view?.hideProgressDialog()
                                }
                                3 -> {//不能还车//给出可能的原因
                                    view?.hideProgressDialog()
                                    // When the server gives no message for status 3, a fixed local
                                    // text is shown instead.
                                    if (TextUtils.isEmpty(t.message)) {
                                        view?.showMessage("不支持跨城哦~")
                                    } else {
                                        view?.showMessage(t.message)
                                    }
                                }
                                else -> {
                                    view?.hideProgressDialog()
                                    view?.showMessage(t.message)
                                }
                            }
                            else -> {
                                view?.hideProgressDialog()
                                view?.showMessage(t.message)
                            }
                        }
                    }

                    // An error shows the message first and then closes the dialog.
                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }
                })
    }

    //查询取车网点灰度标识后继续校验
    fun appStoreCheckGroup(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo, takeTime: String,
                           returnTime: String) {
        // This is the same login guard as in canReturnVehicle, including its dependence on a
        // non-null view.
        if (TextUtils.isEmpty(ApiUtils.getToken(context)) && view != null) {
            view.toLogin()
            return
        }
        view?.showProgressDialog("")
        // Only the pick-up store id is sent. AppStoreCheckGroupSubscriber handles the reply and
        // receives this presenter and all four trip arguments.
        model?.checkStoreGrayFlag(pickUpVehicleInfo.id)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(AppStoreCheckGroupSubscriber(pickUpVehicleInfo, takeTime, returnVehicleInfo, returnTime, this@StoreMainPresenter))
    }



    //取车时间
    fun getTakeReturnCarTimeAvailable(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo, takeTime: String,
                                      returnTime: String) {
        // Only the pick-up side is checked here, against takeTime; the return side is checked in
        // the next step.
        model?.checkTakeCarTimeAvailable(pickUpVehicleInfo, takeTime)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<GetTakeReturnCarTimeAvailableRes>>() {
                    override fun _onNext(t: HttpResult<GetTakeReturnCarTimeAvailableRes>?) {
                        when {
                            t == null -> return
                            // Status 1 continues to the return-time check, statuses 2 and 3 hide
                            // the dialog, and a non-zero storeCode shows the server message.
                            t.storeCode == 0 -> when (t.data.takeReturnTimeStatus) {
                                1 -> {//可以全跳 判断还车日期 再判断车型有可用车型
                                    checkReturnCarTimeAvailable(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
                                }
                                2, 3 -> {//不可以跳   不可以跳需要提示
                                    view?.hideProgressDialog()
                                    when {
                                        pickUpVehicleInfo.deliveryServiceId < 0 -> {//非快送

                                        }
                                        pickUpVehicleInfo.deliveryServiceId == 0L -> {//仅取还
                                        }
                                        else -> {// 快送

                                        }
                                    }
                                }
                            }
                            else -> {
                                view?.hideProgressDialog()
                                view?.showMessage(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                    }
                })
    }

    //还车时间
    fun checkReturnCarTimeAvailable(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo, takeTime: String,
                                    returnTime: String) {
        // Only the return side is checked here, against returnTime. The pick-up arguments are
        // carried along for the goods step.
        model?.checkReturnCarTimeAvailable(returnVehicleInfo, returnTime)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<GetTakeReturnCarTimeAvailableRes>>() {
                    override fun _onNext(t: HttpResult<GetTakeReturnCarTimeAvailableRes>?) {
                        when {
                            t == null -> return
                            t.storeCode == 0 -> when (t.data.takeReturnTimeStatus) {
                                // Unlike the pick-up check, status 3 also lets the chain continue
                                // here. Only status 2 hides the dialog.
                                1, 3 -> {//可以跳 全跳 部分跳 判断车型有可用车型
                                    getAvailableGoodsModelList(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
                                }
                                2 -> {//不可以跳   不可以跳需要提示
                                    view?.hideProgressDialog()
                                    when {
                                        returnVehicleInfo.deliveryServiceId < 0 -> {//非快送

                                        }
                                        returnVehicleInfo.deliveryServiceId == 0L -> {//仅取还
                                        }
                                        else -> {// 快送

                                        }
                                    }
                                }
                            }
                            else -> {
                                view?.hideProgressDialog()
                                view?.showMessage(t.message)
                            }
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg)
                    }
                })
    }

    //获取有可用车型列表
    fun getAvailableGoodsModelList(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo, takeTime: String,
                                   returnTime: String) {
        // The gray flag for the pick-up store is requested again at this point, so the goods list
        // follows its current value.
        model?.checkStoreGrayFlag(pickUpVehicleInfo.id)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<CheckStoreGrayFlagRes>>() {
                    override fun _onNext(t: HttpResult<CheckStoreGrayFlagRes>?) {
                        // A null reply and a non-zero code end the chain the same way; with a null
                        // reply the message passed on is null.
                        if (t == null || t.storeCode != 0) {
                            view?.showMessage(t?.message)
                            view?.hideProgressDialog()
                            return
                        }
                        // The latest flag is kept on the presenter, so it can still be read after
                        // this callback ends.
                        qinluGrayFlag = t.data.grayFlag


                        // A flag of 1 selects availableGoodsModelListNew, which takes the org code
                        // and both store ids. Any other value uses getAvailableGoodsModelList with
                        // the full pick-up info. Each path has its own subscriber class that
                        // receives this presenter and the trip arguments.
                        if (t.data.grayFlag == 1) {//走新接口
                            model?.availableGoodsModelListNew(pickUpVehicleInfo.operOrgCode, pickUpVehicleInfo.id, takeTime, returnTime, returnVehicleInfo.id)
                                    ?.compose(fragment.bindToLifecycle())
                                    ?.subscribe(AvailableGoodsModelListSubscriber(this@StoreMainPresenter, pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime))

                        } else {//走旧接口 判断车型
                            model?.getAvailableGoodsModelList(pickUpVehicleInfo, takeTime, returnTime)
                                    ?.compose(fragment.bindToLifecycle())
                                    ?.subscribe(StoreMainGoodsModelSubscriber(this@StoreMainPresenter, pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime))
                        }

                    }

                    // An error in the flag lookup also closes the dialog opened earlier in the
                    // chain.
                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                        view?.hideProgressDialog()
                    }
                })

    }

    //校验取车网点快送能力
    fun getVirtualStoreSendAbility(pickUpVehicleInfo: SendPickUpInfo, returnVehicleInfo: SendPickUpInfo, takeTime: String, returnTime: String) {

        // The pick-up side is checked only for a positive deliveryServiceId or storeType 2. Any
        // other store goes straight to the return-side check with no request.
        if (pickUpVehicleInfo.deliveryServiceId > 0 || pickUpVehicleInfo.storeType == 2) { //快送网点

            model?.getPickStoreSendAbility(pickUpVehicleInfo, takeTime)
                    ?.compose(fragment.bindToLifecycle())
                    ?.subscribe(object : RxSubscribe<HttpResult<GetStoreSendAbilityRes>>() {
                        override fun _onNext(t: HttpResult<GetStoreSendAbilityRes>?) {
                            when {
                                t == null -> return
                                t.storeCode == 0 -> when (t.data.sendAbilityStatus) {
                                    1 -> {//可以快送
                                        // Status 1 moves on to the return store with the dialog
                                        // still open. Any other status hides it and shows no
                                        // message.
                                        checkReturnStoreSendAbility(returnVehicleInfo, returnTime, pickUpVehicleInfo)
                                    }
                                    else -> {//不可以快送
                                        view?.hideProgressDialog()
                                    }
                                }
                                else -> {
                                    view?.hideProgressDialog()
                                    view?.showMessage(t.message)
                                }
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String?) {
                            view?.showMessage(msg)
                            view?.hideProgressDialog()
                        }
                    })
        } else {
            // The argument order here is return info, return time, pick-up info, to match
            // checkReturnStoreSendAbility's signature.
            checkReturnStoreSendAbility(returnVehicleInfo, returnTime, pickUpVehicleInfo)
        }
    }

    /**
     * This is the last step of the delivery-ability check. It uses the same test as the pick-up
     * side, positive deliveryServiceId or storeType 2, to decide whether a request is needed. Both
     * status branches only hide the dialog, so the status value does not change what the user
     * sees.
     */
    fun checkReturnStoreSendAbility(returnVehicleInfo: SendPickUpInfo, returnTime: String, pickUpVehicleInfo: SendPickUpInfo) {
        //还车网点
        if (returnVehicleInfo.storeType == 2 || returnVehicleInfo.deliveryServiceId > 0) {

            // Only the return store info and returnTime are sent; pickUpVehicleInfo is not used in
            // this request.
            model?.getReturnStoreSendAbility(returnVehicleInfo, returnTime)
                    ?.compose(fragment.bindToLifecycle())
                    ?.subscribe(object : RxSubscribe<HttpResult<GetStoreSendAbilityRes>>() {
                        override fun _onNext(t: HttpResult<GetStoreSendAbilityRes>?) {
                            when {
                                t == null -> return
                                t.storeCode == 0 -> when (t.data.sendAbilityStatus) {
                                    1 -> {//可以快送
                                        view?.hideProgressDialog()

                                    }
                                    else -> {//不可以快送
                                        view?.hideProgressDialog()

                                    }
                                }
                                else -> {
                                    // A non-zero storeCode adds the server message, unlike the
                                    // status branches above.
                                    view?.hideProgressDialog()
                                    view?.showMessage(t.message)
                                }
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String?) {
                            view?.showMessage(msg)
                            view?.hideProgressDialog()
                        }
                    })
        } else {
            // A return store that fails the delivery test ends the check at once and closes the
            // dialog.
            view?.hideProgressDialog()

        }
    }

    /**
     * The model is given longitude first, but StoreMainSendPickUpAreaSubscriber is given latitude
     * first, together with this presenter and type. The subscriber handles the result.
     */
    fun isSendOrPickUpArea(lon: Double, latitude: Double, type: Int) {
        model?.isSendOrPickUpArea(lon, latitude)
            ?.compose(fragment.bindToLifecycle())
            ?.subscribe(StoreMainSendPickUpAreaSubscriber(latitude, lon, this, type))
    }

    //校验缓存的取还车信息是否可用
    fun getStoreDetailInfo(needRefresh: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?,
                           takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?) {

        // Each modelType checks a different pair of ends: 0 uses the pick-up store for both, 2 the
        // pick-up and return stores, 3 the pick-up store and takePoiInfo, 4 sendPoiInfo and the
        // return store, 5 both POIs, and 1 sendPoiInfo alone. If a required argument is null, or
        // modelType is any other value, nothing is requested and setCacheUi is never called.
        when (modelType) {
            0 -> {
                // The pick-up store is passed as both ends, so its details are fetched twice and
                // both copies must pass.
                if (pickShopInfo != null) {
                    //判断取车网点是否可用
                    checkStoreAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickShopInfo.storeType,
                        pickShopInfo.id, pickShopInfo.shopSeq, pickShopInfo.operOrgCode, pickShopInfo.storeType, pickShopInfo.id, pickShopInfo.shopSeq)
                }
            }
            2 -> {
                if (pickShopInfo != null && returnShopInfo != null) {
                    //判断取车网点和还车网点是否可用
                    checkStoreAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickShopInfo.storeType,
                        pickShopInfo.id, pickShopInfo.shopSeq, pickShopInfo.operOrgCode, returnShopInfo.storeType, returnShopInfo.id, returnShopInfo.shopSeq)
                }

            }
            3 -> {
                if (pickShopInfo != null && takePoiInfo != null) {
                    //判断取车网点是否可用；并判断还车点是否在快送服务范围内
                    checkStoreAndPoiAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickShopInfo.storeType,
                        pickShopInfo.id, pickShopInfo.shopSeq, pickShopInfo.operOrgCode, takePoiInfo.storeType, takePoiInfo.id, takePoiInfo.shopSeq)
                }
            }
            4 -> {
                if (sendPoiInfo != null && returnShopInfo != null) {
                    //判断取车是否在服务范围内；判断还车网点是否可用
                    checkPoiAndStoreAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, sendPoiInfo.storeType,
                        sendPoiInfo.id, sendPoiInfo.shopSeq, sendPoiInfo.operOrgCode, returnShopInfo.storeType, returnShopInfo.id, returnShopInfo.shopSeq)
                }
            }
            5 -> { //快送到点
                if (sendPoiInfo != null && takePoiInfo != null) {
                    //判断取车是否在服务范围内；判断还车是否在服务范围
                    checkPoiAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, sendPoiInfo.storeType,
                        sendPoiInfo.id, sendPoiInfo.shopSeq, sendPoiInfo.operOrgCode, takePoiInfo.storeType, takePoiInfo.id, takePoiInfo.shopSeq)
                }
            }
            // The send POI's type, id and seq fill both the pick-up and return slots for the goods
            // check. The area check still reads takePoiInfo's coordinates, which fall back to 0.0
            // when it is null.
            1 -> {
                if (sendPoiInfo != null) {
                    //判断取车是否在服务范围内
                    checkPoiAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, sendPoiInfo.storeType,
                        sendPoiInfo.id, sendPoiInfo.shopSeq, sendPoiInfo.operOrgCode, sendPoiInfo.storeType, sendPoiInfo.id, sendPoiInfo.shopSeq)
                }
            }

        }

    }

    /**
     * The two store detail requests are zipped, and the combiner runs once both have replied. It
     * continues only when both codes are 0, both payloads exist, and each store has storeStatus 1
     * and isAppChannel. Every exit of the combiner returns 0, and CheckStoreAvailableSubscriber
     * receives that result.
     */
    private fun checkStoreAvailable(needRefresh: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?,
                            takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?, pickStoreType: Int, pickStoreId: Long, pickShopSeq: Long, pickOperOrgCode: String, returnStoreType: Int, returnStoreId: Long, returnShopSeq: Long
    ) {

        // This chain has no bindToLifecycle, unlike the single requests. zipWith pairs the first
        // item of each stream, and an error in either one skips the combiner.
        model.getStoreDetailInfoForApp(pickStoreType, pickStoreId, pickShopSeq).zipWith(model.getStoreDetailInfoForApp(returnStoreType, returnStoreId, returnShopSeq), BiFunction { t1, t2 ->
            if (t1.storeCode != 0 || t2.storeCode != 0) {
                return@BiFunction 0
            }

            val t1Store = t1.data
            val t2Store = t2.data

            // A null payload on either side falls through to the final 0 without reaching
            // checkGoodsAvailable.
            if (t1Store != null && t2Store != null) {
                if (t1Store.storeStatus == 1 && t1Store.isAppChannel && t2Store.storeStatus == 1 && t2Store.isAppChannel) {

                    checkGoodsAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickStoreType, pickStoreId, pickShopSeq, pickOperOrgCode, returnStoreType, returnStoreId, returnShopSeq)
                }
            }
            0

        }).subscribe(CheckStoreAvailableSubscriber())
    }

    //从取车点取车到取车点还车
    private fun checkPoiAvailable(needRefresh: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?,
                             takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?, pickStoreType: Int, pickStoreId: Long, pickShopSeq: Long, pickOperOrgCode: String, returnStoreType: Int, returnStoreId: Long, returnShopSeq: Long
    ) {

        // A missing POI does not stop the request. Its coordinates default to 0.0, and the area
        // check runs on that point.
        val sendPoiInfoLatitude = sendPoiInfo?.baidu_lat ?: 0.0
        val sendPoiInfoLongitude = sendPoiInfo?.baidu_lng ?: 0.0
        val takePoiInfoLatitude = takePoiInfo?.baidu_lat ?: 0.0
        val takePoiInfoLongitude = takePoiInfo?.baidu_lng ?: 0.0

        // Each area call takes longitude first, then latitude.
        model.isSendOrPickUpArea(sendPoiInfoLongitude, sendPoiInfoLatitude)
                .zipWith(model.isSendOrPickUpArea(takePoiInfoLongitude, takePoiInfoLatitude), BiFunction { t1, t2 ->
                    if (t1.storeCode != 0 || t2.storeCode != 0) return@BiFunction 0
                    val sendPoiStore = t1.data
                    val returnPoiStore = t2.data
                    // Both points must come back with a non-empty deliveryInfo. If either is
                    // missing or empty, the goods check does not run.
                    if (sendPoiStore == null || returnPoiStore == null || sendPoiStore.deliveryInfo.isNullOrEmpty() || returnPoiStore.deliveryInfo.isNullOrEmpty()) { //取不在配送范围当前网点还车不在配送范围内

                        return@BiFunction 0
                    }

                    checkGoodsAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickStoreType, pickStoreId, pickShopSeq, pickOperOrgCode, returnStoreType, returnStoreId, returnShopSeq)
                    return@BiFunction 0
                }).subscribe(CheckPoiAvailableSubscriber())
    }

    //网点取车到取车点还车
    private fun checkStoreAndPoiAvailable(needRefresh: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?,
                                  takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?, pickStoreType: Int, pickStoreId: Long, pickShopSeq: Long, pickOperOrgCode: String, returnStoreType: Int, returnStoreId: Long, returnShopSeq: Long
    ) {
        // Only the return point's coordinates are needed here; the pick-up end is checked as a
        // store by id.
        val takePoiInfoLatitude = takePoiInfo?.baidu_lat ?: 0.0
        val takePoiInfoLongitude = takePoiInfo?.baidu_lng ?: 0.0
        // This mixes a store-detail request for the pick-up end with an area request for the
        // return point.
        model.getStoreDetailInfoForApp(pickStoreType, pickStoreId, pickShopSeq)
                .zipWith(model.isSendOrPickUpArea(takePoiInfoLongitude, takePoiInfoLatitude), BiFunction { t1, t2 ->
                    if (t1.storeCode != 0 || t2.storeCode != 0) return@BiFunction 0
                    val pickStore = t1.data
                    val returnPoiStore = t2.data

                    // A null payload on either side stops the check here, before any field is
                    // read.
                    if (pickStore == null || returnPoiStore == null) return@BiFunction 0

                    // The pick-up store must have storeStatus 1 and isAppChannel, and the return
                    // point must have a non-empty deliveryInfo.
                    if (pickStore.storeStatus != 1 || !pickStore.isAppChannel || returnPoiStore.deliveryInfo.isNullOrEmpty()) { //取不在配送范围当前网点还车不在配送范围内

                        return@BiFunction 0
                    }

                    checkGoodsAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickStoreType, pickStoreId, pickShopSeq, pickOperOrgCode, returnStoreType, returnStoreId, returnShopSeq)
                    return@BiFunction 0

                }).subscribe(CheckStoreAndPoiAvailableSubscriber())

    }

    //取车点取车到网点还车
    private fun checkPoiAndStoreAvailable(needRefresh: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?,
                                  takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?, pickStoreType: Int, pickStoreId: Long, pickShopSeq: Long, pickOperOrgCode: String, returnStoreType: Int, returnStoreId: Long, returnShopSeq: Long
    ) {
        // Only the pick-up point's coordinates are used; the return end is checked as a store.
        val sendPoiInfoLatitude = sendPoiInfo?.baidu_lat ?: 0.0
        val sendPoiInfoLongitude = sendPoiInfo?.baidu_lng ?: 0.0
        // This is the mirror of checkStoreAndPoiAvailable: the area request is for the pick-up
        // point, the detail request for the return store.
        model.isSendOrPickUpArea(sendPoiInfoLongitude, sendPoiInfoLatitude)
                .zipWith(model.getStoreDetailInfoForApp(returnStoreType, returnStoreId, returnShopSeq), BiFunction { t1, t2 ->
                    if (t1.storeCode != 0 || t2.storeCode != 0) return@BiFunction 0

                    val sendPoiStore = t1.data
                    val returnStore = t2.data

                    if (sendPoiStore == null || returnStore == null) return@BiFunction 0

                    // The pick-up point needs a non-empty deliveryInfo, and the return store needs
                    // storeStatus 1 and isAppChannel.
                    if (sendPoiStore.deliveryInfo.isNullOrEmpty() || returnStore.storeStatus != 1 || !returnStore.isAppChannel) { //取不在配送范围当前网点还车不在配送范围内

                        return@BiFunction 0
                    }

                    checkGoodsAvailable(needRefresh, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest, pickStoreType, pickStoreId, pickShopSeq, pickOperOrgCode, returnStoreType, returnStoreId, returnShopSeq)
                    return@BiFunction 0

                }).subscribe(CheckPoiAndStoreAvailableSubscriber())

    }

    //判断是否有可用车型
    private fun checkGoodsAvailable(needRefresh: Boolean, modelType: Int, storeTime: StoreBaseTimeInfo?, pickShopInfo: StoreBaseInfoForApp?, returnShopInfo: StoreBaseInfoForApp?, sendPoiInfo: SendPickUpInfo?,
                            takePoiInfo: SendPickUpInfo?, storeEarliest: EarliestOrderCalendarRes?, pickStoreType: Int, pickStoreId: Long, pickShopSeq: Long, pickOperOrgCode: String?, returnStoreType: Int, returnStoreId: Long, returnShopSeq: Long
    ) {
        // When needRefresh is true the goods lookup is skipped and setCacheUi(true) is called at
        // once.
        if (needRefresh) {
            view?.setCacheUi(true, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest)
        } else {
            // This is the no-login variant. A null org code becomes an empty string, and missing
            // pick or return times are also sent as empty strings. Only the two store ids identify
            // the stores.
            model.availableGoodsModelListNewNoLogin(pickOperOrgCode
                    ?: "", pickStoreId, if (storeTime?.pickTime == null) "" else storeTime.pickTime, if (storeTime?.returnTime == null) "" else storeTime.returnTime, returnStoreId)
                    .compose(fragment.bindToLifecycle())
                    .subscribe(object : RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
                        override fun _onNext(t: HttpResult<AvailableGoodsModelListNewRes>?) {

                            // A null reply or a non-zero code returns without calling setCacheUi,
                            // so the view gets no answer.
                            if (t == null || t.storeCode != 0) return
                            val goodsVehicleModelCategorie = t.data.goodsVehicleModelCategory

                            // A null or empty category list gives setCacheUi(true); at least one
                            // category gives false. For example, a list of size 1 gives false.
                            if (goodsVehicleModelCategorie == null || goodsVehicleModelCategorie.isEmpty()) {
                                view?.setCacheUi(true, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest)
                            } else {
                                view?.setCacheUi(false, modelType, storeTime, pickShopInfo, returnShopInfo, sendPoiInfo, takePoiInfo, storeEarliest)
                            }
                        }

                        // Errors are ignored, so here too the view receives no setCacheUi call.
                        override fun _onError(errorCode: Int, msg: String?) {
                        }
                    })
        }
    }


    /**
     * 获取当前网点的品牌联营的主营网点
     */
    fun getRecommendStoreForBrandRelated(currentStoreId: Long) {
        // The brand-related lookup only picks a store id; getStoreDetailInfo fetches and shows the
        // store's details.
        model?.getRecommendStoreForBrandRelated(currentStoreId)
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<GetRecommendStoreForBrandRelatedRes>>() {
                    override fun _onNext(t: HttpResult<GetRecommendStoreForBrandRelatedRes>) {
                        if (t.storeCode == 0) {
                            // Only the first entry's storeId is used. A non-null but empty list
                            // shows the server message instead.
                            if (t.data.list != null && !t.data.list!!.isEmpty()) {
                                // This calls the single-argument overload, not the cached-trip
                                // overload of the same name.
                                getStoreDetailInfo(t.data?.list?.get(0)?.storeId ?: 0)
                            } else {
                                view?.showMessage(t.message)
                            }
                        } else {
                            view?.showMessage(t.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * 获取网点详细信息
     */
    fun getStoreDetailInfo(storeId: Long) {
        // storeType is fixed at 1 and shopSeq at 0. This request uses globalHandleError and
        // explicit io and main-thread schedulers instead of the fragment's lifecycle binding.
        model?.getStoreDetailInfoForApp(1, storeId, 0)
                ?.compose(globalHandleError())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscribe<HttpResult<GetStoreDetailInfoForAppRes>>() {
                    override fun _onNext(t: HttpResult<GetStoreDetailInfoForAppRes>?) {

                        // A non-zero code or a null reply falls to the toast. A zero code with a
                        // null payload does nothing.
                        if (t != null && t.storeCode == 0) {
                            if (t.data != null) {
                                // Selected detail fields are copied into a StoreBaseInfoForApp, so
                                // the result can go through the same showLastStore path as the
                                // nearest-store lookup.
                                val storeInfo = StoreBaseInfoForApp()
                                storeInfo.storeType = t.data.storeType
                                storeInfo.id = t.data.id
                                storeInfo.shopSeq = t.data.shopSeq
                                storeInfo.storeName = t.data.storeName
                                storeInfo.operOrgCode = t.data.operOrgCode
                                storeInfo.businessStartTime = t.data.businessStartTime
                                storeInfo.businessEndTime = t.data.businessEndTime
                                storeInfo.cityCode = t.data.cityCode
                                storeInfo.cityName = t.data.cityName
                                storeInfo.areaCode = t.data.areaCode
                                storeInfo.areaName = t.data.areaName
                                storeInfo.detailAddress = t.data.detailAddress
                                storeInfo.navigationAddress = t.data.navigationAddress
                                storeInfo.locationDes = t.data.locationDes
                                storeInfo.baiduLongitude = t.data.baiduLongitude
                                storeInfo.baiduLatitude = t.data.baiduLatitude
                                storeInfo.deliveryServiceStatus = t.data.deliveryServiceStatus
                                storeInfo.crossStoreReturnStatus = t.data.crossStoreReturnStatus
                                storeInfo.storePhone = t.data.storePhone
                                storeInfo.storeTel = t.data.storeTel
                                storeInfo.crossRegionReturnCar = t.data.crossRegionReturnCar
                                storeInfo.crossStoreReturnCar = t.data.crossStoreReturnCar
                                // The type passed is always 0 here, whatever type the caller of
                                // getNearestStore used.
                                view?.showLastStore(0, storeInfo)
                            }
                        } else {
                            // Failures here are shown through ToastNoicon with the stored context,
                            // not through the view's showMessage.
                            ToastNoicon.getToastView(context, t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        // Error text is also shown as a context toast, and the view stays
                        // unchanged.
                        ToastNoicon.getToastView(context, msg)
                    }

                })
    }
}
