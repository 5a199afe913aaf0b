/*
 * Handles the new available-models response. On success with a non-empty category list, it caches
 * the data in CommonConfig and goes on to presenter.getVirtualStoreSendAbility with the same
 * stores and times. Otherwise it hides the progress dialog, and for a non-zero storeCode it also
 * shows the message.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.AvailableGoodsModelListNewRes
import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class AvailableGoodsModelListSubscriber(
    presenter: StoreMainPresenter,
    pickUpVehicleInfo: SendPickUpInfo,
    returnVehicleInfo: SendPickUpInfo,
    takeTime: String,
    returnTime: String
) :
    RxSubscribe<HttpResult<AvailableGoodsModelListNewRes>>() {
    private val presenter: StoreMainPresenter
    private val pickUpVehicleInfo: SendPickUpInfo
    private val returnVehicleInfo: SendPickUpInfo
    private val takeTime: String
    private val returnTime: String
    /**
     * A null result leaves the view untouched, and the dialog stays open.
     */
    override fun _onNext(t: HttpResult<AvailableGoodsModelListNewRes>?) {
        if (t != null) {
            if (t.storeCode == 0) {
                // An empty or null category list ends the flow quietly, with no message.
                if (t.data.goodsVehicleModelCategory.isNullOrEmpty()) {
                    presenter.view?.hideProgressDialog()
                } else {
                    CommonConfig.availableGoodsModelListNewRes = t.data
                    // The progress dialog is not hidden on this path.
                    presenter.getVirtualStoreSendAbility(
                        pickUpVehicleInfo,
                        returnVehicleInfo,
                        takeTime,
                        returnTime
                    )
                }
            } else {
                presenter.view?.hideProgressDialog()
                presenter.view?.showMessage(t.message)
            }
        }
    }

    override fun _onError(errorCode: Int, msg: String) {
        presenter.view?.hideProgressDialog()
        presenter.view?.showMessage(msg)
    }

    /**
     * These are the only assignments to the private fields declared above.
     */
    init {
        this.presenter = presenter
        this.pickUpVehicleInfo = pickUpVehicleInfo
        this.returnVehicleInfo = returnVehicleInfo
        this.takeTime = takeTime
        this.returnTime = returnTime
    }
}
