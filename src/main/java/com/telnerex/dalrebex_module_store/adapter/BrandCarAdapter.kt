/*
 * Shows each brand model activity as a row in item_brand_car. convert drops rows whose holder,
 * item view or item is null. For the rest, bindInfo loads the list picture with Glide through a
 * rounded-corner transform and fills the slogan, name and subtitle text views from the item.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.storerent.BrandModelActivityInfo
import com.telnerex.module_base.widget.image.GlideRoundTransform
import kotlinx.android.synthetic.main.item_brand_car.view.*

/**
 * @describe：品牌车型适配器
 *
 */
class BrandCarAdapter(data: MutableList<BrandModelActivityInfo>) : BaseQuickAdapter<BrandModelActivityInfo, BaseViewHolder>(R.layout.item_brand_car, data) {

    override fun convert(helper: BaseViewHolder?, item: BrandModelActivityInfo?) {
        // Both the holder's itemView and the item must be non-null, or the row is left as it was.
        helper?.itemView?.let {itemView->
            item?.let {itemData->
                bindInfo(helper, itemView, itemData)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: BrandModelActivityInfo) {
        val position = helper.layoutPosition

        Glide.with(mContext)
            .load(item.listPagePicUrl)
            .transform(GlideRoundTransform(mContext, 6))
            .into(itemView.ivBrandCar)

        itemView.tvSlogan.text = item.listpageSlogan
        itemView.tvBrandCarName.text = item.brandModelName
        itemView.tvBrandCarDes.text = item.subtitleContent

    }
}
