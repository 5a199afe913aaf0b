/*
 * Binds each store guide entry to a row with a numbered label, an optional description and a
 * Glide-loaded image. Each load's target is kept as a tag on the ImageView and cleared when the
 * row is bound again, so a slow image for an earlier item does not land on a recycled row.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.StoreGuide

/**
 * 门店详情：图片展示
 */
class StoreDetailPicAdapter : BaseQuickAdapter<StoreGuide, BaseViewHolder>(R.layout.item_store_detail_pic){

    override fun convert(helper: BaseViewHolder?, item: StoreGuide?) {
        // layoutPosition counts from zero, so the pre-increment makes the first row show 1 and the
        // third row show 3.
        var position = helper?.layoutPosition ?:0
        helper?.setText(R.id.tv_position,(++position).toString())
            ?.setText(R.id.tv_desc,item?.guideDesc?:"")?.setGone(R.id.ll_desc,!TextUtils.isEmpty(item?.guideDesc))
        val ivPic: ImageView? = helper?.getView(R.id.iv_pic)

        (ivPic?.getTag(R.id.iv_pic) as? SimpleTarget<*>)?.let { Glide.clear(it) }
        Glide.with(mContext)
            .load(item?.fileUrl?:"")
            .placeholder(R.drawable.loading)
            .into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(
                    resource: GlideDrawable?,
                    glideAnimation: GlideAnimation<in GlideDrawable>?
                ) {
                    //这里很直白，就是把加载到的图片显示到控件上去
                    ivPic?.setImageDrawable(resource)
                }
            }).let { ivPic?.setTag(R.id.iv_pic, it) }
    }
}
