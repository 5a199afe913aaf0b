/*
 * Keeps two robot icons on an OrderOngoingFragment in step with the selected pick-up hint page. A
 * page whose data has msgType 3 shows iv_oof_robot, and any other page shows iv_oof_robot2. Each
 * selection reads the fragment's pickHintDatas and view directly.
 */
package com.telnerex.dalrebex_module_store.view.order

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.entity.StoreAnnouncementInfo

/**
 * 取车说明图片index改变监听
 */
class PickHintPageChangeListener internal constructor(private val fragment: OrderOngoingFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageSelected(position: Int) {
        try {
            // The modulo maps pager positions back onto the list. With 3 items, position 4 gives
            // (4+3)%3 = 1.
            val mRealPosition =
                (position + fragment.pickHintDatas.size) % fragment.pickHintDatas.size
            if (fragment.pickHintDatas[mRealPosition].msgType == 3) {
                // INVISIBLE rather than GONE keeps the hidden icon's space, so the layout does not
                // shift between pages.
                fragment.requireView().findViewById<ImageView>(R.id.iv_oof_robot)
                    ?.visibility = View.VISIBLE
                fragment.requireView().findViewById<ImageView>(R.id.iv_oof_robot2)
                    ?.visibility = View.INVISIBLE
            } else {
                fragment.requireView().findViewById<ImageView>(R.id.iv_oof_robot2)
                    ?.visibility = View.VISIBLE
                fragment.requireView().findViewById<ImageView>(R.id.iv_oof_robot)
                    ?.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            // This catches division by zero when pickHintDatas is empty, and requireView failing
            // when the fragment has no view.
            e.printStackTrace()
        }
    }

    override fun onPageScrollStateChanged(state: Int) = Unit
}
