/*
 * Handles the current-order query reply for NewReturnCarPresenter. It selects the first order
 * whose rentMethod equals the presenter's and passes it to the view. closeDisposable is called
 * when no order matches, when the status is 5, when data is null, for any non-zero code, and on
 * transport error. Code 1 also calls stopDisposable and overwrites the stored token, passWord and
 * agencyId without showing any message.
 */
package com.telnerex.module_order.mvp.presenter

import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.entity.OrderInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

internal class QueryCurrentOrderSubscriber(private val presenter: NewReturnCarPresenter) :
    RxSubscribe<Any>() {
    override fun _onNext(o: Any) {
        _onNext(o as HttpResult<List<OrderInfo>>)
    }

    protected fun _onNext(orderInfoHttpResult: HttpResult<List<OrderInfo>>) {
        if (orderInfoHttpResult.code == 0) {
            val data = orderInfoHttpResult.data
            if (data != null) {
                // This is reset so that a list without a matching rentMethod leaves null, which
                // leads to closeDisposable below.
                presenter.orderInfo = null
                if (data != null)
                    for (orderInfo in data) {
                        val rentMethod = orderInfo.rentMethod
                        if (presenter.rentMethod != null && rentMethod == presenter.rentMethod) {
                            presenter.orderInfo = orderInfo
                            break
                        }
                    }
                if (presenter.orderInfo == null) {
                    presenter.closeDisposable()
                } else {
                    // The status is published globally before the status-5 check.
                    CommonConfig.orderStatus = presenter.orderInfo?.orderStatus!!
                    // With status 5 the task is closed, but the order is still passed to the view.
                    if (presenter.orderInfo?.orderStatus == 5) {
                        presenter.closeDisposable()
                    }
                    // For every rentMethod value, the view receives the selected order.
                    if (presenter.orderInfo?.rentMethod == 0) {
                        presenter.view?.getOrderInfo(presenter.orderInfo)

                    } else
                        presenter.view?.getOrderInfo(presenter.orderInfo)
                }
            } else {
                presenter.closeDisposable()
            }
        } else if (orderInfoHttpResult.code == 1) {
            presenter.closeDisposable()
            presenter.stopDisposable()
            // The stored values are overwritten only after both disposables have been stopped.
            ApiUtils.setSharedPreferencesValue(presenter.context, "token", "")
            ApiUtils.setSharedPreferencesValue(presenter.context, "passWord", "")
            ApiUtils.setSharedPreferencesValue(presenter.context, "agencyId", "")
        } else {
            presenter.closeDisposable()
        }
    }

    override fun _onError(errorCode: Int, msg: String) {
        presenter.closeDisposable()
        presenter.view?.showMessage(msg)
    }
}
