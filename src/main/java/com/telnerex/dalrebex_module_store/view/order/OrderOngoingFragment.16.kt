package com.telnerex.dalrebex_module_store.view.order

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.viewmodule.OnGoingViewModule
import com.telnerex.module_base.baidulicense.FaceLivenessExpActivity
import com.telnerex.module_base.dialog.DialogHasTitleTowButton
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.DialogSureEvent
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.BLUtils
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_order_ongoing.*

class OrderOngoingFragment : BaseFragment() {
    /**是否正在开关车门*/
    private var openOrCloseDooring: Boolean = false
    private var mOnGoingViewModule: OnGoingViewModule? = null

    private var supplier: Int = 0

    /** 是否录入过识别图片（1=是，0=否） */
    private var hasFaceRecognitionImg: Int = 0

    /**百度活体检测请求码*/
    private var motionRequestCodeBD = 0

    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null
    private var permissonDialog: DialogHasTitleTowButton? = null

    private lateinit var platformPhone: String

    private var isFirstShowProgress = false
    private var isFirstShowProgress2 = false

    private fun initData() {
        // 车辆信息回调，按剩余电量播放进度动画
        mOnGoingViewModule?.carInfoLiveData()?.observe(this, Observer { res ->
            Handler().post {
                // A fresh flag for each car-info emission, so each new listener stops the wave
                // once, on its own first pass beyond the halfway point.
                var isFirstHalfAnimation = true
                // 波浪动画首次播放到一半时停止
                lottie_wave?.addAnimatorUpdateListener { animator ->
                    if (isFirstHalfAnimation) {
                        val f = animator?.animatedFraction
                        // animatedFraction runs from 0 to 1, so 0.5 is the midpoint of one pass.
                        if (f != null && f >= 0.5f) {
                            lottie_wave?.cancelAnimation()
                            isFirstHalfAnimation = false
                        }
                    }
                }
                // 进度达到剩余电量百分比时停止动画
                lottie_progress?.addAnimatorUpdateListener { animator ->
                    val f = animator?.animatedFraction
                    if (f != null) {
                        // endurancePercent is a percent string scaled to 0..1, e.g. "45" stops the
                        // progress at fraction 0.45; a null value becomes 0, so it stops on the
                        // first update.
                        if (f >= (res.endurancePercent ?: "0").toFloat() / 100) {
                            lottie_wave?.cancelAnimation()
                            // Parks the wave on the same halfway frame where the first-half
                            // listener stops it.
                            lottie_wave?.progress = 0.5f
                            lottie_progress?.cancelAnimation()
                        }
                    }
                }
            }
        })

        mOnGoingViewModule?.distributeErrorEvent()?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        mOnGoingViewModule?.uploadFailedEvent()?.observe(this, Observer {
            ToastNoicon.getToastView(_mActivity, it)
        })

        // 打开 DetopitNewFragment
        mOnGoingViewModule?.startMainFragmentLiveEvent()?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(StartMainBrotherFragmentEvent(RouteUtils.getDetopitNewFragment()))
            }
        })
        /**联系平台*/
        mOnGoingViewModule?.responseContactPlatform()?.observe(this, Observer {
            if (it != null) {
                // platformPhone is lateinit; reading it before one of these observers sets it
                // throws UninitializedPropertyAccessException.
                platformPhone = it.phone
            }
        })

        /**拨打平台电话*/
        mOnGoingViewModule?.callPlatformPhone()?.observe(this, Observer { phone ->
            if (phone != null) {
                // The number is stored before the permission request, so it is kept even if the
                // call is never placed.
                platformPhone = phone.phone
                try {
                    RxPermissions(_mActivity)
                        .requestEach(Manifest.permission.CALL_PHONE)
                        .subscribe { permission ->
                            if (permission.granted) {
                                val intent =
                                    Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.phone))
                                _mActivity.startActivity(intent)
                            } else {
                                // On denial the user gets a toast and is sent to the app's detail
                                // settings to grant the call permission.
                                ToastNoicon.getToastView(_mActivity, "请授权电话权限！")
                                DeviceUtil.gotoAppDetailSetting(
                                    _mActivity,
                                    "com.renrirex.carsharing"
                                )
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        mOnGoingViewModule?.dialogSureLiveEvent()?.observe(this, Observer {
            if (it) {
                BusManager.getBus().post(DialogSureEvent(160))
            }
        })

        // 跳转登录页
        mOnGoingViewModule?.faceLoginClick()?.observe(this, Observer {
            setButtonClickEnabled(true)
            // Buttons are re-enabled at once; the login page is opened 100 ms later.
            Handler().postDelayed(({
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(RouteUtils.getLoginFragment(false)))
            }), 100)
        })

        // 活体检测事件，根据是否录入过识别图片决定是否检查权限
        mOnGoingViewModule?.checkLiveEvent()?.observe(this, Observer {
            if (it != null) {
                supplier = it.supplier
                // With an enrolled image, permissions are checked only when the "liveness_tips"
                // flag is stored as true; without one, they are always checked.
                if (it.hasFaceRecognitionImg == 1) {
                    hasFaceRecognitionImg = 1
                    if (BLUtils.getBooleanValue(_mActivity, "liveness_tips", false)) {
                        mOnGoingViewModule?.checkPermission(_mActivity, 2, 1)
                    }
                } else {
                    hasFaceRecognitionImg = 0
                    mOnGoingViewModule?.checkPermission(_mActivity, 2, 1)
                }
            }
        })

        // 开启百度人脸识别事件
        mOnGoingViewModule?.startFaceLiveEvent()?.observe(this, Observer {
            val intent = Intent(context, FaceLivenessExpActivity::class.java)
            // step is 1 or 0, as last set by the checkLiveEvent observer; if that event has not
            // arrived yet, the field keeps its default of 0.
            intent.putExtra("step", hasFaceRecognitionImg)
            intent.putExtra("operationType", 4)
            // orderSeq is added only for a non-empty contractId; otherwise the extra is absent.
            if (!TextUtils.isEmpty(currentStoreContractRes?.contractId)) {
                intent.putExtra("orderSeq", currentStoreContractRes?.contractId)
            }
            startActivityForResult(intent, motionRequestCodeBD)
        })

        // 缺少权限时提示到设置中打开
        mOnGoingViewModule?.permissionLiveEvent()?.observe(this, Observer {
            // The dialog is built once and reused on later permission events.
            if (permissonDialog == null) {
                permissonDialog = DialogHasTitleTowButton(
                    _mActivity,
                    "提示",
                    "刷脸开门需要相机、文件读取权限，请到设置打开",
                    "取消",
                    "确定",
                    1
                )
            }
            permissonDialog?.show()
        })

        // 接收车门开关事件后，根据当前处于开门还是关门的进度 更新 对应进行中的动画及提示信息
        mOnGoingViewModule?.baseDoorEvent()?.observe(this, Observer {
            if (it != null) {
                // Set for any door event, even one whose message matches neither branch.
                openOrCloseDooring = true
                //车开锁了
                if (it.message.contains("开门")) {
                    // Starts the loading animation only if it is not already running, so repeated
                    // events do not restart it.
                    if (lav_oof_open_door?.isAnimating != true) {
                        lav_oof_open_door?.setAnimation("lottie_open_close_loading.json")
                        lav_oof_open_door?.repeatCount = 100
                        lav_oof_open_door?.playAnimation()
                        lav_oof_open_door.visibility = View.VISIBLE
                        iv_oof_open_door_icon.visibility = View.GONE
                    }
                    lav_oof_lottie_guide?.visibility = View.INVISIBLE
                    lottie_wave?.playAnimation()
                    lottie_wave?.repeatCount = 1000
                    //设置绿歩提示语句
                    if (currentStoreContractRes?.distributionType == 1) {
                        tv_oof_green_tip?.text = it.message ?: ""
                        tv_oof_green_tip?.visibility = View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.resources.getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                        uvp_oof_green_tip?.visibility = View.GONE
                    } else {
                        tv_oof_green_tip?.visibility = View.GONE
                        uvp_oof_green_tip?.visibility = View.GONE
                    }

                } else if (it.message.contains("锁门")) {     //车锁门了
                    if (lav_oof_close_door?.isAnimating != true) {
                        lav_oof_close_door?.setAnimation("lottie_open_close_loading.json")
                        lav_oof_close_door?.repeatCount = 100
                        lav_oof_close_door?.playAnimation()
                        lav_oof_close_door.visibility = View.VISIBLE
                        iv_oof_close_door_icon.visibility = View.GONE
                    }
                    lav_oof_lottie_guide?.visibility = View.INVISIBLE
                    lottie_wave?.playAnimation()
                    lottie_wave?.repeatCount = 1000
                    //设置绿歩提示语句
                    if (currentStoreContractRes?.distributionType == 1) {
                        tv_oof_green_tip?.text = it.message ?: ""
                        tv_oof_green_tip?.visibility = View.VISIBLE
                        tv_oof_green_tip.setTextColor(_mActivity.resources.getColor(R.color.color_3EB2F2))
                        tv_oof_green_tip.setBackgroundResource(R.drawable.round_26a7dcf9_18radiusbg)
                    } else {
                        tv_oof_green_tip?.visibility = View.GONE
                    }
                    uvp_oof_green_tip?.visibility = View.GONE
                }
            }
        })

        // 首次显示进度指示器
        mOnGoingViewModule?.firstShowProgressLiveData()?.observe(this, Observer {
            // Only the first true shows the loader; every later value, true or false, posts the
            // hide event.
            if (it && !isFirstShowProgress) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
                isFirstShowProgress = true
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
            }
        })

        // 再次显示进度指示器
        mOnGoingViewModule?.againShowProgressLiveData()?.observe(this, Observer {
            // Same one-time loader as above, but hiding it also reveals the content view.
            if (it && !isFirstShowProgress2) {
                BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
                isFirstShowProgress2 = true
            } else {
                BusManager.getBus().post(BaseLoadingEvent(0, 0))
                // Content stays hidden until the second progress stream emits a value that posts
                // the hide event.
                nsv_oof_content?.visibility = View.VISIBLE
            }
        })
    }

}
