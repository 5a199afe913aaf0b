/*
 * Loads and submits the rescue assessment for an order, passing the results to a
 * RescueEvaluateView. MyOrderModel builds the requests. Each request is bound through the
 * fragment's bindToLifecycle, so the subscription follows the fragment's lifecycle. Every callback
 * checks that a view is attached before calling it, and does nothing when view is null.
 */
package com.telnerex.module_order.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.RescueAssessBean
import com.telnerex.module_base.entity.RescueAssessInfo
import com.telnerex.module_order.fragment.RescueEvaluateFragment
import com.telnerex.module_order.mvp.model.MyOrderModel
import com.telnerex.module_order.mvp.view.RescueEvaluateView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class RescueEvaluatePresenter(private val context: Context, rescueEvaluateFragment: RescueEvaluateFragment) : BasePresenter<RescueEvaluateView>() {

    private var myOrderModel: MyOrderModel? = null
    /**
     * The fragment is kept only to supply bindToLifecycle to both requests.
     */
    private var fragment: RescueEvaluateFragment?=rescueEvaluateFragment

    init {
        myOrderModel = MyOrderModel(context)
    }

    fun queryRescueAssess(orderSeq:String?){
        myOrderModel?.queryRescueAssess(orderSeq)?.compose(fragment?.bindToLifecycle())?.subscribe(object :RxSubscribe<HttpResult<RescueAssessBean>>(){
            override fun _onNext(voidHttpResult: HttpResult<RescueAssessBean>) {
                // Only code 0 reaches the view. Any other code ends quietly, with no message and
                // no setRescueView call.
                if (voidHttpResult.code == 0) {
                    if (view != null) {
                        view?.setRescueView(voidHttpResult.data)
                    }
                }

            }

            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view?.showMessage(msg)
                    // After the error message the view also gets null, so setRescueView must
                    // handle a missing bean.
                    view?.setRescueView(null)
                }

            }

        })
    }

    fun submitRescueAssess(list: ArrayList<RescueAssessInfo>?){
        myOrderModel?.submitRescueAssess(list)?.compose(fragment?.bindToLifecycle())?.subscribe(object :RxSubscribe<HttpResult<Void>>(){
            override fun _onNext(voidHttpResult: HttpResult<Void>) {
                // Submission counts as successful only on code 0. Other codes and errors never
                // call submitSuccess.
                if (voidHttpResult.code == 0) {
                    if (view != null) {
                        view?.submitSuccess()
                    }
                }

            }

            override fun _onError(errorCode: Int, msg: String) {
                if (view != null) {
                    view?.showMessage(msg)
                }

            }

        })
    }
}
