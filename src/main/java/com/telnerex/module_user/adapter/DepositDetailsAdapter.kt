/*
 * Binds deposit records to rows that show an amount, a time line, a payment method and optional
 * expiry and frozen labels, all chosen by the record's type. convert sets these views on every
 * bind, using getDateTime to turn the record's time or message strings into display dates and
 * getDecimal for the amount. Type 4 records appear as deductions in red, type 2 records get an
 * extra pre-authorisation expiry line, and accountType refines the payment label for type 3.
 */
package com.telnerex.module_user.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import com.telnerex.module_user.entity.DepositDetailsInfo
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

class DepositDetailsAdapter : BaseQuickAdapter<DepositDetailsInfo, BaseViewHolder>(R.layout.item_deposit_w_details) {

    override fun convert(helper: BaseViewHolder, item: DepositDetailsInfo) {
        // Only the first row gets 24dp left, top and right margins and no bottom margin, which
        // puts space above the list.
        if (helper.layoutPosition == 0) {
            setMargins(helper.itemView, Tools.dp2px(mContext, 24F), Tools.dp2px(mContext, 24F), Tools.dp2px(mContext, 24F), 0)
        }

        // Branches are tested in order. A non-empty time shows the recharge time for every type
        // except 2 and 4; type 2 shows it as the authorisation time, and type 4 shows message instead.
        if (item.time != null && item.time != "" && item.type != 4 && item.type != 2) {
            helper.setText(R.id.tv_dda_date, "充值时间：" + getDateTime(item.time)).setGone(R.id.tv_dda_date, true)
        } else if (item.time != null && item.time != "" && item.type == 4) {
            helper.setText(R.id.tv_dda_date, item.message ?: "").setGone(R.id.tv_dda_date, true)
        } else if (item.time != null && item.time != "" && item.type == 2) {
            helper.setText(R.id.tv_dda_date, "授权时间：" + getDateTime(item.time)).setGone(R.id.tv_dda_date, true)
        } else {
            helper.setGone(R.id.tv_dda_date, false)
        }
        // The when also sets tv_dda_tip: visible for types 1 and 5 and hidden for 2, 3 and 4. For
        // any other type the tip keeps its previous state and the label is empty.
        val payType = when (item.type) {
            1 -> {
                helper.setVisible(R.id.tv_dda_tip, true)
                "支付方式：企业免押"

            }
            2 -> {
                helper.setVisible(R.id.tv_dda_tip, false)
                "支付方式：在线支付"

            }
            3 -> {
                helper.setVisible(R.id.tv_dda_tip, false)
                // For type 3, accountType 1 and 2 pick the enterprise and personal account labels.
                // Any other value, including null, falls back to online payment.
                when (item.accountType) {
                    1 -> {
                        "支付方式：企业电子账户支付"
                    }
                    2 -> {
                        "支付方式：个人电子账户支付"
                    }
                    else -> {
                        "支付方式：在线支付"
                    }
                }

            }
            4 -> {
                helper.setVisible(R.id.tv_dda_tip, false)
                "扣除时间：" + getDateTime(item.time ?: "")

            }
            5 -> {
                helper.setVisible(R.id.tv_dda_tip, true)
                "支付方式：芝麻免押"

            }
            else -> {
                ""
            }
        }
        // Type 4 colours the amount and date line red and labels the amount as a deduction. All
        // other types use grey shades and the driving-deposit label.
        helper.setTextColor(R.id.tv_dda_money, if (item.type == 4) mContext.resources.getColor(R.color.user_cloor_E40101) else mContext.resources.getColor(R.color.color_333333))
                .setTextColor(R.id.tv_dda_date, if (item.type == 4) mContext.resources.getColor(R.color.user_cloor_E40101) else mContext.resources.getColor(R.color.color_666666))
                .setText(R.id.tv_dda_money, if (item.type == 4) "押金扣除 " + getDecimal(item.amount) + "元" else "行车押金 " + getDecimal(item.amount) + "元")
                .setText(R.id.tv_dda_pay_type, payType)
                .setText(R.id.tv_dda_failure_time, "预授权失效时间：" + getDateTime(item.message ?: "")).setGone(R.id.tv_dda_failure_time, item.type == 2)
                .setGone(R.id.tv_freeze_tag, item.accountType == 2 && item.accountStatus != 1)

    }

    /**
     * 将 yyyyMMddHHmm 开头的字符串格式化为 yyyy/MM/dd HH:mm
     *
     * @param inputDateTime
     * @return
     */
    fun getDateTime(inputDateTime: String): String {
        // Takes the first 12 characters as year, month, day, hour and minute, so "123456789012345"
        // gives "1234/56/78 90:12". Shorter input returns "" and characters past the twelfth are
        // dropped.
        var result = ""
        if (inputDateTime != "" && inputDateTime.length >= 12) {
            result = inputDateTime.substring(0, 4) + "/" + inputDateTime.substring(4, 6) + "/" + inputDateTime.substring(6, 8) + " " + inputDateTime.substring(8, 10) + ":" + inputDateTime.substring(10, 12)
        }
        return result
    }

    private fun getDateToString(milSecond: String?, pattern: String): String {
        if (milSecond != null && milSecond != "" && isNumeric(milSecond)) {
            val date = Date(milSecond.toLong())
            val format = SimpleDateFormat(pattern)
            return format.format(date)
        }
        return ""
    }

    //判断字符串是否全是数字
    fun isNumeric(str: String): Boolean {
        // The pattern is compiled on every call. matches() requires the whole string to be digits,
        // so signs or decimal points fail and an empty string passes.
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str)
        return isNum.matches()
    }

    private fun getDecimal(amount: BigDecimal?): String {
        // A null amount shows as "0". Otherwise BigDecimal.toString keeps the scale, so 100.00
        // shows as "100.00".
        if (amount != null) {
            return amount.toString()
        }
        return "0"
    }

    private fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        // With any other layout params type, the margins are left unchanged and no layout is
        // requested.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
