/*
 * Shows each recommended city as its landing-page picture, loaded by Glide into ivRecommendCityPic
 * with corners rounded through GlideRoundTransform. convert skips a null holder, item view or
 * item, so bindInfo only ever gets non-null values.
 */
package com.telnerex.dalrebex.vehicle.view.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex.vehicle.R
import com.telnerex.module_base.entity.RecommendedCityInfo
import com.telnerex.module_base.widget.image.GlideRoundTransform
import kotlinx.android.synthetic.main.item_recommend_city.view.*

class RecommendCityAdapter(data: List<RecommendedCityInfo>) : BaseQuickAdapter<RecommendedCityInfo, BaseViewHolder>(R.layout.item_recommend_city,data){


    override fun convert(helper: BaseViewHolder?, item: RecommendedCityInfo?) {

        val contentView = helper?.itemView
        if (helper == null || contentView == null)return
        item?.let { bindInfo(helper, contentView, it) }
    }

    private fun bindInfo(helper: BaseViewHolder, contentView: View, item: RecommendedCityInfo) {

        val position = helper.layoutPosition

        // The placeholder and error images are the same, so a slow load, a failed load and a
        // missing URL all show icon_land_page. DiskCacheStrategy.ALL keeps both the downloaded and
        // the transformed image on disk.
        Glide.with(contentView.context)
            .load(item.landingPagePicUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.icon_land_page)
            .error(R.mipmap.icon_land_page)
            .transform(GlideRoundTransform(contentView.context, 4))
            .into(contentView.ivRecommendCityPic)
    }

}
