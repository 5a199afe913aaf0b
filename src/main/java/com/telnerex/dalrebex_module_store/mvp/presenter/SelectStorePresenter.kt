/*
 * Fetches store lists, the nearest store and a store's delivery ability through StoreModel and
 * hands the results to SelectStoreView; it also runs a bounce animation on a location marker. Each
 * request method gets an Rx stream from the lazily built model, passes it through the fragment's
 * bindToLifecycle transformer and subscribes with an RxSubscribe. In that subscriber, a storeCode
 * of 0 counts as success. List results reach the view only when they are non-empty, while failures
 * become messages; the two nearest-store requests instead fall back to other view callbacks.
 * startJump builds one AnimatorSet on its first call and reuses it afterwards.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.SelectStoreView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * The fragment is needed only for bindToLifecycle, and the context only to build StoreModel.
 */
class SelectStorePresenter(val context: Context,val fragment: BaseMvpFragment<SelectStoreView,
SelectStorePresenter>): BasePresenter<SelectStoreView>() {


    /**
     * This holds the Lazy object itself rather than delegating with by, so every use reads
     * mStoreModel.value, and the model is created on the first request.
     */
    private val mStoreModel = lazy { StoreModel(context) }

    /**
     * Null until the first startJump; after that the same set, with animators bound to the first
     * call's views and starting translation, is reused.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * The layout params, height and width are read by the animation callbacks to resize the body
     * image; while params is null, those resize blocks are skipped.
     */
    private var params: LinearLayout.LayoutParams?=null
    private var height=0
    private var width=0

    /**
     * 获取当前城市站点列表(取还车租车用)
     */
    fun getCurCityAllStore(cityId: Int, storeName: String?, goodsModelId: Int, pickUpTime: String,
            returnTime: String, takeTime: String) {
        //车型id大于0时按车型查询站点
        if (goodsModelId > 0) {
            // A null storeName is sent as an empty string, and this branch sends pick-up and
            // return times, while the other branch sends only takeTime.
            val curCityAllStoreRx = mStoreModel.value.getCurCityAllStoreByGoodsModel(cityId,
                storeName ?: "", goodsModelId, pickUpTime,returnTime)
            // A null stream from the model means nothing is subscribed and the view gets no
            // callback.
            curCityAllStoreRx?.let {
                it.compose(fragment.bindToLifecycle()).subscribe(object :
                    RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                    override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                        // On success with a null or empty store list, neither showShopInfo nor
                        // showMessage is called, so the view keeps whatever it showed before.
                        if (httResult.storeCode == 0) {
                            val list=httResult.data.storeBaseInfoForApp
                            if (list !=null && list.size >0){        //站点数据不为空
                                view?.showShopInfo(list)
                            }
                        } else {
                            view?.showMessage(httResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
            }
        } else {
            // A goodsModelId of 0 or below, for example 0, lands here and queries all of the
            // city's stores for the take time.
            val curCityAllStoreRx = mStoreModel.value.getCurCityAllStore(cityId, storeName ?: "", takeTime)
            curCityAllStoreRx?.let {
                it.compose(fragment.bindToLifecycle()).subscribe(object :
                    RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                    override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                        if (httResult.storeCode == 0) {
                            val list=httResult.data.storeBaseInfoForApp
                            if (list !=null && list.size >0){        //站点数据不为空
                                view?.showShopInfo(list)
                            }
                        } else {
                            view?.showMessage(httResult.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.showMessage(msg)
                    }
                })
            }
        }

    }

    /**
     * 获取可还车站点
     * @param cityId
     * @param storeType
     * @param storeId
     * @param shopSeq
     * @param storeName
     * @param planReturnTime
     */
    fun getCurCityStoreReturnList(cityId: Int, storeType: Int, storeId: Long, shopSeq: Long, storeName: String, planReturnTime: String) {
        // Only the storeBaseInfoForApp list of the response is used; the result handling matches
        // getCurCityAllStore.
        val curCityStoreReturnListRx = mStoreModel.value.getCurCityStoreReturnList2(cityId, storeType, storeId, shopSeq, storeName, planReturnTime)
        curCityStoreReturnListRx?.let {
            it.compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                    if (httResult.storeCode == 0) {
                        val list=httResult.data.storeBaseInfoForApp
                        if (list !=null && list.size >0){
                            view?.showShopInfo(list)    //展示站点
                        }
                    } else {
                        view?.showMessage(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
        }
    }

    /**
     * 获取最近站点
     */
    fun getNearestStore(takeTime: String, baiduLongitude: String, baiduLatitude: String, takeStoreId: Long) {
        // storeCode 0 passes the returned store to setNearestView; a non-zero code or an error
        // passes null, so no message is shown.
        val nearestStoreRx = mStoreModel.value.getNearestStore(takeTime, baiduLongitude, baiduLatitude, takeStoreId)
        nearestStoreRx?.let {
            it.compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<HttpResult<StoreBaseInfoForApp>>() {
                override fun _onNext(httResult: HttpResult<StoreBaseInfoForApp>) {
                    if (httResult.storeCode == 0) {
                        view.setNearestView(httResult.data)
                    } else {
                        view.setNearestView(null)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view.setNearestView(null)
                }
            })
        }
    }

    /**
     * 获取最近站点(租车用)
     */
    fun getNearestStoreByRent(takeTime: String, baiduLongitude: String, baiduLatitude: String, takeStoreId: Long) {
        // This sends the same request as getNearestStore, but success calls getRentNearView, and
        // any failure falls back to setReturnStore.
        val nearestStoreRx = mStoreModel.value.getNearestStore(takeTime, baiduLongitude, baiduLatitude, takeStoreId)
        nearestStoreRx?.let {
            it.compose(fragment.bindToLifecycle()).subscribe(object : RxSubscribe<HttpResult<StoreBaseInfoForApp>>() {
                override fun _onNext(httResult: HttpResult<StoreBaseInfoForApp>) {
                    if (httResult.storeCode == 0) {
                        view.getRentNearView(httResult.data)
                    } else {
                        //设置还车站点
                        view.setReturnStore()
                    }
                }

                // A network error takes the same setReturnStore fallback as a non-zero storeCode.
                override fun _onError(errorCode: Int, msg: String?) {
                    view.setReturnStore()
                }
            })
        }
    }

    //查询站点是否有取送车能力
    fun getReturnStoreSendAbility(type: Int, storeId: Long, returnTime: String?) {
        // The stream is not null-checked here, unlike the other requests.
        mStoreModel.value.getReturnStoreSendAbility(type, storeId, returnTime)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreSendAbilityRes>>() {
                override fun _onNext(t: HttpResult<GetStoreSendAbilityRes>?) {
                    // A null result takes the else branch, so showMessage may receive a null
                    // message.
                    if (null != t && t.storeCode == 0) {
                        val sendAbilityStatus = (t.data as GetStoreSendAbilityRes).sendAbilityStatus
                        view?.sendAbility(sendAbilityStatus)
                    } else {
                        view?.showMessage(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showMessage(msg)
                }
            })
    }

    /**
     * 开始弹跳动画
     */
    fun startJump(vehicle_location_ll:LinearLayout,vehicle_location_body_iv:ImageView,vehicle_location_header_center_iv:ImageView) {
        // startY is read on every call, but the animators only capture it when the set is first
        // built.
        val startY = vehicle_location_ll.translationY
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
            //弹跳幅度
            val jumpHeight: Float = 120f
            //第1个属性动画,向上弹起再落回
            val animator1 = ObjectAnimator.ofFloat(vehicle_location_ll, "translationY",
                    startY ,-jumpHeight, startY).setDuration(600)
            animator1.interpolator = AccelerateInterpolator()
            //第2个属性动画,向下回弹
            val animator2 = ObjectAnimator.ofFloat(vehicle_location_ll, "translationY",
                    startY,10f, startY).setDuration(600)
            // The second step dips 10 pixels down and back, and the overshoot interpolator makes
            // it spring past the start. Played after the first 600 ms step, the whole bounce takes
            // 1200 ms.
            animator2.interpolator = OvershootInterpolator()
            //第1个属性动画监听,跟随父布局移动过程中伴随着缩放
            animator1.addUpdateListener { animation ->
                val curValue = animation.animatedValue as Float
                //计算出缩放比
                var scale = (1f * -curValue) / (jumpHeight * 2) + 1
                // With startY 0, the top of the jump gives curValue -120. That makes the head
                // scale -(-120)/240+1 = 1.5 and the body height factor -120/240+1 = 0.5, so the
                // head grows while the body halves.
                val height2 = (1f * +curValue) / (jumpHeight * 2) + 1
                // The body is resized through layout params rather than a scale, so its height
                // changes in layout, while the width is reset to the stored width each frame.
                val newHeight=height * height2
                params?.let {
                    it.height=newHeight.toInt()
                    it.width=width
                    vehicle_location_body_iv.layoutParams=it
                }
                //缩放x,y坐标
                vehicle_location_header_center_iv.scaleX = scale
                vehicle_location_header_center_iv.scaleY = scale
            }
            //第2个属性动画监听,不做处理
            animator2.addUpdateListener { }
            // playSequentially runs the jump first and then the rebound, and the update listener
            // above is active only during the jump.
            animatorSet?.playSequentially(animator1, animator2)
        }
        // Removing the old listeners before adding a new one leaves only one end or cancel
        // handler, bound to this call's views.
        animatorSet?.removeAllListeners()
        // Both ending and cancelling restore the stored height and width and a scale of 1, so the
        // marker never stays stretched.
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                params?.let {
                    it.height=height
                    it.width=width
                    vehicle_location_body_iv.layoutParams=it
                }
                //缩放x,y坐标
                vehicle_location_header_center_iv.scaleX = 1f
                vehicle_location_header_center_iv.scaleY = 1f
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                params?.let {
                    it.height=height
                    it.width=width
                    vehicle_location_body_iv.layoutParams=it
                }

                vehicle_location_header_center_iv.scaleX = 1f
                vehicle_location_header_center_iv.scaleY = 1f
            }
        })
        // A call made while the bounce is running does not restart it; it only swaps the listener.
        if (animatorSet?.isRunning==false){
            //弹跳动画没在执行,则播放动画
            animatorSet?.start()
        }
    }

}
