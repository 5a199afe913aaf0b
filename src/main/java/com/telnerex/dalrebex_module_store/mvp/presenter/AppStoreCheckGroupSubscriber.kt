/*
 * Checks whether a pickup and a return store can be used together while also fetching the models
 * that can be rented, then reports the outcome to the presenter's view. The handler runs only on a
 * successful gray-flag response. It builds one group-check request from the constructor's stores
 * and times. A grayFlag of 1 pairs that request with availableGoodsModelListNew and caches into
 * CommonConfig.availableGoodsModelListNewRes; any other value pairs it with
 * getAvailableGoodsModelList and caches into CommonConfig.availableGoodsModelListRes. Every
 * failure path hides the progress dialog and shows a message.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.text.TextUtils

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.AvailableGoodsModelListRes
import com.telnerex.module_base.entity.CheckStoreGrayFlagRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupReq
import com.telnerex.module_base.entity.storerent.AppStoreCheckGroupRes
import com.telnerex.module_base.entity.storerent.GetTakeReturnCarTimeAvailableReq
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Keeps the pickup and return store info with their times, and the presenter whose model sends the
 * requests and whose view shows the results.
 */
class AppStoreCheckGroupSubscriber(
    private val pickUpVehicleInfo: SendPickUpInfo,
    private val takeTime: String,
    private val returnVehicleInfo: SendPickUpInfo,
    private val returnTime: String,
    private val presenter: StoreMainPresenter
) : RxSubscribe<HttpResult<CheckStoreGrayFlagRes>>() {
    override fun _onNext(t: HttpResult<CheckStoreGrayFlagRes>?) {
        // A null result or a non-zero storeCode goes to the final else branch, which shows
        // t?.message (null when t itself is null).
        if (t != null && t.storeCode == 0) {
            val spuTimeExtList = ArrayList<GetTakeReturnCarTimeAvailableReq>()
            // The first argument is 2 when the store has a positive deliveryServiceId and 1
            // otherwise, so 5 gives 2 while 0 or -1 give 1; the last argument 1 marks this entry
            // as the pickup side.
            val get_spuTimeExt1 = GetTakeReturnCarTimeAvailableReq(
                if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1,
                pickUpVehicleInfo.id,
                takeTime,
                pickUpVehicleInfo.deliveryServiceId,
                1,
                pickUpVehicleInfo.storeType,
                pickUpVehicleInfo.shopSeq,
                1
            )
            // Same 2/1 rule for the return store; the last argument 2 marks this entry as the
            // return side.
            val get_spuTimeExt2 = GetTakeReturnCarTimeAvailableReq(
                if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1,
                returnVehicleInfo.id,
                returnTime,
                returnVehicleInfo.deliveryServiceId,
                1,
                returnVehicleInfo.storeType,
                returnVehicleInfo.shopSeq,
                2
            )
            spuTimeExtList.add(get_spuTimeExt1)
            spuTimeExtList.add(get_spuTimeExt2)
            // Carries the id, storeType, shopSeq, the same 2/1 type and the deliveryServiceId for
            // both ends, plus the two time entries.
            val app_spuTimeExt1 = AppStoreCheckGroupReq(
                pickUpVehicleInfo.id,
                pickUpVehicleInfo.storeType,
                pickUpVehicleInfo.shopSeq,
                if (pickUpVehicleInfo.deliveryServiceId > 0) 2 else 1,
                pickUpVehicleInfo.deliveryServiceId,
                returnVehicleInfo.id,
                returnVehicleInfo.storeType,
                returnVehicleInfo.shopSeq,
                if (returnVehicleInfo.deliveryServiceId > 0) 2 else 1,
                returnVehicleInfo.deliveryServiceId,
                spuTimeExtList
            )
            if (t.data.grayFlag == 1) { //使用新接口
                // The same group request object is sent in both the new and the old branch.
                val observable = presenter.model.appStoreCheckGroup(app_spuTimeExt1)
                // Only the pickup store supplies operOrgCode; both store ids and both times are
                // sent.
                val observable1 = presenter.model.availableGoodsModelListNew(
                    pickUpVehicleInfo.operOrgCode,
                    pickUpVehicleInfo.id, takeTime, returnTime,
                    returnVehicleInfo.id
                )
                // zip waits for one emission from each request before running the combiner; if
                // either request fails, the subscriber's _onError runs instead and the combiner is
                // skipped.
                Observable.zip(observable, observable1,
                    BiFunction<HttpResult<AppStoreCheckGroupRes>, HttpResult<AvailableGoodsModelListNewRes>, Int> { oneRes, twoRes ->
                        if (oneRes.storeCode == 0) {
                            // The dialog is hidden as soon as the group check succeeds, before any
                            // status is looked at.
                            presenter.view?.hideProgressDialog()
                            if (oneRes.data.canReturnVehicleStatus == 1) {
                                // Needs at least two inner entries; with fewer, nothing more is
                                // shown.
                                if (!oneRes.data.innerRes.isNullOrEmpty() && oneRes.data.innerRes!!.size >= 2) {
                                    val one = oneRes.data.innerRes!![0]
                                    val two = oneRes.data.innerRes!![1]
                                    // The goods response is only used when both entries report
                                    // time status 1; an empty category list leaves the cached
                                    // value as it was.
                                    if (one.takeReturnTimeStatus == 1 && two.takeReturnTimeStatus == 1) {
                                        if (twoRes.storeCode == 0) {
                                            if (!twoRes.data.goodsVehicleModelCategory.isNullOrEmpty()) {
                                                CommonConfig.availableGoodsModelListNewRes =
                                                    twoRes.data
                                            }
                                        } else {
                                            // The goods error is shown only when both time checks
                                            // passed; otherwise it is ignored.
                                            presenter.view?.showMessage(twoRes.message)
                                        }
                                    } else if (one.takeReturnTimeStatus == 2 || one.takeReturnTimeStatus == 3 || one.takeReturnTimeStatus == 4) {
                                        // 其他状态不做处理
                                        if (pickUpVehicleInfo.deliveryServiceId < 0) {
                                        } else if (pickUpVehicleInfo.deliveryServiceId > 0) {
                                        } else if (pickUpVehicleInfo.deliveryServiceId == 0L) {
                                        }
                                    } else if (two.takeReturnTimeStatus == 2 || two.takeReturnTimeStatus == 3 || two.takeReturnTimeStatus == 4) {
                                        // 其他状态不做处理
                                        if (returnVehicleInfo.deliveryServiceId < 0) {
                                        } else if (returnVehicleInfo.deliveryServiceId > 0) {
                                        } else if (returnVehicleInfo.deliveryServiceId == 0L) {
                                        }
                                    }
                                }
                            } else if (oneRes.data.canReturnVehicleStatus == 2) {
                            } else if (oneRes.data.canReturnVehicleStatus == 3) {
                                // TextUtils.isEmpty is true for null or "", so a missing server
                                // message falls back to the fixed text.
                                if (TextUtils.isEmpty(oneRes.message)) presenter.view?.showMessage("不支持跨城哦~") else presenter.view?.showMessage(
                                    oneRes.message
                                )
                            }
                        } else {
                            presenter.view?.hideProgressDialog()
                            presenter.view?.showMessage(oneRes.message)
                        }
                        // The zipped value is a constant 0 and serves only to signal that both
                        // responses were handled.
                        0
                    })
                    .subscribe(object : RxSubscribe<Int>() {
                        override fun _onNext(availCode: Int) {
                        }

                        // Receives failures from either zipped request, and also exceptions thrown
                        // inside the combiner.
                        override fun _onError(errorCode: Int, msg: String) {
                            presenter.view?.hideProgressDialog()
                            presenter.view?.showMessage(msg)
                        }
                    })
            } else { // 使用旧接口
                val observable = presenter.model.appStoreCheckGroup(app_spuTimeExt1)
                // The old call takes the whole pickup info object and both times, but no return
                // store id.
                val availableGoodsModelList = presenter.model.getAvailableGoodsModelList(
                    pickUpVehicleInfo,
                    takeTime, returnTime
                )
                // Same structure as the new branch, except that it checks goodsVehicleModel,
                // caches into availableGoodsModelListRes, and its 2/3 status checks do not include
                // 4.
                Observable.zip(observable, availableGoodsModelList,
                    BiFunction<HttpResult<AppStoreCheckGroupRes>, HttpResult<AvailableGoodsModelListRes>, Int> { oneRes, twoRes ->
                        if (oneRes.storeCode == 0) {
                            presenter.view?.hideProgressDialog()
                            if (oneRes.data.canReturnVehicleStatus == 1) {
                                if (!oneRes.data.innerRes.isNullOrEmpty() && oneRes.data.innerRes!!.size >= 2) {
                                    val one = oneRes.data.innerRes!![0]
                                    val two = oneRes.data.innerRes!![1]
                                    if (one.takeReturnTimeStatus == 1 && two.takeReturnTimeStatus == 1) {
                                        if (twoRes.storeCode == 0) {
                                            if (!twoRes.data.goodsVehicleModel.isNullOrEmpty()) {
                                                CommonConfig.availableGoodsModelListRes =
                                                    twoRes.data
                                            }
                                        } else {
                                            presenter.view?.showMessage(twoRes.message)
                                        }
                                    } else if (one.takeReturnTimeStatus == 2 || one.takeReturnTimeStatus == 3) {
                                        // 其他状态不做处理
                                        if (pickUpVehicleInfo.deliveryServiceId < 0) {
                                        } else if (pickUpVehicleInfo.deliveryServiceId > 0) {
                                        } else if (pickUpVehicleInfo.deliveryServiceId == 0L) {
                                        }
                                    } else if (two.takeReturnTimeStatus == 2 || two.takeReturnTimeStatus == 3) {
                                        // 其他状态不做处理
                                        if (returnVehicleInfo.deliveryServiceId < 0) {
                                        } else if (returnVehicleInfo.deliveryServiceId > 0) {
                                        } else if (returnVehicleInfo.deliveryServiceId == 0L) {
                                        }
                                    }
                                }
                            } else if (oneRes.data.canReturnVehicleStatus == 2) {
                            } else if (oneRes.data.canReturnVehicleStatus == 3) {
                                if (TextUtils.isEmpty(oneRes.message)) presenter.view?.showMessage("不支持跨城哦~") else presenter.view?.showMessage(
                                    oneRes.message
                                )
                            }
                        } else {
                            presenter.view?.hideProgressDialog()
                            presenter.view?.showMessage(oneRes.message)
                        }
                        0
                    })
                    .subscribe(object : RxSubscribe<Int>() {
                        override fun _onNext(availCode: Int) {}
                        override fun _onError(errorCode: Int, msg: String) {
                            presenter.view?.hideProgressDialog()
                            presenter.view?.showMessage(msg)
                        }
                    })
            }
        } else {
            // Reached when the gray-flag call returned null or a non-zero storeCode.
            presenter.view?.hideProgressDialog()
            presenter.view?.showMessage(t?.message)
        }
    }

    /**
     * Failure of the gray-flag request itself, before either zipped request is made.
     */
    override fun _onError(errorCode: Int, msg: String) {
        presenter.view?.hideProgressDialog()
        presenter.view?.showMessage(msg)
    }
}
