/*
 * Connects a store-list fragment to StoreModel's network requests and sends each reply back to the
 * StoreListView. Each public method starts one request on the model and binds it to the fragment's
 * lifecycle through bindToLifecycle. It then handles the reply in an RxSubscribe callback. A
 * storeCode of 0 is treated as success, and the payload is forwarded to the view. Any other code,
 * or a transport error, is turned into a message. The store-list and send-ability calls show a
 * progress dialog that both callbacks hide, while the two city-list calls run without one.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.StoreListView
import com.telnerex.dalrebex_module_store.view.store.StoreListFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.entity.StoreCityInfo
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * The context is used only to build StoreModel. The fragment supplies the lifecycle binding, so a
 * reply arriving after the fragment's lifecycle ends is not delivered to these callbacks.
 */
class StoreListPresenter(val context: Context, val fragment: StoreListFragment) : BasePresenter<StoreListView>() {
    /**
     * Built on the first request and reused for every later call; since it is non-null, the `?.`
     * chains below always run.
     */
    private val mStoreModel by lazy { StoreModel(context) }

    /**
     * Two queries are possible, chosen by goodsModelId. For example, goodsModelId 5 sends cityId,
     * storeName, 5, pickUpTime and returnTime, while goodsModelId 0 sends only cityId, storeName
     * and takeTime. A null storeName is sent as an empty string.
     */
    fun getCurCityAllStore(cityId: Int, storeName: String?, goodsModelId: Int, pickUpTime: String, returnTime: String,takeTime:String) {
        if (goodsModelId > 0) {
            // Shown before subscribing; both _onNext and _onError hide it, so every outcome closes
            // the dialog.
            view.showProgressDialog("")
            mStoreModel?.getCurCityAllStoreByGoodsModel(cityId, storeName
                    ?: "", goodsModelId, pickUpTime, returnTime)
                    ?.compose(fragment.bindToLifecycle())
                    ?.subscribe(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                        override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                            view?.hideProgressDialog()
                            // On a non-zero code only a message is shown, and showStoreInfo is not
                            // called, so the view keeps whatever list it already had.
                            if (httResult.storeCode == 0) {
                                    view?.showStoreInfo(httResult.data)
                            } else {
                                view?.showMessage(httResult.message)
                            }
                        }

                        // errorCode is not used; only the text reaches the user.
                        override fun _onError(errorCode: Int, msg: String) {
                            view?.showMessage(msg)
                            view?.hideProgressDialog()
                        }
                    })
        } else {
            view.showProgressDialog("")
            // In this branch pickUpTime and returnTime are ignored; takeTime is the only time
            // sent.
            mStoreModel?.getCurCityAllStore(cityId, storeName ?: "", takeTime)?.compose(fragment.bindToLifecycle())
                    ?.subscribe(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                        override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                            view?.hideProgressDialog()
                            if (httResult.storeCode == 0) {
                                    view?.showStoreInfo(httResult.data)
                            } else {
                                view?.showMessage(httResult.message)
                            }
                        }

                        override fun _onError(errorCode: Int, msg: String) {
                            view?.showMessage(msg)
                            view?.hideProgressDialog()
                        }
                    })
        }

    }

    /**
     * 获取城市的可还车门店列表
     * */
    fun getCurCityStoreReturnList(
        cityId: Int,
        storeType: Int,
        storeId: Long,
        shopSeq: Long,
        storeName: String,
        planReturnTime: String
    ) {
        view.showProgressDialog("")
        // Delegates to getCurCityStoreReturnList2, passing all six arguments in order.
        mStoreModel?.getCurCityStoreReturnList2(
            cityId,
            storeType,
            storeId,
            shopSeq,
            storeName,
            planReturnTime
        )?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                    view?.hideProgressDialog()
                    if (httResult.storeCode == 0) {
                        view?.showStoreInfo(httResult.data)
                    } else {
                        view?.showMessage(httResult.message)
                        // Unlike getCurCityAllStore, a failure also hands null to showStoreInfo,
                        // so the view must accept null and reset its list.
                        view?.showStoreInfo(null)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                    // Same reset on a transport error, after the dialog is hidden and the message
                    // shown.
                    view?.showStoreInfo(null)
                }
            })
    }

    /**
     * @method getStoreModeAllCity获取所有支持门店的城市列表
     * */
    fun getStoreModeAllCity() {
        // No progress dialog is shown for this request.
        mStoreModel?.getStoreModeAllCity()?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<StoreCityInfo>>() {
                override fun _onNext(httResult: HttpResult<StoreCityInfo>) {
                    if (httResult.storeCode == 0) {
                        if (httResult.data != null) {
                            val cityBeans = httResult.data?.cityInfo
                            // The list reaches the view only when it is non-null and non-empty. An
                            // empty or missing list on success produces neither a view call nor a
                            // message.
                            if (cityBeans != null && cityBeans?.isNotEmpty()!!) {
                                view?.getAllCity(cityBeans.toMutableList())
                            }
                        }
                    } else {
                        view?.showMessage(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.showMessage(msg)
                }

            })
    }

    /**
     * @method getAllCityStoreReturnList获取所有支持还车门店的城市列表
     * */
    fun getAllCityStoreReturnList(cityId: Int, orgCode: String?) {
        // A null orgCode is sent as an empty string.
        mStoreModel?.getAllCityStoreReturnList(cityId, orgCode ?: "")
            ?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<StoreCityInfo>>() {
                override fun _onNext(httResult: HttpResult<StoreCityInfo>) {
                    if (httResult.storeCode == 0) {
                        if (httResult.data != null) {
                            // The return-store city list is read from dalrebexCityInfo, not from
                            // cityInfo as in getStoreModeAllCity.
                            val cityBeans = httResult.data?.dalrebexCityInfo
                            if (cityBeans != null && cityBeans?.isNotEmpty()!!) {
                                view?.getAllCity(cityBeans.toMutableList())
                            }
                        }
                    } else {
                        view?.showMessage(httResult.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.showMessage(msg)
                }

            })
    }

    /**
     * 检查还车门店是否支持外送
     * */
    fun getReturnStoreSendAbility(
        type: Int,
        storeId: Long,
        returnTime: String
    ) {
        view.showProgressDialog("")
        // Plain calls are used here, so the model is expected to return a non-null stream.
        mStoreModel.getReturnStoreSendAbility(type, storeId, returnTime)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<GetStoreSendAbilityRes>>() {
                override fun _onNext(t: HttpResult<GetStoreSendAbilityRes>?) {
                    view?.hideProgressDialog()
                    // If t is null, the comparison is false and the else branch shows a null
                    // message.
                    if (t?.storeCode == 0) {
                        // A success reply must carry data; `!!` throws if it is null.
                        val data: GetStoreSendAbilityRes = t.data!!
                        val sendAbilityStatus = data.sendAbilityStatus
                        // Only sendAbilityStatus is passed on; the view decides what each status
                        // means.
                        view?.sendAbility(sendAbilityStatus)
                    } else {
                        view?.showMessage(t?.message)
                    }
                }
                override fun _onError(errorCode: Int, msg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }
            })
    }
}
