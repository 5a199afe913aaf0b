package com.telnerex.dalrebex_module_store.view.main

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.mvp.presenter.StoreMainPresenter
import com.telnerex.dalrebex_module_store.mvp.view.StoreMainView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.storerent.JumpStoreListInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.utils.CommonNewUtils
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.widget.MediumBoldTextView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.tmall.ultraviewpager.UltraViewPager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit

/**
 * Holds the pick-up and return mode flags for the store-rent form and rewires every tab, city,
 * time and list jump on it. After any tab handler runs, at most one pick-side flag and at most one
 * return-side flag is true.
 */
class StoreRentFragment : BaseMvpFragment<StoreMainView, StoreMainPresenter>(),StoreMainView {
    /**
     * Pick-side flags are pickAndReturnStore, pickByStore, sendAndTake and sendVehicle.
     * Return-side flags are returnByStore and takeVehicle. The initial state is store pick-up and
     * return.
     */
    private var pickAndReturnStore=true
    private var pickByStore=false
    private var returnByStore=false
    private var sendAndTake=false
    private var sendVehicle=false
    private var takeVehicle=false
    //默认异地还车
    private var isReturn=true
    //是否是同城
    private var isSameCity=false
    // 1 首页  2 取车地点  所属的city
    private var currentCityModel=1
    //用车时段选择器
    private var svehicle: SVehicle?=null

    /**
     * The send modes (sendAndTake, sendVehicle) read their city and org from here; the other modes
     * read them from pickShopInfo. When either is null the city falls back to the literal "310100"
     * and the org code is passed as null.
     */
    private var sendPoiInfo: SendPickUpInfo?=null
    //取车网点
    private var pickShopInfo: StoreBaseInfoForApp?=null
    // json 原始数据
    private var storeDataResponse:StoreHomePageInfoJson?=null

    /**
     * Every call on this goes through ?., so while it is null the return-list and send-car lookups
     * are skipped without error.
     */
    private var commonVM: CommonVm? = null

    /**
     * 恢复取车地点的默认选择
     */
    private fun initDatePick(){
        // Clears every pick-side flag and restyles all four pick tabs as unselected. The
        // return-side flags and tabs are left alone, so pick and return choices stay independent.
        pickAndReturnStore = false
        pickByStore = false
        sendAndTake = false
        sendVehicle = false
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.cbSAT)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))

        // Passes true, the same argument the cross-point handler passes on its selected branch.
        // Any pick-mode change therefore resets the return-city view to that look, whatever the
        // toggle shows.
        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
            requireView().findViewById(R.id.imgReturnMoreCity)
        )
    }

    /**
     * 恢复还车地点的默认选择
     */
    private fun initDataReturn(){
        // Return-side counterpart of initDatePick: it clears only returnByStore and takeVehicle.
        returnByStore = false
        takeVehicle = false
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setBackgroundResource(R.drawable.appoint_tab_unselect)
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(
            _mActivity,
            R.color.cloor_992c4155
        ))

        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
            requireView().findViewById(R.id.imgReturnMoreCity)
        )
    }

    /**
     * Hides every mode tab and forces the store pick-up and return defaults. It sets the flags
     * directly without calling initDatePick, so tab backgrounds keep their last styling.
     */
    private fun channelCityView(){
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvPickByStore)?.visibility=View.GONE

        requireView().findViewById<TextView>(R.id.cbSAT)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.cbSendCar)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.pickPioName)?.visibility=View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.visibility=View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clReturnView)?.visibility=View.GONE

        requireView().findViewById<UltraViewPager>(R.id.viewPagerReturnHint).gone()

        // Setting isChecked from code does not fire the toggle's OnClickListener, so isSameCity
        // and the return-city styling in that handler are not touched here.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked=false

        requireView().findViewById<TextView>(R.id.cbTakeCar)?.visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvReturnPioName)?.visibility=View.VISIBLE

        //处理异地还车输入框
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).alpha = 0.6f
        // INVISIBLE rather than GONE keeps the arrow's space, so the return-city text does not
        // shift.
        requireView().findViewById<ImageView>(R.id.imgReturnMoreCity)?.visibility = View.INVISIBLE

        //重置取还车点默认值
        pickAndReturnStore = true
        pickByStore = false
        returnByStore = false
        sendAndTake = false
        sendVehicle = false
        takeVehicle = false

    }
    private fun initEvent() {

        // Each tab returns early when it is already the active mode, so a repeat tap never re-runs
        // the reset or restyling.
        requireView().findViewById<TextView>(R.id.tvPointDesc)?.setOnClickListener {
            //网点取还车
            if (pickAndReturnStore){
                return@setOnClickListener
            } else {
                // Must run before the flag below is set, because initDatePick clears all pick-side
                // flags. Swapping the order would leave every pick flag false.
                initDatePick()
                pickAndReturnStore = true
                pickByStore = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.tvPointDesc)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))

                // The active side's name gets the larger bold size. The return name is shrunk back
                // only while isReturn is true.
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT_BOLD

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,26))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT
                }

            }

        }

        requireView().findViewById<TextView>(R.id.tvPickByStore)?.setOnClickListener {
            //路边取 网点还车
            if (pickByStore){
                return@setOnClickListener
            } else {
                initDatePick()
                pickByStore=true
                pickAndReturnStore = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.tvPickByStore)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))




                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).text = "距离您最近的取车网点"

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD
                }

            }
        }
        requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setOnClickListener {
        //网点还车
            if (returnByStore){
                return@setOnClickListener
            } else {
                // Uses initDataReturn, which leaves the pick-side selection intact.
                initDataReturn()
                returnByStore=true
                takeVehicle = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.tvReturnPointDesc)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD

                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT


            }
        }
        requireView().findViewById<TextView>(R.id.cbSAT)?.setOnClickListener {
            //送车上门 到店还车
            if (sendAndTake){
                return@setOnClickListener
            } else{
                initDatePick()
                sendAndTake=true
                sendVehicle = false
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.cbSAT)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))


                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).visibility = View.VISIBLE
                // The time is read from tvChooseVehicle at tap time. The picker callbacks update
                // tvChooseVehicle but not this line.
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).setText("取车地点根据您选择的${getFormatBeforeTime(requireView().findViewById<TextView>(R.id.tvChooseVehicle).text.toString())}为您匹配的地址")

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD
                }

            }

        }
        requireView().findViewById<TextView>(R.id.cbSendCar)?.setOnClickListener {
            if (sendVehicle){
                return@setOnClickListener
            } else{
                //送车上门
                initDatePick()
                sendAndTake=false
                sendVehicle=true
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.cbSendCar)?.setTextColor(ContextCompat.getColor(
                    _mActivity,
                    R.color.cloor_333333
                ))
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.pickPioName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.pickPioName).typeface = Typeface.DEFAULT
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvPickShopDetailAddress).setText("取车地点根据您选择的${getFormatBeforeTime(requireView().findViewById<TextView>(R.id.tvChooseVehicle).text.toString())}为您匹配的地址")

                if (isReturn){
                    CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                    requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD
                }
            }
        }
        requireView().findViewById<TextView>(R.id.cbTakeCar)?.setOnClickListener {
            //取车上门
            if (takeVehicle){
                return@setOnClickListener
            } else {
                initDataReturn()
                takeVehicle = true
                returnByStore = false
                requireView().findViewById<TextView>(R.id.tvReturnPioName).visibility = View.VISIBLE
                it.setBackgroundResource(R.drawable.appoint_tab)
                requireView().findViewById<TextView>(R.id.cbTakeCar)?.setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_333333))


                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnPioName), SpToPx.pxToSp(_mActivity,40)+sToPxHelp.pxToDp(14))
                requireView().findViewById<TextView>(R.id.tvReturnPioName).typeface = Typeface.DEFAULT_BOLD


                // This resizes tvReturnShopName, not pickPioName as the other return tab does.
                CommonNewUtils.setTextViewSize(_mActivity,requireView().findViewById(R.id.tvReturnShopName), SpToPx.pxToSp(_mActivity,26))
                requireView().findViewById<TextView>(R.id.tvReturnShopName).typeface = Typeface.DEFAULT
            }

        }


        // throttleFirst drops taps within one second of the last accepted one. RxBinding needs
        // subscription on the main thread, and AutoDispose ends the stream at ON_DESTROY.
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickShopName).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                //点击地址 跳转到异地列表还车网点
                //异地列表
                if (currentCityModel==1){
                    // JumpStoreListInfo.type records which jump was taken. For a pick-name tap it
                    // is 1 or 0 on the home model (cross-point on or off), 2 for sendAndTake, and
                    // 3 otherwise. The newInstance first argument is 1 for the cross-city list, 0
                    // for same-city, and 2 for sendAndTake.
                    setJumpStoreListCacheData(1)
                    if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                        JumpStoreListInfo.instance.type=1
                    }else{
                        //同城列表
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                        JumpStoreListInfo.instance.type=0
                    }

                }else{
                    //城市搜索页面 或者取车地点页面
                    if (sendAndTake){
                        //到店送车  送车的网点到还车网点
                        setJumpStoreListCacheData(1)
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(2,currentCityModel))))
                        JumpStoreListInfo.instance.type=2

                    }else {
                        setJumpStoreListCacheData(1)
                        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                            JumpStoreListInfo.instance.type=3
                        }else{
                            //同城列表
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                            JumpStoreListInfo.instance.type=3

                        }
                    }
                }



            }
        // Mirrors the pick-name jump, but type is 4 on the home model, 5 for sendAndTake and 6
        // otherwise. Here the toggle changes only the list argument, never the type.
        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnShopName).clicks()
            .throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                //点击地址 跳转到异地列表还车网点
                //异地列表
                if (currentCityModel==1){
                    setJumpStoreListCacheData(1)
                    if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                        JumpStoreListInfo.instance.type=4
                    }else{
                        //同城列表
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                        JumpStoreListInfo.instance.type=4
                    }

                }else{
                    //城市搜索页面 或者取车地点页面
                    if (sendAndTake){
                        //到店送车  送车的网点到还车网点
                        setJumpStoreListCacheData(1)
                        (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(2,currentCityModel))))
                        JumpStoreListInfo.instance.type=5

                    }else {
                        setJumpStoreListCacheData(1)
                        if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint)?.isChecked == true){
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                            JumpStoreListInfo.instance.type=6
                        }else{
                            //同城列表
                            (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                            JumpStoreListInfo.instance.type=6
                        }
                    }
                }
            }

        // Selected and checked are separate View states. This handler branches on isSelected,
        // while the list jumps read isChecked.
        requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).setOnClickListener {
            //切换异地还车   单程同城  switch
            if(it.isSelected){

                if (currentCityModel==1){
                    CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
                        requireView().findViewById(R.id.imgReturnMoreCity)
                    )
                }else{
                    // The same-city branch needs storeDataResponse loaded and cityId equal to
                    // curCityId. Integer.parseInt throws NumberFormatException on a non-numeric
                    // city code; the fallback applies only when the code is null.
                    if (storeDataResponse!=null&&(storeDataResponse!!.cityId==storeDataResponse!!.curCityId)){
                        isSameCity=true
                        if (sendAndTake){
                            commonVM?.getAllCityStoreReturnList(Integer.parseInt(sendPoiInfo?.realCityId?:"310100"),sendPoiInfo?.operOrgCode)
                        }else{
                            commonVM?.getAllCityStoreReturnList(Integer.parseInt(pickShopInfo?.realCityCode?:"310100"),pickShopInfo?.operOrgCode)
                        }
                    }else{
                        CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),true,
                            requireView().findViewById(R.id.imgReturnMoreCity)
                        )
                    }


                }
            }else{
                // isSameCity becomes true only on the same-city branch above and is cleared on
                // every unselected tap.
                isSameCity=false
                if (currentCityModel==1){
                    requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).setTextColor(ContextCompat.getColor(_mActivity,R.color.cloor_333333))
                    requireView().findViewById<ImageView>(R.id.imgReturnMoreCity).setImageResource(R.drawable.toright_grey)
                }else{
                    CommonNewUtils.setTvReturnCityUI(_mActivity,requireView().findViewById(R.id.tvReturnCity),false,
                        requireView().findViewById(R.id.imgReturnMoreCity)
                    )
                }

            }

        }



        requireView().findViewById<TextView>(R.id.tvChooseVehicle)?.setOnClickListener {
            //选择用车时间 SVehicle

                val mvehicle =
                    if (svehicle==null){
                        // One picker instance is created lazily and shared with ry_choose_time, so
                        // a selection from either entry point lands in the same popup state.
                        svehicle = _mActivity?.let { it1 ->
                            SVehicle(
                                it1,
                                returnTime = " "
                            )
                        }
                        svehicle
                    }else{
                        svehicle
                    }
                // Tapping while the popup is showing closes it instead of reopening it. The
                // callbacks below are registered again on every tap.
                if(mvehicle?.isShowing!!){
                    mvehicle.dismiss()
                }else{
                    it.isSelected=true
                    mvehicle.showAsDropDown(it,0,0,Gravity.CENTER)
                }
                // Only type 1 is acted on. The send-car lookup runs only in sendVehicle mode: the
                // home model passes pickShopInfo's city, mode 1 and no service id; other models
                // pass sendPoiInfo's city, mode 2 and applySeerviceId.
                mvehicle.setOnDateSelectCallback { type, value ->
                    if (type == 1){
                        if (sendVehicle) {
                            var realIderSendCar =  ""
                            if(currentCityModel==1){
                                realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",pickShopInfo?.realCityCode?:"310100",1,value, null) ?: ""
                            }else{
                                realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",sendPoiInfo?.realCityId?:"310100",2,value, applySeerviceId) ?: ""
                            }
                            // realIderSendCar is a non-null String, so let always runs. An empty
                            // result just skips the car-info fetch.
                            realIderSendCar?.let {
                                if (!TextUtils.isEmpty(it)) {
                                    if (currentCityModel == 1) {
                                        getCityCarInfoPartApi(value,1)
                                    } else {
                                        getCityCarInfoPartApi(value, 2)
                                    }
                                }
                            }
                        }

                        (it as TextView).text=value
                    }
                }
                // Clears the selected state set when the popup was opened.
                mvehicle.setOnDismissListener {
                    it.isSelected=false
                }

        }

        // Second entry to the same picker. Its result is written into tvChooseVehicle.
        requireView().findViewById<RelativeLayout>(R.id.ry_choose_time)?.setOnClickListener {

            val mvehicle =
                if (svehicle==null){
                    svehicle = _mActivity?.let { it1 ->
                        SVehicle(
                            it1,
                            returnTime = " "
                        )
                    }
                    svehicle
                }else{
                    svehicle
                }
            if(mvehicle?.isShowing!!){
                mvehicle.dismiss()
            }else{
                it.isSelected=true
                mvehicle.showAsDropDown(it,0,0,Gravity.CENTER)
            }
            mvehicle.setOnDateSelectCallback { type, value ->
                if (type == 1){
                    // Here the text is set before the send-car lookup; the tvChooseVehicle handler
                    // sets it after.
                    requireView().findViewById<TextView>(R.id.tvChooseVehicle)?.text=value
                    if (sendVehicle) {
                        var realIderSendCar =  ""
                        if(currentCityModel==1){
                            realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",pickShopInfo?.realCityCode?:"310100",1,value, null) ?: ""
                        }else{
                            realIderSendCar = commonVM?.getReaOrgTypeSendCar(1,"",sendPoiInfo?.realCityId?:"310100",2,value, applySeerviceId) ?: ""
                        }
                        realIderSendCar?.let {
                            if (!TextUtils.isEmpty(it)) {
                                if (currentCityModel == 1) {
                                    getCityCarInfoPartApi(value,1)
                                } else {
                                    getCityCarInfoPartApi(value, 2)
                                }
                            }
                        }
                    }

                }
            }
            mvehicle.setOnDismissListener {
                it.isSelected=false
            }
        }


        //城市搜索页面
        requireView().findViewById<MediumBoldTextView>(R.id.tvPickCity).click({
            // Only the home model resets the mode flags, and it does so without restyling the
            // tabs. Other models keep the chosen mode when the city list opens.
            if (currentCityModel==1){
                pickAndReturnStore = true
                pickByStore = false
                returnByStore = false
                sendAndTake = false
                sendVehicle = false
                takeVehicle = false
            }
            // The pick-city jump caches with 1; the return-city jump caches with 2.
            setJumpStoreListCacheData(1)
            if (requireView().findViewById<ToggleButton>(R.id.btnCrossPoint).isChecked){
                (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(1,currentCityModel))))
                // With cross-point checked, type is 0 on the home model and 1 otherwise. Unchecked
                // is always 0.
                if (currentCityModel == 1){
                    JumpStoreListInfo.instance.type=0
                }else{
                    JumpStoreListInfo.instance.type=1
                }

            }else{
                //同城列表
                (BusManager.getBus().post(StartMainBrotherFragmentEvent(StoreModeAllCityNewFragment.newInstance(0,currentCityModel))))
                JumpStoreListInfo.instance.type=0
            }
        })


        requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).click({

            // On the home model the return city cannot be changed. Elsewhere a hint of "2" on
            // tvReturnCity blocks the change the same way.
            if (currentCityModel==1){
                ToastNoicon.getToastView(_mActivity,"仅支持本城市还车")
                return@click
            }else{
                val currentCit= requireView().findViewById<MediumBoldTextView>(R.id.tvReturnCity).hint.toString()
                if (!TextUtils.isEmpty(currentCit) && currentCit.equals("2")){
                    ToastNoicon.getToastView(_mActivity,"仅支持本城市还车")
                    return@click
                }
                setJumpStoreListCacheData(2)
                //城市搜索页面 或者取车地点页面
                if (pickAndReturnStore || pickByStore){
                    //网点取还车 路边取还车
                    //不能切换城市还车
                    //直接跳转到还车网点
                    commonVM?.getAllCityStoreReturnList(Integer.parseInt(pickShopInfo?.realCityCode?:"310100"),pickShopInfo?.operOrgCode)
                }
                // The pick-side flags are mutually exclusive after any tab handler, so at most one
                // of these two requests is sent. If no flag is set, neither request is sent.
                if (sendAndTake || sendVehicle){
                    //到店送车 送车的网点到还车网点
                    commonVM?.getAllCityStoreReturnList(Integer.parseInt(sendPoiInfo?.realCityId?:"310100"),sendPoiInfo?.operOrgCode)
                }
            }

        })

        requireView().findViewById<TextView>(R.id.tvOpenLocation).clicks().throttleFirst(1,TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // The service screen opens only when no "LocalService" activity is tracked.
                // Together with the one-second throttle, this keeps repeated taps from stacking
                // screens.
                if (!ActivityMgr.isHasActivity("LocalService")) {
                    NavigationUtil.goToService(this)
                }
            }
    }

}
