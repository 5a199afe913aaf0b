/*
 * Drives the rental-renewal page where the user picks a billing package for a new pickup and
 * return time taken from CommonConfig.requestPackageInfo. initView reads that request, shows the
 * times and the span between them, then asks StorePackageViewModule for the usable packages. The
 * package response is split into three lists, one per RecyclerView, and the best-match package is
 * preselected. Its renewal amount is then requested, and the amount response fills in the price
 * area and the card details. Later package clicks, early-bird toggles, dialog answers and buy-card
 * taps arrive as @Subscribe bus events that update chooseId and isEarlyBird and request the amount
 * again. Submitting calls leaseRenewalContract, either directly or after the CardRentDialog answer
 * comes back as a DialogSureEvent.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreOtherPackageAdapter
import com.telnerex.dalrebex_module_store.adapter.StorePackageAdapter
import com.telnerex.dalrebex_module_store.adapter.StorePackageLongAdapter
import com.telnerex.dalrebex_module_store.dialog.CardRentDialog
import com.telnerex.dalrebex_module_store.utils.StoreDateUtil
import com.telnerex.dalrebex_module_store.viewmodule.StorePackageViewModule
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.RequestPackageInfo
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.BuyCardEvent
import com.telnerex.module_base.event.EarlyBirdPackageEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.event.StoreOrderPackageEvent
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.storebean.CalPackageRentAmount
import com.telnerex.module_base.storebean.PackageInfo
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.base.view.fragment.BaseFragment
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose as autoDisposable

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.kodein.di.Kodein
import org.kodein.di.LazyKodein

/**
 * 选择计费方式页
 */
class StoreRentSelectPackageFragment : BaseFragment() {

    /**
     * packageId of the selected package. 0 means nothing is chosen yet, and in that case the
     * response observer sends no amount request.
     */
    private var chooseId = 0
    /**
     * 1 when the request came from pageFrom 1, otherwise 2. It is passed as is to every amount
     * calculation.
     */
    private var choosePickVehService = 0
    /**
     * Id of the card the user already holds, or 0 when there is none. A value above 0 combined
     * with businessFree 2 routes the submit button through CardRentDialog.
     */
    private var userAccompanyingCardId = 0L
    /**
     * Card id passed to analytics and to the card detail route in buyCard. It is reset to 0 when
     * the amount response has no card info.
     */
    private var cardId = 0L
    /**
     * Card days shown in the deduction text and sent to analytics. It is only overwritten when the
     * response carries a positive value, so an earlier value can remain.
     */
    private var useDays=0
    /**
     * Delivery service id of the pickup point, or 0 when takePoiInfo or its id is null. It is the
     * last argument of every amount request.
     */
    private var planPickUpDeliveryServiceId = 0L
    /**
     * 0 means no buy-card offer. 1 or 2 is picked by list size when a buy-card activity exists.
     * The value is replayed to storePackageAdapter on every later refresh.
     */
    private var showBuyCardView = 0 //是否展示购买随享卡套餐
    /**
     * Set once in initView. Every later request reads its order, time and location fields through
     * safe calls, so a null here sends nulls.
     */
    private var requestPackageInfo: RequestPackageInfo? = null
    /**
     * Holds all usable packages from the last response. The event handlers loop over it to confirm
     * that the chosen id exists before they request a new amount.
     */
    private var totalPackageList: MutableList<CalPackageRentAmount> = ArrayList()
    /**
     * Filled from the response: first the bestMatch 1 entries, then the activityType 1 entries
     * that are not best match.
     */
    private var bestAndStandardList: MutableList<CalPackageRentAmount> = ArrayList() //最优和常规list
    /**
     * Holds the packages that are neither best match nor activityType 1, so no entry appears both
     * here and in bestAndStandardList.
     */
    private var otherPackageList: MutableList<CalPackageRentAmount> = ArrayList()
    /**
     * Replaced with the response's moreTimeCanUsePackage list when that list is non-empty. It
     * feeds storePackageLongAdapter only.
     */
    private var longTimeConfigList: MutableList<PackageInfo> = ArrayList()
    /**
     * Kept as a string and sent unchanged to the amount calculation. It stays "0" unless the
     * pickup choice is 1 and the point has a distance.
     */
    private var pickVehDistance = "0"
    /**
     * Defaults to "0" when the card info carries an empty amount. It is handed to the adapter
     * together with showBuyCardView.
     */
    private var reduceToBestMatchAmounte="0"//随享卡下单页包含的free升最优立减金额
    /**
     * totalAmount of the best-match package, sent back with every amount request. It stays empty
     * when the response has no bestMatch 1 entry.
     */
    private var bestMatchAmount = ""//计费接口返回的最优套餐总金额
    /**
     * Taken from the amount response and given to CardRentDialog when it is built.
     */
    private var renewAccompanyingCardTipAmount = ""//续租时是否使用随享卡提醒条件
    /**
     * Kept so onDestroy can dismiss it. Set to null again when its DialogSureEvent arrives.
     */
    private var cardRentDialog: CardRentDialog? = null
    private var boldTypeFace: Typeface? = null
    private var mediumTypeFace: Typeface? = null
    private var regularTypeFace: Typeface? = null
    /**
     * 2 means off and 1 means on. Each plain package click resets it to 2, and clickEarlyBird sets
     * it to 1 only when it switches a package on. It goes with the submit call.
     */
    private var isEarlyBird = 2 //本次下单是否使用早鸟模式，1为使用
    /**
     * Replaced by the package carried in each click event and by the best-match entry when a
     * response arrives. Analytics reads it.
     */
    private var selectCalPackageRentAmount: CalPackageRentAmount? = null//用户当前选择的套餐

    /**
     * Created on first use, so initView's first call builds it. All LiveData observed in initData
     * belong to this one instance.
     */
    private val storePackageViewModule: StorePackageViewModule by lazy {
        StorePackageViewModule()
    }
    /**
     * The three adapters are created lazily with the host activity. Each one is bound once in
     * initAdapter and afterwards only receives setData calls.
     */
    private val storePackageAdapter:StorePackageAdapter by lazy {
        StorePackageAdapter(_mActivity)
    }
    private val storePackageLongAdapter: StorePackageLongAdapter by lazy {
        StorePackageLongAdapter(_mActivity)
    }
    private val storeOtherPackageAdapter: StoreOtherPackageAdapter by lazy {
        StoreOtherPackageAdapter(_mActivity)
    }

    /**
     * Lazy container that extends the parent container, so it adds no bindings of its own here.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        extend(parentKodein)
    }

    /**
     * Layout inflated by BaseFragment. Every view id looked up with requireView() below must exist
     * in it, or the non-null lookups in initAdapter fail.
     */
    override val layoutId: Int = R.layout.fragment_store_select_package

    /**
     * Order matters: the request is read and the package query starts first, then the lists get
     * adapters, then observers attach, then clicks are wired.
     */
    override fun initView() {
        requestPackageInfo = CommonConfig.requestPackageInfo
        requestPackageInfo?.let {
            // Pickup choice 1 only for pageFrom 1. The distance is kept only in that case. Every
            // other page sends distance "0".
            choosePickVehService = if (it.pageFrom == 1) 1 //选择停车场取车
            else 2
            pickVehDistance = if (choosePickVehService == 1) it.takePoiInfo?.distance ?: "0"
            else "0"
        }
        setTitleText("请选择计费方式")
        // The three fonts are loaded from assets on each initView call and applied below to the
        // date and duration labels.
        boldTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        mediumTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        regularTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Regular.otf")
        requestPackageInfo?.let {
            requireView().findViewById<TextView>(R.id.tv_month)?.text = DateNewUtil.getMonthDay(it.selectPickTime)// 取车月日期
            requireView().findViewById<TextView>(R.id.tv_time)?.text = DateNewUtil.getTimeMin(it.selectPickTime) // 取车时间几点
            requireView().findViewById<TextView>(R.id.tv_week)?.text = DateNewUtil.dateToWeek(it.selectPickTime)// 取车星期
            requireView().findViewById<TextView>(R.id.tv_end_data)?.text = DateNewUtil.getMonthDay(it.selectReturnTime)// 还车月日期
            requireView().findViewById<TextView>(R.id.tv_end_week)?.text =  DateNewUtil.dateToWeek(it.selectReturnTime)// 还车星期
            requireView().findViewById<TextView>(R.id.tv_end_time)?.text = DateNewUtil.getTimeMin(it.selectReturnTime)// 还车时间几点
            // dateDiff returns a type that decides the label. Type 1 shows days only, for example
            // "3天". Type 2 shows hours only, for example "5小时". Type 3 shows both, for example
            // "2天4小时". A null result or any other type leaves the label unchanged.
            val deTime = StoreDateUtil.dateDiff(it.selectPickTime, it.selectReturnTime)
            val tvTotalDay = requireView().findViewById<TextView>(R.id.tv_total_day)
            if (deTime != null && deTime.type == 1){
                tvTotalDay?.text = "${deTime.day}天"
            } else if (deTime != null && deTime.type == 2){
                tvTotalDay?.text = "${deTime.hour}小时"
            } else if (deTime != null && deTime.type == 3){
                tvTotalDay?.text = "${deTime.day}天${ deTime.hour}小时"
            }
        }
        requireView().findViewById<TextView>(R.id.tv_month)?.typeface = mediumTypeFace
        requireView().findViewById<TextView>(R.id.tv_end_data)?.typeface = mediumTypeFace
        requireView().findViewById<TextView>(R.id.tv_time)?.typeface = regularTypeFace
        requireView().findViewById<TextView>(R.id.tv_week)?.typeface = regularTypeFace
        requireView().findViewById<TextView>(R.id.tv_end_time)?.typeface = regularTypeFace
        requireView().findViewById<TextView>(R.id.tv_end_week)?.typeface = regularTypeFace
        requireView().findViewById<TextView>(R.id.tv_total_day)?.typeface = boldTypeFace
        requestPackageInfo?.let {
            // The package query runs only when the request exists. Without it no observer below
            // ever fires, and the page keeps empty lists.
            storePackageViewModule.getContinuePackageRentAmountList(it.orderSeq,it.planpickupdatetime,it.planReturnupdatetime)//查询套餐配置
            if (null != requestPackageInfo?.takePoiInfo){
                planPickUpDeliveryServiceId = requestPackageInfo?.takePoiInfo?.deliveryServiceId ?: 0L
            }
        }
        // Adapters must be attached before initData's observers call setData on them.
        initAdapter()
        initData()
        initEventClick()
    }

    /**
     * Each list uses a vertical LinearLayoutManager. The lookups are non-null, so a missing id
     * throws here instead of being skipped.
     */
    private fun initAdapter() {
        //最优套餐、常规套餐
        requireView().findViewById<RecyclerView>(R.id.rvBestAndStandPackage).layoutManager =
            LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBestAndStandPackage).adapter = storePackageAdapter
        //锁车长租配置
        requireView().findViewById<RecyclerView>(R.id.rvLockPackage).layoutManager =
                LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLockPackage).adapter = storePackageLongAdapter
        //其他计费套餐
        requireView().findViewById<RecyclerView>(R.id.rvOtherPackage).layoutManager =
            LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvOtherPackage).adapter = storeOtherPackageAdapter
    }

    private fun initData() {
        // true posts one loading event and false posts another, so the bus shows and hides the
        // loading state in step with the request.
        storePackageViewModule.showProgressDialogLiveData.observe(this,  Observer {
            if (it){
                BusManager.getBus().post(BaseLoadingEvent("",3,1))
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0,0))
            }
        })
        // Each message from the view model is shown as a toast on the activity.
        storePackageViewModule.messageLiveData.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })
        // Runs for each package-list response. It rebuilds all three lists from scratch and then,
        // if a best match exists, starts the amount calculation.
        storePackageViewModule.packageRentAmountListResLiveData.observe(this, { it ->
            it?.let { it1 ->
                totalPackageList.clear()
                // The lists are cleared before refilling, so a second response never adds onto the
                // first.
                bestAndStandardList.clear()
                longTimeConfigList.clear()
                otherPackageList.clear()
                val canUsePackageCal = it1.canUsePackageCal
                // A null or empty list hides the "other" section and leaves chooseId as it was.
                if (canUsePackageCal != null && canUsePackageCal.isNotEmpty()){
                    totalPackageList = canUsePackageCal
                    val size = canUsePackageCal.size
                    //最优最惠的套餐
                    for (i in 0 until size){
                        // When several entries carry bestMatch 1, each one is added, and the last
                        // one's id, selection and total stay in force.
                        if (canUsePackageCal[i].bestMatch == 1){//最优的
                            bestAndStandardList.add(canUsePackageCal[i])
                            chooseId = canUsePackageCal[i].packageId
                            selectCalPackageRentAmount = canUsePackageCal[i]
                            bestMatchAmount = canUsePackageCal[i].totalAmount
                        }
                    }
                    for (i in 0 until size){ //主动营销且非最优的
                        // Entries of activityType 1 that are not best match come after the best
                        // ones in the same list. Order matters because the adapter shows them in
                        // sequence.
                        if (canUsePackageCal[i].activityType==1 && canUsePackageCal[i].bestMatch != 1){
                            bestAndStandardList.add(canUsePackageCal[i])
                        }
                    }
                    if (bestAndStandardList.isNotEmpty()){
                        // Shown at first with no buy-card offer. The amount response may redraw it
                        // with the offer values.
                        storePackageAdapter.setData(bestAndStandardList,chooseId,0,"")//默认选择最优最惠
                    }
                    //其它套餐
                    for (i in 0 until size){
                        // The complement of the two passes above. Each package lands in exactly
                        // one of the two visible lists.
                        if (canUsePackageCal[i].bestMatch != 1 && canUsePackageCal[i].activityType!=1){//非最优、非主动营销的
                            otherPackageList.add(canUsePackageCal[i])
                        }
                    }

                    // The "other" header and list are shown or hidden together, based on whether
                    // any package is left over.
                    if (otherPackageList.isNotEmpty()){
                        requireView().findViewById<MediumBoldTextView>(R.id.tvOtherMsg)?.visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvOtherPackage)?.visibility = View.VISIBLE
                        storeOtherPackageAdapter.setData(otherPackageList,chooseId)//默认选择最优最惠
                    } else {
                        requireView().findViewById<MediumBoldTextView>(R.id.tvOtherMsg)?.visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvOtherPackage)?.visibility = View.GONE
                    }
                } else {
                    // The "other" section is also hidden when the response has no usable packages.
                    requireView().findViewById<MediumBoldTextView>(R.id.tvOtherMsg)?.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvOtherPackage)?.visibility = View.GONE
                }
                //更长使用配置
                val moreTimeCanUsePackage = it1.moreTimeCanUsePackage
                // The long-rent section is independent of the usable list and is shown whenever
                // this list has at least one entry.
                if (moreTimeCanUsePackage != null && moreTimeCanUsePackage.size > 0) {
                    longTimeConfigList = moreTimeCanUsePackage
                    requireView().findViewById<MediumBoldTextView>(R.id.tvLockMsg)?.visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvLockPackage)?.visibility = View.VISIBLE
                    storePackageLongAdapter.setData(longTimeConfigList)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvLockMsg)?.visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvLockPackage)?.visibility = View.GONE
                }
                // chooseId is 0 unless a bestMatch entry was found, because it starts at 0 and
                // only the best-match loop sets it. The literal 2 means early bird off on first
                // load.
                if (chooseId!=0){
                    //埋点：选择计费方式
                    ToolsAnalysysBury.selectBillingMethod(_mActivity,selectCalPackageRentAmount,requestPackageInfo)
                    // 计算续租费用
                    storePackageViewModule.renewCalContractAmountUseCardCouponAndService(
                        chooseId, requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime,
                        requestPackageInfo?.planReturnupdatetime, choosePickVehService, pickVehDistance, 2,bestMatchAmount,
                        planPickUpDeliveryServiceId)
                }
            }

        })
        // Handles each amount response. It fills the price block first and then redraws the
        // package list according to the card info.
        storePackageViewModule.packageCardCouponAndServiceResLiveData.observe(this, { it ->
            it?.let { it1 ->
                renewAccompanyingCardTipAmount = it1.renewAccompanyingCardTipAmount// 续租时是否使用随享卡 提醒
                // Both amounts must be present. Otherwise the price block keeps its earlier
                // values.
                if (it1.rentAmount!=null && it1.standardCalAmount!=null) {
                    val rentAmount = it1.rentAmount.toFloat()// 套餐里面展示的金额，这里其实就是订单金额
                    val standardCalAmount =  it1.standardCalAmount.toFloat() // 标准计费， 最后要划掉
                    // Defaults when there is no activity deduction: status 1 and rate 100. With
                    // these, setPackageText shows the submit area and no discount text.
                    var cardUseStatus = 1//是否可用
                    var discountRate = 100//折扣
                    if (it1.activityDeduction!=null){
                        cardUseStatus = it1.activityDeduction.cardUseStatus
                        discountRate = it1.activityDeduction.discountRate
                    }
                    // Amounts become Float here, so setPackageText compares them as floats when it
                    // decides whether to strike through.
                    setPackageText(rentAmount,standardCalAmount,cardUseStatus,discountRate)
                }

                //随享卡信息
                if (it1.accompanyingCardInfo!=null){
                    userAccompanyingCardId = it1.accompanyingCardInfo.userAccompanyingCardId
                    cardId = it1.accompanyingCardInfo.cardId
                    // A positive activity id means the buy-card offer is shown. showBuyCardView is
                    // 2 when the list has one package and 1 when it has more.
                    if (it1.accompanyingCardInfo.buyAccompanyingCardActivityId>0){//随享卡后展示免费升最优
                        if (bestAndStandardList.isNotEmpty()){
                            showBuyCardView = if (bestAndStandardList.size == 1) 2 else 1
                            // An empty or null amount falls back to "0". Otherwise the non-null
                            // value is used, which the isEmpty check guarantees.
                            reduceToBestMatchAmounte = if (TextUtils.isEmpty(it1.accompanyingCardInfo.reduceToBestMatchAmount)){
                                "0"
                            } else it1.accompanyingCardInfo.reduceToBestMatchAmount!!
                            storePackageAdapter.setData(bestAndStandardList,chooseId,showBuyCardView,reduceToBestMatchAmounte)//默认选择最优最惠
                        }
                    }else {
                        // Without an activity the list is redrawn with no offer. It does not reset
                        // showBuyCardView, so later clicks replay whatever was set before.
                        if (bestAndStandardList.isNotEmpty()){
                            storePackageAdapter.setData(bestAndStandardList,chooseId,0,"")//默认选择最优最惠
                        }
                        // Only an owned card (id > 0) fills the deduction line. Without one, the
                        // line keeps its earlier state.
                        if ( it1.accompanyingCardInfo.userAccompanyingCardId > 0){//已拥有随享卡,有随享卡折扣信息
                            if (it1.accompanyingCardInfo.useDays>0){
                                useDays = it1.accompanyingCardInfo.useDays
                            }
                            var reduceRentAmount = ""
                            if (!TextUtils.isEmpty(it1.accompanyingCardInfo.reduceRentAmount)){
                                // Trailing zeros are stripped. For example "12.50" becomes "12.5"
                                // and "10.00" becomes "10". A non-numeric string would throw in
                                // BigDecimal.
                                reduceRentAmount = BigDecimal(it1.accompanyingCardInfo.reduceRentAmount).stripTrailingZeros().toPlainString()
                            }
                            // The line is shown when either days or an amount exist. For example,
                            // 2 days and "30" give "随享卡抵扣2天30元".
                            if (useDays != 0 || !TextUtils.isEmpty(reduceRentAmount)){
                                requireView().findViewById<TextView>(R.id.tv_reduce_day_amount)?.text = "随享卡抵扣${useDays}天${reduceRentAmount}元"
                                requireView().findViewById<TextView>(R.id.tv_reduce_day_amount)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "提前还车，按照实际用车天数收费或扣卡"
                            }else {
                                requireView().findViewById<TextView>(R.id.tv_reduce_day_amount)?.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // With no card info, the card ids and days are cleared. The submit button then
                    // always takes the plain renewal path with -1.
                    userAccompanyingCardId = 0L
                    cardId = 0L
                    useDays = 0
                    requireView().findViewById<TextView>(R.id.tv_reduce_day_amount)?.visibility = View.GONE
                    if (bestAndStandardList.isNotEmpty()){
                        storePackageAdapter.setData(bestAndStandardList,chooseId,0,"")//默认选择最优最惠
                    }
                }
            }
        })
        storePackageViewModule.rentSuccessLiveData.observe(this, Observer {
            // On success the advance-payment page for the same order replaces this page.
            startWithPop(StoreOrderRentAdvanceFragment.newInstance(requestPackageInfo?.orderSeq))
        })

    }
    /**
     * The submit button and the time row are optional lookups, so a missing view just leaves that
     * action unwired.
     */
    private fun initEventClick(){
        //提交续租
        requireView().findViewById<MediumBoldTextView>(R.id.tvSubmit)?.let {
            // Only the first click in each 300 ms window passes. The subscription is disposed at
            // ON_DESTROY.
            it.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribeOn(RxSchedulers.ui)
                .autoDisposable(AndroidLifecycleScopeProvider.from(this@StoreRentSelectPackageFragment, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // The dialog path needs businessFree 2 on the current contract and an owned
                    // card. The dialog's answer returns later through rentBuyCard.
                    if (requestPackageInfo?.currentStoreContractInfo?.businessFree==2 && userAccompanyingCardId>0){//有免费权益
                        //埋点：弹窗浏览:随享卡使用提示
                        ToolsAnalysysBury.dialogShow(_mActivity,"随享卡使用提示弹窗",
                            "续租规则提示","是否使用随享卡续租","")
                        // Every dialog branch builds a new dialog and stores it, so onDestroy can
                        // dismiss the latest one.
                        cardRentDialog = CardRentDialog(_mActivity,renewAccompanyingCardTipAmount)
                        cardRentDialog?.show()
                    }else {
                        //埋点：续租弹窗老样式
                        ToolsAnalysysBury.applyContinueRental(_mActivity,userAccompanyingCardId,useDays)
                        // 续租
                        storePackageViewModule.leaseRenewalContract(
                            requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime,
                            requestPackageInfo?.planReturnupdatetime, chooseId,
                            requestPackageInfo?.takePoiInfo, requestPackageInfo?.returnShopInfo, -1L,isEarlyBird)
                    }
                }
        }
        //续租修改时间
        requireView().findViewById<RelativeLayout>(R.id.ry_choose_time)?.setOnClickListener {
            // Goes back so the user can change the times. This page is rebuilt and reads the
            // request again when opened next.
            pop()
        }
    }

    /**
     * Fills the price block and the discount text. It also shows or hides the submit area
     * according to cardUseStatus.
     */
    private fun setPackageText(totalAmount: Float, standardPrice: Float, cardUseStatus: Int, discountRate: Int) {
        // The current amount is shown without trailing zeros. A null result from subZeroAndDot
        // becomes an empty string.
        requireView().findViewById<MediumBoldTextView>(R.id.tv_amount)?.text = Tools.subZeroAndDot(totalAmount) ?: ""
        requireView().findViewById<TextView>(R.id.tv_amount_discount)?.text = "${Tools.subZeroAndDot(standardPrice) ?: ""}元"

        // The strike flag is OR-ed into the paint, so repeated calls keep it set and never toggle
        // it off.
        val mTextDeleteLine = requireView().findViewById<TextView>(R.id.tv_amount_discount)?.paint
        mTextDeleteLine?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG } // 添加删除线

        // The struck price is hidden when there is no standard price or when it equals the amount.
        // For example, 200 versus 180 shows "200元" struck through.
        if (standardPrice==0f || totalAmount == standardPrice) {
            requireView().findViewById<TextView>(R.id.tv_amount_discount)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_amount_discount)?.visibility = View.VISIBLE
        }

        // Statuses 1, 3 and 4 keep the submit area visible. Only 4 shows the maximum-reduction
        // view, and any other status hides both.
        when(cardUseStatus) {//是否可用
            1->{
                requireView().findViewById<ConstraintLayout>(R.id.cl_submit)?.visibility = View.VISIBLE 
                // For status 1 the discount text is cleared here. The rate check below then sets
                // it again.
                requireView().findViewById<TextView>(R.id.tv_spf_discount_available)?.text = "" // 您可以享受 X 折优惠 不可用就不显示
                requireView().findViewById<TextView>(R.id.tv_spf_maximum_amount)?.visibility = View.GONE//最高立减
            }
            3->{
                requireView().findViewById<ConstraintLayout>(R.id.cl_submit)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_spf_maximum_amount)?.visibility = View.GONE
            }
            4->{
                requireView().findViewById<ConstraintLayout>(R.id.cl_submit)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_spf_maximum_amount)?.visibility = View.VISIBLE
            }
            else->{//不展示
                requireView().findViewById<ConstraintLayout>(R.id.cl_submit)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_spf_maximum_amount)?.visibility = View.GONE
            }
        }
        // This block runs after the status switch, so its text always overrides what status 1 set.
        if(discountRate==0 || discountRate==100){
            //0是免费，100是不打折，不展示
            requireView().findViewById<TextView>(R.id.tv_spf_discount_available)?.text = "" // 您可以享受 X 折优惠 不可用就不显示
        } else {
            // The rate is in percent and is shown as a Chinese discount. 80 gives 80/10 = 8, which
            // shows "8折". 85 falls to the float branch.
            if (discountRate%10==0){//整数处理
               val number =  discountRate/10
                requireView().findViewById<TextView>(R.id.tv_spf_discount_available)?.text = "可享折扣${number}折"
            } else {
                // A rate that is not a multiple of 10 keeps its decimal. For example 85/10 gives
                // 8.5, shown as "可享折扣8.5折".
                val number3 =  discountRate.toFloat()/10
                requireView().findViewById<TextView>(R.id.tv_spf_discount_available)?.text = "可享折扣${number3}折"
            }
        }
    }

   /**
    * Bus handler for a plain package tap. It selects the package, clears every early-bird mark,
    * redraws both lists and requests the amount with early bird off.
    */
   @Subscribe
   fun clickPackage(event:StoreOrderPackageEvent) {
       chooseId = event.chooseId
       // A plain tap always drops early bird, both in the flag and on every item below.
       isEarlyBird = 2
       selectCalPackageRentAmount = event.calPackageRentAmount
       // Only the two visible lists are cleared. The long-rent list has no early-bird state here.
       for (item in bestAndStandardList){
           item.selectGradeEarlyBird = 0
       }
       for (item in otherPackageList){
           item.selectGradeEarlyBird = 0
       }
       // The saved buy-card values are replayed, so the offer survives reselection.
       storePackageAdapter.setData(bestAndStandardList,chooseId,showBuyCardView,reduceToBestMatchAmounte)
       storeOtherPackageAdapter.setData(otherPackageList,chooseId)
       // packageType 1 gets the daily-rent tip and any other type gets the package tip.
       if (event.packageType == 1){
           requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "日租计费最小单位天，不足24小时算1天"
       } else {
           requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "选套餐计费，如提前还车，已使用套餐不退费"
       }
        // The amount is requested once for each entry in totalPackageList with the chosen id. An
        // id that is not in the last response triggers no request.
        for (item in totalPackageList) {
            if (item.packageId==chooseId){
                //埋点：选择计费方式
                ToolsAnalysysBury.selectBillingMethod(_mActivity,selectCalPackageRentAmount,requestPackageInfo)
                // 计算续租费用
                storePackageViewModule.renewCalContractAmountUseCardCouponAndService(
                    chooseId, requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime,
                    requestPackageInfo?.planReturnupdatetime, choosePickVehService, pickVehDistance, 2,bestMatchAmount,
                    planPickUpDeliveryServiceId)
            }
        }
   }

    /**
     * Receives the CardRentDialog answer. 201 renews using the held card id and 202 renews with
     * -1. Any other type only logs analytics.
     */
    @Subscribe
    fun rentBuyCard(event: DialogSureEvent) {
        // The reference is cleared before the renewal, so onDestroy no longer dismisses this
        // dialog.
        cardRentDialog = null
        //埋点：续租弹窗老样式
        ToolsAnalysysBury.applyContinueRental(_mActivity,userAccompanyingCardId,useDays)
        when (event.operationType) {
            // The held card id goes as the card argument. The current early-bird flag is sent as
            // well.
            201 -> {//要购买并使用随享卡续租
                storePackageViewModule.leaseRenewalContract(
                    requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime,
                    requestPackageInfo?.planReturnupdatetime, chooseId,
                    requestPackageInfo?.takePoiInfo, requestPackageInfo?.returnShopInfo, userAccompanyingCardId,isEarlyBird)
            }
            // -1 is the same card argument the plain submit path uses.
            202 -> {//不购买随享卡按正常计费续租
                storePackageViewModule.leaseRenewalContract(
                    requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime,
                    requestPackageInfo?.planReturnupdatetime, chooseId,
                    requestPackageInfo?.takePoiInfo, requestPackageInfo?.returnShopInfo, -1L,isEarlyBird)
            }
        }
    }

    /**
     * Logs the tap, then posts a navigation event to the card detail page with both ids as
     * strings. With no card they are "0".
     */
    @Subscribe
    fun buyCard(event: BuyCardEvent){
        //埋点：按钮点击：推荐随享卡
        ToolsAnalysysBury.btn_click(_mActivity,"请选择计费方式",cardId.toString(),"去购买")
        BusManager.getBus().post(
            StartMainBrotherFragmentEvent(
                GoRouteUtils.goFreeCardDetailFragment(
                    freeCardId = cardId.toString(), userFreeCardId = userAccompanyingCardId.toString()
                )
            )
        )
    }
    /**
     * Bus handler for the early-bird switch on a package. It toggles that package, clears early
     * bird everywhere else and recomputes the amount with the resulting flag.
     */
    @Subscribe
    fun clickEarlyBird(event:EarlyBirdPackageEvent) {//选择早鸟模式
        chooseId = event.chooseId
        selectCalPackageRentAmount = event.calPackageRentAmount
        var earlyBirdCancelTimeTolerance = 0//取消早鸟订单时间公差（分钟）
        // The flag starts off and turns on only if the matching item is switched from 0 to 1
        // below. Tapping an already-on item turns it off.
        isEarlyBird = 2
        // packClassify 1 searches the best/standard list and any other value searches the other
        // list. Each branch then clears every mark in the list it did not search.
        if (event.packClassify==1){
            for (i in bestAndStandardList.indices){
                if (chooseId == bestAndStandardList[i].packageId){
                    // Toggle: 0 becomes 1 and records the package's cancel tolerance, and 1
                    // becomes 0. Only the item with the matching id changes.
                    if (bestAndStandardList[i].selectGradeEarlyBird==0){
                        bestAndStandardList[i].selectGradeEarlyBird = 1
                        earlyBirdCancelTimeTolerance = bestAndStandardList[i].packageInfo.earlyBirdCancelTimeTolerance
                        isEarlyBird = 1
                    } else {
                        bestAndStandardList[i].selectGradeEarlyBird = 0
                    }
                }
            }
            //清空其它选中的早鸟模式
            for (item in otherPackageList){
                // Only one list can hold an early-bird mark at a time.
                item.selectGradeEarlyBird = 0
            }
        } else {
            // Same toggle as above, applied to the other list.
            for (i in otherPackageList.indices){
                if (chooseId == otherPackageList[i].packageId){
                    if (otherPackageList[i].selectGradeEarlyBird==0){
                        otherPackageList[i].selectGradeEarlyBird = 1
                        earlyBirdCancelTimeTolerance = otherPackageList[i].packageInfo.earlyBirdCancelTimeTolerance
                        isEarlyBird = 1
                    } else {
                        otherPackageList[i].selectGradeEarlyBird = 0
                    }
                }
            }
            //清空其它选中的早鸟模式
            for (item in bestAndStandardList){
                item.selectGradeEarlyBird = 0
            }
        }
        // Both lists are redrawn with the buy-card values so the new marks appear.
        storePackageAdapter.setData(bestAndStandardList,chooseId,showBuyCardView,reduceToBestMatchAmounte)
        storeOtherPackageAdapter.setData(otherPackageList,chooseId)
        // When early bird is on, the tip shows the cancel window. For example a tolerance of 15
        // gives "下单15分钟后取消早鸟订单，费用不退". A value of 0 or less uses the fixed text.
        if (isEarlyBird == 1){
            //埋点：按钮点击：选中早鸟套餐
            ToolsAnalysysBury.btn_click(_mActivity,"请选择计费方式","选中","升级为早鸟模式")
            // 下单X分钟后取消早鸟订单，费用不退；为0分钟时文案为“下单成功后取消早鸟订单，费用不退”
            if (earlyBirdCancelTimeTolerance> 0){
                requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "下单${earlyBirdCancelTimeTolerance}分钟后取消早鸟订单，费用不退"
            } else {
                requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "下单成功后取消早鸟订单，费用不退"
            }
        } else {
            // When early bird is off, the tip falls back to the same packageType text that
            // clickPackage uses.
            if (event.packageType == 1){
                requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "日租计费最小单位天，不足24小时算1天"
            } else {
                requireView().findViewById<TextView>(R.id.tv_message_tip)?.text = "选套餐计费，如提前还车，已使用套餐不退费"
            }
            //埋点：按钮点击：取消选中早鸟套餐
            ToolsAnalysysBury.btn_click(_mActivity,"请选择计费方式","取消选中","升级为早鸟模式")
        }
        // Unlike clickPackage, this request sends the current isEarlyBird (1 or 2) instead of a
        // fixed 2.
        for (item in totalPackageList) {
            if (item.packageId==chooseId){
                //埋点：选择计费方式
                ToolsAnalysysBury.selectBillingMethod(_mActivity,selectCalPackageRentAmount,requestPackageInfo)
                // 计算续租费用
                storePackageViewModule.renewCalContractAmountUseCardCouponAndService(
                    chooseId, requestPackageInfo?.orderSeq, requestPackageInfo?.planpickupdatetime,
                    requestPackageInfo?.planReturnupdatetime, choosePickVehService, pickVehDistance,isEarlyBird,bestMatchAmount,
                    planPickUpDeliveryServiceId)
            }
        }
    }
    /**
     * The dialog is dismissed and released when the fragment is destroyed, so it does not outlive
     * the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        cardRentDialog?.dismiss()
        cardRentDialog = null
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * The toolbar back button pops this page, like the time row does.
     */
    override fun titleBack(view: View?) {
        pop()
    }

    /**
     * A toolbar is requested so the title set in initView has a place to show.
     */
    override fun hasToolbar(): Boolean {
        return true
    }
}
