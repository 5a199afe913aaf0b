/*
 * Loads the cards a user can apply to an order and lays them out as one list with "not using a
 * card" placeholder rows. That list feeds a single MyCardListPayAdapter shared by both requests.
 * One entry point queries by order number and keeps the server order; the other queries by use
 * conditions and groups usable cards before unusable ones. Both report the raw card count, hand
 * userCardNo to the adapter with the list, and pass the saleable activity cards to the view.
 */
package com.telnerex.module_user.mvp.presenter

import android.content.Context

import com.telnerex.module_base.base.BasePresenter
import com.telnerex.module_base.entity.AvailableCardByOrderInfo
import com.telnerex.module_base.entity.MyCardLInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_user.adapter.MyCardListPayAdapter
import com.telnerex.module_user.fragment.MyCardListPayFragment
import com.telnerex.module_user.mvp.model.UserModel
import com.telnerex.module_user.mvp.view.MyCardListPayView
import com.telnerex.mylibrary.net.subscriber.RxSubscribe

class MyCardListPayPresenter(val context: Context, val fragment: MyCardListPayFragment) : BasePresenter<MyCardListPayView>() {

    /**
     * Created on the first successful response and kept afterwards, so setAdapter reaches the view
     * only once while later responses just replace the data.
     */
    private var adapter: MyCardListPayAdapter? = null
    /** 用户相关model */
    val userModel: UserModel by lazy {
        UserModel(context)
    }

    fun getAvailableCardByOrder(orderSeq: String, chooseMode: Int, userCardNo: Long) {
        userModel.getAvailableCardByOrder(orderSeq, chooseMode).compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<AvailableCardByOrderInfo>() {
                    override fun _onNext(t: AvailableCardByOrderInfo) {
                        // The count is taken before placeholder rows are added, so it covers only
                        // real cards.
                        view?.setMyCardList(t.myCardList.size)

                        val tempList: MutableList<MyCardLInfo> = mutableListOf()
                        if (t.myCardList.isNotEmpty()) {
                            // Placeholder row with card number -1; this same instance may be added
                            // several times.
                            val bean = MyCardLInfo(-1, "暂不使用畅享出行卡", 0, 1, "",
                                    null, "暂不使用畅享出行卡", 0, 0, 0)
                            // Inserts the placeholder before each run of cards whose non-zero flag
                            // differs from the previous card's, while cards with flag 0 never get
                            // one. Example: flags 1,1,2,0 give placeholder, c0, c1, placeholder,
                            // c2, c3.
                            for (i in t.myCardList.indices) {
                                if (t.myCardList[i].availabilityFlag != 0) {
                                    // the first card is compared against a flag of 0
                                    val previousFlag = if (i > 0) t.myCardList[i - 1].availabilityFlag else 0
                                    if (previousFlag != t.myCardList[i].availabilityFlag) {
                                        tempList.add(bean)
                                    }
                                }
                                tempList.add(t.myCardList[i])
                            }
                        }

                        if (adapter == null) {
                            adapter = MyCardListPayAdapter()
                            view?.setAdapter(adapter!!)
                        }
                        adapter?.changeData(tempList, userCardNo)
                        adapter?.notifyDataSetChanged()

                        // Tapping a row passes that row's card number to setSelectedPosition and
                        // redraws; the listener is set again on every response.
                        adapter?.setOnItemClickListener {
                            adapter?.setSelectedPosition(it?.userCardNo)
                            adapter?.notifyDataSetChanged()
                        }
                        view?.setData(t.canSaleActivityCardList)
                    }

                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }

    /**
     * Same flow as getAvailableCardByOrder, but the server picks cards from the order's amount,
     * dates, shops, vehicle model, rent method and goods model instead of an order number.
     */
    fun getAvailableCardByUseCondition(request: RequestOfferValue, userCardNo: Long) {
        userModel.getAvailableCardByUseCondition(
                request.canUseCardRentAmount,
                request.canUseCardRentAmount,
                request.unitPrice.toString(),
                request.activityType, request.orderPickUpDate,
                request.orderReturnDate,
                request.orderCostTime,
                request.pickUpShopSeq,
                request.returnShopSeq,
                request.vehicleModelSeq,
                request.rentMethod,
                request.pickupStoreId,
                request.returnStoreId,
                request.goodsModelId,
                request.oldOrderSeq)
                .compose(fragment.bindToLifecycle())
                .subscribe(object : RxSubscribe<AvailableCardByOrderInfo>() {
                    override fun _onNext(t: AvailableCardByOrderInfo) {
                        view?.setMyCardList(t.myCardList.size)

                        val tempList: MutableList<MyCardLInfo> = mutableListOf()
                        val availableList: MutableList<MyCardLInfo> = mutableListOf()
                        val noAvailableList: MutableList<MyCardLInfo> = mutableListOf()
                        if (t.myCardList.isNotEmpty()) {
                            // Here the placeholder is added once, at the top, whenever there is at
                            // least one card.
                            val bean = MyCardLInfo(-1, "暂不使用出行卡", 0, 1, "",
                                    null, "暂不使用出行卡", 0, 0, 0)
                            tempList.add(bean)

                            var havaAdd = false
                            // Splits cards by flag while keeping their order, and marks only the
                            // first unusable card with isHasShowNotAvailable so it can head that
                            // section. Example: flags 0,1,0,2 give placeholder, c1, c3, c0 (true),
                            // c2 (false).
                            for (i in t.myCardList.indices) {
                                if (t.myCardList[i].availabilityFlag != 0) {
                                    availableList.add(t.myCardList[i])
                                } else {
                                    if (!havaAdd) {
                                        havaAdd = true
                                        val cardBean = t.myCardList[i]
                                        // This sets the flag on the card object from the response
                                        // itself.
                                        cardBean.isHasShowNotAvailable = true
                                        noAvailableList.add(cardBean)
                                    } else {
                                        val cardBean = t.myCardList[i]
                                        cardBean.isHasShowNotAvailable = false
                                        noAvailableList.add(cardBean)
                                    }
                                }
                            }

                            if (availableList.isNotEmpty()) {
                                tempList.addAll(availableList)
                            }
                            if (noAvailableList.isNotEmpty()) {
                                tempList.addAll(noAvailableList)
                            }
                        }

                        if (adapter == null) {
                            adapter = MyCardListPayAdapter()
                            view?.setAdapter(adapter!!)
                        }
                        adapter?.changeData(tempList, userCardNo)
                        adapter?.notifyDataSetChanged()

                        adapter?.setOnItemClickListener {
                            adapter?.setSelectedPosition(it?.userCardNo)
                            adapter?.notifyDataSetChanged()
                        }
                        view?.setData(t.canSaleActivityCardList)
                    }

                    // Failures only show the message; the adapter keeps whatever list it already
                    // had.
                    override fun _onError(errorCode: Int, msg: String) {
                        view?.showMessage(msg)
                    }
                })
    }
}
