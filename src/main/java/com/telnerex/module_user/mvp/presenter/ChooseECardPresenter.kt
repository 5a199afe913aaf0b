/*
 * Fetches lists of electronic cards that can be used on an order and passes them to
 * ChooseECardView. Both entry points share one flow: show a progress dialog, call UserModel, bind
 * the stream to the fragment's lifecycle, then hide the dialog and either call showData with a
 * card list or showMessage with the server or error text. The first looks cards up by order
 * sequence and choose mode. The second unpacks a RequestOfferValue into the model's long parameter
 * list.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.CanSaleCardList
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_user.fragment.ChooseECardFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.ChooseECardView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class ChooseECardPresenter(val context: Context, val fragment: ChooseECardFragment) : BasePresenter<ChooseECardView>() {

    /**
     * Created on first use, so the model is not built until a request is made.
     */
    val userModel : UserModel by lazy {
        UserModel(context)
    }

    fun getEffectiveActivityCardByOrder(orderSeq: String, chooseMode: Int){
        view?.showProgressDialog("加载中")
        userModel.getEffectiveActivityCardByOrder(orderSeq,chooseMode)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<HttpResult<List<ECardInfo>?>?>(){
                    override fun _onNext(t: HttpResult<List<ECardInfo>?>?) {
                        view?.hideProgressDialog()
                        if (t != null && t.code == 0){
                            view?.showData(t.data)
                        }else{
                            view?.showMessage(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        // run makes these calls only when a view is attached.
                        view?.run {
                            hideProgressDialog()
                            showMessage(msg)
                        }
                    }

                })


    }

    fun getCanSaleCardByUseCondition(request:RequestOfferValue){
        view?.showProgressDialog("加载中")
        // Arguments are passed in the order the model expects, and unitPrice is the only one
        // converted to a string here.
        userModel.getCanSaleCardByUseCondition(request.orderAmount,request.canUseCardRentAmount,
                request.unitPrice.toString(),request.activityType,request.orderPickUpDate,request.orderReturnDate,request.orderCostTime,
                request.pickUpShopSeq, request.returnShopSeq, request.vehicleModelSeq, request.rentMethod, request.pickupStoreId, request.returnStoreId,
                request.goodsModelId)
                .compose(fragment.bindToLifecycle())
                .subscribe(object: RxSubscribe<HttpResult<CanSaleCardList?>>(){
                    override fun _onNext(t: HttpResult<CanSaleCardList?>?) {
                        view?.hideProgressDialog()
                        if (t != null && t.code ==0){
                            // A success code with null data hides the dialog but shows neither
                            // data nor a message, and otherwise only the canSaleActivityCardList
                            // field reaches the view.
                            if (t.data != null){
                                //数据返回成功时再传数据
                                view?.showData(t.data!!.canSaleActivityCardList)
                            }
                        }else{
                            view?.showMessage(t?.message)
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.run {
                            hideProgressDialog();
                            showMessage(msg)
                        }
                    }

                })
    }
}
