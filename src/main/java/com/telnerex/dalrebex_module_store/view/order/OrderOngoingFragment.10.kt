package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.telnerex.dalrebex.order.entity.BaseLoadType
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.dalrebex_module_store.viewmodule.StorePickViewModel
import com.telnerex.dalrebex_module_store.viewmodule.StoreRecordViewModel
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.module_base.viewmodule.DepositVM
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.math.BigDecimal

class OrderOngoingFragment : BaseFragment() {

    private var mStorePickViewModel: StorePickViewModel? = null
    private var commonVM: CommonVm? = null
    private var depositVM: DepositVM? = null
    private var mOnGoingViewModule: OnGoingViewModule? = null
    private var recordViewModel: StoreRecordViewModel? = null

    // Subscribes the fragment to the live data of its view models
    private fun initData() {
        //取车配送接口数据回显
        mStorePickViewModel?.orderDistributionInfo?.observe(this, {
            if (!isStorePick) return@observe //当前订单类型取车配送
            /**是否是配送，并且是否已经取消 */
            if (getMOrderInfo()?.tradeNo != null && it != null) { //防止有延迟请求数据返回，导致数据和当前订单不是同个订单数据
                // The cancelled branches come first; a cancelled distribution order never reaches
                // the complete or single-pick checks, and isSendBack decides between "cancelled"
                // and "stopped".
                if (it.isDistributionOrder && it.isDistributionCanceled && !it.isSendBack) {
                    Log.e("TAG", "initData 配送已取消: ")
                    showCancelPickCar(it)
                } else if (it.isDistributionOrder && it.isDistributionCanceled && it.isSendBack) {
                    // The background is reset even when setCurrentIsNull() returns false.
                    setCurrentNullBg()
                    Log.e("TAG", "initData 配送已停止")
                    if (setCurrentIsNull()) {
                        setShowDistributionInfo(View.GONE)
                        setShowCarDistributionTopCard(it.autoIdentityCar)
                        mOnGoingViewModule?.setHistoryDistributionTip("")
                        setStorePickSubButtonHide()
                    }
                } else if (it.isPickStartServiceTip) {
                    Log.e("TAG", "initData 开始服务: ")
                    showStartServiceTip()
                } else if (it.isPickMoveStoreServiceTip) {
                    Log.e("TAG", "initData 门店变更提示: ")
                    /**门店变更提示 */
                    mOnGoingViewModule?.setHistoryDistributionTip("")
                    setCarStoreTip(true)
                    showTryEndPickCars(it)
                } else if (it.isStorePickDistributionComplete && !it.isSendBack) {
                    //配送完成
                    Log.e("TAG", "initData 配送完成")
                    if (setCurrentIsNull()) {
                        // Any other callerRoles value, null included, takes the drop-off branch.
                        if (mGetOrderDistributionInfoRes?.isDistributionOrder == true && TextUtils.equals("1", mGetOrderDistributionInfoRes?.callerRoles)) {
                            /** 1接车人，0送车人*/
                            showCarReachedTip()
                            setShowCarDistributionTopCard(it.autoIdentityCar)
                            setStorePickSubButtonShow()
                            setReplaceDriverInfo()
                        } else {
                            //送到指定点
                            showCarDistributionComplete()
                            setShowDistributionInfo(View.GONE)
                        }
                    }
                } else if (!it.isDistributionOrder && !it.isSendBack) {
                    // 取车订单,单独取车
                    Log.e("TAG", "initData 单独取车流程: ")
                    mOnGoingViewModule?.setHistoryDistributionTip("")
                    startRobSingleCar(it)
                } else {
                    // 未取车时，或已经归还的时候，或者被届车时，都不配送
                    setShowDistributionInfo(View.GONE)
                }
            }
        })
        mOnGoingViewModule?.vehicleEvaluateLiveData?.observe(this, { })
        //是否需要进入评价界面的控制场景
        mOnGoingViewModule?.mSingleLiveDataLiveData?.observe(this, {
            if (it) {
                startNeedEvaluateOrderDetail()
            }
        })
        mOnGoingViewModule?.errorMsg?.observe(this, { if (!TextUtils.isEmpty(it)) ToastUtils.showToast(it) })
        mStorePickViewModel?.errorMsg?.observe(this, { if (!TextUtils.isEmpty(it)) ToastUtils.showToastCareForDriving(it) })
        mOnGoingViewModule?.mUpdateContractReturnStoreLiveData?.observe(this, {
            if (null == it) return@observe
            // The DiDi branch returns early, so mSearchReturnStoreResponse keeps its previous
            // value and none of the pick-type handling below runs.
            if (isDiDiType()) {
                mTvDidiTripState?.text = "行程进行中"
                showTipContent(
                    "距离门店${if (TextUtils.isEmpty(it.distance))
                            "  米" else CarUtils.meter2KiloMeterString(it.distance.toDouble())}",
                    TIPS_ZERO
                )
                setShowRouteLinePolicy(
                    App.app, it.distance.toDoubleOrNull(), it.radius?.toDoubleOrNull()
                )
                ttsSpeakOnceNow("距离目的地${meter2DistanceSpeech(it.distance.toDouble())}")
                return@observe
            }
            mSearchReturnStoreResponse = it
            // 如果不是平台取车
            if (!isPlatformPick()) {
                mTvDriverLocationAndStatus?.text = it.content
            }
            mTvDriverTips?.text = it.displayTips
            setStoreCarSubText()
            //设置车辆位置是否显示？ 1-显示 0-不显示
            setDriverLoactionInfoVisibility(it.getIsShowCarPosition())
            //是否在范围内显示还车按钮
            mOnGoingViewModule?.hideReturnButton(TextUtils.equals("1", it.isShowButton))
            // Pick type 3 and 1 fetch the platform phone with different arguments; a blank order
            // number skips the request.
            when {
                3 == it.getPickType() -> if (!TextUtils.isEmpty(it.getOrderNo())) mOnGoingViewModule?.getPlatformPhone(it.getOrderNo())
                it.getPickType() == 1 -> if (!TextUtils.isEmpty(it.getOrderNo())) mOnGoingViewModule?.getPlatformPhone(it.getOrderNo(), 1, 13)
            }
            // Types 5 and 6 show the online tip and hide the driver row; every other type hides
            // the tip.
            when (it.getPickType()) {
                5, 6 -> {
                    mTvOnlineDriverTips?.run {
                        if (it.getPickType() == 5) {
                            text = "点击生成取车码，进行取车"
                        } else {
                            text = "您预约了优选门店的前排位置，点击按钮给门店打开一下车门吧~"
                        }
                        visibility = View.VISIBLE
                    }
                    mRlDriverInfoLayout?.visibility = View.GONE
                    mGetCarDriverTruthInfoResp?.run {
                        setCarStoreTip(isCurrentCarStore(storeNo))
                    }
                }
                else -> mTvOnlineDriverTips?.visibility = View.GONE
            }

            //pickType   //2-我要选车 5-优选取车，不需要开门 6-优选取车，需要开门提示
            if (it.getPickType() == 2) {
                mDriverRlStore?.visibility = View.GONE
                hideOpenDoorLoadingHint()
            } else {
                mDriverRlStore?.visibility = View.VISIBLE
                hideOpenDoorLoadingHint()
            }
            //pickType   //2-我要选车 4-选车后的预约单 5-优选取车，不需要开门 6-优选取车，需要开门提示
            mOnGoingViewModule?.setOpenDoorBtnVisibility(it.getPickType() == 4)
            if (TextUtils.equals("2", it.getOrderType())) {
                // A day count of -1 replaces the content with the expired text; the title row
                // still shows.
                if (it.getDayCount() == -1) {
                    //距离预约结束时间
                    mTvDriverLocationAndStatus?.text = "预约单已过期"
                } else {
                    mTvDriverLocationAndStatus?.text = it.content
                }
                mTvResidueAppointTime?.run {
                    visibility = View.VISIBLE
                    text = it.title
                }
            } else {
                mTvResidueAppointTime?.visibility = View.GONE
            }
            val payToastInfo = it.getPayToastInfo()
            // A payload without toast text is not forwarded, so the view model keeps its previous
            // toast info.
            if (payToastInfo != null && !TextUtils.isEmpty(payToastInfo.getToastText())) {
                mOnGoingViewModule?.setPayToastInfo(payToastInfo)
            }
        })
        //获取派车司机信息是否是当前取车门店数据回显
        mStorePickViewModel?.fullDriverBean?.observe(this, {
            // The driver, store detail and vehicle detail results all feed the same tip, so
            // whichever arrives last decides it.
            if (isStorePick) {
                setCarStoreTip(isCurrentCarStore(it?.getOrgId()))
            }
        })
        mStorePickViewModel?.storeDetailInfo?.observe(this, {
            if (isStorePick) {
                setCarStoreTip(isCurrentCarStore(it?.getOrgId()))
            }
        })
        mOnGoingViewModule?.mGetVehicleDetailInfoForAppLiveData?.observe(this, {
            // Cached for every order type; only the tip update depends on store pick.
            mGetVehicleDetailInfoForApp = it
            if (isStorePick) {
                setCarStoreTip(isCurrentCarStore(it?.getGetOrgId()))
            }
        })
        commonVM?.batteryServiceFeeResLiveData?.observe(
            this, Observer {
                // A null response also resets the flag to false; only a fee flag of exactly 1 sets
                // it.
                isPayQuickCharge = it != null && it.getIsPayServiceFee() == 1
            })
        mOnGoingViewModule?.searchCurrentStoreContractRes?.observe(this, {
            currentStoreContractRes = it
            //设置是否在启动取车或者还车区域
            if (isCanModifyDriver != 0) return@observe
            if (null == it) return@observe
            //后台智能判断的取车单
            setMaskVisibility(it.isStartAcceptOrderArea())
            if (it.isStartCodePickOrderArea) {
                isCanModifyDriver = 1
                mDriverRlStore?.visibility = View.GONE
                getRobSingleCarOrder()
                getRobSingleCarOrderTips()
            }
        })
        mStorePickViewModel?.cancelPickUpServiceDamageTimeRes?.observe(this, {
            if (TextUtils.equals("1", it?.isShow)) {
                mTvWarm?.run {
                    visibility = View.VISIBLE
                    text = it?.pickUpServiceDamageExplain
                }
            } else {
                mTvWarm?.visibility = View.GONE
            }
        })
        recordViewModel?.mGetServerServiceDiscountInfo?.observe(this, {
            // A null or empty list hides the discount label.
            if (it == null || it.isEmpty())
                mTvServiceDiscount?.visibility = View.GONE
            else
                mTvServiceDiscount?.visibility = View.VISIBLE
        })
        recordViewModel?.searchDrivingRecordRes?.observe(this, { mSearchDrivingRecordRes = it })
        recordViewModel?.mSearchDrivingRecordAndGetStoreOrderPrepaymentInfo?.observe(this, {
            if (null == it) return@observe
            mGetOrderReturnDeductionInfo = it.returnDeductionInfo
            // The mileage is only overwritten when drivingMile is already non-empty, so the
            // driving-record result must have arrived first.
            if (!TextUtils.isEmpty(mSearchDrivingRecordRes?.drivingMile)) {
                mSearchDrivingRecordRes?.drivingMile = it.mileage.toString()
            }
            if (it.isFullDriver) {
                getFullDriverInfo("1", 1, null)
            }
            mTvServiceDiacountSuccess?.run {
                visibility = View.VISIBLE
                text = it.serverServiceTip
            }
        })
        mOnGoingViewModule?.appointErrorInfoByReturn?.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                showLimitRobSingleErrorDialog(it)
            }
        })
        mOnGoingViewModule?.appointErrorInfo?.observe(this, {
            if (!TextUtils.isEmpty(it)) {
                hideProgress()
                ToastUtils.showToast(it)
            }
        })
        mOnGoingViewModule?.appointShowDetopit?.observe(this, { })
        mOnGoingViewModule?.savePlatformPhoneLiveData?.observe(this, {
            if (it != null) CallPhoneUtils.callPhone(activity, it.getPhone())
        })
        mOnGoingViewModule?.platformPhoneLiveData?.observe(this, {
            if (it != null) {
                CallPhoneUtils.callPhone(activity, it.getPhone())
            }
        })
        mOnGoingViewModule?.updatePostponeStatusLiveData?.observe(this, { })
        mOnGoingViewModule?.appointNeedLoginLiveData?.observe(this, {
            if (it) {
                LoginPresenter.showNeedToLoginDialog(activity)
            }
        })
        mOnGoingViewModule?.appointStartLivenessLiveDate?.observe(this, {
            dismissOpenDoorDialog()
            setTimeDefaultValue()
            if (it != null) appStartFaceLiveness(it.getUserName(), it.getIdentityCard())
        })
        mOnGoingViewModule?.appointStartLiveness?.observe(this, {
            dismissOpenDoorDialog()
            setTimeDefaultValue()
            handleLivenessResult(it)
        })
        mOnGoingViewModule?.appointShowPermissionDialog?.observe(this, {
            if (it) permissionManager.showPermissionDialog(SCAN_QRCODE, getString(R.string.camera_permission))
        })
        mOnGoingViewModule?.appointShowLoadingLiveData?.observe(this, {
            if (it?.isLoadLevel4(BaseLoadType.AppointStartLoadingType) == true) {
                hideTakeCarEleFenceSkeleton()
            }
            // The skeleton is hidden regardless, but the progress only shows while attached and
            // visible.
            if (this.activity != null && !isHidden) showProgress(it)
        })
        mOnGoingViewModule?.showProgressDialogLiveData?.observe(this, {
            if (it) showProgress(BaseLoadType(BaseLoadType.RobSingleCarType, "正在获取信息"))
        })
        recordViewModel?.showProgressDialogLiveData?.observe(this, {
            if (it) {
                showProgress(BaseLoadType(BaseLoadType.RobSingleCarType, "正在获取信息"))
        }
        })
        mOnGoingViewModule?.controlDoorResultLiveData?.observe(this, {
            // Set before the repeat-click return, so the door flag is re-enabled even when the
            // rest of this result is dropped.
            isCanOpenCarDoor = true
            if (CheckViewUtils.repeatClickCheck() && !Utils.isFastClick()) return@observe
            btnFindCar?.visibility = View.VISIBLE
            btnReturnCar?.visibility = View.VISIBLE
            setMaskVisibility(false)
            hideProgress()
            val activity = activity
            if (it != null && activity != null) {
                // Because status 0 already makes the first clause true, the dialog shows exactly
                // when the status is 0 and the reason is non-empty; verifyCode is only called when
                // the status is 1, and then the second clause fails.
                if ((it.getResultStatus() != 1 || verifyCode(it.getOrderCode())) && it.getResultStatus() == 0 && !TextUtils.isEmpty(it.getErrReason())) {
                    showControlErrorDialog(activity, it.getErrReason())
                }
            }
        })
        mOnGoingViewModule?.appointHideReturnCarLiveData?.observe(this, { })
        mOnGoingViewModule?.appointFindCarLiveData?.observe(this, {
            // A value of 1 refuses the search with a wait toast; any other value goes on to the
            // find-car request.
            if (it == 1) {
                val thirtyMinutes = "30分钟"
                val oneDayMinutes = "24小时"
                //后台配置 单位分钟（30=30分钟，1440=1天，0=限制去找车）
                val dayMinuteString = if (thirtyMinutes == BaseApplication.getAppConfig().dayMinuteString) {
                    thirtyMinutes
                } else {
                    oneDayMinutes
                }
                ToastUtils.showToast("仅在车计费 $dayMinuteString 后再试")
                return@observe
            }
            mOnGoingViewModule?.requestFindCarSucess()
            openBlurrTime()
        })
        depositVM?.depositStateResp?.observe(this, {
            when (it.getStatus()) {
                // For these two states the deposit screen is closed and then started again, so the
                // state shown there is reloaded.
                BaseDepositVm.DEPOSIT_CANCELLING, BaseDepositVm.DEPOSIT_STAY_PAID -> {
                    refreshDepositState(it.getStatus(), it.mainContent)
                    mWxContext.finishSingleActivity(DepositManageActivity::class.java)
                    mWxContext.startActivity(DepositManageActivity::class.java)
                }
                else -> getContractDepositState()
            }
        })
        depositVM?.replenishDepositResp?.observe(this, {
            // compareTo ignores scale, so 1000 and 1000.00 both match where equals would not; a
            // null response skips the dialog but still refreshes the deposit state.
            if (it?.replenishLimitAmount?.compareTo(BigDecimal(AmountUtil.DEPOSIT_AMOUNT_1000)) == 0)
                initDialogAndJump(R.mipmap.icon_leavy_by_user,
                    "押金余额不能低于400元，请将车辆开至门店的停车位处处理押金业务")
            getContractDepositState()
        })

        mOnGoingViewModule?.discountRecommendRes?.observe(this, {
            if (null == it) return@observe
            mDiscountrecommendInfo = it.getDiscountDetail()
            loadDiscountTip()
        })
        // Every follow-up request is keyed by mTradeNo, not by a field of the contract info.
        mOnGoingViewModule?.contractOrderInfo?.observe(this, {
            mContractOrderInfo = it
            //合同有效期
            mOnGoingViewModule?.isRightLease(mTradeNo)
            //获取押金信息
            getContractDepositState()
            //更新剩余金额
            mOnGoingViewModule?.findRemainingAmount(mTradeNo)
            //获取优惠券金额
            mOnGoingViewModule?.getPriviledge(mTradeNo)
            //升级折扣优惠
            mOnGoingViewModule?.getDiscountRecommend(mTradeNo)
            //刷新订单状态信息
            mOnGoingViewModule?.refreshOrderStatusLayout(mTradeNo)
            //设置取车距离或费用组件上展示的数据
            mOnGoingViewModule?.setDistanceVision(mTradeNo)
        })

        mStorePickViewModel?.toPayChargeCarefreeLiveData?.observe(this, {
            getRobAmount()
        })
    }
}
