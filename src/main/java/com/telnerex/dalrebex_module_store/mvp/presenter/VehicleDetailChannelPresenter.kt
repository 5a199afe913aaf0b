/*
 * Drives the channel vehicle-detail screen by asking StoreModel for the car-user list, the
 * distribution price detail, a recalculated price and a new channel contract, then passing each
 * outcome to the attached VehicleDetailChannelView. Every request follows the same rule: a
 * storeCode of 0 delivers the data, while any other code or an _onError call shows a message. The
 * three calls after the user list show a progress dialog first, hide it in both callbacks, and are
 * bound to the fragment's lifecycle. Contract creation also records a trace through CommonVm on
 * success and maps several failure codes to their own view actions.
 */
package com.telnerex.dalrebex_module_store.mvp.presenter

import android.content.Context

import com.telnerex.dalrebex_module_store.mvp.model.StoreModel
import com.telnerex.dalrebex_module_store.mvp.view.VehicleDetailChannelView
import com.telnerex.dalrebex_module_store.view.vehicleDetail.VehicleDetailChannelFragment
import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.CreateContractChannelReq
import com.telnerex.module_base.entity.CreateContractRes
import com.telnerex.module_base.entity.GetPriceDetailForDistributionRes
import com.telnerex.module_base.entity.GoodsVehicleModel
import com.telnerex.module_base.entity.ReCalculatePriceRes
import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.module_base.entity.vehicleUser.GetCarUserListRes
import com.telnerex.module_base.viewmodule.CommonVm
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

/**
 * The fragment is used only for bindToLifecycle on the three progress-dialog requests; the context
 * builds both lazily created helpers.
 */
class VehicleDetailChannelPresenter(val context: Context, val fragment: VehicleDetailChannelFragment) :
    BasePresenter<VehicleDetailChannelView>() {

    private val mStoreModel by lazy { StoreModel(context) }
    /**
     * Used in this class only to upload a trace after a contract is created successfully.
     */
    private val mViewModel by lazy { CommonVm(context) }


    /**
     * Shows no progress dialog, so neither callback has one to hide; it only reports the list or a
     * message.
     */
    fun getCarUserListDistribution() {
        mStoreModel.getCarUserList()?.subscribe(object : RxSubscribe<HttpResult<GetCarUserListRes>>() {
            override fun _onNext(result: HttpResult<GetCarUserListRes>) {
                // A storeCode of 0 passes result.data.carUserInfoList out; any other code shows
                // the server's message instead.
                if (result.storeCode == 0) {
                    view?.getCarUser(result.data.carUserInfoList)
                } else {
                    view?.showMessage(result.message)
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                view?.showMessage(msg)
            }
        })
    }

    /**
     * 获取车辆分配的价格详情
     * goodsVehicleModel -- 车型信息
     * rentVehicleInfo -- 租车信息
     */
    fun getPriceDetailForDistribution(
        goodsVehicleModel: GoodsVehicleModel?,
        rentVehicleInfo: RentVehicleInfo?
    ) {
        // The dialog is shown before subscribing and hidden in both _onNext and _onError, so every
        // delivered outcome closes it.
        view?.showProgressDialog("")
        mStoreModel.getPriceDetailForDistribution(
            goodsVehicleModel, rentVehicleInfo
        )?.compose(fragment.bindToLifecycle())
            ?.subscribe(object : RxSubscribe<HttpResult<GetPriceDetailForDistributionRes>>() {
                // The result is nullable here; a null result and a non-zero storeCode both go to
                // showMessage, which then receives a null message when the result itself is null.
                override fun _onNext(t: HttpResult<GetPriceDetailForDistributionRes>?) {
                    if (view != null) {
                        view.hideProgressDialog()
                        if (t != null && t.storeCode == 0) {
                            view.getPriceDetailForDistribution(t.data)
                        } else {
                            view.showMessage(t?.message)
                        }
                    }
                }

                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }

    /**
     * 重新计算价格
     * priceDetailId --- 价格明细id
     * selectAddServiceType   --- 选中的附加服务类型
     *
     */
    fun reCalculatePrice(priceDetailId: Long, selectAddServiceType: Int) {
        // Follows the price-detail pattern: show the dialog, then either callback hides it and
        // reports the data or the message.
        view?.showProgressDialog("")
        mStoreModel.reCalculatePrice(priceDetailId,selectAddServiceType)?.compose(fragment.bindToLifecycle())?.subscribe(object :RxSubscribe<HttpResult<ReCalculatePriceRes>>(){
            override fun _onNext(t: HttpResult<ReCalculatePriceRes>?) {
                if (view != null) {
                    view.hideProgressDialog()
                    if (t != null && t.storeCode == 0) {
                        view.reCalculatePrice(t.data)
                    } else {
                        view.showMessage(t?.message)
                    }
                }
            }

            override fun _onError(errorCode: Int, msg: String?) {
                if (view != null) {
                    view.hideProgressDialog()
                    view.showMessage(msg)
                }
            }

        })
    }

    /**
     * 创建订单
     * userDataId -- 用车人id
     * priceDetailId --- 价格明细id
     * selectAddServiceType   --- 选中的附加服务类型
     *
     */
    fun createContractChannel(
        userDataId: Long?,
        priceDetailId: Long?,
        selectAddServiceType:Int
    ) {
        // The two ids may be null as received and are packed with the add-on service type into one
        // request.
        view?.showProgressDialog("")
        val req = CreateContractChannelReq(userDataId,priceDetailId,selectAddServiceType)
        mStoreModel.createContractChannel(req)
            ?.compose(fragment.bindToLifecycle())
            ?.subscribe(object :
                RxSubscribe<HttpResult<CreateContractRes>>() {
                override fun _onNext(t: HttpResult<CreateContractRes>?) {
                    if (view != null) {
                        view.hideProgressDialog()
                        // Success is the only branch that records a trace, passing the fixed value
                        // 3, before handing the new contract to the view.
                        if (t != null && t.storeCode == 0) { //下单成功
                            mViewModel.uploadTrace(3)
                            view.orderSuccess(t.data)
                        } else if (t != null && t.storeCode == -2523001) {//未登录
                            view?.toLogin()
                        } else if (t != null && t.storeCode == -2529002) {//预约失败
                            view.showMessage("预约失败,请稍后重试")
                        } else if (t == null || t.storeCode != -2529003 && t.storeCode != -2529004) {
                            if (t != null && t.storeCode == -2529008) { //未处理违章
                                view.showMessage(t.message)
                                view.showMyIllegal("")
                            } else if (t != null && t.storeCode == -2529010) { //您有未处理的违章
                                // Unlike -2529008, this code passes the server message into
                                // showMyIllegal and makes no separate showMessage call.
                                view.showMyIllegal(t.message)
                            } else if (t != null && t.storeCode == -2523006) { //请升级APP版本
                                view?.showMessage("请升级APP版本")
                            } else if (t != null && t.storeCode == -2529013) { //-2529013 驾照已被吊销
                                view?.showMessage("驾照已被吊销")
                            } else if (t != null && t.storeCode == -2529222) { //订单时间重叠
                                // This branch reads t.data.isSeparate, so the response must carry
                                // data along with this code.
                                view.showOrderTimeOverlapDialog(t.data.isSeparate)
                            } else {
                                // Unlisted codes and a null result end here; for a null result the
                                // message argument is null.
                                view.showMessage(t?.message)
                            }
                        } else { //-2529003、-2529004 弹出银联支付框
                            view.unionPayDialog()
                            view.showMessage(t?.message)
                        }
                    }

                }

                // Like every _onError in this class, it shows only msg and ignores errorCode.
                override fun _onError(errorCode: Int, msg: String?) {
                    if (view != null) {
                        view.hideProgressDialog()
                        view.showMessage(msg)
                    }
                }
            })
    }
}
