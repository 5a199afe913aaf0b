package com.telnerex.dalrebex_module_store.view.main

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ChooseCityFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.EarliestOrderCalendarRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import java.util.Date

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    override fun initPresenter(): StoreMainPresenter {
        return StoreMainPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_rent
    }

    //记录取车地点
    private var pickShopInfo: StoreBaseInfoForApp? = null

    //记录还车地点
    private var returnShopInfo: StoreBaseInfoForApp? = null

    //记录上一次的门店
    private var lastShopInfo: StoreBaseInfoForApp? = null

    /**
     * 从参数读取的经纬度坐标
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0

    /**
     * 门店请求类型：1 取车门店，2 还车门店，3 取还同店
     */
    private var storeFetchType = 0

    private var blodTypeFace: Typeface? = null
    private var isLocationSuccess = false  //定位是否成功
    private var needSaveCache = false
    private var selectPlanUseDay = 0

    private var permissonDialog: DialogHasTitleTowButton? = null
    private var pickByStore = false
    private var returnByStore = false
    private var sendAndTake = false
    private var sendPoiInfo: SendPickUpInfo? = null
    private var sendVehicle = false
    private var takePoiInfo: SendPickUpInfo? = null
    private var takeVehicle = false
    private var pickUpVehicleInfo = SendPickUpInfo()
    private var returnVehicleInfo = SendPickUpInfo()
    private var pickAndReturnStore = true
    private var pickVehicleTime = ""
    private var returnVehicleTime = ""
    private var planUseDay = 1
    private var fristLoadCacheData = true
    private var isInitShowReturnCity = true
    private var isLoadEarliestOrderCalendar = true
    private var currentCityModel = 1
    private var rentVehicleInfo = RentVehicleInfo()

    /**
     * 页面构造后初始化数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback applies both when the key is absent and when the fragment has no arguments
        // at all.
        longitude = arguments?.getDouble("longitude", 121.473701) ?: 121.473701
        latitude = arguments?.getDouble("latitude", 31.230415299999999) ?: 31.230415299999999


        blodTypeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        //当前配送模式 0：EVCard模式，1：渠道模式
        if (null != CommonConfig.distributionInfo) {
            // distributionType 1 maps to currentCityModel 0 and CommonConfig.distributionType 1.
            // Any other value maps to model 1 and type 2, so the two numbering schemes are
            // inverted and must not be copied into each other. When distributionInfo is null,
            // nothing is persisted and currentCityModel keeps its default of 1.
            if (CommonConfig.distributionInfo?.distributionType == 1) {
                currentCityModel = 0
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel",
                    currentCityModel
                )
                CommonConfig.distributionType=1

            } else {
                currentCityModel = 1
                ApiStoreCacheUtils.setSharedPreferencesValue(
                    _mActivity,
                    "currentCityModel",
                    currentCityModel
                )
                CommonConfig.distributionType=2

                // Only the channel branch calls this, after the model has been persisted.
                channelCityView()
            }
        }

        // initDateView runs first, so CommonConfig already holds the default pick-up and return
        // times before events and observers are wired.
        initDateView()
        initEvent()
        initLiveData()
    }

    /**
     * Derives the default rental window. If now is 10:15, the start is built from 14:15 (four
     * hours ahead) and then passed through getRealStartTime. The return is the same clock time two
     * days after the pick-up.
     */
    fun initDateView() {

        //初始化时间
        pickVehicleTime = DateNewUtil.getFormatTime(
            DateNewUtil.getRealStartTime(
                DateNewUtil.afterHourByStr1(
                    DateNewUtil.getFormatDateStr(Date(), "yyyyMMddHHmmss"),
                    4, "yyyyMMddHHmmss"
                )
            )
        )
        // This 2 must stay in step with the "2" shown in tv_total_days and with planUseDay and
        // selectPlanUseDay below.
        returnVehicleTime = DateNewUtil.afterDayByStr(pickVehicleTime, 2, "yyyyMMddHHmmss")

        requireView().findViewById<MediumBoldTextView>(R.id.tv_month)
            ?.setText(DateNewUtil.getMonthDay(pickVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_time)?.setText(DateNewUtil.getTimeMin(pickVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_week)
            ?.setText(DateNewUtil.dateToWeek(pickVehicleTime))
        requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)
            ?.setText(DateNewUtil.getMonthDay(returnVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_end_time)
            ?.setText(DateNewUtil.getTimeMin(returnVehicleTime))
        requireView().findViewById<TextView>(R.id.tv_end_week)
            ?.setText(DateNewUtil.dateToWeek(returnVehicleTime))

        //天/总天数
        requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days)?.text = "2"
        requireView().findViewById<TextView>(R.id.tv_total_unit)?.text = " 天"

        // These are stored before the analytics super properties are registered on the next line.
        CommonConfig.pickUpTime = pickVehicleTime
        CommonConfig.returnTime = returnVehicleTime
        ToolsAnalysysBury.setRegisterSuperProperty(context)
        // Both counters match the two-day default window set above.
        planUseDay = 2
        selectPlanUseDay = 2
    }

    private var commonVM: CommonVm? = null
    private var earliestOrderCalendarRes: EarliestOrderCalendarRes? = null

    /**
     * 初始化livedata
     */
    private fun initLiveData() {
        commonVM = CommonVm(requireContext())
        commonVM?.msgTip?.observe(this) {
            // A null message still shows a toast, with empty text.
            ToastUtil.showToast(it ?: "")
        }

        // The emission is applied according to the request type recorded before the fetch. Type 1
        // updates only the pick-up shop and type 2 only the return shop. Type 3 sets both to the
        // same shop; on null it clears only the pick-up shop, highlights the point tab and prompts
        // the user. Only type 3 writes the cache, in both outcomes.
        commonVM?.storeBaseInfoLiveData?.observe(this) {

            //根据门店请求类型更新取车/还车门店
            if (storeFetchType == 1) {
                if (it == null) {
                    pickShopInfo = null
                } else {
                    pickShopInfo = it
                }
                showPickShop()
            } else if (storeFetchType == 2) {
                if (it == null) {
                    returnShopInfo = null
                } else {
                    returnShopInfo = it
                }
                showReturnShop()
            } else if (storeFetchType == 3) {

                if (it == null) {
                    pickShopInfo = null
                    //需要弹出Tip，提示用户定位取车门店
                    setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
                    ToastNoicon.getToastView(_mActivity, "请先选择门店")


                } else {
                    pickShopInfo = it
                    returnShopInfo = it
                    showPickShop()
                    showReturnShop()
                }
                //记录一次用户每次选择的取车、还车地点信息
                setCacheData()
            }

            // The type is reset after each emission. LiveData re-delivers its latest value to a
            // re-activated observer, and without a pending request type that value changes no
            // shop.
            storeFetchType = 0
        }

        commonVM?.cityListLiveData?.observe(this) {
            // A null or empty city list opens no picker.
            if (null != it && it.isNotEmpty()) {
                BusManager.getBus()
                    .post(
                        StartMainBrotherFragmentEvent(
                            ChooseCityFragment.newInstance(
                                5,
                                it,
                                "StoreRentFragment"
                            )
                        )
                    );
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initView() {
        // Puts the screen into the single-point layout: the return block is hidden and the
        // cross-point toggle is switched off.
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.GONE

        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.GONE



        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked = false

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.alpha = 1f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.VISIBLE

    }


    /**
     * 点按取还车模式
     */
    private fun initPickAndReturnViewSelect() {
        // initDateAll clears pickAndReturnStore, so it must be set back to true after that call,
        // not before.
        initDateAll()
        pickAndReturnStore = true
        setWidgetSelect(requireView().findViewById<TextView>(R.id.tvPointDesc))
    }

    /**
     * Resets all six mode flags and styles all six tabs as unselected. Callers then select exactly
     * one tab and set its flag afterwards.
     */
    private fun initDateAll() {
        pickAndReturnStore = false
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false

        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)
            ?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_992c4155))

        CommonNewUtils.setTvReturnCityUI(  _mActivity,requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity),true,requireView().findViewById<ImageView>(R.id.imgReturnMoreCity))
    }

    /**
     * A null TextView is ignored.
     */
    private fun setWidgetSelect(textView: TextView?) {
        textView?.setBackgroundResource(R.drawable.appoint_tab_selected)
        textView?.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_2c4155))
    }

    /**
     * The inverse of initView: the return block is shown, the cross-point toggle is checked, and
     * the store and delivery tabs replace the point and send-and-take tabs.
     */
    private fun initPickAndReturnView() {
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked = true

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.alpha = 1f
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility = View.GONE

    }
}
