/*
 * Shows the signed-in user's cards with a total saved amount, pull-to-refresh, a redemption code
 * box and links to the shop, card details and purchase records. Loading starts in initUI through
 * presenter.userVipCardList, and the presenter answers through fillData on success or errorList on
 * failure; both end the refresh and switch between the list and the empty view. cardList is one
 * list shared with cardAdapter, so fillData refills it in place before handing it back to the
 * adapter. Redeeming a code calls activateSuiXiangCardCdk, whose result comes back through
 * showExchangeDialog or showMergeDialog. EventBus refresh events reload the list, and a home event
 * pops back to the main fragment.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.module_base.CommonConfig
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.CommonIvAndTvOneButtonDialogFragment
import com.telnerex.module_base.dialog.CommonIvAndTwoTvTwoButtonDialogFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ECardInfo
import com.telnerex.module_base.event.BuyCardRecordEvent
import com.telnerex.module_base.event.GoBackHomePageEvent
import com.telnerex.module_base.event.RefreshCardListEvent
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.route.GoRouteUtils
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.ECardAdapter
import com.telnerex.module_user.entity.ActivateSuiXiangCardCdkBean
import com.telnerex.module_user.entity.VipCardData
import com.telnerex.module_user.mvp.presenter.MyCardListPresenter
import com.telnerex.module_user.mvp.view.MyCardListView
import com.telnerex.module_user.util.hideSoftInput
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_my_card_list.*
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class MyCardListFragment : BaseMvpFragment<MyCardListView, MyCardListPresenter>(), MyCardListView {
    /**
     * Time of the last "input limit reached" toast, compared with WAIT_TIME; because it starts at
     * 0, the first over-long input always shows the toast.
     */
    private var TOUCH_TIME = 0L
    private var commonIvAndTvOneButtonDialogFragment: CommonIvAndTvOneButtonDialogFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_card_list
    }

    override fun initView(view: View?) {

    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initPresenter(): MyCardListPresenter {
        return MyCardListPresenter(_mActivity as Context, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * Backing list owned by this fragment and handed to cardAdapter, so click positions index
     * straight into it.
     */
    private val cardList: ArrayList<ECardInfo> by lazy {
        ArrayList()
    }

    private val cardAdapter: ECardAdapter by lazy {
        ECardAdapter(cardList)
    }

    private fun initUI() {
        val typeFace = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Bold.otf")
        tvSaveAmount.typeface = typeFace
        //初始化下拉刷新组件
        shopRefresh.setRefreshHeader(ClassicsHeader(_mActivity) as RefreshHeader)
        rvECardShop.layoutManager = LinearLayoutManager(_mActivity)
        rvECardShop.adapter = cardAdapter
        // The loading dialog opens before the first request.
        showProgressDialog("加载中")
        if (CommonConfig.isShowFreeCard) {
            if (tvShop?.visibility == View.GONE) {
            } else {

            }
        } else {
            tvShop?.visibility = View.GONE
        }
        presenter.userVipCardList()
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            pop()
            hideSoftInput(activity)
        }
        tvShop?.apply {
            this.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(RxSchedulers.ui)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this@MyCardListFragment, Lifecycle.Event.ON_DESTROY)))
                    ?.subscribe { t ->
                        ToolsAnalysysBury.btn_click(_mActivity, tvMyCardTitle.text.toString(), "", tvShop.text.toString().trim())
                        start(RouteUtils.getECardShopFragment())
                    }
        }
        shopRefresh.setOnRefreshListener {
            presenter.userVipCardList()
        }
        // Branches on the row's view type: 1 opens the regular card detail and 3 opens the free
        // card detail; any other type does nothing.
        cardAdapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                //普通卡跳转卡详情
                1 -> {
                    ToolsAnalysysBury.btn_click(_mActivity, tvMyCardTitle.text.toString(), cardList[position].cardId.toString(), "卡详情")
                    start(RouteUtils.getMyCardDetailFragment(cardList[position]))
                }
                //免费卡跳转免费卡详情
                3 -> {
                    start(
                            GoRouteUtils.goFreeCardDetailFragment(userFreeCardId = cardList[position].cardId.toString()) as ISupportFragment
                    )
                }
            }
        }
        // Child buttons inside a row: the renewal button opens the card purchase page for the
        // row's activityId with mode 2, and the use-car button either opens a landing page or
        // returns home.
        cardAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (R.id.btECardRenewal == view.id) {
                ToolsAnalysysBury.btn_click(_mActivity, tvMyCardTitle.text.toString().trim(), cardList[position].activityId.toString(), "续费")
                start(RouteUtils.getECardDetailFragment(cardList[position].activityId, 2))
            }
            if (R.id.tvToUseCar == view.id) {
                //去用车按钮根据落地页标记决定跳转落地页或返回首页
                if (cardList[position].landingPageFlag == 1) {
                    RouteUtils.toLandPage(_mActivity, cardList[position].cardId)
                } else {
                    // With flags 0, popBackStack removes entries above the main fragment's entry
                    // but keeps that entry itself.
                    fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
                }
                ToolsAnalysysBury.btn_click(_mActivity, tvMyCardTitle.text.toString().trim(), cardList[position].cardBaseId.toString(), "去用车")
            }
        }
        //跳转到电子卡购卡记录
        tvBillDetails.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, tvMyCardTitle.text.toString(), "", tvBillDetails.text.toString().trim())
            start(BuyCardRecordFragment())
        }

        // The pending-payment count opens the same purchase record page as the bill details link.
        tv_waitPayCardNum.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, tvMyCardTitle.text.toString(), "", tvBillDetails.text.toString().trim())
            start(BuyCardRecordFragment())
        }
        etExchange.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The redeem button is enabled, with the active color, only while the box holds at
                // least one character.
                if (s != null && s.isNotEmpty()) {
                    tvExchange.isEnabled = true
                    tvExchange.setTextColor(Color.parseColor("#42B246"))
                } else {
                    tvExchange.isEnabled = false
                    tvExchange.setTextColor(Color.parseColor("#4D2C4155"))
                }
                if (s != null) {
                    // Input longer than 16 characters is cut to its first 16, so pasting 20
                    // characters leaves 16. The setText call fires this watcher again with 16
                    // characters, which stops the repeat.
                    if (s.length > 16) {
                        // Throttles the toast to at most one per WAIT_TIME (500 ms) while input
                        // keeps overflowing.
                        if (System.currentTimeMillis() - TOUCH_TIME >= WAIT_TIME) {
                            TOUCH_TIME = System.currentTimeMillis()
                            ToastNoicon.getToastView(_mActivity, "已达券码输入上限")
                        }
                        etExchange.setText(s.toString().substring(0, 16))
                    }
                }
            }

        })
        // Trims the code by hand, then removes inner spaces before sending it to the presenter.
        tvExchange.click {
            val nonceToken: String = etExchange.text.toString()
            // 去掉首尾空白字符
            var startFound = false
            var st = 0
            var end = nonceToken.length - 1
            // Moves st forward past leading characters with code 32 or lower, then moves end back
            // past trailing ones. For "  ab c ", st ends at 2 and end at 5, giving "ab c" and then
            // "abc" after the space removal. For all-blank input st runs past end and the result
            // is empty.
            while (st <= end) {
                val charAt = nonceToken[if (startFound) end else st].code <= 32
                if (!startFound) {
                    if (!charAt) {
                        startFound = true
                    } else {
                        st++
                    }
                } else {
                    if (!charAt) {
                        break
                    }
                    end--
                }
            }
            val tempCdKey = nonceToken.subSequence(st, end + 1).toString().replace(" ", "")
            // Empty or blank input shows a toast and sends no request.
            if (TextUtils.isEmpty(tempCdKey)) {
                ToastNoicon.getToastView(_mActivity, "请先输\u2f0a兑换码")
                return@click
            }
            // Hides the keyboard after the request is sent.
            presenter.activateSuiXiangCardCdk(tempCdKey)
            hideSoftInput(activity)
        }


    }

    override fun showExchangeDialog(storeCode: Int?, message: String?) {
        // storeCode 0 means success, which shows a toast and reloads the list. A null or other
        // code opens a one-button dialog with the message, or an empty text if the message is
        // null.
        if (null != storeCode && 0 == storeCode) {
            ToastNoicon.getToastView(context, "兑换成功")
            presenter.userVipCardList()
        } else {
            commonIvAndTvOneButtonDialogFragment = CommonIvAndTvOneButtonDialogFragment(message ?: "") {
            }
            commonIvAndTvOneButtonDialogFragment?.show((context as FragmentActivity).supportFragmentManager, "CommonIvAndTvOneButtonDialogFragment")
        }
    }

    override fun showMergeDialog(bean: ActivateSuiXiangCardCdkBean) {
        // The dialog callback clears the code box and reloads the list. It opens the free card
        // detail for bean.cardUseId only when the callback argument is "2".
        val commonIvAndTwoTvTwoButtonDialogFragment = CommonIvAndTwoTvTwoButtonDialogFragment("") {
            etExchange.setText("")
            presenter.userVipCardList()
            if (it == "2") {
                start(
                        GoRouteUtils.goFreeCardDetailFragment(userFreeCardId = bean.cardUseId.toString()) as ISupportFragment
                )
            }
        }
        commonIvAndTwoTvTwoButtonDialogFragment.show((context as FragmentActivity).supportFragmentManager, "CommonIvAndTwoTvTwoButtonDialogFragment")
    }


    override fun fillData(data: VipCardData?) {
        // The refresh spinner stops even when data is null. In that case the list, saved amount
        // and empty view stay as they were.
        shopRefresh.finishRefresh()
        data ?: return
        tvSaveAmount.text = Tools.getDecimalF(data.totalDiscountAmount)
        // The list is cleared and refilled in place because cardAdapter holds this same list.
        cardList.clear()
        if (data.waitPayCardNum > 0) {
            tv_waitPayCardNum?.text = data.waitPayCardNum.toString() + "笔待支付"
            tv_waitPayCardNum?.visibility = View.VISIBLE
        } else {
            tv_waitPayCardNum?.visibility = View.GONE
        }
        // Cards with cardGroup 4 get type 3 and all others get type 1. These are the two values
        // the item click listener routes on. A null allCardInfo leaves the list empty.
        data.allCardInfo?.forEach { item ->
            if (item.cardGroup == 4) {
                item.type = 3
            } else {
                item.type = 1
            }
            cardList.add(item)
        }
        cardAdapter.setNewData(cardList)


        // Runs after setNewData so the empty view matches the new list size, which is also
        // reported in the page-view event.
        changeLayout()
        ToolsAnalysysBury.pageView(_mActivity, tvMyCardTitle.text.toString(), cardList.size.toString())
    }

    /**
     * On failure the refresh stops and the layout follows whatever the list already holds.
     */
    override fun errorList() {
        shopRefresh.finishRefresh()
        changeLayout()
    }

    private var custom: CustomDialog? = null
    private var customDialog: Dialog? = null
    override fun showProgressDialog(msg: String?) {
        // The loading dialog is built only when none exists, so it is rebuilt after
        // hideProgressDialog has cleared it.
        if (customDialog == null) {
            custom = CustomDialog()
            customDialog = custom?.loadingDialog(_mActivity, msg)
        }
        if (!customDialog?.isShowing!!) customDialog?.show()
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        if (customDialog?.isShowing == true) {
            customDialog?.dismiss()
            // Clearing the reference makes the next showProgressDialog build a new dialog, with
            // that call's message.
            customDialog = null
        }
    }

    /**
     * Shows tvNoData in place of the card list when the list is empty.
     */
    private fun changeLayout() {
        if (cardList.isEmpty()) {
            tvNoData.visibility = View.VISIBLE
            rvECardShop.visibility = View.GONE
        } else {
            rvECardShop.visibility = View.VISIBLE
            tvNoData.visibility = View.GONE
        }
    }

    /**
     * Purchase record and card list events both trigger a fresh load from the presenter.
     */
    @Subscribe
    fun refreshData(event: RefreshCardListEvent) {
        presenter.userVipCardList()
    }

    @Subscribe
    fun refreshData(event: BuyCardRecordEvent) {
        presenter.userVipCardList()
    }

    /**
     * Returns to the main fragment in the same way as the use-car button.
     */
    @Subscribe
    fun goBackHomePageEvent(event: GoBackHomePageEvent) {
        fragmentManager?.popBackStack(RouteUtils.getMainFragment().id, 0)
    }

    /**
     * Minimum interval in milliseconds between two "input limit reached" toasts.
     */
    private val WAIT_TIME: Long = 500

}
