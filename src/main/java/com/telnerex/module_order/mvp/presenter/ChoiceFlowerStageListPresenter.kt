/*
 * Loads instalment fee options for a payment amount and passes them to ChoiceFlowerStageListView.
 * getHuaBeiStagingFee shows a progress dialog, calls HuaBeiModel and binds the request to the
 * fragment's lifecycle. The progress dialog is hidden on every outcome, and then either the data
 * or an error message reaches the view.
 */
package com.telnerex.module_order.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.HuaBeiInfo
import com.telnerex.module_order.fragment.ChoiceFlowerStageListFragment
import com.telnerex.module_order.mvp.model.HuaBeiModel
import com.telnerex.module_order.mvp.view.ChoiceFlowerStageListView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

import java.math.BigDecimal

class ChoiceFlowerStageListPresenter (context: Context, fragment: ChoiceFlowerStageListFragment) :
    BasePresenter<ChoiceFlowerStageListView>() {
    private var context: Context? = null
    private var mHuaBeiModel: HuaBeiModel? = null
    private var fragment: ChoiceFlowerStageListFragment? = null

    init {
        this.context = context
        this.fragment = fragment
        this.mHuaBeiModel = HuaBeiModel(context)
    }

    /**
     * payAmount is forwarded unchanged to the model, and when no view is attached, the safe calls
     * skip every UI update.
     */
    fun getHuaBeiStagingFee(payAmount: BigDecimal) {
        view?.showProgressDialog("加载中……")
        mHuaBeiModel?.getHuaBeiStagingFee(payAmount)
            ?.compose(fragment?.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<List<HuaBeiInfo>>>() {
                override fun _onNext(t: HttpResult<List<HuaBeiInfo>>) {
                    // A code of 0 delivers t.data to the view, and any other code shows the
                    // server's message instead.
                    if (t.code == 0) {
                        view?.hideProgressDialog()
                        view?.setHuaBeiStagingFee(t.data)
                    } else {
                        view?.hideProgressDialog()
                        view?.showMessage(t.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }
            })
    }

}
