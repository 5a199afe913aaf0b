/*
 * Builds the quick-link grid. Each QuickLinksConfig row shows its title and an icon chosen by
 * linkType, with a hot tag for new-energy cars and a count badge for coupons. The coupon count
 * lives in size, set through setCouponsSize, which redraws every row so the coupon entry picks up
 * the new number.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.storerent.QuickLinksConfig
import kotlinx.android.synthetic.main.item_jin_gang_wei.view.*

/**
 * @describe：金刚位适配器
 *
 */
class JinGangWeiAdapter(data: MutableList<QuickLinksConfig>) : BaseQuickAdapter<QuickLinksConfig, BaseViewHolder>(R.layout.item_jin_gang_wei, data) {

    // Available coupon count shown on the linkType 4 entry; it stays 0 until setCouponsSize is
    // called.
    private var size = 0

    /**
     * 设置可用优惠券张数
     */
    fun setCouponsSize(size: Int) {
        this.size = size
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: QuickLinksConfig?) {
        helper?.itemView?.let {itemView->
            item?.let {itemData->
                bindInfo(helper, itemView, itemData)
            }
        }
    }

    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: QuickLinksConfig) {
        val position = helper.layoutPosition

        itemView.viewJinGangWei.setTitle(item.linkTitle)

        // Both badges are cleared first because row views are recycled; only the matching linkType
        // turns one back on.
        itemView.viewJinGangWei.showHot(false)
        itemView.viewJinGangWei.showCouponsSize(false)
        // A linkType outside 1 to 6 keeps the title but sets no image.
        when (item.linkType) {
            1 -> { //签到
                itemView.viewJinGangWei.setImageResource(R.drawable.store_main_signin)
            }
            2 -> { //积分
                itemView.viewJinGangWei.setImageResource(R.drawable.store_main_integral)

            }
            3 -> { //邀请好友
                itemView.viewJinGangWei.setImageResource(R.drawable.store_main_invite_friends)
            }
            4 -> { //优惠券
                itemView.viewJinGangWei.setImageResource(R.drawable.store_main_coupons)
                // The badge text caps at two digits: 12 shows "12", 150 shows "99+", and 0 or a
                // negative count hides the badge.
                if (size > 0) {
                    itemView.viewJinGangWei.showCouponsSize(true)
                    if (size > 99) {
                        itemView.viewJinGangWei.setCouponsSize("99+")
                    } else {
                        itemView.viewJinGangWei.setCouponsSize(size.toString())
                    }
                } else {
                    itemView.viewJinGangWei.showCouponsSize(false)
                }
            }
            5 -> {//新能源汽车

                itemView.viewJinGangWei.setImageResource(R.drawable.store_main_new_energy)
                itemView.viewJinGangWei.showHot(true)
            }
            6 -> {//车型攻略
                itemView.viewJinGangWei.setImageResource(R.drawable.store_main_car_guide)
            }
        }

    }
}
