/*
 * Shows the user's refundable deposits, lets them pick which to refund, and sends the refund
 * request through the presenter. After the view is created, initData sets up fonts and both lists,
 * shows loading and asks the presenter for the list. The presenter answers through showData, which
 * fills the tip list and the choice list and then sets the state of the commit button. A commit
 * builds chooseList from the checked rows and calls applyRefund. The outcome returns through
 * refundSuccess, noRefundCondition or cantRefundOldLoad, or through the bus event handled by
 * refundWithBankSuc.
 */
package com.telnerex.module_user.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.DepositMessageDialog
import com.telnerex.module_base.dialog.DialogHasTitleMoreMegOneButton
import com.telnerex.module_base.dialog.DialogHasTitleTowMegOneButton
import com.telnerex.module_base.dialog.OneButtonDialog
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.BackDepositFail
import com.telnerex.module_base.entity.DepositCanRefundInfo
import com.telnerex.module_base.entity.DepositRefundInfo
import com.telnerex.module_base.entity.DepositRefundSuccessEvent
import com.telnerex.module_base.entity.RefundDTOLIstData
import com.telnerex.module_base.entity.RefundFailResult
import com.telnerex.module_base.event.BaseLoadingEvent
import com.telnerex.module_base.event.RefreshDetopitEvent
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.webview.CustomerServiceFragment
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.DepositRefundChooseAdapter
import com.telnerex.module_user.adapter.DepositTipsAdapter
import com.telnerex.module_user.dialog.ReturnDepositDialogFragment
import com.telnerex.module_user.mvp.presenter.NewDepositRefundPresenter
import com.telnerex.module_user.mvp.view.NewDepositReturnView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.net.mode.HttpResult
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose
import kotlinx.android.synthetic.main.fragment_new_deposit_refund.*
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class NewDepositRefundFragment : BaseMvpFragment<NewDepositReturnView, NewDepositRefundPresenter>(), NewDepositReturnView {
    /**
     * Same list instance handed to the choice adapter, so toggling isChecked here changes what the
     * adapter shows; the commit handler and setBottomStatus read these flags.
     */
    private var rList: MutableList<DepositCanRefundInfo> = arrayListOf()
    /**
     * Replaced on each showData; the tips click listener indexes it by adapter position, so it
     * must match the tips adapter's data.
     */
    private var failList: MutableList<RefundFailResult> = arrayListOf()
    /**
     * Stays null until the first showData; setBottomStatus then treats canApply as not 1 and hides
     * the commit button.
     */
    private var mInfo: DepositRefundInfo? = null
    private var mChooseAdapter: DepositRefundChooseAdapter? = null
    private var mTipsAdapter: DepositTipsAdapter? = null
    /**
     * Cleared and rebuilt on every commit; cantRefundOldLoad passes it on, so it holds the rows
     * from the latest submission.
     */
    private val chooseList = ArrayList<RefundDTOLIstData>()

    override fun initPresenter(): NewDepositRefundPresenter {
        // Throws if the fragment is not attached to a context when the presenter is built.
        return NewDepositRefundPresenter(context!!, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_deposit_refund
    }

    override fun initView(mContentView: View?) {

    }

    /**
     * initData must run before initEvent, because initEvent attaches item listeners through the
     * nullable adapters that initData creates; in the reverse order the safe calls would skip and
     * no row clicks would register.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initEvent()
    }

    override fun userEventBus(): Boolean {
        return true
    }

    private fun initData() {
        // The asset font and both resource fonts load on every call; a missing resource font makes
        // the !! throw.
        val typeface = Typeface.createFromAsset(_mActivity.assets, "fonts/DINPro-Medium.otf")
        val font1: Typeface = ResourcesCompat.getFont(_mActivity, R.font.dinpromedium)!!
        val font2: Typeface = ResourcesCompat.getFont(_mActivity, R.font.dinproregular)!!
        tv_refund_price.typeface = typeface
        tv_refund_zero.typeface = typeface
        tv_choose_hint.typeface = font1
        tv_xiaoyu_hint.typeface = font2

        // Nested scrolling is turned off for both lists so they do not run their own nested
        // scroll.
        rv_refund_tips.isNestedScrollingEnabled = false
        rv_refund_money.isNestedScrollingEnabled = false
        rv_refund_tips.layoutManager = LinearLayoutManager(_mActivity)
        rv_refund_money.layoutManager = LinearLayoutManager(_mActivity)
        mChooseAdapter = DepositRefundChooseAdapter()
        mTipsAdapter = DepositTipsAdapter()
        rv_refund_money.adapter = mChooseAdapter
        rv_refund_tips.adapter = mTipsAdapter
        // The message argument is ignored by the override below; the result of the query arrives
        // later in showData.
        showProgressDialog("")
        presenter.queryRefundableDepositList()
    }

    override fun showData(info: DepositRefundInfo) {
        mInfo = info
        failList = info.failResult
        if (failList.isNotEmpty()) {
            // Joins every fail message with a trailing underscore for the page-view event; for
            // example, messages A and B give "A_B_".
            var sb = StringBuilder()
            for (result in failList) {
                sb.append("${result.message}_")
            }
            ToolsAnalysysBury.pageView(_mActivity, "退行车押金", sb.toString())
            rv_refund_tips.visibility = View.VISIBLE
            mTipsAdapter?.setNewData(failList)
            rv_refund_tips.adapter = mTipsAdapter
        } else {
            ToolsAnalysysBury.pageView(_mActivity, "退行车押金", "")
            rv_refund_tips.visibility = View.GONE
        }

        // The total is split by Tools.setScale; part 0 always goes to the price view, while the
        // second view is set only when part 1 is non-empty and keeps its old text otherwise.
        val ss = Tools.setScale(info.totalDeposit)
        tv_refund_price.text = ss[0]
        if (!TextUtils.isEmpty(ss[1])) {
            tv_refund_zero.text = "." + ss[1]
        }

        mChooseAdapter?.setCanApply(info.canApply)
        rList = info.resultList
        // A single row is checked automatically; since the item click handler only toggles when
        // there are two or more rows, that lone row cannot be unchecked.
        if (rList.size == 1) {
            rList[0].isChecked = true
        }
        mChooseAdapter?.setNewData(rList)

        //底部布局显示
        setBottomStatus()
    }

    private fun initEvent() {
        iv_back.setOnClickListener {
            pop()
        }
        tv_refund_right.setOnClickListener {
            ToolsAnalysysBury.btn_click(_mActivity, "退行车押金", "", "退押条件")
            // Falls back to a condition fragment with no arguments when mInfo or its
            // applyCondition is null.
            start(mInfo?.applyCondition?.let { NewDepositConditionFragment.newInstance(it) } ?: NewDepositConditionFragment())
        }

        // throttleFirst keeps the first tap in each one-second window and drops the others, and
        // autoDispose ends the subscription at ON_DESTROY.
        tv_commit.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(RxSchedulers.ui)
                .autoDispose(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    chooseList.clear()
                    // The sum goes only into the analytics event; with two checked rows of 10 and
                    // 5, the event gets "15.0".
                    var totalAmount = 0f
                    // map runs here only for its side effects of filling chooseList and adding to
                    // the total, and its result is discarded.
                    rList.filter { it.isChecked }
                            .map {
                                val data = RefundDTOLIstData()
                                data.applyType = it.depositTypeCode
                                data.outTradeSeq = it.outTradeSeq
                                chooseList.add(data)
                                totalAmount=Tools.add(totalAmount,it.availableAmount)
                            }
                    ToolsAnalysysBury.btn_click(_mActivity, "退行车押金", "$totalAmount", "提交退押")
                    // With nothing checked no request is sent, though the analytics click is still
                    // logged.
                    if (chooseList.isNotEmpty()) {
                        presenter.applyRefund(chooseList, 0, "", "", "")
                    }
                }

        // Position is used straight as an index into rList, which holds as long as the adapter was
        // last given rList by setNewData.
        mChooseAdapter?.setOnItemClickListener { adapter, view, position ->
            if (rList.size >= 2) {
                rList[position].isChecked = !rList[position].isChecked
                mChooseAdapter?.notifyItemChanged(position)
                setBottomStatus()
            }
        }

        mTipsAdapter?.setOnItemClickListener { adapter, view, position ->
            when (failList[position].type) {
                3, 7 -> {
                    start(RouteUtils.getViolationFragment(""))
                }
                8 -> start(DepositRelatedOrdersFragment())
            }

        }
    }

    override fun refundSuccess(data: BackDepositFail) {
        // Reloads the list at once, so the page refreshes behind the dialog.
        presenter.queryRefundableDepositList()
        ToolsAnalysysBury.dialogShow(context, "押金提示弹窗", "业务规则提示", "行车押金退还 申请成功", "")
        val dialog = OneButtonDialog(_mActivity, "押金退还 申请成功", data.refundDate, "我知道了")
        // Not cancelable, so the only way out is the button, which posts RefreshDetopitEvent and
        // then pops this page.
        dialog.setCancelable(false)
        dialog.setOnClickSure {
            dialog.dismiss()
            BusManager.getBus().post(RefreshDetopitEvent())
            pop()
        }
        dialog.show()
    }

    /**
     * Picks a dialog by the number of reasons: none shows the server message with a
     * customer-service option, 1–2 use the two-message dialog, and 3 or more use the multi-message
     * dialog.
     */
    override fun noRefundCondition(result: HttpResult<BackDepositFail>) {
        if (result.data.refundReasonList.isEmpty()) {
            val dialog = DepositMessageDialog(_mActivity, "押金提醒", "${result.message}", "", "联系客服", "我知道了")
            dialog.setCancelable(true)
            dialog.setOnClickSure {
                dialog.dismiss()
                start(CustomerServiceFragment.newInstance())
            }
            dialog.setOnClickCacncle {
                dialog.dismiss()
            }
            dialog.show()
        } else if (result.data.refundReasonList.size < 3) {
            DialogHasTitleTowMegOneButton(_mActivity, "暂未满足以下退押条件", result.data.refundReasonList, "我知道了").show()
        } else {
            DialogHasTitleMoreMegOneButton(_mActivity, "暂未满足以下退押条件", result.data.refundReasonList, "我知道了").show()
        }
    }

    override fun cantRefundOldLoad(data: BackDepositFail?) {

        ToolsAnalysysBury.btn_click(_mActivity,"押金","退押中","更改收款账户")

        // Uses chooseList from the last commit. commitAllowingStateLoss avoids the
        // IllegalStateException a plain commit throws after state is saved.
        val fragment = ReturnDepositDialogFragment.newInstance(chooseList, 0, 2)
        val fragmentManager = _mActivity.supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        beginTransaction.add(fragment, "returnDepositDialogFragment")
        beginTransaction.commitAllowingStateLoss()
    }

    override fun showProgressDialog(msg: String?) {
        // Loading is shown by posting an event on the bus rather than by a dialog in this
        // fragment.
        BusManager.getBus().post(BaseLoadingEvent("", 3, 1))
    }

    override fun showMessage(msg: String?) {
        ToastNoicon.getToastView(_mActivity, msg)
    }

    override fun hideProgressDialog() {
        BusManager.getBus().post(BaseLoadingEvent(0, 0))
    }

    private fun setBottomStatus() {
        // Visibility depends only on canApply being 1; color and clickability below depend on
        // whether any row is checked.
        if (mInfo?.canApply == 1) {
            tv_commit.visibility = View.VISIBLE
        } else {
            tv_commit.visibility = View.GONE
        }

        val any = rList.any { it.isChecked }
        if (any) {
            tv_commit.setBackgroundColor(resources.getColor(R.color.green_38b43c))
            tv_commit.isClickable = true
        } else {
            // Same RGB as the enabled green written as an ARGB literal with partial alpha;
            // clickability is also turned off.
            tv_commit.setBackgroundColor(Color.parseColor("#6638b43c"))
            tv_commit.isClickable = false
        }
    }

    @Subscribe
    fun refundWithBankSuc(event: DepositRefundSuccessEvent) {
        // A null failData makes the event do nothing; otherwise it takes the same path as a direct
        // refundSuccess.
        event.failData?.let {
            refundSuccess(it)
        }
    }

}
