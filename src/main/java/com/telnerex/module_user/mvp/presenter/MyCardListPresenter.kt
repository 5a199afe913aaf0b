/*
 * Presenter for the card list screen that loads the user's VIP card list and activates a card from
 * a key. Each method subscribes to a UserModel observable through an RxSubscribe callback and
 * reports to the attached view, which can be null, so calls on it are guarded. The list request is
 * bound to the fragment's lifecycle. The activation request runs on the io scheduler and delivers
 * its result on the main thread.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_user.entity.ActivateSuiXiangCardCdkBean
import com.telnerex.module_user.entity.VipCardData
import com.telnerex.module_user.fragment.MyCardListFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.MyCardListView
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCardListPresenter(val context: Context, val fragment: MyCardListFragment) : BasePresenter<MyCardListView>() {
    /**
     * UserModel is built on first use, so constructing the presenter does no model setup.
     */
    val userModel: UserModel by lazy {
        UserModel(context)
    }


    /**
     * Hides a progress dialog it never shows itself. A null result or any code other than 0 shows
     * the message and calls errorList.
     */
    fun userVipCardList(){
        userModel.userVipCardList().compose(fragment.bindToLifecycle()).subscribe(object :RxSubscribe<HttpResult<VipCardData>>(){
            override fun _onNext(t:HttpResult<VipCardData>?) {
                view?.hideProgressDialog()
                if (t!=null&&t.code == 0){
                    view?.fillData(t.data)
                }else{
                    view?.showMessage(t?.message)
                    view?.errorList()
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                // When the view is null, nothing happens on error.
                if (view != null) {
                    view!!.hideProgressDialog()
                    view!!.showMessage(msg)
                    view?.errorList()
                }
            }
        })
    }



    //激活随享卡
    fun activateSuiXiangCardCdk(cdkey: String) {
        view?.showProgressDialog("")
        userModel.activateSuiXiangCardCdk(cdkey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RxSubscribe<HttpResult<ActivateSuiXiangCardCdkBean>>() {
                    override fun _onNext(t: HttpResult<ActivateSuiXiangCardCdkBean>?) {
                        view?.hideProgressDialog()
                        // Order matters here. cardOperateType 0 opens the exchange dialog whatever
                        // storeCode is, while type 1 opens the merge dialog only when storeCode is
                        // 0. For example, storeCode 3 with type 1 falls through to the toast.
                        if (t?.data != null && t?.data?.cardOperateType == 0) { //表示换卡
                            view?.showExchangeDialog(t?.storeCode,t?.message)
                        } else if (t?.storeCode == 0 && t?.data!=null && t?.data?.cardOperateType == 1) { //表示合并卡
                            view?.showMergeDialog(t?.data!!)
                        } else {
                            ToastNoicon.getToastView(context, t?.message)
                        }

                    }

                    // Activation errors are toasted through the context rather than passed to the
                    // view.
                    override fun _onError(errorCode: Int, msg: String?) {
                        view?.hideProgressDialog()
                        ToastNoicon.getToastView(context, msg)
                    }

                })
    }
}
