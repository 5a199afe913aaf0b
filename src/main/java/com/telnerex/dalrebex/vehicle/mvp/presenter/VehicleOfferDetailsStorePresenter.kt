/*
 * Loads the coupon cards a store-based rental order can use and reports them to the view in two
 * ways. Both public methods send the same fourteen fields of a RequestOfferValue to the
 * store-condition query in VehicleModel. They tie the subscription to the fragment through
 * bindToLifecycle, then differ only in how they read the AvailableCardByOrderInfo result. One
 * method forwards a single card list. The other only checks whether an unused card of group 4
 * exists and signals yes or no. In both methods, failures reach the view only as a message.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleOfferDetailsStoreView
import com.telnerex.dalrebex.vehicle.view.fragment.VehicleOfferDetailsStoreFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AvailableCardByOrderInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * The context is used only to build the model, and the fragment only for its lifecycle binding;
 * `view` can be null here, so every callback reaches it through safe calls.
 */
class VehicleOfferDetailsStorePresenter(val context: Context, val fragment: VehicleOfferDetailsStoreFragment) : BasePresenter<VehicleOfferDetailsStoreView>() {

    /**
     * Lazy, so the model is built on the first query rather than when the presenter is created.
     */
    private val vehicleModel by lazy { VehicleModel(context) }

    /**
     * Shows at most one list per response, and cards offered for sale take priority over the
     * user's own cards.
     */
    fun getAvailableCardByOrder(request: RequestOfferValue) {
        vehicleModel.getAvailableCardByUseConditionByStore(
                request.orderAmount,
                request.canUseCardRentAmount,
                request.unitPrice,
                request.activityType,
                request.orderPickUpDate,
                request.orderReturnDate,
                request.orderCostTime,
                request.pickUpShopSeq,
                request.returnShopSeq,
                request.vehicleModelSeq,
                request.rentMethod,
                request.pickupStoreId,
                request.returnStoreId,
                request.goodsModelId
        )
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<AvailableCardByOrderInfo>() {

                    override fun _onNext(info: AvailableCardByOrderInfo?) {
                        // Example: with 2 cards for sale and 3 owned cards, only the 2 for-sale
                        // cards reach the view; if both lists are null or empty, or info is null,
                        // the view gets no call at all.
                        if (!info?.canSaleActivityCardList.isNullOrEmpty()) {
                            view?.setCanSaleActivityCardList(info?.canSaleActivityCardList!!)
                        } else if (!info?.myCardList.isNullOrEmpty()) {
                            view?.setMyCardList(info?.myCardList!!)
                        }
                    }

                    // The error code is dropped; only the text is shown.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * 判断是否有未使用的共享优惠卡（cardGroup 为 4）
     */
    fun getAvailableCardBySharedCard(request: RequestOfferValue) {
        // Runs the same query as getAvailableCardByOrder; only the handling of the result differs.
        vehicleModel.getAvailableCardByUseConditionByStore(
                request.orderAmount,
                request.canUseCardRentAmount,
                request.unitPrice,
                request.activityType,
                request.orderPickUpDate,
                request.orderReturnDate,
                request.orderCostTime,
                request.pickUpShopSeq,
                request.returnShopSeq,
                request.vehicleModelSeq,
                request.rentMethod,
                request.pickupStoreId,
                request.returnStoreId,
                request.goodsModelId
        )
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<AvailableCardByOrderInfo>() {

                    override fun _onNext(info: AvailableCardByOrderInfo?) {
                        // A null info, a null list or an empty list all end in setNoCard; once
                        // both checks pass, info is smart-cast and the lines below use it without
                        // safe calls.
                        if (!info?.myCardList.isNullOrEmpty() && info != null) {
                            if (info.myCardList?.size!! > 0) {
                                var isShareCard = false
                                for (item in info.myCardList!!) {
                                    // A card counts only when availabilityFlag is 0 and cardGroup
                                    // is 4, and the loop stops at the first match. Example: [(flag
                                    // 1, group 4), (flag 0, group 4)] matches on the second card
                                    // and leads to haveNotUsedSharedCard, while [(flag 0, group
                                    // 3)] leads to setNoCard.
                                    if (item.availabilityFlag == 0 && item.cardGroup == 4) {
                                        isShareCard = true
                                        break
                                    }
                                }
                                // Each successful response fires exactly one of the two view
                                // callbacks.
                                if (isShareCard) {
                                    view?.haveNotUsedSharedCard()
                                } else {
                                    view?.setNoCard()
                                }
                            } else {
                                view?.setNoCard()
                            }
                        } else {
                            view?.setNoCard()
                        }
                    }

                    // A failure does not call setNoCard, so the view is left in its previous state
                    // apart from the message.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }
}
