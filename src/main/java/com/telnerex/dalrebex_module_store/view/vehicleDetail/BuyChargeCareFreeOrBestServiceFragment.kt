/*
 * Shows one or two purchase pages in a transparent, animation-free ViewPager2: a charge-care-free
 * page when isShowChargeCareFree is set, and a best-service page when checkType5 and haveType4 are
 * both true. newInstance packs every input into the arguments bundle, and onViewCreated reads them
 * back into fields, builds the page list and wires up the pager. The pager lets the user move
 * forward but not back. The @Subscribe handler either pops the whole fragment or moves the pager
 * to its second page.
 */
package com.telnerex.dalrebex_module_store.view.vehicleDetail

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.adapter.CommonViewPagerAdapter
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.event.CloseBuyChargeCareFreeOrBestServiceFragment
import com.telnerex.module_base.ktx.click

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import org.greenrobot.eventbus.Subscribe

class BuyChargeCareFreeOrBestServiceFragment : BaseFragment() {
    private var isShowChargeCareFree = false
    /**
     * Starts as an empty string but is replaced from the arguments in onViewCreated. It becomes
     * "0" only when the bundle has no value for the key.
     */
    var chargeCareFreeAmount: String = ""

    /**
     * Both flags must be true for the best-service page to be added, and both are also passed to
     * BuyChargeCareFreeFragment.
     */
    private var checkType5 = false
    private var haveType4 = false

    //最优服务晚取/送车费用
    private var totalAmount = 0.0f

    //最优服务充电费单价
    private var unitAmount = ""
    /**
     * Passed through unchanged to BestServiceFragment.
     */
    private var grayFlag = 0

    //封顶费（最优服务，优享服务）
    private var capped4 = -1

    //最优服务充电封顶天数
    private var maxChargingDays4 = -1

    //基础服务故障预案介绍
    private var baseServiceCsDesc = ""

    //优享服务故障预案介绍
    private var yxServiceCsDesc = ""

    companion object {
        fun newInstance(
            isShowChargeCareFree: Boolean,
            chargeCareFreeAmount: String,
            checkType5: Boolean,
            haveType4: Boolean,
            totalAmount: Float,
            unitAmount: String,
            grayFlag: Int,
            capped4: Int,
            maxChargingDays4: Int,
            baseServiceCsDesc: String,
            yxServiceCsDesc: String
        ) =
            BuyChargeCareFreeOrBestServiceFragment().apply {
                // These keys must match the ones read in onViewCreated; if either side is renamed,
                // the read returns its default (false, 0, 0f or null) without any error.
                arguments = Bundle().apply {
                    putBoolean("isShowChargeCareFree", isShowChargeCareFree)
                    putString("chargeCareFreeAmount", chargeCareFreeAmount)
                    putBoolean("checkType5", checkType5)
                    putBoolean("haveType4", haveType4)
                    putFloat("totalAmount", totalAmount)
                    putString("unitAmount", unitAmount)
                    putInt("grayFlag", grayFlag)
                    putInt("capped4", capped4)
                    putInt("maxChargingDays4", maxChargingDays4)
                    putString("baseServiceCsDesc", baseServiceCsDesc)
                    putString("yxServiceCsDesc", yxServiceCsDesc)
                }
            }
    }

    override fun userEventBus(): Boolean = true
    override fun onCreateFragmentAnimator(): FragmentAnimator = DefaultNoAnimator()
    override fun getLayoutId(): Int = R.layout.fragment_buy_charge_carefree_best_service

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        view?.setBackgroundColor(
            ContextCompat.getColor(
                _mActivity,
                R.color.transparent
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            isShowChargeCareFree = getBoolean("isShowChargeCareFree")
            // The two-argument getString returns "0" when the key is missing or maps to null, so
            // the non-null field is always assigned.
            chargeCareFreeAmount = getString("chargeCareFreeAmount","0")
            checkType5 = getBoolean("checkType5")
            haveType4 = getBoolean("haveType4")
            totalAmount = getFloat("totalAmount")
            unitAmount = getString("unitAmount") ?: ""
            grayFlag = getInt("grayFlag")
            capped4 = getInt("capped4")
            maxChargingDays4 = getInt("maxChargingDays4")
            baseServiceCsDesc = getString("baseServiceCsDesc") ?: ""
            yxServiceCsDesc = getString("yxServiceCsDesc") ?: ""
        }

        // Page order is fixed: the charge-care-free page is index 0 when present, and best-service
        // comes after it. If both conditions are false the list is empty and the pager has no
        // pages.
        val list = mutableListOf<Fragment>()

        if (isShowChargeCareFree) {
            list.add(
                BuyChargeCareFreeFragment.newInstance(
                    chargeCareFreeAmount,
                    checkType5,
                    haveType4
                )
            )
        }

        if (checkType5 && haveType4) {
            list.add(
                BestServiceFragment.newInstance(
                    totalAmount, unitAmount, grayFlag, capped4, maxChargingDays4,
                    baseServiceCsDesc, yxServiceCsDesc
                )
            )
        }

        // 只有一个页面时禁用滑动
        if (list.size == 1) {
            // restrictSwipeDirection below only ever turns input off, never back on, so a
            // single-page pager stays locked.
            requireView().findViewById<ViewPager2>(R.id.viewPager2)
                .setUserInputEnabled(false)
        }

        val adapter = CommonViewPagerAdapter(this, list)
        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter

        // Tapping the background closes this host fragment, which also closes any page it is
        // showing.
        requireView().findViewById<View>(R.id.view_bg).click {
            pop()
        }

        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager2)
        restrictSwipeDirection(viewPager)
    }

    /**
     * lastPosition lives in the callback's closure and starts at the current item (0 at setup).
     * Example with two pages: the user swipes to page 1, so onPageSelected(1) sets lastPosition to
     * 1; a later selection of 0 is forced back to 1.
     */
    private fun restrictSwipeDirection(viewPager: ViewPager2) {
        // 初始化记录当前的页码
        var lastPosition = viewPager.currentItem

        // 监听页面切换
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // 当用户向左滑动到第二个页面（位置为1）时，禁用进一步滑动
                if (position == 1) {
                    viewPager.setUserInputEnabled(false)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 如果当前页码小于之前的页码，表示用户尝试右滑，强制滑回之前的页面
                if (position < lastPosition) {
                    // Jumping back raises onPageSelected(lastPosition) again; that call takes the
                    // else branch and leaves lastPosition unchanged.
                    viewPager.setCurrentItem(lastPosition, false) // false 表示不带动画
                } else {
                    lastPosition = position // 更新页码
                }
            }
        })
    }

    /**
     * If isPop is set, the whole host is closed. Otherwise the pager moves with animation to index
     * 1, the best-service page when both pages exist. setUserInputEnabled(false) blocks only user
     * swipes, so this programmatic move still works.
     */
    @Subscribe
    public fun closeBuyChargeCareFreeOrBestServiceFragment(event: CloseBuyChargeCareFreeOrBestServiceFragment) {
        if (event.isPop) {
            pop()
        } else {
            requireView().findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(1, true)
        }
    }
}
