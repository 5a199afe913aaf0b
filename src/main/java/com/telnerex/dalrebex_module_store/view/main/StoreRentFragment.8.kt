package com.telnerex.dalrebex_module_store.view.main

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.event.AppointReturnDateEvent
import com.telnerex.module_base.event.SendVehicleEvent
import com.telnerex.module_base.event.StoreMainShopEvent
import com.telnerex.module_base.utils.ApiStoreCacheUtils
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.DateNewUtil
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode

class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(),StoreMainView {
    override fun getLayout(): Int {
        // The select layout is used only when a cache exists and holds both a pick-up time and a
        // return time. Otherwise the plain layout is used.
        return if(null!=baseCache && !TextUtils.isEmpty(baseCache.pickUpTime) && !TextUtils.isEmpty(baseCache.returnTime)) R.layout.store_fragment_rent_select else R.layout.store_fragment_rent
    }

    private var commonVM: CommonVm? = null
    private var pickAndReturnStore: Boolean=true
    private var currentCityModel = 1 //1=上门取车，0=经销商门店取车

    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null

    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null

    private var needSaveCache: Boolean = false

    //取车招时间
    private var pickVehicleTime: String=""
    private var returnVehicleTime: String=""

    private var takeVehicle: Boolean = false //是否需要上门取车
    private var returnByStore: Boolean = false //是否 经销商还车

    private var storeFetchType = 0
    private var isInitShowReturnCity = true //加载城市

    //选的车辆总共时间
    private var selectPlanUseDay = 0
    /**
     * This differs from initPickAndReturnView only in hiding divi1 and divi2. Every other view
     * gets the same settings.
     */
    private fun initPickAndReturnViewSelect() {
        requireView().findViewById<TextView>(R.id.divi1).visibility= View.GONE
        requireView().findViewById<TextView>(R.id.divi2).visibility= View.GONE

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)!!.visibility= View.VISIBLE
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvPickLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tvReturnLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tv_pick_address)!!.visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_return_address)!!.visibility= View.VISIBLE

        requireView().findViewById<ImageView>(R.id.ivPickMap)!!.visibility= View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivReturnMap)!!.visibility= View.VISIBLE
    }
    /**邮寄切换到网点**/
    private fun initPickAndReturnView(){
        requireView().findViewById<TextView>(R.id.divi1).visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.divi2).visibility= View.VISIBLE

        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)!!.visibility= View.VISIBLE
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.visibility= View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvPickLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tvReturnLabel)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        requireView().findViewById<TextView>(R.id.tv_pick_address)!!.visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_return_address)!!.visibility= View.VISIBLE

        requireView().findViewById<ImageView>(R.id.ivPickMap)!!.visibility= View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivReturnMap)!!.visibility= View.VISIBLE


    }
    private fun showPickShop(whether: Boolean=false) {
        pickShopInfo?.let {
            if (TextUtils.isEmpty(it.address)) {
                requireView().findViewById<TextView>(R.id.tv_pick_address)!!.hint = "点击获取上门取车地址"
            } else {
                requireView().findViewById<TextView>(R.id.tv_pick_address)!!.text = it.address
            }

            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.text = it.storeName
            //城市
            val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            currentCity?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))

            (activity as? MainActivity)?.submitCommand(Command("Store", "AllowBottom", "0"))
            showReturnShop()

            //经销商：上门来取 && 城市相同
            if(currentCityModel==0){
                if (!takeVehicle) {
                    storeFetchType = 0
                    // The located city code is turned into text and then into an Int, so it must
                    // be numeric. A null code gives "null" and throws.
                    commonVM?.getCarListBySales(pickShopInfo?.distributorId.toString(),CommonNewUtils.getLocationData().cityCode.toString().toInt(),"","",0,false)
                } else {
                    // These nullable equals checks treat two missing city codes as the same city.
                    // A code that is missing on only one side counts as a different city.
                    if (pickShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
                        // storeFetchType 1 means door pick-up in the shop's own city, sent with
                        // the send POI's Baidu coordinates. A different city falls back to type 0
                        // with no coordinates.
                        storeFetchType = 1
                        commonVM?.getCarListBySales(pickShopInfo?.distributorId.toString(),CommonNewUtils.getLocationData().cityCode.toString().toInt(),sendPoiInfo!!.baidu_lat.toString(),sendPoiInfo!!.baidu_lng.toString(),1,false)
                    } else {
                        commonVM?.getCarListBySales(pickShopInfo?.distributorId.toString(),CommonNewUtils.getLocationData().cityCode.toString().toInt(),"","",0,false)
                        storeFetchType = 0
                        takePoiInfo = null
                        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                            ?.text = ""
                        val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                        currentCity?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName!!)
                        if (returnShopInfo?.cityCode.equals(pickShopInfo?.cityCode)) {
                            returnShopInfo = pickShopInfo
                            showReturnShop()
                        }else{
                            returnShopInfo=null
                            CommonConfig.returnStoreCode= ""
                            initPickAndReturnView()
                        }
                    }
                }
            }
            //切城市
            if (returnShopInfo?.cityCode.equals(pickShopInfo?.cityCode)) {
                returnShopInfo = pickShopInfo
                showReturnShop()
                initPickAndReturnViewSelect()
            }else{
                returnShopInfo=null
                CommonConfig.returnStoreCode= ""
            }
        }?:run {
            //首次未选择门店
            if(baseCache?.pickAndReturnStore!!){
                initPickAndReturnViewSelect()
            }
            if(baseCache?.distributionType!!){
                initPickAndReturnView()
            }
            requireView().findViewById<TextView>(R.id.tv_pick_address)!!.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.text = ""
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.hint = "点击搜索门店"
            //城市
            val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            currentCity?.text = CommonNewUtils.getFormatCity(sendPoiInfo?.cityName!!)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))

            initPickAndReturnViewSelect()
            initView()
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.text = returnShopInfo!!.storeName
            requireView().findViewById<TextView>(R.id.tv_pick_address)!!.text = returnShopInfo!!.address
            //全程通知经销商
             commonVM?.getCarListBySales(returnShopInfo?.distributorId.toString(), CommonNewUtils.getLocationData().cityCode.toString().toInt(),"","",0,false)

        }
    }
    /**
     * When no return shop is set, the return row shows the door pick-up POI instead.
     */
    private fun showReturnShop() {
        returnShopInfo?.let {
            if (TextUtils.isEmpty(it.address)) {
                requireView().findViewById<TextView>(R.id.tv_return_address)!!.hint = "点击获取上门送车地址"
            } else {
                requireView().findViewById<TextView>(R.id.tv_return_address)!!.text = it.address
            }
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)!!.text = it.storeName
            //城市
            val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            currentCity?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(
                _mActivity,
                requireView().findViewById(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById(R.id.tvReturnShopName)
            )
        }?:run { showReturnPoi() }
    }

    private fun showPickPoi(whether:Boolean=false) {
        sendPoiInfo?.let { sendPickUp ->

            requireView().findViewById<TextView>(R.id.tv_pick_address)!!.text = sendPickUp.address
            // Every "." is removed from the POI name, so "A.B路" shows as "AB路".
            var avi= sendPickUp.poiName.replace(".","")
            requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName)!!.text =avi
            //城市
            val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            currentCity?.text = CommonNewUtils.getFormatCity(sendPickUp.cityName)
            CommonNewUtils.setTextViewSize(_mActivity, requireView().findViewById(R.id.tvReturnCity))
            CommonNewUtils.setTextViewHeight(_mActivity, requireView().findViewById(R.id.tvPickShopName))


            (activity as? MainActivity)?.submitCommand(Command("Store", "AllowBottom", "1"))
            showReturnPoi()

            //用户：把还车网点重置
            if (returnByStore) //还车：网点
            {
                if (returnShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
                    storeFetchType = 1
                } else {
                    // The hub store lookup uses the send city id, or 0 when it is missing. Any
                    // non-numeric id throws.
                    storeFetchType = 2 //当城市不相同时：还车关联到最近的网点
                    commonVM?.let { cvm ->
                        cvm.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), returnVehicleTime)
                    }
                }
            }
            //切城市
            if (takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)) {
            } else {
                takePoiInfo = null
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                    ?.text = ""
                CommonNewUtils.setTextViewHeight(
                    _mActivity,
                    requireView().findViewById(R.id.tvReturnShopName)
                )
                //城市
                val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                currentCity?.text = CommonNewUtils.getFormatCity(sendPoiInfo!!.cityName)
                showReturnPoi()
            }
        }
    }

    private fun showReturnPoi() {
        takePoiInfo?.let {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                ?.text = it.poiName
            //城市
            val currentCity = requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
            currentCity?.text = CommonNewUtils.getFormatCity(it.cityName)
            CommonNewUtils.setTextViewSize(
                _mActivity,
                requireView().findViewById(R.id.tvReturnCity)
            )
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById(R.id.tvReturnShopName)
            )
        }
        // When there is no pick-up POI, the hint depends on whether the located city differs from
        // the selected city.
        if (takePoiInfo == null) {
            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                ?.text = ""
            if (MapUtil.getCity() != MapUtil.getSelectCity()) {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                    ?.hint = "请选择上门取车地点"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName)
                    ?.hint = "定位不在上门取车范围，请选择"
            }
            CommonNewUtils.setTextViewHeight(
                _mActivity,
                requireView().findViewById(R.id.tvReturnShopName)
            )
            // This one-shot flag sets the return city label and the selected city data only on the
            // first empty render. The source is the send POI if present, otherwise the pick shop.
            if (isInitShowReturnCity) {
                isInitShowReturnCity = false
                //判断是否有上门送车
                if (sendPoiInfo != null) {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(sendPoiInfo?.cityName?:"")
                    CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                } else {
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                        CommonNewUtils.getFormatCity(pickShopInfo?.cityName?:"")
                    CommonNewUtils.setSelectCityData(pickShopInfo, null)
                }
            }
        }

    }
    /**
     * Only one side is persisted. Dealer mode keeps the shops and nulls both POIs, and door mode
     * does the reverse. The pickAndReturnStore flag is written only in dealer mode.
     */
    private fun saveAllCacheData() {
        if (currentCityModel == 0) {
            baseCache.distributionType = false
            baseCache.pickUpTime = DateNewUtil.dateAdd30(pickVehicleTime)
            baseCache.returnTime = DateNewUtil.dateAdd30(returnVehicleTime)
            baseCache.pickShopInfo = pickShopInfo
            baseCache.returnShopInfo = returnShopInfo
            baseCache.sendPoiInfo = null
            baseCache.takePoiInfo = null
            baseCache.pickAndReturnStore=true
        } else {
            baseCache.distributionType = true
            baseCache.pickUpTime = DateNewUtil.dateAdd30(pickVehicleTime)
            baseCache.returnTime = DateNewUtil.dateAdd30(returnVehicleTime)
            baseCache.pickShopInfo = null
            baseCache.returnShopInfo = null
            baseCache.sendPoiInfo = sendPoiInfo
            baseCache.takePoiInfo = takePoiInfo
        }
        ApiStoreCacheUtils.setCurrentTabAllValue(_mActivity as Context, baseCache)


    }
    //取车时间
    @Subscribe
    fun getPickTime(event: AppointReturnDateEvent?) {
        event?.let { it ->

            pickVehicleTime = it.appointStartTime
            returnVehicleTime = it.appointEndTime
            requireView().findViewById<MediumBoldTextView>(R.id.tv_month)
                ?.text = DateNewUtil.getMonthDay(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_time)
                ?.text = DateNewUtil.getTimeMin(pickVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_week)
                ?.text = DateNewUtil.dateToWeek(pickVehicleTime)
            requireView().findViewById<MediumBoldTextView>(R.id.tv_end_data)
                ?.text = DateNewUtil.getMonthDay(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_time)
                ?.text = DateNewUtil.getTimeMin(returnVehicleTime)
            requireView().findViewById<TextView>(R.id.tv_end_week)
                ?.text = DateNewUtil.dateToWeek(returnVehicleTime)
            //时间差值
            val dailyNum = Tools.dateDiff(pickVehicleTime, returnVehicleTime)
            // An empty difference falls back to the event's own day count with a " 天" unit.
            // Otherwise the computed text is shown and the unit label is cleared.
            if (TextUtils.isEmpty(dailyNum)) {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days)?.text = it
                    .dailyNum
                requireView().findViewById<TextView>(R.id.tv_total_unit)?.text = " 天"
            } else {
                requireView().findViewById<MediumBoldTextView>(R.id.tv_total_days).text =
                    dailyNum ?: ""
                requireView().findViewById<TextView>(R.id.tv_total_unit).text = ""
            }

            // The shared config times are updated on every date change, even when the mode or
            // shops are unchanged.
            CommonConfig.pickUpTime=pickVehicleTime
            CommonConfig.returnTime=returnVehicleTime
            ToolsAnalysysBury.setRegisterSuperProperty(context)

            saveAllCacheData()
            // The day count comes from the event, not from the computed difference, and it throws
            // if it is not plain integer text. It is set only after the cache is saved.
            selectPlanUseDay = it.dailyNum.toInt()
        }
    }


    @Subscribe
    fun chooseShop(event: StoreMainShopEvent) {

        //从上门模式切换过来时，按同店取还车处理
        if (currentCityModel == 1) {
            event.type=0
            pickAndReturnStore=true
        }
        // The mode flips to dealer even when the event carries no shop. In that case nothing is
        // shown or saved.
        currentCityModel = 0
        CommonConfig.distributionType=1

        event.storeBaseInfoForApp?.let { it ->
            when (event.type) {
                1 -> { //取车门店
                    needSaveCache = true
                    pickShopInfo = it
                    showPickShop()
                    //判断城市是否相同
                    if (takeVehicle) {
                        // A pick-up POI in the pick shop's city is kept. Otherwise it is cleared
                        // and the city label and city data follow the pick shop.
                        if (takePoiInfo != null && takePoiInfo?.cityId.equals(pickShopInfo?.cityCode)) {
                        } else {
                            takePoiInfo = null
                            showReturnPoi()
                            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(pickShopInfo?.cityName ?: "")
                            CommonNewUtils.setSelectCityData(pickShopInfo, null)
                        }
                    }
                    initPickAndReturnView()
                }
                2 -> { //还车
                    returnShopInfo = it
                    showReturnShop()

                }
                0 -> { //取还车
                    initView()
                    needSaveCache=true
                    pickShopInfo=it
                    returnShopInfo=it
                    showPickShop()
                    showReturnShop()
                    initPickAndReturnViewSelect()
                }
            }
            // The mode is persisted under its own key before the full cache is written.
            ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity as Context, "currentCityModel", currentCityModel)
            saveAllCacheData()
        }

    }

    @Subscribe
    fun chooseSendCarPoi(event: SendVehicleEvent){
        event.sendPickUpInfo?.let { info ->

            when (event.type) {
                1 -> { //上门送车地点
                    needSaveCache=true
                    sendPoiInfo = info

                    // The computed distance is divided by 1000 and formatted as text, then
                    // truncated (not rounded) to one decimal. For example, 1289 becomes "1.289",
                    // which is stored as "1.2".
                    val distance = "${MapUtil.getDistanceFromAToB(
                        LatLng(info.baidu_lat,info.baidu_lng),
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble())) / 1000F}"
                    var bigDistance = BigDecimal(distance)
                    bigDistance = bigDistance.setScale(1, RoundingMode.DOWN)
                    sendPoiInfo?.distance=bigDistance.toString()

                    showPickPoi()
                    if (returnByStore) {
                        if (returnShopInfo != null) {
                            if (returnShopInfo?.cityCode.equals(sendPoiInfo?.cityId)) {
                            } else {
                                storeFetchType = 2 //当城市不相同时：还车关联到最近的网点
                                commonVM?.getHubStoreByCity((sendPoiInfo?.cityId ?: "0").toInt(), returnVehicleTime)
                            }
                        }
                    }
                    if (takeVehicle) {
                        // A pick-up POI in the send city is kept. Otherwise it is cleared and the
                        // city label and city data follow the send POI.
                        if (takePoiInfo != null && takePoiInfo?.cityId.equals(sendPoiInfo?.cityId)) {
                        } else {
                            takePoiInfo = null
                            showReturnPoi()
                            requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                                CommonNewUtils.getFormatCity(sendPoiInfo?.cityName ?: "")
                            CommonNewUtils.setSelectCityData(null, sendPoiInfo)
                        }
                    }
                }
                // The same info object becomes both sendPoiInfo and takePoiInfo, so the two share
                // one instance and a change through either one shows in the other.
                0 -> { //送车和取车同一地点
                    needSaveCache=true
                    val distance = "${MapUtil.getDistanceFromAToB(
                        LatLng(info.baidu_lat,info.baidu_lng),
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble())) / 1000F}"
                    var bigDistance = BigDecimal(distance)
                    bigDistance = bigDistance.setScale(1, RoundingMode.DOWN)

                    sendPoiInfo= info
                    sendPoiInfo?.distance=bigDistance.toString()
                    takePoiInfo=info
                    takePoiInfo?.distance=bigDistance.toString()
                    showPickPoi()
                    showReturnPoi()
                }

                else -> { //上门取车地点
                    takePoiInfo = info

                    val distance = "${MapUtil.getDistanceFromAToB(
                        LatLng(info.baidu_lat,info.baidu_lng),
                        LatLng(info.baiduLatitude.toDouble(), info.baiduLongitude.toDouble())) / 1000F}"
                    var bigDistance = BigDecimal(distance)
                    bigDistance = bigDistance.setScale(1, RoundingMode.DOWN)
                    takePoiInfo?.distance=bigDistance.toString()
                    showReturnPoi()
                }
            }
            // This handler never changes currentCityModel, so this line re-saves the current mode.
            ApiStoreCacheUtils.setSharedPreferencesValue(_mActivity as Context, "currentCityModel", currentCityModel)

            saveAllCacheData()
        }
    }
}
