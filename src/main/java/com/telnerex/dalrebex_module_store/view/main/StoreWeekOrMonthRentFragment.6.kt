package com.telnerex.dalrebex_module_store.view.main

import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.StoreCalendarActAdapter
import com.telnerex.dalrebex_module_store.viewmodule.StoreWeekOrMonthRentVM
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.utils.MapUtil
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView
import com.tmall.ultraviewpager.UltraViewPager

class StoreWeekOrMonthRentFragment : BaseFragment() {

    private var mViewModel: StoreWeekOrMonthRentVM? = null

    private var pickAndReturnStore = true
    private var sendAndTake = false
    private var pickByStore = false
    private var returnByStore = false
    private var sendVehicle = false
    private var takeVehicle = false
    private var pickVehicleTime = ""
    private var returnVehicleTime = ""
    private var enterType = ""

    private var pickShopInfo: StoreBaseInfoForApp? = null
    private var returnShopInfo: StoreBaseInfoForApp? = null
    private var sendPoiInfo: SendPickUpInfo? = null
    private var takePoiInfo: SendPickUpInfo? = null

    /**
     * Starting coordinates passed to the area check until they are replaced.
     */
    private var currentLatitude = 31.2304153
    private var currentLongitude = 121.473701

    private var permissonDialog: DialogHasTitleTowButton? = null





  companion object{

      @JvmStatic
      private fun onCrossPointClick(view: StoreWeekOrMonthRentFragment, crossPointView: View) {
          // Checked means pick-up and return are chosen separately. The prior same-place mode
          // decides which pair of options starts out selected.
          if (view.requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
              if (view.pickAndReturnStore) {
                  view.initDateAll()
                  view.requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                  // Status 2 hides the send and take options.
                  if (CommonConfig.deliveryServiceStatus == 2) {
                      view.requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
                      view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()
                  } else {
                      view.requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()
                      view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                  }
                  view.setWidgetSelect(view.requireView().findViewById(R.id.tvPickByStore))
                  view.pickByStore = true
                  view.requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()

                  view.setWidgetSelect(view.requireView().findViewById(R.id.tvReturnPointDesc))
                  view.returnByStore = true
                  view.requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visible()

                  view.requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()

                  // In same-store mode the return store defaults to the pick store.
                  view.returnShopInfo = view.pickShopInfo
                  view.showPickShop()
                  view.showReturnShop()
              } else if (view.sendAndTake) {
                  view.initDateAll()
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
                  view.requireView().findViewById<TextView>(R.id.tvPointDesc)?.gone()

                  view.requireView().findViewById<TextView>(R.id.tvPickByStore)?.visible()
                  view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                  view.setWidgetSelect(view.requireView().findViewById(R.id.cbSendCar))
                  view.sendVehicle = true
                  view.requireView().findViewById<TextView>(R.id.cbSendCar)?.visible()

                  view.setWidgetSelect(view.requireView().findViewById(R.id.cbTakeCar))
                  view.takeVehicle = true
                  view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.visible()
                  view.requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visible()
                  // In same-address mode the take address defaults to the send address.
                  view.takePoiInfo = view.sendPoiInfo
                  view.showPickPoi()
                  view.showReturnPoi()
                  CommonNewUtils.setTvReturnCityUI(
                      view._mActivity,
                      view.requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
                  )
              }
          } else {
              // Unchecked restores the combined options and hides the separate pick, send, take
              // and return widgets, then re-enters the matching combined mode.
              view.requireView().findViewById<TextView>(R.id.tvPointDesc)?.visible()
              if (CommonConfig.deliveryServiceStatus == 2) {
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.gone()
              } else {
                  view.requireView().findViewById<TextView>(R.id.cbSAT)?.visible()
              }
              view.requireView().findViewById<TextView>(R.id.tvPickByStore)?.gone()
              view.requireView().findViewById<TextView>(R.id.cbSendCar)?.gone()
              view.requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.gone()
              view.requireView().findViewById<TextView>(R.id.cbTakeCar)?.gone()

              if (view.pickByStore) {
                  view.initDateAll()
                  view.setWidgetSelect(view.requireView().findViewById(R.id.tvPointDesc))
                  view.pickAndReturnStore = true
                  view.returnShopInfo = view.pickShopInfo
                  view.showPickShop()
                  view.showReturnShop()
              } else if (view.sendVehicle) {
                  view.initDateAll()
                  view.setWidgetSelect(view.requireView().findViewById(R.id.cbSAT))
                  view.sendAndTake = true
                  view.takePoiInfo = view.sendPoiInfo
                  view.showPickPoi()
                  view.showReturnPoi()
              }
          }
          // Runs after the toggle and flags are updated, because the hint text depends on both.
          view.showViewPagerReturnHint()
      }

     @JvmStatic
     private fun onTakeCarClick(view:StoreWeekOrMonthRentFragment, view1:View){
            if (view.returnByStore&&view.takePoiInfo!=null){
                // If the return store's city differs from the take address's city, the take
                // address is dropped. A null cityCode with a non-null cityId also counts as
                // different.
                if (view.returnShopInfo != null && !view.returnShopInfo?.cityCode.equals(view.takePoiInfo?.cityId)) {
                    view.takePoiInfo = null
                }
            }
          // Checked before any selection state changes, so a denied permission leaves the current
          // mode untouched. The dialog is built once and reused on later clicks.
          if (Tools.lacksPermissions(view.requireContext())) {
              if (view.permissonDialog == null) {
                  view.permissonDialog = DialogHasTitleTowButton(
                      view.requireContext(),
                      "权限申请",
                      "未取得您的定位权限，请前往应用设置中打开权限",
                      "取消",
                      "前往设置", 101
                  )
              }
              view.permissonDialog?.show()
              return
          }
          view.initDataReturn()
          view.setWidgetSelect(view.requireView().findViewById(R.id.cbTakeCar))
          view.takeVehicle = true
          if (view.pickByStore && view.pickShopInfo != null) {
              // When picking up at a store, the take address must be in the pick store's city.
              // Otherwise it is cleared and the return city label and selected city fall back to
              // the pick store's city.
              if (!view.pickShopInfo?.cityCode.equals(view.takePoiInfo?.cityId)) {
                  view.takePoiInfo = null
                  view.requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)?.text =
                      CommonNewUtils.getFormatCity(view.pickShopInfo?.cityName ?: "")
                  CommonNewUtils.setSelectCityData(view.pickShopInfo,null)

              }
          }
          // With no take address, the view model is asked about the current coordinates with type
          // 2, but only when the selected city equals the current city. Otherwise the return point
          // is shown without an address.
          if (view.takePoiInfo == null) {
              if (MapUtil.getSelectCity().equals(MapUtil.getCity())){
                  view.mViewModel?.isSendOrPickUpArea(view.currentLongitude,view.currentLatitude,2)
              }else{
                  view.showReturnPoi()
              }
          } else {
              view.showReturnPoi()
          }

          CommonNewUtils.setTvReturnCityUI(
              view._mActivity,
              view.requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity)
          )
          view.showViewPagerReturnHint()
     }

  }

    private fun showViewPagerReturnHint() {
        val srtList= arrayListOf<String>()
        // The list stays empty when the toggle is off. The adapter is replaced on every call.
        if (!this.requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked) {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()
        } else {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).visible()
            if (pickByStore && returnByStore) {
                srtList.add("\u53d6/\u8fd8\u2ed4\u5e97\u4e0d\u2f00\u81f4\uff0c\u53ef\u80fd\u4f1a\u4ea7\u2f63\u8de8\u2ed4\u5e97\u670d\u52a1\u8d39")
            } else {
                srtList.add("\u4e0a\u2ed4\u9001/\u53d6\u4e0d\u2f40\u6301\u8de8\u57ce\u8fd8\u2ecb")
            }
        }
        this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .setScrollMode(UltraViewPager.ScrollMode.VERTICAL);
        this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
            .adapter = StoreCalendarActAdapter(this._mActivity, srtList)
        // At most one hint is added above, so looping and the 3000 ms auto-scroll are not reached
        // here.
        if (srtList.size > 1) {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(true)
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setAutoScroll(3000)
        } else {
            this.requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint)
                .setInfiniteLoop(false)
        }
    }

    private fun setJumpStoreListCacheData(cityType: Int){
        setCacheData()

        // Any other enterType leaves the previous day count in the shared JumpStoreListInfo
        // instance.
        if(enterType=="MonthRent"){
            JumpStoreListInfo.getInstance()?.storeWeekOrMonthRentDays = 30
        }else if(enterType=="WeekRent"){
            JumpStoreListInfo.getInstance()?.storeWeekOrMonthRentDays = 7
        }

        if(pickAndReturnStore||sendAndTake){
            JumpStoreListInfo.getInstance()?.type = 0
        }
        if (pickByStore || sendVehicle) {
            if (cityType == 1) {
                JumpStoreListInfo.getInstance()?.type = 1
            }
        }
        // && binds tighter than ||, so this is (returnByStore && cityType == 2) || (takeVehicle &&
        // cityType == 2). Type is assigned in order 0, 1, 2, and a later match overrides an
        // earlier one.
        if (returnByStore&&cityType==2||
            takeVehicle&& cityType==2){
            JumpStoreListInfo.getInstance()?.type = 2
        }


        JumpStoreListInfo.getInstance()?.storeBaseInfoForApp = pickShopInfo
        // Reset to 0 so an earlier model choice does not carry into the store list.
        JumpStoreListInfo.getInstance()?.goodsModelId = 0
        JumpStoreListInfo.getInstance()?.pickUpTime = pickVehicleTime
        JumpStoreListInfo.getInstance()?.returnTime = returnVehicleTime
        // The take time is the same as the pick-up time.
        JumpStoreListInfo.getInstance()?.takeTime = pickVehicleTime
        JumpStoreListInfo.getInstance()?.sendPoiInfo = sendPoiInfo
        JumpStoreListInfo.getInstance()?.takePoiInfo = takePoiInfo
        JumpStoreListInfo.getInstance()?.returnShopInfo = returnShopInfo
        // The planned return time is the same as the return time.
        JumpStoreListInfo.getInstance()?.planReturnTime = returnVehicleTime


    }

}
