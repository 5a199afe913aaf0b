/*
 * Shows CityBean abbreviations as narrower tiles, a quarter of the "w_screen" value minus 58dp
 * wide. Long names are shrunk, and the tile whose abbreviation the stored "select_city" string
 * contains is highlighted.
 */
package com.telnerex.module_base.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.R
import com.telnerex.module_base.entity.CityBean
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.util.BLUtils

class DirectUsedCityAdapter(data: List<CityBean>) :
    BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_direct_used_city, data) {
 var currentPosition: Int = 0

 override fun convert(helper: BaseViewHolder?, item: CityBean?) {
  helper?.itemView?.let { view ->
   item?.run {
    bindInfo(helper = helper, itemView = view, item = this)
   }
  }
 }

 private fun bindInfo(helper: BaseViewHolder, itemView: View, item: CityBean) {
  var position = helper.layoutPosition
  
  // Abbreviations longer than four characters drop to 11sp; all others use 14sp.
  if (item.abbrCityName.length>4){
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity).textSize = 11f

  }else{
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity).textSize = 14f
  }
  itemView.findViewById<TextView>(R.id.tvCommonUsedCity).text = item.abbrCityName

  val w = ApiUtils.getIntValue(mContext, "w_screen")
  // Skipped when the stored width is not positive. Example: w = 1080 and dip2px returning 174
  // gives (1080 - 174) / 4f = 226.5, which is truncated to 226 px.
  if (w > 0) {

   val dp58 = Tools.dip2px(itemView.context, 58f)
   val w1 = (w - dp58) / 4f
   val layoutParams = itemView.findViewById<TextView>(R.id.tvCommonUsedCity).layoutParams
   layoutParams.width = w1.toInt()
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity).layoutParams = layoutParams
  }
  // This is a substring match against the stored value. Both branches set the background and the
  // color so recycled tiles do not carry over the highlight.
  if (BLUtils.getStringValue(itemView.context, "select_city", "上海市").contains(item.abbrCityName)) {
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
    .setBackgroundResource(R.drawable.shape_color_1a48d391_corner4)
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
    .setTextColor(mContext.getColor(R.color.color_48D391))
  } else {
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
    .setBackgroundResource(R.drawable.shape_color_0f417090_corner4)
   itemView.findViewById<TextView>(R.id.tvCommonUsedCity)
    .setTextColor(mContext.getColor(R.color.color_2c4155))
  }
 }
}
