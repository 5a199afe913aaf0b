/*
 * Loads the orders related to a deposit for one order sequence and passes them to
 * DepositRelatedOrdersView. The request is bound to the fragment's lifecycle. Code 0 delivers the
 * list through setDepositRelatedOrders, while any other code or a request error shows a message.
 * The progress dialog is hidden in every branch.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.MyOrderInfo
import com.telnerex.module_user.fragment.DepositRelatedOrdersFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.DepositRelatedOrdersView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class DepositRelatedOrdersPresenter: BasePresenter<DepositRelatedOrdersView> {

	private var context: Context
	private var userModel: UserModel
	private var fragment: DepositRelatedOrdersFragment?

	constructor(context: Context, fragment: DepositRelatedOrdersFragment) : super() {
		this.context = context
		this.fragment = fragment
		userModel = UserModel(context)
	}

	fun getDepositRelatedOrders(orderSeq:String){
		view?.showProgressDialog("加载中……")
		userModel.getDepositRelatedOrders(orderSeq)
				.compose(fragment?.bindToLifecycle())
				.subscribe(object : RxSubscribe<HttpResult<List<MyOrderInfo>>>() {
					// The reply is typed as non-null here, so result.code is read without a null
					// check.
					override fun _onNext(result: HttpResult<List<MyOrderInfo>>) {
						if (result.code==0){
							view?.hideProgressDialog()
							view?.setDepositRelatedOrders(result.data)
						} else {
							view?.hideProgressDialog()
							view?.showMessage(result.message)
						}
					}

					override fun _onError(errorCode: Int, msg: String?) {
						view?.hideProgressDialog()
						view?.showMessage(msg)
					}

				})
	}
}
