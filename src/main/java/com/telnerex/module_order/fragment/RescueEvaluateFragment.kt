/*
 * Lets a customer rate a rescue service item by item and then submit the ratings. onViewCreated
 * reads orderSeq and rescueAssess, hides the anonymous-evaluation card when rescueAssess is 2 or
 * 3, and asks the presenter for the assessment items; the presenter's setRescueView passes them to
 * initAdapter. Each star change from the adapter updates the submit button and records a
 * RescueAssessInfo, keyed by position in ratedByPosition and kept in submitRescueAssess, which the
 * anonymous-evaluation tap sends. On success the fragment shows a toast, posts RescueEvent and
 * goes back.
 */
package com.telnerex.module_order.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.RescueAssessBean
import com.telnerex.module_base.entity.RescueAssessInfo
import com.telnerex.module_base.event.RescueEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.RatingBar
import com.telnerex.module_order.R
import com.telnerex.module_order.adapter.RescueEvaluateAdapter
import com.telnerex.module_order.mvp.presenter.RescueEvaluatePresenter
import com.telnerex.module_order.mvp.view.RescueEvaluateView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.util.concurrent.TimeUnit

class RescueEvaluateFragment : BaseMvpFragment<RescueEvaluateView, RescueEvaluatePresenter>(), RescueEvaluateView {
    private var rescueEvaluateAdapter: RescueEvaluateAdapter? = null
    //订单号
    private var orderSeq: String? = ""
    //评价状态，为 2 或 3 时隐藏匿名评价
    private var rescueAssess: Int? = 0
    /**
     * Every rating change replaces the earlier entry for that position, so each position appears
     * at most once. All entries are submitted.
     */
    private var submitRescueAssess: ArrayList<RescueAssessInfo>? = ArrayList()
    /**
     * Maps an adapter position to the entry currently held in submitRescueAssess, so the old entry
     * can be found and removed.
     */
    private val ratedByPosition = HashMap<Int, RescueAssessInfo>()

    override fun getToolbarTitle(): String {
        return "救援服务评价"
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initPresenter(): RescueEvaluatePresenter {
        return RescueEvaluatePresenter(context as Activity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_rescue_evaluate
    }

    override fun initView(view: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderSeq = arguments?.getString("orderSeq")
        // This is null only when arguments are absent; a missing key gives 0, which leaves the
        // card visible.
        rescueAssess = arguments?.getInt("rescueAssess")
        ToolsAnalysysBury.pageView(context, "客户救援服务", "")
        if (rescueAssess == 2 || rescueAssess == 3) {
            requireView().findViewById<CardView>(R.id.anonymous_evaluation_card).visibility = View.GONE
        } else {
            requireView().findViewById<CardView>(R.id.anonymous_evaluation_card).visibility = View.VISIBLE
        }
        presenter?.queryRescueAssess(orderSeq)

        // The submit tap is throttled to one per second and disposed at ON_DESTROY; it sends
        // whatever entries have been recorded so far.
        requireView().findViewById<TextView>(R.id.tv_anonymous_evaluation).clicks().throttleFirst(1,
                TimeUnit.SECONDS).subscribeOn(RxSchedulers.ui).`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe {
                    ToolsAnalysysBury.btn_click(context, "客户救援服务", "", "匿名评价")
                    presenter?.submitRescueAssess(submitRescueAssess)
                }
    }


    private fun initAdapter(list: ArrayList<RescueAssessInfo>?) {
        // The first call sets up the layout manager and the adapter; later calls only swap the
        // list and refresh the view.
        if (rescueEvaluateAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.rc_rescue_list)?.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            rescueEvaluateAdapter = RescueEvaluateAdapter(context as Activity)
            requireView().findViewById<RecyclerView>(R.id.rc_rescue_list)?.adapter = rescueEvaluateAdapter
            rescueEvaluateAdapter?.list = list
        } else {
            rescueEvaluateAdapter?.list = list
            rescueEvaluateAdapter?.notifyDataSetChanged()
        }


        // The listener is set on every call to initAdapter, including refreshes.
        rescueEvaluateAdapter?.setOnRatingChangeListener(object : RescueEvaluateAdapter.OnRatingChangeListener {
            override fun onChange(ratingBar: RatingBar, preCount: Int, curCount: Int, position: Int) {

                // The button state follows the latest change: curCount 3 gives alpha 1 and
                // enabled, while 0 gives alpha 0.3 and disabled.
                if (curCount != 0) {
                    requireView().findViewById<TextView>(R.id.tv_anonymous_evaluation).alpha = 1f
                    requireView().findViewById<TextView>(R.id.tv_anonymous_evaluation).isEnabled = true
                } else {
                    requireView().findViewById<TextView>(R.id.tv_anonymous_evaluation).alpha = 0.3f
                    requireView().findViewById<TextView>(R.id.tv_anonymous_evaluation).isEnabled = false
                }
                ToolsAnalysysBury.btn_click(context, "客户救援服务", "" + curCount, "选择分数")
                val info = RescueAssessInfo(position, curCount)
                // put returns the previous entry for the position, and that entry is then removed
                // from the list: rating position 2 as 3 and then as 5 leaves only (2, 5).
                ratedByPosition.put(position, info)?.let { submitRescueAssess?.remove(it) }
                submitRescueAssess?.add(info)
            }
        })

    }


    override fun setRescueView(bean: RescueAssessBean?) {
        initAdapter(bean?.queryRescueAccessInfos)
    }

    /**
     * Bus subscribers receive RescueEvent before the back press closes this screen.
     */
    override fun submitSuccess() {
        showMessage("评价成功")
        BusManager.getBus().post(RescueEvent())
        _mActivity.onBackPressed()
    }

    override fun showMessage(msg: String) {
        ToastNoicon.getToastView(context, msg)
    }

    companion object {
        /**
         * These argument keys must match the ones read in onViewCreated.
         */
        fun newInstance(orderSeq: String, rescueAssess: Int) = RescueEvaluateFragment().apply {
            arguments = Bundle().apply {
                putString("orderSeq", orderSeq)
                putInt("rescueAssess", rescueAssess)
            }
        }
    }
}
