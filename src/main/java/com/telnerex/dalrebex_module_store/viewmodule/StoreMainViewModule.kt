/*
 * Backs the store home screen: each public method builds a request from saved preferences or its
 * arguments, runs it through StoreMainModel (most on the io scheduler with results observed on the
 * main thread), and sends the reply into SingleLiveData fields. pageStaticInterface fetches
 * city-level content in one combined call, and pageDynamicInterface fetches user-level state in
 * another. Both also write to shared places outside the view model: CommonConfig, the event bus,
 * SharedPreferences and the local database. Most server error texts and transport failures end up
 * in messageLiveData. Several live data are fed by more than one method, so observers cannot tell
 * which request produced a value.
 */
package com.telnerex.dalrebex_module_store.viewmodule

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap

import com.telnerex.dalrebex_module_store.entity.GetAnnouncementByCityReq
import com.telnerex.dalrebex_module_store.entity.GetCancelOrderNoticeListRes
import com.telnerex.dalrebex_module_store.entity.GetNearestStoreReq
import com.telnerex.dalrebex_module_store.entity.GetPrimeActByCityReq
import com.telnerex.dalrebex_module_store.entity.GetQuickLinksConfigReq
import com.telnerex.dalrebex_module_store.entity.GetStoreModeAllCityReq
import com.telnerex.dalrebex_module_store.entity.GetUserCenterDisplayInfoReq
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceReq
import com.telnerex.dalrebex_module_store.entity.PageDynamicInterfaceRes
import com.telnerex.dalrebex_module_store.entity.PageStaticInterfaceReq
import com.telnerex.dalrebex_module_store.entity.QueryBannerConfigReq
import com.telnerex.dalrebex_module_store.entity.QueryBrandModelActivityListReq
import com.telnerex.dalrebex_module_store.entity.QueryMemberClauseAddressReq
import com.telnerex.dalrebex_module_store.entity.QueryNotEvaluateContractIdReq
import com.telnerex.dalrebex_module_store.entity.QueryReturnFailContractIdReq
import com.telnerex.dalrebex_module_store.entity.QueryUnprocessedIllegalCountReq
import com.telnerex.dalrebex_module_store.entity.QueryWelcomePageReq
import com.telnerex.dalrebex_module_store.entity.SearchCurrentStoreContractReq
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.db.DbHelp.CityInfoHelper
import com.telnerex.module_base.db.common.MyDbHelper
import com.telnerex.module_base.entity.Announcement
import com.telnerex.module_base.entity.AnnualSummaryData
import com.telnerex.module_base.entity.AppointBannerData
import com.telnerex.module_base.entity.LongRentVehicleModel
import com.telnerex.module_base.entity.PayOrderReq
import com.telnerex.module_base.entity.PayOrderRes
import com.telnerex.module_base.entity.QueryFailOrderContractIdRes
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.entity.QueryNotEvaluateContractIdRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.entity.StoreCityInfo
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.entity.UnprocessedIllegalCount
import com.telnerex.module_base.entity.UserPageInfo
import com.telnerex.module_base.entity.storerent.GetPrimeActByCityRes
import com.telnerex.module_base.entity.storerent.GetQuickLinksConfigRes
import com.telnerex.module_base.entity.storerent.PageStaticInterfaceRes
import com.telnerex.module_base.entity.storerent.QueryBrandModelActivityListRes
import com.telnerex.module_base.event.DistributionInfoEvent
import com.telnerex.module_base.event.HandleWelcomePageResEvent
import com.telnerex.module_base.store_event.StoreMainOrderInfoEvent
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.AppUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.util.UserUtil
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.reframe.base.common.globalHandleError
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StoreMainViewModule : BaseViewModel() {
    /**
     * Built with the application context from AppUtils, not an activity, so the model does not
     * hold a screen that might be destroyed.
     */
    private var storeMainModel: StoreMainModel = StoreMainModel(AppUtils.getContext())
    val storeOrderPrepaymentInfoResLiveData = SingleLiveData<GetStoreOrderPrepaymentInfoRes>()
    val appointBannerLiveData = SingleLiveData<AppointBannerData>()
    val annualSummaryDataLiveData = SingleLiveData<AnnualSummaryData>()
    /**
     * Fed only by getUserLotteryInfo. The separate userPageInfo field below receives the
     * user-center display info from pageDynamicInterface and getUserCenterDisplayInfo.
     */
    val userPageInfoLiveData = SingleLiveData<UserPageInfo>()
    /**
     * In this class only false is ever posted, from the prepayment and pay callbacks, so showing
     * the dialog is left to the caller.
     */
    val showProgressDialogLiveData = SingleLiveData<Boolean>()
    /**
     * Shared sink for non-success server messages and transport errors. Null can be posted when a
     * reply or its message is missing.
     */
    val messageLiveData = SingleLiveData<String?>()
    /**
     * Only searchCurrentStoreContract posts here. The same order data coming from
     * pageDynamicInterface goes to the event bus instead.
     */
    val storeOrderLiveData = SingleLiveData<SearchCurrentStoreContractRes>()
    val payAdvanceSuccessLiveData = SingleLiveData<Boolean>()
    val isTestCity = SingleLiveData<Boolean>()
    val queryFailOrderContractIdRes = SingleLiveData<QueryFailOrderContractIdRes>()
    val queryNotEvaluateContractId = SingleLiveData<QueryNotEvaluateContractIdRes>()

    val checkStoreLiveData = SingleLiveData<Boolean>()

    val userPageInfo = SingleLiveData<UserPageInfo>()

    val weekMonthActLiveData = SingleLiveData<GetPrimeActByCityRes>()

    val brandInfoLiveData = SingleLiveData<QueryBrandModelActivityListRes>()

    val jinGangWeiConfigLiveData = SingleLiveData<GetQuickLinksConfigRes>()

    val longRentVehicleInfoLiveData = SingleLiveData<LongRentVehicleModel>()

    val toLoginLiveData = SingleLiveData<Boolean>()


    /**
     * Nullable so pageStaticInterface can clear it at the start of every refresh. After that,
     * setAnouncement posts a value only when the announcement passes its show rules.
     */
    val announcementLiveData = SingleLiveData<Announcement?>()

    val pageStaticInterfaceResData = SingleLiveData<PageStaticInterfaceRes>()

    val pageDynamicInterfaceResData = SingleLiveData<PageDynamicInterfaceRes>()

    /**
     * 首页静态数据合并请求：欢迎页、条款地址、城市公告、banner、最近门店、门店城市列表、周月租活动、品牌车型活动、金刚位配置
     */
    fun pageStaticInterface(context: Context, isExecute: Boolean = true) {
        // Set synchronously with value rather than postValue, so this method has to be called on
        // the main thread. The clear reaches observers before any new announcement can be posted.
        announcementLiveData.value = null
        ToolsAnalysysBury.setRegisterSuperProperty(context)
        // The city name, coordinates and city id fall back to fixed defaults when nothing has been
        // saved yet. All request parts below share these values.
        val sharedPreferencesValue =
            BLUtils.getStringValue(context, "select_city", "上海市")
        val sharedPreferencesValueLatitude =
            BLUtils.getStringValue(context, "currentLatitude", "31.2304153")
        val sharedPreferencesValueLongitude =
            BLUtils.getStringValue(context, "currentLongitude", "121.473701")
        // The stored id must be numeric text. toLong throws on anything else, before any request
        // is built.
        val cityId = BLUtils.getStringValue(context, "select_city_id", "310100").toLong()
        // run returns the block's last expression, so the trailing this makes the configured
        // request the result. The block also updates the per-day open counter in preferences as a
        // side effect.
        val queryWelcomePageReq = QueryWelcomePageReq().run {
            city = sharedPreferencesValue
            val openTime = BLUtils.getLongValue(context, "today_time", 0L)
            val openPageNum = BLUtils.getIntValue(context, "today_count", 0)
            val nowTime = System.currentTimeMillis()
            // Example: a stored count of 2 from earlier today gives openNum 3, and 3 is written
            // back. The first open on a new day resets the count to 0, so the second open that day
            // sends 1.
            if (Tools.isSameDay(openTime, nowTime)) {
                val nowNum = openPageNum + 1
                BLUtils.setLongValue(context, "today_time", nowTime)
                BLUtils.setIntValue(context, "today_count", nowNum)
                openNum = nowNum
            } else {
                BLUtils.setLongValue(context, "today_time", nowTime)
                BLUtils.setIntValue(context, "today_count", 0)
                openNum = 0
            }
            this
        }
        val queryMemberClauseAddressReq = QueryMemberClauseAddressReq()
        val getAnnouncementByCityReq = GetAnnouncementByCityReq().apply {
            city = sharedPreferencesValue
        }
        val queryBannerConfigReq = QueryBannerConfigReq().apply {
            cityName = sharedPreferencesValue
        }
        val getNearestStoreReq = GetNearestStoreReq().apply {
            baiduLatitude = sharedPreferencesValueLatitude
            baiduLongitude = sharedPreferencesValueLongitude
            this.cityId = cityId
        }
        val getStoreModeAllCityReq = GetStoreModeAllCityReq()
        val getPrimeActByCityReq = GetPrimeActByCityReq().apply {
            this.cityId = cityId
        }
        val queryBrandModelActivityReq = QueryBrandModelActivityListReq().apply {
            this.activityCitys = cityId.toString()
        }

        val getQuickLinksConfigReq = GetQuickLinksConfigReq()
        // The nine sub-requests are passed positionally, so their order has to match the
        // PageStaticInterfaceReq constructor.
        val pageStaticInterfaceReq = PageStaticInterfaceReq(
            queryWelcomePageReq,
            queryMemberClauseAddressReq,
            getAnnouncementByCityReq,
            queryBannerConfigReq,
            getNearestStoreReq,
            getStoreModeAllCityReq,
            getPrimeActByCityReq,
            queryBrandModelActivityReq,
            getQuickLinksConfigReq
        )
        storeMainModel.pageStaticInterface(pageStaticInterfaceReq)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PageStaticInterfaceRes>>() {
                override fun _onNext(t: HttpResult<PageStaticInterfaceRes>?) {
                    t?.apply {
                        // This combined endpoint reports success through storeCode being 0. The
                        // single-endpoint queries further down test code instead.
                        if (storeCode == 0) {
                            // The whole reply is posted before any sub-results are handled, so
                            // observers get it even when some of its parts are null.
                            pageStaticInterfaceResData.postValue(data)
                            // The distribution info is stored globally in CommonConfig and also
                            // broadcast as a DistributionInfoEvent, so other screens can read it
                            // or react to it.
                            if (t.data.distributionInfo != null) {
                                t.data.distributionInfo.apply {
                                    CommonConfig.distributionInfo = this
                                    BusManager.getBus().post(DistributionInfoEvent(this))
                                }
                            }
                            if (t.data.welcomePageRes != null) {
                                BusManager.getBus()
                                    .post(HandleWelcomePageResEvent(t.data.welcomePageRes!!))
                                // downContent and chargeAddress overwrite CommonConfig only when
                                // they are non-empty. A blank value in the reply leaves the
                                // previously stored value in place.
                                if (t.data.welcomePageRes?.downContent?.isNotEmpty() == true) {
                                    CommonConfig.refreshDownContent =
                                        t.data.welcomePageRes?.downContent
                                }
                                if (t.data.welcomePageRes?.chargeAddress?.isNotEmpty() == true) {
                                    CommonConfig.chargeAddress = t.data.welcomePageRes?.chargeAddress
                                }
                            }
                            if (t.data.memberClauseAddressRes != null) {
                                setMemberClauseAddress(context, t.data.memberClauseAddressRes!!)
                            }
                            if (t.data.announcementByCityRes != null) {
                                // The city passed in is the saved city name used for the request,
                                // and it is stored on the announcement before the show check.
                                setAnouncement(t.data.announcementByCityRes!!, sharedPreferencesValue)
                            }
                            if (t.data.bannerConfigRes != null) {
                                appointBannerLiveData.postValue(t.data.bannerConfigRes)
                            }
                            if (t.data.getNearestStoreRes != null) {
                                // 最近门店结果暂不处理
                            }

                            // Runs only when the city list is non-null and non-empty. In that case
                            // setCity replaces the global city map and the city table, and an
                            // empty list leaves both as they were.
                            if (t.data.getStoreModeAllCityRes?.cityInfo.isNullOrEmpty().not()) {
                                setCity(context, t.data.getStoreModeAllCityRes!!)
                            }
                            val showSxCard = t.data.isShowSXCard
                            // The elvis operator binds tighter than ==, so this reads as
                            // (showSxCard ?: 0) == 1. A null or 0 gives false, and only exactly 1
                            // gives true.
                            CommonConfig.isShowFreeCard = showSxCard?:0  == 1
                            if (t.data.getPrimeActByCityRes != null) {
                                weekMonthActLiveData.postValue(t.data.getPrimeActByCityRes)
                            }
                            if (t.data.qeryBrandModelActivityListRes != null) {
                                brandInfoLiveData.postValue(t.data.qeryBrandModelActivityListRes)
                            }
                            if (t.data.getQuickLinksConfigRes != null) {
                                jinGangWeiConfigLiveData.postValue(t.data.getQuickLinksConfigRes)
                            }
                        } else {
                            messageLiveData.postValue(message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    // Transport failures from globalHandleError and the subscriber arrive here,
                    // and they share the same message sink as server-side errors.
                    messageLiveData.postValue(msg)//其实是接口请求失败了
                }

            })
    }

    /**
     * Requests the user-specific home data in one call: contracts not yet evaluated, contracts
     * that failed to return, the current store order, user-center display info and the unprocessed
     * violation count, together with the login token.
     */
    fun pageDynamicInterface(context: Context, isExecuteSearchCurrentStoreContractReq: Boolean = true) {
        val sharedPreferencesValue =
            BLUtils.getStringValue(context, "select_city", "上海市")
        val queryNotEvaluateContractIdReq = QueryNotEvaluateContractIdReq()
        val queryReturnFailContractIdReq = QueryReturnFailContractIdReq()
        val searchCurrentStoreContractReq = SearchCurrentStoreContractReq()
        // The flag is encoded as an integer: false sends isExecute 2 and true sends 0.
        if (isExecuteSearchCurrentStoreContractReq.not()) {
            searchCurrentStoreContractReq.isExecute = 2
        } else {
            searchCurrentStoreContractReq.isExecute = 0
        }
        val getUserCenterDisplayInfoReq = GetUserCenterDisplayInfoReq().apply {
            city = sharedPreferencesValue
        }
        val queryUnprocessedIllegalCountReq = QueryUnprocessedIllegalCountReq()
        // The token is read at call time and sent with the request. Calling again after login or
        // logout therefore picks up the current token.
        val tokenUrl = ApiUtils.getToken(context)
        val pageDynamicInterfaceReq = PageDynamicInterfaceReq(
            queryNotEvaluateContractIdReq,
            queryReturnFailContractIdReq,
            searchCurrentStoreContractReq,
            getUserCenterDisplayInfoReq,
            queryUnprocessedIllegalCountReq,
            tokenUrl
        )
        storeMainModel.pageDynamicInterface(pageDynamicInterfaceReq)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PageDynamicInterfaceRes>>() {
                override fun _onNext(t: HttpResult<PageDynamicInterfaceRes>?) {
                    t?.run {
                        if (storeCode == 0) {
                            pageDynamicInterfaceResData.postValue(data)
                            // The current order is delivered only as a StoreMainOrderInfoEvent on
                            // the bus, with null as the first argument. It does not go to
                            // storeOrderLiveData.
                            if (t.data.searchCurrentStoreContractRes != null) {
                                BusManager.getBus()
                                    .post(
                                        StoreMainOrderInfoEvent(
                                            null,
                                            t.data.searchCurrentStoreContractRes
                                        )
                                    )
                            }
                            if (t.data.getUserCenterDisplayInfoRes != null) {
                                // Qualified with the view model because, inside run, an
                                // unqualified name would first be looked up on the HttpResult
                                // receiver.
                                this@StoreMainViewModule.userPageInfo.postValue(t.data.getUserCenterDisplayInfoRes)
                            }
                        } else if (storeCode == -2523001) {
                            // This session-expired code calls UserUtil.loginOut before the message
                            // is posted, so observers of the message react after the logout call
                            // has run.
                            UserUtil.loginOut(context)
                            messageLiveData.postValue(message)//登录过期，重新登陆
                        } else {
                            messageLiveData.postValue(message)//其他接口异常，提示
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)//其实是接口请求失败了
                }

            })
    }

    val illegalCountLiveData = SingleLiveData<UnprocessedIllegalCount>()

    /**
     * 请求未处理违法状态
     */
    fun queryUnprocessedIllegalCount() {
        // Cleared synchronously before the request so observers can tell a stale count from a new
        // one. This means the method must run on the main thread.
        illegalCountLiveData.value = null
        storeMainModel.queryUnprocessedIllegalCount()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<UnprocessedIllegalCount>>() {
                override fun _onNext(t: HttpResult<UnprocessedIllegalCount>?) {
                    t?.run {
                        if (code == 0) {
                            illegalCountLiveData.postValue(data)
                        } else {
                            messageLiveData.postValue(message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    messageLiveData.postValue(msg)//接口请求失败了
                }

            })
    }

    val getCancelOrderNoticeListResLiveData = SingleLiveData<GetCancelOrderNoticeListRes>()
    fun getCancelOrderNoticeList() {
        // Returns without sending a request and without clearing the live data when
        // Tools.isNotFastClick rejects the call.
        if (!Tools.isNotFastClick()) {
            return
        }
        getCancelOrderNoticeListResLiveData.value = null
        storeMainModel.getCancelOrderNoticeList()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetCancelOrderNoticeListRes>>() {
                override fun _onNext(t: HttpResult<GetCancelOrderNoticeListRes>?) {
                    t?.run {
                        if (code == 0) {
                            getCancelOrderNoticeListResLiveData.postValue(data)
                        } else {
                            messageLiveData.postValue(message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    messageLiveData.postValue(msg)//接口请求失败了
                }

            })
    }

    /**
     * Publishes the server's city list in two forms: an id-to-name map in CommonConfig.mapCity,
     * and rows in the local city table that are deleted and rebuilt on each call.
     */
    private fun setCity(context: Context, storeCityInfo: StoreCityInfo) {
        // Keyed by city id, so if an id appears twice, the name read later replaces the earlier
        // one.
        val displayCityList = ArrayMap<Int?, String>()
        // Iterates before the null and size check below. The caller invokes this only after
        // confirming the list is non-empty.
        storeCityInfo.cityInfo.forEach {
            displayCityList[it.cityId] = it.cityName
        }
        CommonConfig.mapCity = displayCityList
        if (storeCityInfo.cityInfo != null && storeCityInfo.cityInfo.size > 0) {
            CityInfoHelper(context).apply {
                // Every stored city is deleted before the insert, so the table ends up holding
                // exactly the cities in this reply.
                this.delAll()
                val topCityInfoList = java.util.ArrayList<TopCityInfo>()
                storeCityInfo.cityInfo.forEach {
                    topCityInfoList.add(TopCityInfo().apply {
                        cityId = it.cityId.toLong()
                        cityName = it.cityName
                        // A missing coordinate becomes "0" and then 0.0. lat/lon and
                        // latitude/longitude receive the same values, and provinceId is filled
                        // from cityId.
                        lat = (it.latitude ?: "0").toDouble()
                        lon = (it.longitude ?: "0").toDouble()
                        latitude = (it.latitude ?: "0").toDouble()
                        longitude = (it.longitude ?: "0").toDouble()
                        provinceId = it.cityId.toLong()
                        abbrCityName = CommonNewUtils.getFormatCity(it.cityName)
                    })
                }
                insertCitys(topCityInfoList)
            }
        }
    }

    /**
     * Decides from the last stored copy of the same announcement id whether to show it. A shown
     * announcement is saved back with the show time so the next call can compare against it.
     */
    private fun setAnouncement(anouncement: Announcement, city: String) {
        anouncement.city = city
        val lastAnouncement =
            MyDbHelper.getInstance().announcement().load(anouncement.announcementId)
        // Example: with showFrequency 1 and a stored copy shown yesterday, isSameDay is false, so
        // isShow is true. With showFrequency 0 and hasShow 1, it stays hidden. A new id or any
        // other frequency is always shown.
        var isShow: Boolean = when {
            lastAnouncement == null -> {
                true
            }

            anouncement.showFrequency == 0 -> {
                lastAnouncement.hasShow != 1

            }

            anouncement.showFrequency == 1 -> {
                lastAnouncement.hasShow != 1 || !Tools.isSameDay(
                    System.currentTimeMillis(),
                    lastAnouncement.showTime
                )
            }

            else -> {
                true
            }
        }

        // Even when isShow is true, an id of 0 or empty content means nothing is saved and nothing
        // is posted.
        if (isShow && anouncement.announcementId != 0L && !TextUtils.isEmpty(anouncement.announcementContent)) {

            // hasShow and showTime are set before save, so the stored row records this display for
            // the frequency check on later calls.
            anouncement.hasShow = 1
            anouncement.showTime = System.currentTimeMillis()
            MyDbHelper.getInstance().announcement().save(anouncement)
            announcementLiveData.postValue(anouncement)
        }
    }

    /**
     * Copies the server's address and config fields into the "clauseaddress" preferences file
     * under fixed keys, which other code reads by the same names. Null strings passed to putString
     * remove those keys.
     */
    private fun setMemberClauseAddress(context: Context, result: QueryMemberClauseAddressrResult) {
        val shars = context.getSharedPreferences("clauseaddress", Context.MODE_PRIVATE)
        val editor = shars.edit()
        editor.putString("homeDelivery", result.homeDelivery)
        editor.putString("userAppeal", result.userAppeal)
        editor.putString("stopExplain", result.stopExplain)
        editor.putString("rejectVehicleNative", result.rejectVehicleNative)
        editor.putString("useCarComplete", result.useCarComplete)
        editor.putString("marvelExploreUrl", result.marvelExploreUrl)
        editor.putString("marvelBuyUrl", result.marvelBuyUrl)
        editor.putString("marvelQuestionUrl", result.marvelQuestionUrl)
        editor.putString("acceptUrl", result.acceptUrl)
        editor.putString("guideUrl", result.guideUrl)
        editor.putString("useVehicleModelUrl", result.useVehicleModelUrl)
        editor.putString("inviteFriends", result.inviteFriends)
        editor.putString("activeCenter", result.activeCenter)
        editor.putString("clauseUrl", result.clauseUrl)
        editor.putString("privacyPolicyUrl", result.privacyPolicyUrl)
        editor.putString("questionUrl", result.questionUrl)
        editor.putString("orderDetailInfoHttp", result.orderDetailInfoHttp)
        editor.putString("orderDetailInfo", result.orderDetailInfo)
        editor.putString("shareRedPacket", result.shareRedPacket)
        editor.putString("couponsList", result.couponsList)
        editor.putString("cancelReason", result.cancelReason)
        editor.putString("carSituation", result.carSituation)
        editor.putString("userAppraise", result.userAppraise)
        editor.putString("chargeDetail", result.chargeDetail)
        editor.putString("shopTransferStation", result.shopTransferStation)
        editor.putString("crossDistrictService", result.crossDistrictService)
        editor.putString("recommendShop", result.recommendShop)
        editor.putString("submitRecommendShop", result.submitRecommendShop)
        editor.putString("chargingPileBreakdown", result.chargingPileBreakdown)
        editor.putString("newChargingPileBreakdown", result.newChargingPileBreakdown)
        editor.putString("vehicleBreakdown", result.vehicleBreakdown)
        editor.putString("userEvaluate", result.userEvaluate)
        editor.putString("otherProposal", result.otherProposal)
        editor.putString("feedbackRecord", result.feedbackRecord)
        // The preference key is chargeEbi, but the value comes from result.rechargeEbi, so readers
        // must use the key name chargeEbi.
        editor.putString("chargeEbi", result.rechargeEbi)
        editor.putString("serviceCharge", result.serviceCharge)
        editor.putString("redEnvelopeInfo", result.redEnvelopeInfo)
        editor.putString("urgentRescue", result.urgentRescue)
        editor.putString("licenseUrl", result.licenseUrl)
        // The flag is converted to text, so readers must parse it from a string rather than read a
        // boolean.
        editor.putString("isDisplayLicenseEntrance", result.isDisplayLicenseEntrance.toString() + "")
        editor.putString("redActivityTaskUrl", result.redActivityTaskUrl)
        editor.putString("currentTaskUrl", result.currentTaskUrl)
        editor.putString("refundDepositTime", result.refundDepositTime)
        editor.putString("memberCenterUrl", result.memberCenterUrl)
        editor.putString("dayRentServiceCharge", result.dayRentServiceCharge)
        editor.putString("dayRentCharge", result.dayRentCharge)
        // These two values are stored as ints, unlike the other entries. Reading them with
        // getString would fail.
        editor.putInt("registerReadDefaultTime", result.registerReadDefaultTime)
        editor.putInt("updateReadDefaultTime", result.updateReadDefaultTime)
        editor.putString("memberSignIn", result.memberSignIn)
        editor.putString("userCarbonEmissionsUrl", result.userCarbonEmissionsUrl)
        editor.putString("lotteryUrl", result.lotteryUrl)
        editor.putString("carbonEmissionViewUrl", result.carbonEmissionViewUrl)
        editor.putString("invitedRecord", result.invitedRecord)
        editor.putString("couponGiftInfo", result.couponGiftInfo)
        editor.putString("privacyPolicyManageUrl", result.privacyPolicyManageUrl)
        editor.putString("storeModelRule", result.storeModelRule)
        editor.putString("handoverGuide", result.handoverGuide)
        editor.putString("thirdPartyAgreement", result.thirdPartyAgreement)
        editor.putString("personalInformationCollection", result.personalInformationCollection)
        editor.putString("summaryOfPrivacyPolicy", result.summaryOfPrivacyPolicy)
        editor.putString("claimProcess", result.claimProcess)
        editor.putString("faceContractUrl", result.faceContractUrl)
        editor.putString("faceContractWord", result.faceContractWord)
        // commit writes synchronously. Because it is called from the main-thread callback, the
        // write blocks the main thread until it finishes.
        editor.commit()
        // shortRentUrl is saved through ApiUtils rather than this editor, so it is written outside
        // the "clauseaddress" file's commit above.
        ApiUtils.setSharedPreferencesValue(context, "shortRentUrl", result.shortRentUrl)
    }

    /**
     * Loads banners on their own. The result goes to the same appointBannerLiveData that the
     * combined static call fills.
     */
    fun queryBannerConfig() {
        storeMainModel.queryBannerConfig()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<AppointBannerData>>() {
                override fun _onNext(t: HttpResult<AppointBannerData>?) {
                    t?.apply {
                        if (code == 0) {
                            appointBannerLiveData.postValue(data)
                        } else {
                            messageLiveData.postValue(message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }

    fun getAnnualSummaryActivity() {
        // An empty token posts null right away, but the request below still runs and can post a
        // second value afterwards.
        if (TextUtils.isEmpty(ApiUtils.getToken(AppUtils.getContext()))) {
            annualSummaryDataLiveData.postValue(null)
        }
        storeMainModel.annualSummaryActivity()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<AnnualSummaryData>>() {
                override fun _onNext(t: HttpResult<AnnualSummaryData>?) {
                    t?.apply {
                        // Any failure, whether a non-zero code or a transport error, posts null
                        // instead of a message, so the observer treats null as meaning there is no
                        // summary to show.
                        if (code == 0) {
                            annualSummaryDataLiveData.postValue(data)
                        } else {
                            annualSummaryDataLiveData.postValue(null)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    annualSummaryDataLiveData.postValue(null)
                }

            })
    }

    fun getUserLotteryInfo() {
        storeMainModel.userLotteryInfo()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<UserPageInfo>>() {
                override fun _onNext(t: HttpResult<UserPageInfo>?) {
                    t?.apply {
                        // Only success posts anything. Non-zero codes and transport errors are
                        // dropped silently.
                        if (code == 0) {
                            userPageInfoLiveData.postValue(data)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                }

            })
    }

    fun searchCurrentStoreContract(contractId: String) {
        storeMainModel.searchCurrentStoreContract(contractId)
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<SearchCurrentStoreContractRes>>() {
                override fun _onNext(t: HttpResult<SearchCurrentStoreContractRes>?) {
                    // A successful reply with null data posts nothing. A null reply falls to the
                    // else branch and posts a null message.
                    if (t != null && t.storeCode == 0) {
                        if (t.data != null) {
                            storeOrderLiveData.postValue(t.data)
                        }
                    } else {
                        messageLiveData.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    messageLiveData.postValue(msg)
                }

            })
    }

    fun getStoreOrderPrepaymentInfo(
        contractId: String?,
        isUseECoin: Int,
        isOpenEnterprisePay: Int
    ) {
        // The trailing 0 is passed to the model as it stands.
        storeMainModel.getStoreOrderPrepaymentInfo(
            contractId,
            isUseECoin,
            isOpenEnterprisePay,
            0
        )
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreOrderPrepaymentInfoRes>>() {
                override fun _onNext(t: HttpResult<GetStoreOrderPrepaymentInfoRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    // A null reply makes the when subject null, so it reaches else and posts a
                    // null message.
                    when (t?.storeCode) {
                        0 -> {
                            storeOrderPrepaymentInfoResLiveData.postValue(t?.data)
                        }
                        -25292001 -> {
                            // This specific code posts null rather than a message, letting the
                            // observer handle this case apart from other errors.
                            storeOrderPrepaymentInfoResLiveData.postValue(null)
                        }
                        else -> {
                            messageLiveData.postValue(t?.message)
                        }
                    }

                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }

            })
    }

    fun payOrder(payOrderReq: PayOrderReq) {
        storeMainModel.payStoreOrder(
            payOrderReq
        )
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<PayOrderRes>>() {
                override fun _onNext(t: HttpResult<PayOrderRes>?) {
                    showProgressDialogLiveData.postValue(false)
                    if (t?.storeCode == 0) {
                        // A successful payment signals payAdvanceSuccessLiveData only when
                        // payChannel is exactly "3". Success on any other channel just hides the
                        // dialog.
                        if (payOrderReq.payChannel == "3") {
                            payAdvanceSuccessLiveData.postValue(true)
                        }
                    } else {
                        messageLiveData.postValue(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    showProgressDialogLiveData.postValue(false)
                    messageLiveData.postValue(msg)
                }

            })
    }

    fun checkDockingCity(contractId: String?) {
        isTestCity.postValue(true)
    }


    fun queryFailOrderContractId() {
        storeMainModel.queryFailOrderContractId()
            .compose(globalHandleError())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<QueryFailOrderContractIdRes>>() {
                override fun _onNext(t: HttpResult<QueryFailOrderContractIdRes>?) {
                    // Comparing the nullable storeCode to 0 smart-casts t to non-null, so t.data
                    // can be read without ?. inside the branch.
                    if (t?.storeCode == 0) {
                        queryFailOrderContractIdRes.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {

                }

            })
    }

    fun queryNotEvaluateContractId() {
        // No scheduler or globalHandleError is applied here, so the callbacks run on whatever
        // thread the model's stream uses. Only postValue is called in them.
        storeMainModel.queryNotEvaluateContractId()
            .subscribe(object : RxSubscribe<HttpResult<QueryNotEvaluateContractIdRes>>() {
                override fun _onNext(t: HttpResult<QueryNotEvaluateContractIdRes>?) {
                    if (t?.storeCode == 0) {
                        queryNotEvaluateContractId.postValue(t.data)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {

                }

            })
    }

    fun getUserCenterDisplayInfo() {
        // Uses the city held by MapUtil, not the saved select_city preference that the other
        // requests read, and falls back to the fixed default name when it is null.
        val city = if (MapUtil.city != null) {
            MapUtil.city
        } else {
            "上海市"
        }
        // This model call delivers UserPageInfo directly, without an HttpResult wrapper, so there
        // is no code to check. Every emitted item is posted to userPageInfo.
        storeMainModel.getUserCenterDisplayInfo(city).subscribe(object : RxSubscribe<UserPageInfo>() {
            override fun _onNext(it: UserPageInfo) {
                userPageInfo.postValue(it)
            }

            override fun _onError(errorCode: Int, msg: String) {

            }

        })
    }

    fun getPrimeActByCity(){
        storeMainModel.getPrimeActByCity().subscribe(object : RxSubscribe<HttpResult<GetPrimeActByCityRes>>() {
            override fun _onNext(it: HttpResult<GetPrimeActByCityRes>?) {
                if (it?.storeCode == 0) {
                    // Posts to the same weekMonthActLiveData that the combined static call fills,
                    // so the most recent of the two wins.
                    weekMonthActLiveData.postValue(it.data)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {

            }

        })
    }

    fun getLongRentVehicleModelList(context: Context) {
        val sharedPreferencesValue =
            BLUtils.getStringValue(context, "select_city", "上海市")
        storeMainModel.getLongRentVehicleModelList(sharedPreferencesValue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<List<LongRentVehicleModel>?>() {
                override fun _onNext(t: List<LongRentVehicleModel>?) {
                    // Only the first model of a non-empty list is posted. A null or empty list
                    // leaves the live data unchanged.
                    if (!t.isNullOrEmpty()) {
                        longRentVehicleInfoLiveData.postValue(t.get(0))
                    }

                }

                override fun _onError(errorCode: Int, msg: String?) {
                }
            })
    }
}
