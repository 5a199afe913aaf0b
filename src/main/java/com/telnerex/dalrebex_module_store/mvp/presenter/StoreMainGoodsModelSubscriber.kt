/*
 * Handles the reply to an available-goods-model request for the store main page. A success with a
 * non-empty model list is stored in CommonConfig, and the presenter's virtual-store send-ability
 * call is then started with the same pick-up and return info and times. Any other outcome closes
 * the progress dialog, and a failure also shows the server or error message.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.AvailableGoodsModelListRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class StoreMainGoodsModelSubscriber(
    private val presenter: StoreMainPresenter,
    private val pickUpVehicleInfo: SendPickUpInfo,
    private val returnVehicleInfo: SendPickUpInfo,
    private val takeTime: String,
    private val returnTime: String
) : RxSubscribe<HttpResult<AvailableGoodsModelListRes>>() {
    override fun _onNext(results: HttpResult<AvailableGoodsModelListRes>?) {
        results?.run {
            if (storeCode == 0){
                // An empty or missing model list ends the flow here, and no message is shown.
                if (data.goodsVehicleModel == null || data.goodsVehicleModel.isNullOrEmpty()){
                    presenter.view?.hideProgressDialog()
                }else{
                    // On this path the dialog is not hidden here, so it stays open while the
                    // chained request runs.
                    CommonConfig.availableGoodsModelListRes = data
                    presenter.getVirtualStoreSendAbility(pickUpVehicleInfo, returnVehicleInfo, takeTime, returnTime)
                }
            }else{
                presenter.view?.hideProgressDialog()
                presenter.view?.showMessage(message)
            }
        }
    }

    override fun _onError(errorCode: Int, msg: String?) {
        presenter.view?.hideProgressDialog()
        presenter.view?.showMessage(msg)
    }

}
