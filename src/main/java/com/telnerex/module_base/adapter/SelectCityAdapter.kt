/*
 * Binds each TopCityInfo to a city name cell and sizes the text by the name's length. convert
 * skips any row whose holder, view or item is null before handing off to bindInfo.
 */
package com.telnerex.module_base.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.TopCityInfo
import com.telnerex.module_base.utils.CommonNewUtils

class SelectCityAdapter(data: MutableList<TopCityInfo>) :
    BaseQuickAdapter<TopCityInfo, BaseViewHolder>(R.layout.item_select_city, data)
{



    override fun convert(helper: BaseViewHolder?, item: TopCityInfo?) {

        val itemView = helper?.itemView

        if (null == helper || null == itemView) return
        if (item != null) {
            bindInfo(helper, itemView, item)
        }
    }


    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: TopCityInfo) {
        val position = helper.layoutPosition

        //在这里绑定数据
        itemView.findViewById<TextView>(R.id.tvSelectCityName).text = CommonNewUtils.getFormatCity(item.cityName)
        // The length test uses the raw cityName rather than the formatted text: a five-character
        // name gets 11sp, and four or fewer get 14sp. Both branches set the size because recycled
        // views keep their last value.
        if (item.cityName.length > 4){
            itemView.findViewById<TextView>(R.id.tvSelectCityName).textSize = 11f
        }else{
            itemView.findViewById<TextView>(R.id.tvSelectCityName).textSize = 14f
        }
    }

}
