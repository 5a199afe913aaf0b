/*
 * Presenter that asks VehicleModel which cards apply to an order described by a RequestOfferValue,
 * then shows one list on the attached VehicleOfferDetailsView. The request is tied to the
 * fragment's lifecycle through bindToLifecycle. The response arrives as an
 * AvailableCardByOrderInfo, not wrapped in HttpResult, so there is no code check.
 */
package com.telnerex.dalrebex.vehicle.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex.vehicle.mvp.model.VehicleModel
import com.telnerex.dalrebex.vehicle.mvp.view.VehicleOfferDetailsView
import com.telnerex.dalrebex.vehicle.view.fragment.VehicleOfferDetailsFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AvailableCardByOrderInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class VehicleOfferDetailsPresenter(val context: Context,
                                   val fragment: VehicleOfferDetailsFragment) :
    BasePresenter<VehicleOfferDetailsView>() {

  /**
   * Lazy, so the VehicleModel is built on the first getAvailableCardByOrder call rather than when
   * the presenter is created.
   */
  private val vehicleModel: VehicleModel by lazy {
    VehicleModel(context)
  }

  fun getAvailableCardByOrder(request: RequestOfferValue) {
    // Each field of the request is passed separately into the model call, in a fixed order.
    vehicleModel.getAvailableCardByUseCondition(request.orderAmount,
        request.canUseCardRentAmount, request.unitPrice,
        request.activityType, request.orderPickUpDate,
        request.orderReturnDate, request.orderCostTime,
        request.pickUpShopSeq, request.returnShopSeq,
        request.vehicleModelSeq, request.rentMethod)
        .compose(fragment.bindToLifecycle())
        .subscribe(object : RxSubscribe<AvailableCardByOrderInfo?>() {
          // Sale-activity cards take priority: a non-empty canSaleActivityCardList is shown and
          // the method returns. myCardList is used only when that list is null or empty, and if
          // both are null or empty nothing reaches the view.
          override fun _onNext(availableCardByOrderInfo: AvailableCardByOrderInfo?) {
            val showActivityList = availableCardByOrderInfo?.canSaleActivityCardList
            if (showActivityList != null && showActivityList.size > 0) {
              if (view != null) {
                view.setCanSaleActivityCardList(showActivityList)
              }
              return
            }
            val listBeans = availableCardByOrderInfo?.myCardList
            if (listBeans != null && listBeans.size > 0) {
              if (view != null) {
                view.setMyCardList(listBeans)
              }
            }
          }

          // Only the message is shown; errorCode is not used.
          override fun _onError(errorCode: Int, msg: String) {
            if (view != null) {
              view.showMessage(msg)
            }
          }
        })


  }

}
