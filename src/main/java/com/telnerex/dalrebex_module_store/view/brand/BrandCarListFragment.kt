/*
 * Shows a vertical list of brand models passed in through fragment arguments and opens a detail
 * screen for the tapped one. newInstance stores the list under the "brandInfo" key and
 * onViewCreated reads that same key back, so the two must stay in step. A tap posts an event on
 * the shared bus carrying a BrandDetailFragment for that item, which leaves navigation to whatever
 * handles the event. Each tap also sends two analytics click events. The title bar's back button
 * pops this fragment.
 */
package com.telnerex.dalrebex_module_store.view.brand

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.adapter.BrandCarAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.entity.storerent.BrandModelActivityInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_base.widget.ComTitleView
import com.telnerex.mylibrary.event.BusManager

class BrandCarListFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_brand_car_list

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Reports the page view through two analytics calls when the view is initialised.
        ToolsAnalysysBury.pageView(_mActivity, "品牌车型列表页", "")
        ToolsAnalysysBury.pageview("品牌车型列表页", "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Without the list argument the RecyclerView gets no adapter, but the title bar below is
        // still set up.
        if (bundle != null && bundle.getSerializable("brandInfo") != null) {
            // The list was stored as an ArrayList, which is Serializable, and is cast back here.
            val brandInfo = bundle.getSerializable("brandInfo") as MutableList<BrandModelActivityInfo>
            val manager = LinearLayoutManager(_mActivity)
            manager.orientation = RecyclerView.VERTICAL
            getView()!!.findViewById<RecyclerView>(R.id.rcvBrandCar).layoutManager = manager
            val adapter = BrandCarAdapter(brandInfo)
            getView()!!.findViewById<RecyclerView>(R.id.rcvBrandCar).adapter = adapter
            adapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as BrandModelActivityInfo
                BusManager.getBus()
                    .post(StartMainBrotherFragmentEvent(BrandDetailFragment.newInstance(item)))
                ToolsAnalysysBury.btn_click(context, "品牌车型列表页", item.id.toString(), "选择车型")
                ToolsAnalysysBury.element_click(
                    "品牌车型列表页",
                    "BANNER",
                    item.brandModelName,
                    "",
                    item.id.toString(),
                    "品牌车型"
                )
            }
        }
        getView()!!.findViewById<ComTitleView>(R.id.titleViewBrandCar).setTitle("品牌车型")
        getView()!!.findViewById<ComTitleView>(R.id.titleViewBrandCar).setBackClick {
            pop()
        }

    }

    companion object {
        fun newInstance(brandInfo: ArrayList<BrandModelActivityInfo>): BrandCarListFragment {
            val args = Bundle()
            args.putSerializable("brandInfo", brandInfo)
            val fragment = BrandCarListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
