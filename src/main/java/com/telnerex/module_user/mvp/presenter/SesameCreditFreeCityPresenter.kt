/*
 * Loads the getCanUseZhimaCitys city list through UserModel, tied to the fragment lifecycle, and
 * passes it to the view. A progress dialog is shown first and hidden on every outcome. On code 0,
 * result.data.cityInfo goes to setCanUseZhimaCitys, and any other code or an error shows a
 * message.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_user.entity.ZhiCityInfo
import com.telnerex.module_user.fragment.SesameCreditFreeCityFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.SesameCreditFreeCityView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class SesameCreditFreeCityPresenter  constructor(context: Context, private var fragment: SesameCreditFreeCityFragment) : BasePresenter<SesameCreditFreeCityView>() {

    /**
     * Declared nullable but always set in init, so the safe calls below always reach the model.
     */
    private var userModel : UserModel ?= null

    init {
        userModel = UserModel(context)
    }

    fun getCanUseZhimaCitys() {
        view?.showProgressDialog("加载中……")
        userModel?.getCanUseZhimaCitys()
                ?.compose(fragment.bindToLifecycle())
                ?.subscribe(object : RxSubscribe<HttpResult<ZhiCityInfo>>() {
                    override fun _onNext(result: HttpResult<ZhiCityInfo>) {
                        // Only code 0 fills the list; the view is not told to clear it on failure.
                        if (result.code == 0) {
                            view?.hideProgressDialog()
                            view?.setCanUseZhimaCitys(result.data.cityInfo)
                        } else {
                            view?.hideProgressDialog()
                            view?.showMessage(result.message )
                        }
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.hideProgressDialog()
                        view?.showMessage(msg )
                    }
                })
    }
}
