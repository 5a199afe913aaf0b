/*
 * Fetches the inspector overtime rules for an order and shows them in LateRulesView. The init
 * block stores the context and fragment and builds OrderModel from them. Each request is composed
 * with the fragment's bindToLifecycle.
 */
package com.telnerex.module_order.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.LateRulesData
import com.telnerex.module_order.fragment.LateRulesFragment
import com.telnerex.module_order.mvp.model.OrderModel
import com.telnerex.module_order.mvp.view.LateRulesView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class LateRulesPresenter(context: Context, fragment: LateRulesFragment) :
    BasePresenter<LateRulesView?>() {
    private val context: Context
    private val fragment: LateRulesFragment
    private val orderModel: OrderModel
    /**
     * The three arguments go unchanged to OrderModel, and a code of 0 passes o.data to showRules
     * while any other code shows the server's message.
     */
    fun getInspectorOverTimeRules(orderSeq: String, isSendVehService: Int, shopSeq: String) {
        orderModel.getInspectorOverTimeRules(orderSeq, isSendVehService, shopSeq)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<LateRulesData?>>() {
                override fun _onNext(o: HttpResult<LateRulesData?>) {
                    if (o.code == 0) {
                        if (view != null) {
                            view!!.showRules(o.data)
                        }
                    } else {
                        if (view != null) {
                            view!!.showMessage(o.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {
                    view!!.showMessage(msg)
                }
            })
    }

    /**
     * The init block assigns the three vals once, and OrderModel is built from the stored context.
     */
    init {
        this.context = context
        this.fragment = fragment
        orderModel = OrderModel(this.context)
    }
}
