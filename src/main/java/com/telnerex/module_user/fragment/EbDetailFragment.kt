/*
 * Shows a list of charge-history records fetched through EbVM, and reports a page view plus page
 * properties to the analytics tracker. onViewCreated runs setup in a fixed order: it builds and
 * attaches the adapter, then creates and observes the view model, then binds click listeners to
 * that adapter. Tapping a record's jump button opens a detail fragment on the fragment stack,
 * chosen by the prefix of its order number.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.analysys.ANSAutoPageTracker
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.dialog.ToastNoicon
import com.telnerex.module_base.entity.ChargeHistoryBean
import com.telnerex.module_base.ktx.click
import com.telnerex.module_base.utils.RouteUtils
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.EbDetailAdapter
import com.telnerex.module_user.viewmodule.EbVM
import me.yokeyword.fragmentation.ISupportFragment

class EbDetailFragment : BaseFragment(), ANSAutoPageTracker {

    override fun getLayoutId() = R.layout.fragment_eb_detail

    private var mAdapter: EbDetailAdapter? = null
    /**
     * Created in initData each time the view is created, and null until then.
     */
    var mViewModel: EbVM? = null

    /**
     * Left empty because setup runs from onViewCreated instead.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ToolsAnalysysBury.pageView(_mActivity, "E币明细", "")

        // initView1 must run before initListener, which registers its item-child listener through
        // mAdapter; with a null adapter the safe call would silently skip the binding.
        initView1()
        initData()
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ComTitleView>(R.id.titleViewEbDetail).click {
            pop()
        }

        // Only taps on the tvJump child navigate. For example, orderSeq "MC12" opens the trip
        // detail, "C34" opens the order detail, and any other prefix does nothing.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val chargeHistoryBean = adapter.data[position] as ChargeHistoryBean
            if (R.id.tvJump == view.id) {
                // "MC" orders open the trip detail, other "C" orders open the order detail
                if (chargeHistoryBean.orderSeq.startsWith("MC")) {
                    start(
                        RouteUtils.getEndTripDetailFragment(chargeHistoryBean.orderSeq, 0) as ISupportFragment
                    )
                } else if (chargeHistoryBean.orderSeq.startsWith("C")) {
                    // Only orderSeq carries data here; the remaining arguments are empty strings,
                    // null or 0.
                    start(
                        RouteUtils.getOrderDetailFragment(
                            chargeHistoryBean.orderSeq,
                            "", "", "", "", "", "",
                            null, 0, null
                        ) as ISupportFragment
                    )
                }
            }
        }
    }

    private fun initView1() {
        mAdapter = EbDetailAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rvEbDetail).run {
            adapter = mAdapter
        }
    }

    private fun initData() {
        mViewModel = EbVM()
        // The query is issued before the observers below are registered.
        mViewModel?.queryEbDetail()

        mViewModel?.apply {
            ebDetailResp?.observe(this@EbDetailFragment, Observer {
                // A null or empty result installs the empty layout without calling setNewData.
                if (it.isNullOrEmpty()) {
                    val emptyView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.layout_empty, null)
                    mAdapter?.setEmptyView(emptyView)
                } else {
                    mAdapter?.setNewData(it as MutableList<ChargeHistoryBean>)
                }
            })
        }

        mViewModel?.apply {
            msgTip?.observe(this@EbDetailFragment, Observer {
                if (it != null) {
                    // Every non-null message is shown as a toast without an icon.
                    ToastNoicon.getToastView(_mActivity, it)
                }
            })
        }
    }

    /**
     * Returning null registers no page URL for this fragment.
     */
    override fun registerPageUrl(): String? {
        return null
    }

    /**
     * Supplies the same page name as the pageView call in onViewCreated, with an empty
     * description.
     */
    override fun registerPageProperties(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["page_name"] = "E币明细"
        map["desc"] = ""
        return map
    }

}
