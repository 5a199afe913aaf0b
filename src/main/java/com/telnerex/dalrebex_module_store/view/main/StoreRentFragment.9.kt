package com.telnerex.dalrebex_module_store.view.main

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.uniapp.LandPageCacheInfo
import com.telnerex.module_base.event.LoadStoreCacheDataEvent
import com.telnerex.module_base.event.LocationSuccessStoreMainEvent
import com.telnerex.module_base.event.RefreshHomePageCityEvent
import com.telnerex.module_base.event.RentVehicleInfoEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.store_event.StoreSelectCityEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.IOUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.BLUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

/**
 * Rental booking tab. It keeps pick-up and return locations and times, reacts to bus events, and
 * caches the current selection as JSON.
 */
class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(), StoreMainView {

    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var isLocationSuccess: Boolean = false

    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var lastShopInfo: StoreBaseInfoForApp? = null
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null
    private var sendAndTake: Boolean = false
    private var pickAndReturnStore: Boolean = true
    private var sendVehicle: Boolean = false
    private var pickByStore: Boolean = false
    private var pickVehicleTime: String = ""
    private var returnVehicleTime: String = ""
    private var currentCityModel: Int = 1 //0：表示为渠道城市   1：表示为门店城市

    private var rentVehicleInfo = RentVehicleInfo()

    @Subscribe
    fun setChannelRentVehiclInfo(event: RentVehicleInfoEvent) {
        // In channel-city mode the incoming event is always treated as a pick-up choice (type 0),
        // and the screen switches to store-city mode. So the caller's chooseType only counts once
        // the model is already 1.
        if (currentCityModel == 0){
            event.chooseType = 0
            currentCityModel = 1
            CommonConfig.distributionType = 2
        }
        channelCityView()
        val eventRentVehicleInfo = event.rentVehicleInfo
        val eventChooseType = event.chooseType
        if (eventChooseType == 0) {
            // The comparison has to run before homePagePickupCityId is overwritten below, or the
            // refresh would never fire. A null code falls back to "310100", and a non-numeric code
            // makes toInt() throw.
            if (CommonConfig.homePagePickupCityId != (eventRentVehicleInfo.pickCityCode ?: "310100").toInt()){
                //当当前选择的城市和定位城市不一致时，右上角的位置信息也需要显示当前选择的城市
                BusManager.getBus().post(RefreshHomePageCityEvent(
                    eventRentVehicleInfo.pickCity ?: "上海",
                    eventRentVehicleInfo.pickCityCode ?: "310100",
                    eventRentVehicleInfo.pickPoilatitude?:"31.2304153",
                    eventRentVehicleInfo.pickPoilongitude?:"121.473701")
                )
            }

            BLUtils.setStringValue(_mActivity, "select_city", eventRentVehicleInfo.cityAllName)
            BLUtils.setStringValue(_mActivity, "select_city_id", eventRentVehicleInfo.pickCityCode?:"310100")
            // This is the same fallback as above: a null pick city code stores 310100.
            CommonConfig.homePagePickupCityId = eventRentVehicleInfo.pickCityCode?.toInt()?:310100
            rentVehicleInfo.pickCity = eventRentVehicleInfo.pickCity
            rentVehicleInfo.pickCityCode = eventRentVehicleInfo.pickCityCode
            rentVehicleInfo.pickPoiName = eventRentVehicleInfo.pickPoiName
            rentVehicleInfo.pickPoilatitude = eventRentVehicleInfo.pickPoilatitude
            rentVehicleInfo.pickPoilongitude = eventRentVehicleInfo.pickPoilongitude
            rentVehicleInfo.pickPoinAddress = eventRentVehicleInfo.pickPoinAddress

            // For type 0 the return point mirrors the pick-up point field by field, so a fresh
            // pick-up choice always resets the return side.
            rentVehicleInfo.returnCity = eventRentVehicleInfo.pickCity
            rentVehicleInfo.returnCityCode = eventRentVehicleInfo.pickCityCode
            rentVehicleInfo.returnPoiName = eventRentVehicleInfo.pickPoiName
            rentVehicleInfo.returnPoilatitude = eventRentVehicleInfo.pickPoilatitude
            rentVehicleInfo.returnPoilongitude = eventRentVehicleInfo.pickPoilongitude
            rentVehicleInfo.returnPoinAddress = eventRentVehicleInfo.pickPoinAddress


            showChannelPickInfo()
            channelCityView()
        } else if (event.chooseType == 1) {
            if (CommonConfig.homePagePickupCityId != (eventRentVehicleInfo.pickCityCode ?: "310100").toInt()){
                //当当前选择的城市和定位城市不一致时，右上角的位置信息也需要显示当前选择的城市
                BusManager.getBus().post(RefreshHomePageCityEvent(
                    eventRentVehicleInfo.pickCity ?: "上海",
                    eventRentVehicleInfo.pickCityCode ?: "310100",
                    eventRentVehicleInfo.pickPoilatitude?:"31.2304153",
                    eventRentVehicleInfo.pickPoilongitude?:"121.473701" )
                )
            }
            BLUtils.setStringValue(_mActivity, "select_city", eventRentVehicleInfo.cityAllName)

            BLUtils.setStringValue(_mActivity, "select_city_id", eventRentVehicleInfo.pickCityCode?:"310100")

            CommonConfig.homePagePickupCityId = eventRentVehicleInfo.pickCityCode?.toInt()?:310100
            // Both branches copy the pick-up fields. When the pick-up city differs from the
            // current return city, the return point is also reset to the pick-up point and its
            // labels are redrawn. In the same city, the existing return point is kept.
            if (eventRentVehicleInfo.pickCity.equals(rentVehicleInfo.returnCity)) {
                rentVehicleInfo.pickCity = eventRentVehicleInfo.pickCity
                rentVehicleInfo.pickPoiName = eventRentVehicleInfo.pickPoiName
                rentVehicleInfo.pickCityCode = eventRentVehicleInfo.pickCityCode
                rentVehicleInfo.pickPoilatitude = eventRentVehicleInfo.pickPoilatitude
                rentVehicleInfo.pickPoilongitude = eventRentVehicleInfo.pickPoilongitude
                rentVehicleInfo.pickPoinAddress = eventRentVehicleInfo.pickPoinAddress
            }else{
                rentVehicleInfo.pickCity = eventRentVehicleInfo.pickCity
                rentVehicleInfo.pickPoiName = eventRentVehicleInfo.pickPoiName
                rentVehicleInfo.pickCityCode = eventRentVehicleInfo.pickCityCode
                rentVehicleInfo.pickPoilatitude = eventRentVehicleInfo.pickPoilatitude
                rentVehicleInfo.pickPoilongitude = eventRentVehicleInfo.pickPoilongitude
                rentVehicleInfo.pickPoinAddress = eventRentVehicleInfo.pickPoinAddress
                rentVehicleInfo.returnCity = eventRentVehicleInfo.pickCity
                rentVehicleInfo.returnCityCode = eventRentVehicleInfo.pickCityCode
                rentVehicleInfo.returnPoiName = eventRentVehicleInfo.pickPoiName
                rentVehicleInfo.returnPoilatitude = eventRentVehicleInfo.pickPoilatitude
                rentVehicleInfo.returnPoilongitude = eventRentVehicleInfo.pickPoilongitude
                rentVehicleInfo.returnPoinAddress = eventRentVehicleInfo.pickPoinAddress
                // The returnCity!! relies on pickCity being non-null, since it was copied from it
                // just above.
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnCity).text = CommonNewUtils.getFormatCity(rentVehicleInfo.returnCity!!)
                view!!.findViewById<MediumBoldTextView>(R.id.tvReturnShopName).text = rentVehicleInfo.returnPoiName
            }
            showChannelPickInfo()
            // Types 1 and 2 both open the cross-point return view and turn the toggle on.
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        } else if (event.chooseType == 2) {
            rentVehicleInfo.returnCity = eventRentVehicleInfo.returnCity
            rentVehicleInfo.returnCityCode = eventRentVehicleInfo.returnCityCode
            rentVehicleInfo.returnPoiName = eventRentVehicleInfo.returnPoiName
            rentVehicleInfo.returnPoilatitude = eventRentVehicleInfo.returnPoilatitude
            rentVehicleInfo.returnPoilongitude = eventRentVehicleInfo.returnPoilongitude
            rentVehicleInfo.returnPoinAddress = eventRentVehicleInfo.returnPoinAddress

            showChannelReturnInfo()
            view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility = View.VISIBLE
            view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = true
            showViewPagerReturnHintChannel()
        }


        // This runs after the branches so the cached toggle state includes any change made above.
        // The times come from fields, not from the event.
        rentVehicleInfo.pickTime = pickVehicleTime
        rentVehicleInfo.returnTime = returnVehicleTime
        rentVehicleInfo.btnCrossPointOpen = view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked

        var rentVehicleInfoJson = Gson().toJson(rentVehicleInfo)
        ApiStoreCacheUtils.setSharedPreferencesRentValue(_mActivity, "rentVehicleInfo", rentVehicleInfoJson)
        // By this point currentCityModel is 1 whenever it was 0 on entry, so the cache never
        // stores channel mode from this handler.
        ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity, "currentCityModel", currentCityModel)

    }



    /**
     * Switches to send-and-take mode. The cross-point return controls are hidden and the toggle is
     * cleared, and the take-back location is set to the same object as the send location.
     */
    private fun setShowCbSAT() {
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.visible()
        view!!.findViewById<TextView>(R.id.cbSAT)?.visible()
        view!!.findViewById<TextView>(R.id.tvPickByStore)?.gone()
        view!!.findViewById<TextView>(R.id.cbSendCar)?.gone()
        view!!.findViewById<ConstraintLayout>(R.id.clReturnView)?.gone() //跨点还车选择按钮
        view!!.findViewById<TextView>(R.id.cbTakeCar)?.gone()
        view!!.findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked = false
        initDateAll()

        view!!.findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_selected)
        view!!.findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))

        sendAndTake = true
        takePoiInfo = sendPoiInfo

        showPickPoi()
    }










    @Subscribe
    fun locationSuccessStoreMainEvent(event: LocationSuccessStoreMainEvent) {
        latitude = event.latitude
        longitude = event.longitude
        isLocationSuccess = event.isLocationSuccess
        // If location fails, the screen falls back to cached store data instead of waiting for
        // coordinates.
        if (!event.isLocationSuccess) {
            loadStoreCacheData()
        }
    }

    @Subscribe
    fun loadStoreCacheDataEvent(event: LoadStoreCacheDataEvent) {
        loadStoreCacheData()
    }

    @Subscribe
    fun selectCity(event: StoreSelectCityEvent) {

        // The id is read before pickShopInfo is cleared because the brand-related recommendation
        // below needs it. It is 0 when no store was chosen.
        val currentStoreId = pickShopInfo?.id ?: 0L
        pickShopInfo = null
        returnShopInfo = null
        lastShopInfo = null
        sendPoiInfo = null
        takePoiInfo = null
        //租车重置时间
        initDateAll()
        initView()

        pickAndReturnStore = true
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_selected)
        view!!.findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(_mActivity, R.color.cloor_2c4155))

        // If the selected city is the located city, the stored device coordinates are used, with
        // fixed defaults when none are saved. Otherwise event coordinates are used only when both
        // are non-zero, and the previous values stay in place.
        if (!TextUtils.isEmpty(MapUtil.getCity()) && MapUtil.getSelectCity().equals(MapUtil.getCity())) {
            latitude = BLUtils.getStringValue(context, "currentLatitude", "31.2304153").toDouble()
            longitude = BLUtils.getStringValue(context, "currentLongitude", "121.473701").toDouble()
        } else if (event.latitude != 0.0 && event.longitude != 0.0) {
            latitude = event.latitude
            longitude = event.longitude
        }

        // A value of 0.0 in either coordinate counts as "no position" and shows the empty-store
        // state.
        if (longitude != 0.0 && latitude != 0.0){
            IOUtils.ioScope.launch(Dispatchers.Main) {
                delay(200L)
                if (LandPageCacheInfo.getInstance().landPage == 1) {
                    presenter.getRecommendStoreForBrandRelated(currentStoreId)
                }else{
                    presenter.getNearestStore(0, longitude, latitude)
                }
                // The flag is cleared after one use, so the brand-related lookup happens only for
                // the first city change after it is set.
                LandPageCacheInfo.getInstance().landPage = 0
            }
        }else{
            showNoShop(true)
        }
    }



    @Subscribe
    fun dialogSureEvent(event: DialogSureEvent) {
        // Confirmation with operationType 115 opens the return-store list in mode 2. It passes the
        // delivery point when in send mode, or the pick-up store when picking up at a store. If
        // neither mode is set, nothing happens.
        if (event.operationType == 115) {
            if (sendVehicle) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2, null, sendPoiInfo, returnShopInfo, returnVehicleTime)))
            } else if (pickByStore) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getStoreReturnListRentFragment(2, pickShopInfo, null, returnShopInfo, returnVehicleTime)))
            }
        }
    }

}
