/*
 * Drives the deposit screen by sending one request per public method through UserModel or a routed
 * module service and passing the outcome to the attached DetopitView. Most requests are composed
 * with the fragment's bindToLifecycle, and every callback checks or safe-calls view because the
 * view can be detached by the time a response arrives. Each endpoint judges success by its own
 * field: code, storeCode or status equal to 0. Actions that change the deposit trigger a reload
 * afterwards, either through the view's refreshDetop or through bus events.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AuditStatus
import com.telnerex.module_base.entity.DepositInfoNew
import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.GetAuthInfo
import com.telnerex.module_base.entity.IdCardIdentityBean
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.event.RefreshDetopitEvent
import com.telnerex.module_base.event.RefreshUserFragmentData
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_user.entity.DepositDetailsInfo
import com.telnerex.module_user.fragment.DetopitFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.DetopitView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DetopitPresenter : BasePresenter<DetopitView> {
    /**
     * Supplies bindToLifecycle to every request here except getZhiMaCore and getUserCertification,
     * which are subscribed without it.
     */
    val fragment: DetopitFragment
    val context: Context?
    private val userModel: UserModel

    constructor(context: Context?, fragment: DetopitFragment) : super() {
        this.context = context
        this.fragment = fragment
        // The model is built once with the same context, so all UserModel requests from this
        // presenter share one instance.
        userModel = UserModel(this.context)
    }

    /**
     * Blocking load: the progress dialog opens before the request and is closed in _onError or
     * when non-null deposit info arrives.
     */
    fun queryDetopitInfo(city: String) {
        if (view != null) view.showProgressDialog("")
        userModel.queryDepositInfo(city)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<DepositInfoNew?>() {
                override fun _onNext(detopitInfo: DepositInfoNew?) {
                    // A null payload is dropped without touching the view, so whatever deposit
                    // info it showed before stays on screen.
                    if (detopitInfo == null || view == null) return
                    view.hideProgressDialog()
                    view.showDetopitInfo(detopitInfo)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view == null) return
                    view.hideProgressDialog()
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Sends the same request as queryDetopitInfo but opens and closes no progress dialog, so the
     * screen updates in place.
     */
    fun refreshDetopitInfo(city: String) {
        userModel.queryDepositInfo(city)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<DepositInfoNew?>() {
                override fun _onNext(detopitInfo: DepositInfoNew?) {
                    if (detopitInfo == null || view == null) return
                    view.showDetopitInfo(detopitInfo)
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view == null) return
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Reads member data through the order module service. Only a result with code 0 reaches the
     * view, and then only its authorization description list; _onError is empty, so on failure the
     * view keeps its current content.
     */
    fun getZhiMaCore() {
        RouteUtils.getOrderModuleService().queryMember()
            .subscribe(object :
                RxSubscribe<HttpResult<QueryMemberClauseAddressrResult>>() {
                override fun _onNext(queryMemberClauseAddressrResultHttpResult: HttpResult<QueryMemberClauseAddressrResult>) {
                    if (queryMemberClauseAddressrResultHttpResult.code == 0) {
                        val queryMemberClauseAddressrResult =
                            queryMemberClauseAddressrResultHttpResult.data
                        val zhimaFraction =
                            queryMemberClauseAddressrResult.zhiMaFraction
                        val zhimaAuthDesc: List<String> =
                            queryMemberClauseAddressrResult.zhimaAuthDesc
                        if (view != null) {
                            view.showZhimaAuthDesc(zhimaAuthDesc)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String) {}
            })
    }

    /**
     * Opens no progress dialog of its own but hides one on every outcome, so any dialog left open
     * by another call is closed here.
     */
    fun queryDepositDetailList() {
        userModel.queryDepositDetailList()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<List<DepositDetailsInfo>>>() {
                override fun _onNext(result: HttpResult<List<DepositDetailsInfo>>) {
                    // A non-zero code shows the server message instead of the list.
                    if (result.code == 0) {
                        view?.hideProgressDialog()
                        view?.queryDepositDetailList(result.data)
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

    /**
     * Uses the view's account-loading indicator, which is separate from the progress dialog, while
     * activation runs.
     */
    fun activityDepositAccount() {
        if (view != null) view.showAccountLoading("激活中")
        userModel.activityDepositAccount()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void?>?>() {
                override fun _onNext(t: HttpResult<Void?>?) {
                    // The response code is passed so the view can end the loading state according
                    // to the result. It is null when the response itself is null, and _onError
                    // passes -1 instead.
                    if (view != null) view.hideAccountLoading(t?.code)
                    // Success needs a non-null result with code 0. Anything else, including a null
                    // result, closes the progress dialog and shows the message.
                    if (t != null && t.code == 0) {
                        if (view != null) {
                            //重现设置保证金状态
                            view.refreshDetop()
                        }
                    } else {
                        if (view == null) return
                        view.hideProgressDialog()
                        view.showMessage(t?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view == null) return
                    view.hideAccountLoading(-1)
                    view.hideProgressDialog()
                    view.showMessage(msg)
                }
            })
    }

    /**
     * Chains three requests in order: driver licence, then identity, then audit status. The first
     * two results are saved into these locals from doOnNext, and only when storeCode is 0, so each
     * stays null if its request returned a non-zero code. A thrown error at any step skips the
     * rest of the chain and lands in _onError.
     */
    fun getUserCertification() {
        var idCardIdentityBean: IdCardIdentityBean? = null
        var driverLicenseInfo: DriverLicenseInfo? = null
        // Returns without any view update when the user module service is absent.
        if (RouteUtils.getUserModuleService() == null) return
        RouteUtils.getUserModuleService().getDriverLicenseInfo()
            .doOnNext { driverLicenseInfoHttpResult ->
                if (driverLicenseInfoHttpResult != null && driverLicenseInfoHttpResult.storeCode == 0) {
                    driverLicenseInfo = driverLicenseInfoHttpResult.data
                }
            } // 保存驾照信息，供最后展示认证状态时使用
            .observeOn(Schedulers.io())
            .flatMap { RouteUtils.getUserModuleService().getIdentityInfo() }
            .doOnNext { objectHttpResult ->
                if (objectHttpResult != null && objectHttpResult.storeCode == 0) {
                    // Each flatMap starts the next request only after the previous one emits. That
                    // order guarantees both locals are already assigned when the final _onNext
                    // reads them.
                    idCardIdentityBean = objectHttpResult.data
                }
            }
            .observeOn(Schedulers.io())
            .flatMap { RouteUtils.getUserModuleService().getAuditStatus() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RxSubscribe<HttpResult<AuditStatus?>?>() {
                override fun _onNext(t: HttpResult<AuditStatus?>?) {
                    // With storeCode 0, the state, identity and licence go to the view together,
                    // but a null audit payload returns without calling the view. A non-zero
                    // storeCode, a null response or an error shows state 0 with no documents.
                    if (t != null && t.getStoreCode() == 0) {
                        val auditStatus: AuditStatus? = t.getData()
                        if (auditStatus == null) return
                        if (view != null) {
                            view.showUserCertification(auditStatus.getState(), idCardIdentityBean, driverLicenseInfo)
                        }
                    } else {
                        if (view == null) return
                        view.showUserCertification(0, null, null)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view == null) return
                    view.showUserCertification(0, null, null)
                }
            })
    }

    /**
     * Success here is judged by status, not code, and only then is the payload handed to the view.
     * Any other result shows its message.
     */
    fun getWithHoldSignAuthInfo() {
        userModel.getWithHoldSignAuthInfo()
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<GetAuthInfo?>() {
                override fun _onNext(getAuthInfo: GetAuthInfo?) {
                    if (getAuthInfo != null && getAuthInfo.status == 0) {
                        if (view != null) {
                            view.getWithHoldSignAuthInfo(getAuthInfo.data)
                        }
                    } else {
                        if (view == null) return
                        view?.showMessage(getAuthInfo?.message)
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view == null) return
                    view?.showMessage(msg)
                }
            })
    }

    /**
     * Sends outTradeSeq to abortReturnDeposit. On code 0 it does not reload the view directly; it
     * shows a fixed text and posts two bus events, leaving the reloads to the subscribers of those
     * events.
     */
    fun abortReturnDeposit(outTradeSeq: String) {
        view?.showProgressDialog("")
        userModel.abortReturnDeposit(outTradeSeq)
            .compose(fragment.bindToLifecycle())
            .subscribe(object : RxSubscribe<HttpResult<Void?>?>() {
                override fun _onNext(t: HttpResult<Void?>?) {
                    view?.hideProgressDialog()
                    // A null response counts as failure and shows a null message.
                    if (t == null || t.code != 0) {
                        view?.showMessage(t?.message)
                    } else {
                        view?.showMessage("取消退押成功")
                        //刷新保证金页面
                        BusManager.getBus().post(RefreshDetopitEvent())
                        //刷新 用户主页的状态
                        BusManager.getBus().post(RefreshUserFragmentData())
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    view?.hideProgressDialog()
                    view?.showMessage(msg)
                }
            })
    }
}
