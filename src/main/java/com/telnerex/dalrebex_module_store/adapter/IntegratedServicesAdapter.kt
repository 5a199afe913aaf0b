/*
 * Shows integrated-service entries as rows with a title, a background drawable and a visibility
 * flag. It registers cl_isa_content as a child click target, so taps on it reach the adapter's
 * child-click listener.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.IntegratedServicesInfo

/**
 * @describe：综合服务adapter
 *
 */
class IntegratedServicesAdapter(dataList: List<IntegratedServicesInfo>) :
    BaseQuickAdapter<IntegratedServicesInfo, BaseViewHolder>(R.layout.item_integrated_services) {

    /**
     * Set from the constructor list in init; it is a public var, so callers can replace it.
     */
    var mOnSiteServiceFeeList: List<IntegratedServicesInfo> = ArrayList()

    init {
        mOnSiteServiceFeeList = dataList
    }
    override fun convert(helper: BaseViewHolder?, item: IntegratedServicesInfo?) {
        // The item, its drawable and its visible flag must be non-null, or the !! throws.
        helper?.setText(R.id.iv_isa_name, item?.title)
            ?.setBackgroundRes(R.id.iv_isa_image, item?.drawable!!)
            ?.addOnClickListener(R.id.cl_isa_content)
            ?.setVisible(R.id.cl_isa_content, item?.visible!!)

    }
}
