/*
 * Loads card sale data, sets sale reminders and creates pay orders for a card, and hands each
 * result to the screen through its own SingleLiveData. Every public method follows the same path:
 * it shows the shared loading dialog, runs the UserModel request on the io scheduler and observes
 * on the main thread. It then closes the dialog and either posts the data or shows the server or
 * error message as a toast. The dialog reference is shared by all calls, so overlapping requests
 * share one dialog, and the first reply to arrive closes it.
 */
package com.telnerex.module_user.viewmodule

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap

import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.entity.CreateFreeCardPayOrderBean
import com.telnerex.module_user.entity.FreeCardInfoBean
import com.telnerex.module_user.entity.InvitingBgPicData
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FreeCardVM(val context: Context):BaseViewModel(){
    private val userModel = UserModel(context)
    /**
     * Set by showDialog and reset to null by dismissDialog, so the next showDialog after a dismiss
     * builds a fresh dialog.
     */
    private var customDialog: Dialog? = null
    private var custom: CustomDialog? = null

    /**
     * Each result LiveData is posted only on success; failures reach the user as toasts, never as
     * a value here.
     */
    val shareResp = SingleLiveData<InvitingBgPicData>()
    val freeCardBuyInfoResp = SingleLiveData<FreeCardInfoBean>()
    val freeCardInfoResp = SingleLiveData<FreeCardInfoBean>()
    val remindResp = SingleLiveData<Boolean>()
    val createFreeCardPayOrderResp = SingleLiveData<CreateFreeCardPayOrderBean>()

    fun queryVipCardBgPic(city: String) {
        showDialog("加载中")
        userModel.queryVipCardBgPic(city)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<InvitingBgPicData>>(){
                override fun _onNext(t: HttpResult<InvitingBgPicData>?) {
                    dismissDialog()
                    // Success here is read from code, while the other requests in this class test
                    // storeCode.
                    if (t != null && t.code == 0 && t.data != null) {
                        shareResp.postValue(t.data)
                    } else {
                        ToastNoicon.getToastView(context, t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    dismissDialog()
                    ToastNoicon.getToastView(context, msg)
                }

            })
    }

    fun getSuiXiangCardSalesInfo(cardId: String) {
        showDialog("加载中")
        userModel.getSuiXiangCardSalesInfo(cardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<FreeCardInfoBean>>(){
                override fun _onNext(t: HttpResult<FreeCardInfoBean>?) {
                    dismissDialog()
                    // A reply with storeCode 0 but no data still falls through to the toast
                    // branch.
                    if (t != null && t.storeCode == 0 && t.data != null) {
                        freeCardBuyInfoResp.postValue(t.data)
                    } else {
                        ToastNoicon.getToastView(context, t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    dismissDialog()
                    ToastNoicon.getToastView(context, msg)

                }

            })
    }

    fun setSuiXiangCardSaleRemind(cardId: String) {
        showDialog("加载中")
        userModel.setSuiXiangCardSaleRemind(cardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<Void>>(){
                override fun _onNext(t: HttpResult<Void>?) {
                    dismissDialog()
                    // The reply body is Void, so storeCode 0 alone counts as success, and true is
                    // posted only as a signal.
                    if (t != null && t.storeCode == 0) {
                        remindResp.postValue(true)
                    } else {
                        ToastNoicon.getToastView(context, t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    dismissDialog()
                    ToastNoicon.getToastView(context, msg)
                }

            })
    }

    /**
     * priceId and cardNum are passed straight to the model; no range check on cardNum is made
     * here.
     */
    fun createSuiXiangCardPayOrder(priceId: String, cardNum: Int) {
        showDialog("加载中")
        userModel.createSuiXiangCardPayOrder(priceId, cardNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<CreateFreeCardPayOrderBean>>(){
                override fun _onNext(t: HttpResult<CreateFreeCardPayOrderBean>?) {
                    dismissDialog()
                    if (t != null && t.storeCode == 0 && t.data != null) {
                        createFreeCardPayOrderResp.postValue(t.data)
                    } else {
                        ToastNoicon.getToastView(context, t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    dismissDialog()
                    ToastNoicon.getToastView(context, msg)
                }

            })
    }

    fun getSuiXiangCardOrderInfoByPurchaseId(purchaseId: String, useCardId: String) {
        showDialog("加载中")
        // Builds the query so the server can tell the two lookups apart by type: 1 when a purchase
        // id is given, 2 when a used card id is given.
        val map: MutableMap<String?, Any?> = ArrayMap()
        if (!TextUtils.isEmpty(purchaseId)) {
            map["purchaseId"] = purchaseId
            map["type"] = 1
        }
        // This check runs after the purchaseId one, so when both ids are given, both keys are sent
        // and type ends as 2. For example, purchaseId a with useCardId b gives type 2. When both
        // ids are empty, the map goes out with no keys.
        if (!TextUtils.isEmpty(useCardId)) {
            map["useCardId"] = useCardId
            map["type"] = 2
        }
        userModel.getSuiXiangCardOrderInfoByPurchaseId(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :RxSubscribe<HttpResult<FreeCardInfoBean>>(){
                override fun _onNext(t: HttpResult<FreeCardInfoBean>?) {
                    dismissDialog()
                    if (t != null && t.storeCode == 0 && t.data != null) {
                        freeCardInfoResp.postValue(t.data)
                    } else {
                        ToastNoicon.getToastView(context, t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    dismissDialog()
                    ToastNoicon.getToastView(context, msg)
                }

            })
    }

    /**
     * Builds the dialog only when none is held, so msg takes effect only on that first build;
     * later calls while one is held just show it again.
     */
    private fun showDialog(msg: String) {
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(context, msg)
        }
        customDialog?.show()
    }

    private fun dismissDialog() {
        // Only a showing dialog is dismissed and dropped; a dialog that exists but is not showing
        // is left alone, and the reference is kept.
        if (customDialog != null && customDialog?.isShowing!!) {
            customDialog?.dismiss()
            customDialog = null
        }
    }
}
