/*
 * Renders one card per on-site service fee entry, with its label chosen by type and a nested grid
 * of its detail strings. convert picks the label and border from item.type. It then builds an
 * OnSiteServiceFeeDetailsAdapter for the details and sets the nested RecyclerView's column count
 * and spacing from how many details there are.
 */
package com.telnerex.module_base.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.OnSiteServiceFeeInfo
import com.telnerex.module_base.widget.itemdecoration.GridSpaceItemDecoration
import me.jessyan.autosize.utils.AutoSizeUtils

class OnSiteServiceFeeAdapter(dataList: MutableList<OnSiteServiceFeeInfo>) :
    BaseQuickAdapter<OnSiteServiceFeeInfo, BaseViewHolder>(R.layout.item_on_site_service_fee) {

    var mOnSiteServiceFeeList :MutableList<OnSiteServiceFeeInfo> = ArrayList()

    init {
        mOnSiteServiceFeeList = dataList
    }

    override fun convert(helper: BaseViewHolder?, item: OnSiteServiceFeeInfo?) {

        // Type 1 gets one label and border; any other type, including a null item, gets the other.
        if (item?.type == 1){ // 送车上门
            helper?.setText(R.id.tv_ossfd_car_delivery,"- 送车上门服务费 -")
                ?.setBackgroundRes(R.id.cl_ossfd_car_delivery, R.drawable.base_stroke_cce4f9_shape_8)
        }else{
            helper?.setText(R.id.tv_ossfd_car_delivery,"- 上门取车服务费 -")
                ?.setBackgroundRes(R.id.cl_ossfd_car_delivery, R.drawable.base_stroke_a5f6d1_shape_8)
        }

        var dataList :MutableList<String> = ArrayList()

        // With no details, the nested list's adapter is cleared.
        if (item != null && item.dataList.isNotEmpty()){
            dataList = item.dataList
            val adapter = OnSiteServiceFeeDetailsAdapter(dataList,item.type)

            val rvCarDelivery = helper?.getView<RecyclerView>(R.id.rv_ossfd_car_delivery)
            rvCarDelivery?.let {
                // Views are recycled, so spacing decorations left from an earlier bind are removed
                // first; without this, each rebind would stack another GridSpaceItemDecoration and
                // widen the gaps. Iterating backwards keeps the indices valid while removing.
                for (i in it.itemDecorationCount - 1 downTo 0) if (it.getItemDecorationAt(i) is GridSpaceItemDecoration) it.removeItemDecorationAt(i)
                // Columns equal the detail count up to three: one item gives 1 column, two give 2,
                // and three or more give 3. Only four or more items add the 4dp spacing, since
                // only then do rows wrap.
                if (dataList.size == 1){
                    it.layoutManager = GridLayoutManager(it.context,1,RecyclerView.VERTICAL,false)
                }else if (dataList.size == 2){
                    it.layoutManager = GridLayoutManager(it.context,2,RecyclerView.VERTICAL,false)
                }else if (dataList.size == 3){
                    it.layoutManager = GridLayoutManager(it.context,3,RecyclerView.VERTICAL,false)
                }else{
                    it.layoutManager = GridLayoutManager(it.context,3,RecyclerView.VERTICAL,false)
                    it.addItemDecoration(GridSpaceItemDecoration(3,AutoSizeUtils.dp2px(it.context,4f),0))
                }
                it.adapter = adapter
            }
            adapter.setNewData(dataList)

        }else{
            helper?.getView<RecyclerView>(R.id.rv_ossfd_car_delivery)?.adapter = null
        }
    }
}
