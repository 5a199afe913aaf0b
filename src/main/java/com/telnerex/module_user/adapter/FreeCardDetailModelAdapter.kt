/*
 * Shows the car models covered by a free card. Each row loads the car image with Glide, using the
 * same drawable as placeholder and error image, and shows the car name. The whole row is dimmed to
 * half opacity when carStatus is false.
 */
package com.telnerex.module_user.adapter

import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.FreeCardInfoModelBean
import kotlinx.android.synthetic.main.item_free_card_detail_model.view.*

class FreeCardDetailModelAdapter(data: MutableList<FreeCardInfoModelBean>) :
    BaseQuickAdapter<FreeCardInfoModelBean, BaseViewHolder>(R.layout.item_free_card_detail_model, data) {
    override fun convert(helper: BaseViewHolder?, item: FreeCardInfoModelBean?) {
        helper?.itemView?.run {
            item?.let {
                bindInfo(helper, this, it)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: FreeCardInfoModelBean) {
        with(itemView) {
            // Glide is bound to the row view's context, so the load follows that context's
            // lifecycle.
            Glide.with(context)
                .load(item.androidPicUrl)
                .placeholder(R.drawable.vehicle_bjcarbig)
                .error(R.drawable.vehicle_bjcarbig)
                .into(ivCar)
            tvCarName.text=item.carName
            // Both branches set alpha, so a recycled row that was dimmed is restored for an
            // available car.
            if(item.carStatus){
                alpha=1f
            }else{
                alpha=0.5f
            }

        }
    }

}
