/*
 * Shows a list of instalment options for a payment amount and hands the chosen one back to the
 * caller. newInstance packs the amount and the current instalment count into arguments, and
 * initView reads them, sets up the list, then asks the presenter for fee data. The presenter
 * answers through setHuaBeiStagingFee, which fills mFlowerStageList and the adapter. Tapping a row
 * posts a ChoiceFlowerStageEvent over EventBus and pops this fragment, so the result travels by
 * event.
 */
package com.telnerex.module_order.fragment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.HuaBeiInfo
import com.telnerex.module_base.event.ChoiceFlowerStageEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_base.widget.itemdecoration.SpaceItemDecoration
import com.telnerex.module_order.R
import com.telnerex.module_order.adapter.ChoiceFlowerStageAdapter
import com.telnerex.module_order.mvp.presenter.ChoiceFlowerStageListPresenter
import com.telnerex.module_order.mvp.view.ChoiceFlowerStageListView
import com.telnerex.mylibrary.util.ToastUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.math.BigDecimal

import me.jessyan.autosize.utils.AutoSizeUtils

import org.greenrobot.eventbus.EventBus

/**
 * 花呗分期列表
 */
class ChoiceFlowerStageListFragment : BaseMvpFragment<ChoiceFlowerStageListView, ChoiceFlowerStageListPresenter>(),
    ChoiceFlowerStageListView {
    private var rv_cfslf_flower: RecyclerView? = null
    private var iv_cfslf_back: ImageView? = null

    private var mChoiceFlowerStageAdapter: ChoiceFlowerStageAdapter? = null
    var mFlowerStageList = ArrayList<HuaBeiInfo>()

    /**
     * Must be a decimal string, since initView parses it with BigDecimal; the "0" default keeps
     * that parse valid when no argument is given.
     */
    private var realPayment: String = "0"
    private var stagingNum: Int = 0
    /**
     * Null means no loading dialog is showing; the show and hide methods both rely on this.
     */
    private var loadingDialog: Dialog? = null

    override fun initPresenter(): ChoiceFlowerStageListPresenter? {
        return ChoiceFlowerStageListPresenter(context as Activity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choice_flower_stage_list
    }

    override fun initView(view: View?) {
        val argument = arguments
        if (argument != null) {
            realPayment = argument.getString("realPayment", "0")
            stagingNum = argument.getInt("stagingNum", 0)
        }

        ToolsAnalysysBury.pageView(
            _mActivity,
            "花呗分期",
            "",
            "com.telnerex.module_order.fragment.ChoiceFlowerStageListFragment"
        )

        rv_cfslf_flower = view?.findViewById(R.id.rv_cfslf_flower)
        iv_cfslf_back = view?.findViewById(R.id.iv_cfslf_back)
        iv_cfslf_back?.setOnClickListener {
            pop()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The adapter is built empty with the incoming count, and its rows arrive later through
        // setHuaBeiStagingFee.
        mChoiceFlowerStageAdapter = ChoiceFlowerStageAdapter(stagingNum)
        rv_cfslf_flower?.run {
            layoutManager = LinearLayoutManager(_mActivity)
            addItemDecoration(SpaceItemDecoration(AutoSizeUtils.dp2px(_mActivity, 8f), 0))
            adapter = mChoiceFlowerStageAdapter
        }
        // position indexes mFlowerStageList directly, which matches the adapter's rows because
        // setNewData receives that same list.
        mChoiceFlowerStageAdapter?.setOnItemChildClickListener { _, v, position ->
            when (v.id) {
                R.id.cl_cfsa_content -> {
                    ToolsAnalysysBury.btn_click(_mActivity, "花呗分期", "", "点击item")
                    // Only the first entry of stagingFeeDetailList supplies the fees, so if that
                    // list is null or empty both fee values in the event are null.
                    EventBus.getDefault().post(
                        ChoiceFlowerStageEvent(
                            mFlowerStageList.get(position).stagingNum,
                            mFlowerStageList.get(position).stagingFeeDetailList?.firstOrNull()?.handlingFeePerPeriod,
                            mFlowerStageList.get(position).stagingFeeDetailList?.firstOrNull()?.totalFeePerPeriod
                        )
                    )
                    pop()
                }
            }
        }

        // Sent last, after the adapter and click handling exist, so a quick reply has somewhere to
        // go.
        presenter?.getHuaBeiStagingFee(BigDecimal(realPayment))
    }

    override fun setHuaBeiStagingFee(data: List<HuaBeiInfo>?) {
        // Null or empty results leave the list and adapter untouched.
        if (!data.isNullOrEmpty()) {
            // Rows are appended, so a second call adds them after any earlier rows.
            mFlowerStageList.addAll(data)
            mChoiceFlowerStageAdapter?.setNewData(mFlowerStageList)

        }
    }

    override fun showMessage(msg: String?) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }

    override fun showProgressDialog(msg: String) {
        // Only one dialog at a time: a call while one is showing does nothing, and its text is not
        // updated.
        if (loadingDialog == null) {
            loadingDialog = CustomDialog().loadingDialog(_mActivity, msg)
            loadingDialog?.show()
        }
    }

    override fun hideProgressDialog() {
        loadingDialog?.let {
            loadingDialog?.dismiss()
            // Resetting to null lets the next showProgressDialog create a fresh dialog.
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any dialog still showing when the view is torn down.
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    companion object {
        /**
         * The keys here must match the ones read back in initView.
         */
        fun newInstance(realPayment: String, stagingNum: Int): ChoiceFlowerStageListFragment {
            val fragment = ChoiceFlowerStageListFragment()
            val args = Bundle()
            args.putString("realPayment", realPayment)
            args.putInt("stagingNum", stagingNum)
            fragment.arguments = args
            return fragment
        }
    }
}
