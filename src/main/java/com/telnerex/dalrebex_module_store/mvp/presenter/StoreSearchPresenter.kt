/*
 * Loads store lists and return-store send ability for the store search fragment, and reports the
 * results through StoreSearchView. Each of the three list loaders stores its subscription in
 * storeRequest. Each one passes the data to showStoreInfo on code 0, and passes null on any other
 * code or on error. Every request is composed with the fragment's lifecycle binding, so a stream
 * stops with the fragment.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.StoreSearchView
import com.telnerex.dalrebex_module_store.view.store.StoreSearchPoiFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.GetCurCityAllStoreRes
import com.telnerex.module_base.storebean.GetStoreSendAbilityRes
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.disposables.Disposable

class StoreSearchPresenter(val context: Context, val fragment: StoreSearchPoiFragment) : BasePresenter<StoreSearchView>() {
    /**
     * Built lazily from the presenter's context when a request first needs it.
     */
    private val mStoreModel: StoreModel by lazy {
        StoreModel(context)
    }

    /**
     * The store-list request in flight. An edit of the search text cancels it, so an answer for
     * earlier text never reaches the page.
     */
    private var storeRequest: Disposable? = null

    /**
     * Each loader overwrites storeRequest without disposing the earlier subscription. Only the
     * most recently started list request can be cancelled here.
     */
    fun cancelStoreRequest() {
        storeRequest?.dispose()
    }

    //获取城市门店列表
    fun getCurCityAllStore(
        cityId: Int,
        storeName: String,
        goodsModelId: Int,
        pickUpTime: String,
        returnTime: String,
        takeTime: String
    ){
        // A positive goodsModelId selects the model-specific query, which uses pickUpTime and
        // returnTime. Zero or a negative id lists all stores and uses only takeTime. For example,
        // goodsModelId 0 ignores pickUpTime and returnTime.
        if (goodsModelId > 0) {
            val mObservable =
                mStoreModel.getCurCityAllStoreByGoodsModel(cityId, storeName, goodsModelId, pickUpTime, returnTime)
            // If the model returns no observable, no request starts, the view gets no callback,
            // and storeRequest keeps its old value.
            if (mObservable != null) {
                storeRequest = mObservable.compose(fragment.bindToLifecycle())?.subscribeWith(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                    override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                        if (httResult.storeCode == 0) {
                            view?.showStoreInfo(httResult.data)
                        } else {
                            view?.showStoreInfo( null)
                        }
                    }

                    override fun _onError( errorCode: Int, msg: String?) {
                        view?.showStoreInfo( null)
                    }
                })
            }
        } else {
            val mObservable = mStoreModel.getCurCityAllStore(cityId, storeName, takeTime)
            if (mObservable != null) {
                storeRequest = mObservable.compose(fragment.bindToLifecycle())?.subscribeWith(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                    override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                        if (httResult.storeCode == 0) {
                            view?.showStoreInfo(httResult.data)
                        } else {
                            view?.showStoreInfo( null)
                        }
                    }

                    override fun _onError( errorCode: Int, msg: String?) {
                        view?.showStoreInfo(null)
                    }
                })
            }
        }
    }

    /**
     * 获取城市内还车可用门店列表
     */
    fun getCurCityStoreReturnList(cityId:Int, storeType:Int, storeId:Long, shopSeq:Long, storeName:String ,planReturnTime:String){
        // Results go to the same showStoreInfo as the other store lists, so the view cannot tell
        // from the call which list it received.
        val mObservable = mStoreModel.getCurCityStoreReturnList2(cityId, storeType, storeId, shopSeq, storeName ,planReturnTime)

        mObservable?.let{ it ->
            storeRequest = it.compose(fragment.bindToLifecycle())?.subscribeWith(object : RxSubscribe<HttpResult<GetCurCityAllStoreRes>>() {
                override fun _onNext(httResult: HttpResult<GetCurCityAllStoreRes>) {
                    if (httResult.storeCode == 0) {
                        view?.showStoreInfo(httResult.data)
                    } else {
                        view?.showStoreInfo(null)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.showStoreInfo(null)
                }
            })
        }
    }

    fun getReturnStoreSendAbility(type:Int, storeId:Long, returnTime:String?){
        // This subscription is not kept in storeRequest, so cancelStoreRequest does not stop it.
        // Only the lifecycle binding ends it.
        mStoreModel.getReturnStoreSendAbility(type, storeId,returnTime).compose(fragment.bindToLifecycle())?.subscribe(object : RxSubscribe<HttpResult<GetStoreSendAbilityRes>>(){
            override fun _onNext(t: HttpResult<GetStoreSendAbilityRes>?) {
                // Only a non-null reply with code 0 reaches sendAbility. Any other reply shows its
                // message, and a null reply shows null.
                if (t != null && t.storeCode == 0){
                    val sendAbilityStatus = (t.data as GetStoreSendAbilityRes).sendAbilityStatus
                    if (view != null){
                        view?.sendAbility(sendAbilityStatus)
                    }
                }else{
                    view?.showMessage(t?.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                view?.showMessage(msg)
            }
        })
    }
}
