package com.telnerex.dalrebex_module_store.view.order

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.GetCancelPickUpServiceDamageTimeRes
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes
import com.telnerex.module_base.storebean.GradientDiscount
import com.telnerex.reframe.base.view.fragment.BaseFragment
import java.math.BigDecimal

class OrderOngoingFragment : BaseFragment() {

    /**
     * 上门取假信息
     */
    private var currentStoreContractRes: SearchCurrentStoreContractRes? = null

    /**
     * 接车会员折扣
     */
    private var takeUpDiscountList: MutableList<String>? = null

    private fun onDamageTimeResult(res: GetCancelPickUpServiceDamageTimeRes?) {
        if (res == null) return
        var damageTime = res.damageTime
        // Month, day, hour and minute are read at offsets 4, 6, 8 and 10.
        if (!TextUtils.isEmpty(damageTime) && damageTime.length >= 12) {
            var month = damageTime.substring(4, 6)
            var day = damageTime.substring(6, 8)
            var hour = damageTime.substring(8, 10)
            var minute = damageTime.substring(10, 12)
            view!!.findViewById<TextView>(R.id.tv_oof_card_condition)?.text = "若要修改上门取车点，请取消服务后重新选择哦~"
        }

    }

    private fun onTakeUpDiscountList(list: List<GradientDiscount>?) {
        // Cleared before the empty check, so a null or empty list leaves no stale entries.
        takeUpDiscountList?.clear()
        if (list == null || list.isEmpty()) return
        // Discount runs from 0 to 100, shown as discount/10 折: 85 becomes "8.5折", 0 means free,
        // and 100 means no discount.
        var min = 100 //0 == 0折， 100 == 10折
        for (i in list.indices) {
            if (list[i].discount < min) min = list[i].discount
            if (list[i].discount == 0) {
                var s = list[i].rentDays.toString() + "天起免费"
                takeUpDiscountList!!.add(s)
            } else {
                var f = list[i].discount.toFloat() / 10.0f
                // BigDecimal parses the float's string so the label shows 8.5 rather than binary
                // noise, and stripTrailingZeros turns 8.0 into "8".
                var s = list[i].rentDays.toString() + "天起" + BigDecimal(f.toString()).stripTrailingZeros().toPlainString() + "折"
                takeUpDiscountList!!.add(s)
            }
        }
        // The lowest-discount label changes only when no contract is loaded or choosePickUpService
        // is not 1.
        if (currentStoreContractRes == null || currentStoreContractRes!!.choosePickUpService != 1) {
            if (min == 0) {
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.text = "最低0元"
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility = View.VISIBLE
            } else if (min in 1..99) {
                var f = min.toFloat() / 10.0f
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.text = "最低" + BigDecimal(f.toString()).stripTrailingZeros().toPlainString() + "折"
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(R.id.tv_oof_card_buy_service_discount)?.visibility = View.GONE
            }
        }
    }

}
