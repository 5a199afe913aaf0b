/*
 * Shows car users as swipeable rows and lets at most one row stay swiped open at a time. convert
 * passes each non-null item to bindInfo. bindInfo fills the row's views and sets up the child
 * clicks. It also installs a swipe listener that records the opened row in currentOpenPosition.
 * When a new row opens, closePosition finds the holder of the old row through the RecyclerView
 * given to attachToRecyclerView and closes it with an animation.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_base.widget.MediumBoldTextView

class SelectVehicleUserAdapter(data: List<CarUserInfo>) :
        BaseQuickAdapter<CarUserInfo, BaseViewHolder>(R.layout.item_select_vehicle_user, data) {

    /**
     * This must be called before closePosition can do anything. Until then rcvVehicleUser is null
     * and closePosition returns without closing any row.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        rcvVehicleUser = recyclerView
    }

    private var rcvVehicleUser: RecyclerView? = null//当前recyclerView

    /**
     * A value of -1 means no row is open.
     */
    var currentOpenPosition = -1 //当前打开侧边栏的位置

    override fun convert(helper: BaseViewHolder?, item: CarUserInfo?) {
        helper?.let { helper ->
            val itemView = helper.itemView
            item?.let {
                item.let {
                    bindInfo(helper, itemView, it)
                }
            }
        }
    }


    private fun bindInfo(helper: BaseViewHolder, itemView: View, item: CarUserInfo) = with(itemView) {
        // The position is captured when the row is bound. The swipe listener below uses this
        // captured value, not the holder's position at swipe time.
        val position = helper.layoutPosition
        findViewById<MediumBoldTextView>(R.id.tvName).text = item.relateName
        findViewById<TextView>(R.id.tvIdNumberTip).text = item.relateIdentityTypeNameSimple
        findViewById<TextView>(R.id.tvIdNumber).text = Tools.idCardSubSequence(item.relateIdentityNo)
        // Only tag 1 shows the user label.
        if (item.tag == 1) {
            findViewById<TextView>(R.id.tv_user_lab).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_user_lab).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvPhoneNumber).text = Tools.phoneSubSequence(item.phone)
        if (item.isCheck) {
            findViewById<ImageView>(R.id.ivSelectVehicleUser).setImageResource(R.mipmap.icon_check)
        } else {
            findViewById<ImageView>(R.id.ivSelectVehicleUser).setImageResource(R.mipmap.icon_uncheck)
        }

        // A recycled view may still be open from another row. It is closed without animation
        // unless this row is the one recorded as open.
        if (position != currentOpenPosition) {
            //重置状态
            findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).close(false)
        }
        // The clicks on these three child views go to the adapter's child click listener.
        helper.addOnClickListener(R.id.ivEdit)
        helper.addOnClickListener(R.id.clParent)
        helper.addOnClickListener(R.id.llDelete)

        // The listener is replaced on every bind, so the captured position always matches the row
        // now shown.
        findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) {
            }

            override fun onClosed(view: SwipeRevealLayout?) {
            }

            // Example: row 2 is open and the user swipes row 5. closePosition(2) closes row 2 with
            // an animation, and currentOpenPosition becomes 5. Opening the same row again changes
            // nothing.
            override fun onOpened(view: SwipeRevealLayout?) {
                if (currentOpenPosition != position) {//打开新的，关闭其他
                    closePosition(currentOpenPosition)
                    currentOpenPosition = position
                }
            }

        })
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out. A row that is off screen
     * is not closed here. It is closed by the check at bind time when it comes back into view.
     */
    fun closePosition(oldPosition: Int) {
        if (oldPosition != -1 && rcvVehicleUser != null) {
            val oldViewHolder = rcvVehicleUser!!.findViewHolderForAdapterPosition(oldPosition)
            if (oldViewHolder is BaseViewHolder) {
                val swipeRevealLayout = oldViewHolder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout)
                swipeRevealLayout?.close(true)
            }
        }
    }


}
