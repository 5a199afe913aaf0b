/*
 * Shows the user's travel cards that can apply to a payment, fetching them through
 * MyCardListPayPresenter either by an existing order (orderSeq) or by a RequestOfferValue for
 * screens with no order yet. The presenter calls back into this view: setMyCardList stores the
 * card count and logs a page view, setAdapter installs the list adapter, and setData keeps the
 * purchasable cards and fills the recommendation panel from the first one. The go-buy button opens
 * the detail screen for that first card's activity, and either the back row or a
 * ChooseMyCardPayListEvent closes the screen.
 */
package com.telnerex.module_user.fragment

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.CanSaleActivityCardInfo
import com.telnerex.module_base.entity.RequestOfferValue
import com.telnerex.module_base.event.ChooseMyCardPayListEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_user.R
import com.telnerex.module_user.mvp.presenter.MyCardListPayPresenter
import com.telnerex.module_user.mvp.view.MyCardListPayView
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 我的畅享出行卡
 */
class MyCardListPayFragment : BaseMvpFragment<MyCardListPayView, MyCardListPayPresenter>(), MyCardListPayView {
    /**
     * Card count from setMyCardList. setData hides the recommendation panel while this is above
     * zero, so the count must arrive before setData to take effect.
     */
    private var size: Int = 0
    private var orderSeq: String? = ""
    private var chooseMode: Int? = 0
    private var userCardNo: Long? = 0
    /* 请求值json */
    private var requestOfferValue: RequestOfferValue? = null
    override fun initView(view: View?) {

    }

    override fun userEventBus(): Boolean {
        return true
    }

    override fun showProgressDialog(msg: String?) {
    }

    override fun hideProgressDialog() {
    }

    /**
     * Purchasable cards from setData. The go-buy handler reads only the first entry and does
     * nothing while this is null or empty.
     */
    private var canSaleActivityCardList: List<CanSaleActivityCardInfo>? = null

    override fun initPresenter(): MyCardListPayPresenter {

        return MyCardListPayPresenter(_mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_card_list_pay
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderSeq = arguments?.getString("orderSeq")
        chooseMode = arguments?.getInt("chooseMode")
        userCardNo = arguments?.getLong("userCardNo")
        /*
         * 订单浮层，orderSeq不为空，走if(已产单条件优惠判断)
         * 大小礼卡等其他浮层，requestOfferValue传参过来，走else(未产单条件优惠判断)
         **/
        if (TextUtils.isEmpty(orderSeq)) {
            (arguments?.getSerializable("requestOfferValue") as RequestOfferValue?)?.apply {
                // Reached only when a RequestOfferValue argument is present. Without one, no card
                // request is sent.
                requestOfferValue = this
                /**
                 * 大小礼卡等其他浮层
                 * 未产单条件优惠判断，包含规则判断、是否满券等等
                 */
                presenter?.getAvailableCardByUseCondition(requestOfferValue!!, userCardNo!!)
            }
        } else {
            /* 订单浮层，已产单条件优惠判断 */
            presenter?.getAvailableCardByOrder(orderSeq!!,chooseMode!!,userCardNo!!)
        }
        view.findViewById<TextView>(R.id.tv_go_buy)?.visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.rv_use_my_card)?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // OR-ing adds the strike-through bit without clearing the paint's other flags.
        view.findViewById<TextView>(R.id.tv_underlinePrice)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }//设置划线

        /* 去购买 */
        view.findViewById<TextView>(R.id.tv_go_buy)?.let {
            // throttleFirst passes the first tap and drops further taps for one second, so a
            // double tap opens only one detail screen. The AutoDispose scope ends the subscription
            // at ON_DESTROY.
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            ).subscribe {
                canSaleActivityCardList?.let {
                    if (it.isNotEmpty() && it.size > 0) {
                        /*
                         我的畅享出行卡-去购买
                         点击
                         */
                        ToolsAnalysysBury.btn_click(_mActivity, "我的畅享出行卡", "${it?.get(0)!!.activityId}", "去购买")
                        // The route is built from the first purchasable card's activityId, the
                        // same id sent with the click event above.
                        start(RouteUtils.getECardDetailFragment(it?.get(0)!!.activityId, 2))
                    }
                }
            }
        }
        /* 返回 */
        view.findViewById<LinearLayout>(R.id.back_ll)?.let {
            it.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(
                AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
            ).subscribe {
                _mActivity.onBackPressed()
            }
        }
    }

    /**
     * Called by the presenter with the number of the user's cards. The value is kept for setData
     * and reported with the page-view event.
     */
    override fun setMyCardList(size: Int) {
        this.size = size
        ToolsAnalysysBury.pageView(_mActivity, "我的畅享出行卡", "$size")
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        // The RecyclerView is looked up through view, so an adapter delivered while no view exists
        // is dropped.
        view?.findViewById<RecyclerView>(R.id.rv_use_my_card)?.adapter = adapter
    }

    override fun setData(canSaleActivityCardList: List<CanSaleActivityCardInfo>) {
        this.canSaleActivityCardList = canSaleActivityCardList

        canSaleActivityCardList.let {
            // The recommendation shows only when there is at least one purchasable card and the
            // stored size is 0. For example, a size of 2 hides it even when cards are available.
            if (it.isNullOrEmpty() || size > 0){
                view?.findViewById<View>(R.id.layout_my_card_super_recommend)?.visibility = View.GONE
            }else{
                /* 推荐的畅享出行卡 */
                view?.findViewById<View>(R.id.layout_my_card_super_recommend)?.visibility = View.VISIBLE
                /* 实付金额 */
                view?.findViewById<TextView>(R.id.tv_salesPrice)?.text = Tools.getDecimalF(it[0].salesPrice).toString()//实际支付金额
                view?.findViewById<TextView>(R.id.tv_underlinePrice)?.text = "${Tools.getDecimalF(it[0].underlinePrice)}元" //划线价
                if (it[0].discount!=0){
                    // discount arrives in tenths. 85 becomes 8.5f, whose string "8.5" gives
                    // "8.5折". 20 gives "2.0", which stripTrailingZeros turns into "2".
                    val discount = BigDecimal((it[0].discount / 10.0f).toString()).stripTrailingZeros().toPlainString() +"折"
                    view?.findViewById<TextView>(R.id.tv_carddiscount)?.text = discount  //优惠券的折扣--后台只返回折扣数,例：返回20，就是两折
                }else{
                    view?.findViewById<TextView>(R.id.tv_carddiscount)?.text = ""
                }
                view?.findViewById<TextView>(R.id.tv_activityName)?.text = it[0].cardName //活动名称
                view?.findViewById<TextView>(R.id.tv_deductionAmount)?.text = "买此卡本单可立减 ${Tools.getDecimalF(it[0].deductionAmount)}元" //使用卡券后抵用金额
            }
        }
    }

    /**
     * Any ChooseMyCardPayListEvent delivered here closes this screen through the activity's back
     * handling.
     */
    @Subscribe
    fun getChooseCoupons(event: ChooseMyCardPayListEvent) {
        //返回
        _mActivity.onBackPressed()
    }


    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
