/*
 * Presenter for a store calendar screen that sends StoreMainModel requests and passes the results
 * to the attached CalendarStoreView. Each chain is bound to the fragment's lifecycle, and the
 * single-request chains subscribe on the io scheduler and observe on the main thread. Store
 * details for the pickup and return stores are fetched together. Only when both succeed do they
 * feed a second zipped fetch of night service fee windows for the two org codes. That second stage
 * turns business hours and service windows into minutes of the day, checks them for overlap with
 * judgeTwoTime, formats matches with getServiceTime and sends one night-fee notice, or an empty
 * one, to the view.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context
import android.text.TextUtils
import com.telnerex.dalrebex_module_store.entity.ValidateOrderTimeRes
import com.telnerex.dalrebex_module_store.mvp.model.StoreMainModel
import com.telnerex.dalrebex_module_store.mvp.view.CalendarStoreView
import com.telnerex.dalrebex_module_store.view.calendar.CalendarStoreFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.GetStoreDetailInfoForAppRes
import com.telnerex.module_base.entity.NightServiecFeeDetailRes
import com.telnerex.module_base.entity.NightServiecFeeOrgCodeRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Keeps the fragment so each chain can compose its bindToLifecycle transformer; the view used
 * below comes through BasePresenter<CalendarStoreView>.
 */
class CalendarStorePresenter(context: Context, val fragment: CalendarStoreFragment) :
    BasePresenter<CalendarStoreView>() {

    /**
     * Built once from the constructor context; every request in this presenter goes through it.
     */
    private var model : StoreMainModel = StoreMainModel(context)


    fun getEarliestOrderCalendar(
        orgCode: String?,
        storeId: Long,
        storeType: Int,
        shopSeq: Long,
        deliveryService: Int,
        deliveryServiceId: Long,
        planPickUpTime: Int,
        goodsModelId: Int
    ) {
        // planPickUpTime is sent as its decimal text followed by six zeros, so 123 becomes
        // "123000000", while the raw Int goes back to the view on success.
        model.getEarliestOrderCalendar(orgCode,storeId, storeType,
            shopSeq, deliveryService,deliveryServiceId, goodsModelId, planPickUpTime.toString()+"000000")
            .compose(fragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<EarliestOrderCalendarRes>>(){
                override fun _onNext( t: HttpResult<EarliestOrderCalendarRes>?) {
                    view?.hideProgressDialog()
                    t?.let {
                        // Only storeCode 0 with non-null data reaches the view; other codes and a
                        // null result just close the progress dialog.
                        if (it.storeCode == 0) {
                            it.data?.let {
                                view.showDailyDaysNum(it.minDays,planPickUpTime)
                            }
                        }
                    }
                }

                // Request failures only close the dialog, and the view is told nothing else.
                override fun _onError( errorCode: Int, msg: String?) {
                    view?.hideProgressDialog()
                }
            })
    }

    /**
     * 获取取车、还车的夜间服务费
     */
    fun getNightServiecFeeOrgCode(alsoOrgCode:String?, alsoTime:String, tekeOrgCode:String?, tekeTime:String){
        // The view gets true only for storeCode 0 with non-null data; code 0 with null data and
        // any other code both report false with null, and a null result reports nothing.
        model.getNightServiecFeeOrgCode(alsoOrgCode,alsoTime,tekeOrgCode,tekeTime)
            .compose(fragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<NightServiecFeeOrgCodeRes?>>(){
                override fun _onNext(t: HttpResult<NightServiecFeeOrgCodeRes?>?) {
                    view?.hideProgressDialog()
                    t?.let {
                        if (it.storeCode == 0) {
                            val data = it.data
                            if (data == null){
                                view.getNightServiceSuccess(false,null)
                            }else{
                                view.getNightServiceSuccess(true,data)
                            }
                        }else{
                            view.getNightServiceSuccess(false,null)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.hideProgressDialog()
                    // Transport errors show the subscriber's message instead of reporting false.
                    view?.showMessage(msg)
                }

            })
    }

    /**
     * 获取门店详情信息
     */
    fun getStoreDetailInfoForApp(
        storeType1: Int,
        storeId1: Long,
        shopSeq1: Long,
        storeType2: Int,
        storeId2: Long,
        shopSeq2: Long,
        tekeOrgCode: String?,
        alsoOrgCode: String?
    ) {
        // The first call is the pickup store and the second is the return store;
        // getNightServiecFeeDetailOrgCode reads them by that position.
        val mObservable = model.getStoreDetailInfoForApp(storeType1, storeId1, shopSeq1)
        val mObservable2 = model.getStoreDetailInfoForApp(storeType2,storeId2,shopSeq2)
        Observable.zip(
            mObservable,
            mObservable2,
            BiFunction { t1, t2 ->
                val mList = ArrayList<GetStoreDetailInfoForAppRes>()
                // Failed or empty responses are dropped, not replaced, so the list holds two
                // entries only when both requests succeed; after one failure the single entry no
                // longer shows which store it belongs to.
                if (t1.storeCode == 0) {
                    if (t1.data != null){
                        mList.add(t1.data)
                    }
                }
                if (t2.storeCode == 0) {
                    if (t2.data != null) {
                        mList.add(t2.data)
                    }
                }
                mList
            }).compose(fragment.bindToLifecycle()).subscribe(object :
            RxSubscribe<ArrayList<GetStoreDetailInfoForAppRes>?>() {
            override fun _onNext(info: ArrayList<GetStoreDetailInfoForAppRes>?) {
                // The follow-up fee request runs only when both stores are present; otherwise
                // nothing reaches the view, and errors are ignored too.
                if (!info.isNullOrEmpty()&&(info?.size?:0)>=2){
                    info?.let {
                        // tekeOrgCode goes first so its fee window lines up with the pickup store
                        // at index 0.
                        getNightServiecFeeDetailOrgCode(info,tekeOrgCode,alsoOrgCode)
                    }
                }

            }

            override fun _onError(errorCode: Int, msg: String) {
            }

        })
    }

    /**
     * 根据取还车地点获取对应的夜间服务费 获取营业时间的服务时间 给出提示
     */
    fun getNightServiecFeeDetailOrgCode(detailInfoForApp: ArrayList<GetStoreDetailInfoForAppRes>,orgCode1:String?,orgCode2:String?){
        val mObservable1 = model.getNightServiecFeeDetailOrgCode(orgCode1)
        val mObservable2 = model.getNightServiecFeeDetailOrgCode(orgCode2)
        Observable.zip(
            mObservable1,
            mObservable2,
            BiFunction { result1, result2 ->
                val dataList = ArrayList<NightServiecFeeDetailRes>()
                // A successful response without data adds an empty NightServiecFeeDetailRes, which
                // keeps pickup at index 0 and return at index 1. A failed code adds nothing, which
                // leaves fewer than two entries and ends in an empty notice.
                if (result1.storeCode == 0) {
                    if (result1.data != null) {
                        dataList.add(result1.data)
                    }else{
                        val nightServiecFeeDetailRes = NightServiecFeeDetailRes()
                        dataList.add(nightServiecFeeDetailRes)
                    }
                }
                if (result2.storeCode == 0) {
                    if (result2.data != null) {
                        dataList.add(result2.data)
                    }else{
                        val nightServiecFeeDetailRes = NightServiecFeeDetailRes()
                        dataList.add(nightServiecFeeDetailRes)
                    }
                }
                dataList
            })
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<ArrayList<NightServiecFeeDetailRes>?>(){
                override fun _onNext(info: ArrayList<NightServiecFeeDetailRes>?) {
                    try {
                        // Stays empty unless a rule below sets it; the empty string is what the
                        // view gets when no night fee applies.
                        var showNightSummary:String ? = ""
                        // The second size check means a failed fee request goes straight to the
                        // empty notice.
                        if (!detailInfoForApp.isNullOrEmpty() && (detailInfoForApp?.size?:0)>=2) {
                            if (!info.isNullOrEmpty()&&(info?.size?:0)>=2){
                                val startTimePickUp = detailInfoForApp.get(0).businessStartTime
                                val endTimePickUP = detailInfoForApp.get(0).businessEndTime
                                val orgCode1 = detailInfoForApp.get(0).operOrgCode
                                val startTimeReturn = detailInfoForApp.get(1).businessStartTime
                                val endTimeReturn = detailInfoForApp.get(1).businessEndTime
                                val orgCode2 = detailInfoForApp.get(1).operOrgCode

                                var pickUpTime = 0
                                var pickUpStartTime = 0
                                // Business times are read as HHmm from the first four characters
                                // and turned into minutes of the day, so "0830" gives 8*60+30 =
                                // 510. A shorter or non-numeric string throws and is caught below.
                                pickUpTime = (startTimePickUp.substring(0,2).toInt()*60)+startTimePickUp.substring(2,4).toInt()
                                pickUpStartTime = endTimePickUP.substring(0,2).toInt()*60+endTimePickUP.substring(2,4).toInt()
                                var returnTime = 0
                                var returnStartTime = 0
                                returnTime = startTimeReturn.substring(0,2).toInt()*60+startTimeReturn.substring(2,4).toInt()
                                returnStartTime = endTimeReturn.substring(0,2).toInt()*60+endTimeReturn.substring(2,4).toInt()

                                // Service times are handled as whole minutes of the day in text:
                                // they are parsed with toInt and formatted by getServiceTime.
                                val pickStartServiceTime = info.get(0).startServiceTime
                                val pickEndServiceTime = info.get(0).endServiceTime
                                val returnStartServiceTime = info.get(1).startServiceTime
                                val returnEndServiceTime = info.get(1).endServiceTime


                                if (!TextUtils.isEmpty(pickStartServiceTime) && !TextUtils.isEmpty(pickEndServiceTime)
                                    && !TextUtils.isEmpty(returnStartServiceTime) && !TextUtils.isEmpty(returnEndServiceTime))  {

                                    var pickSummary = ""
                                    var returnSummary = ""
                                    // A window is quoted only when judgeTwoTime finds it touching
                                    // or overlapping that store's business hours.
                                    if (judgeTwoTime(pickStartServiceTime.toInt(),pickEndServiceTime.toInt(),pickUpTime,pickUpStartTime)){
                                        pickSummary = getServiceTime(pickStartServiceTime,pickEndServiceTime)
                                    }
                                    if (judgeTwoTime(returnStartServiceTime.toInt(),returnEndServiceTime.toInt(),returnTime,returnStartTime)){
                                        returnSummary = getServiceTime(returnStartServiceTime,returnEndServiceTime)
                                    }
                                    // Different org codes with different windows give a combined
                                    // pickup / return notice, and both summaries must be
                                    // non-empty. Otherwise a single shared notice appears only
                                    // when both summaries are non-empty and identical.
                                    if (orgCode1!=orgCode2&&(pickStartServiceTime!=returnStartServiceTime||pickEndServiceTime!=returnEndServiceTime)){
                                        if (!TextUtils.isEmpty(pickSummary)&&!(TextUtils.isEmpty(returnSummary))){
                                            showNightSummary = pickSummary+"取车 / "+returnSummary+"还车，需收取夜间服务费"
                                        }
                                    }else{
                                        if (!(TextUtils.isEmpty(pickSummary))&&!(TextUtils.isEmpty(returnSummary))){
                                            if (pickSummary==returnSummary){
                                                showNightSummary  = pickSummary+"取还车，需收取夜间服务费"
                                            }
                                        }
                                    }
                                }else if (!TextUtils.isEmpty(pickStartServiceTime) && !TextUtils.isEmpty(pickEndServiceTime)){
                                    // Reached when a return service time is empty, so the notice
                                    // covers pickup alone.
                                    if (judgeTwoTime(pickStartServiceTime.toInt(),pickEndServiceTime.toInt(),pickUpTime,pickUpStartTime)){
                                        val pickSummary = getServiceTime(pickStartServiceTime,pickEndServiceTime)
                                        if (!TextUtils.isEmpty(pickSummary)){
                                            showNightSummary = pickSummary+"取车，需收取夜间服务费"
                                        }
                                    }
                                }else if (!TextUtils.isEmpty(returnStartServiceTime) && !TextUtils.isEmpty(returnEndServiceTime)) {
                                    // Reached when the pickup window is incomplete but the return
                                    // window is complete.
                                    if (judgeTwoTime(returnStartServiceTime.toInt(),returnEndServiceTime.toInt(),returnTime,returnStartTime)){
                                        //返回值的形式 08:00-20:00
                                        val returnSummary = getServiceTime(returnStartServiceTime,returnEndServiceTime)
                                        if (!TextUtils.isEmpty(returnSummary)){
                                            showNightSummary = returnSummary+"还车，需收取夜间服务费"
                                        }
                                    }
                                }
                            }
                        }
                        view.showNightMessage(showNightSummary)
                    }catch (e:Exception){
                        // Any parse failure, such as a short business time or a non-numeric
                        // service time, sends an empty notice.
                        view.showNightMessage("")
                        e.printStackTrace()
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    // A failed zipped request also sends an empty notice.
                    view.showNightMessage("")
                }

            })

    }

    /**
     * Formats two minute-of-day strings as zero-padded HH:MM-HH:MM, so "1320" and "480" give
     * 22:00-08:00. Hours are not wrapped, so 1500 would show as 25:00.
     */
    fun getServiceTime(pickStartServiceTime:String, pickEndServiceTime:String):String{
        var showSummary = ""
        val startHour = pickStartServiceTime.toInt()/60
        val startMin = pickStartServiceTime.toInt()%60
        if (startHour <= 9){
            showSummary += "0$startHour:"
        }else{
            showSummary += "$startHour:"
        }
        if (startMin <= 9){
            showSummary += "0$startMin"+"-"
        }else{
            showSummary += "$startMin"+"-"
        }
        val endHour = pickEndServiceTime.toInt()/60
        val endMin = pickEndServiceTime.toInt()%60
        if (endHour <= 9){
            showSummary += "0$endHour:"
        }else{
            showSummary += "$endHour:"
        }
        if (endMin <= 9){
            showSummary += "0$endMin"
        }else{
            showSummary += endMin
        }
        return showSummary
    }

    /**
     * 验证下单时间
     */
    fun validateOrderTime(operationType:Int,  startTime: String , endTime:String){
        // Unlike the other requests, this one opens the progress dialog itself before calling the
        // model.
        if (view!=null){
            view.showProgressDialog("")
        }
        model.validateOrderTime(operationType,startTime,endTime)
            .compose(fragment.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<ValidateOrderTimeRes>>(){
                override fun _onNext(t: HttpResult<ValidateOrderTimeRes>?) {
                    view?.hideProgressDialog()
                    t?.let {
                        if (it.storeCode == 0) {
                            // On storeCode 0 only the isRepeat flag from data is passed to the
                            // view; other codes show the server message.
                            view?.validateOrderTime(it.data.isRepeat)
                        }else{
                            view?.showMessage(it.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }

            })
    }

    /**
     * Treats each pair as a window in minutes of the day, crossing midnight when begin is greater
     * than end, and returns whether the two windows touch or overlap.
     */
    fun judgeTwoTime(beginOne:Int, endOne:Int, beginTow:Int, endTow:Int):Boolean{
        //开始和结束时间都不相等
        if (beginOne != beginTow && beginOne != endTow && endOne != beginTow && endOne != endTow){
            //两个时间段都不是跨天的
            if (beginOne <endOne && beginTow < endTow){
                //第二个时间段在第一个时间段之后，或者两个时间段彻底没关系 则为false
                return endOne >= beginTow && endTow >= beginOne
            }
            //第一个时间段跨天
            else if (beginOne > endOne && beginTow < endTow){
                //只要有一个有这种情况就可以覆盖上了
                return beginTow <= endOne || beginOne <= endTow
            }
            //第二个时间段跨天
            else if (beginOne < endOne && beginTow > endTow){
                // This case mirrors the one above, with the second window crossing midnight. For
                // 510-1260 against 1320-480, both 510<=480 and 1320<=1260 fail, so the result is
                // false.
                return beginOne <= endTow || beginTow <= endOne
            }else if (beginOne > endOne && beginTow > endTow){
                // Two windows that both cross midnight always share the time around midnight.
                return true
            }
        }else{
            //有一个点是重合的
            return true
        }
        // Reached only when a window has equal begin and end that match no endpoint of the other,
        // so such a zero-length window never counts as overlapping.
        return false
    }

}
