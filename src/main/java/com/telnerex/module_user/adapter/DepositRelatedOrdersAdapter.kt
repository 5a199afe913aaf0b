/*
 * Binds a deposit's related orders into cards showing a type tag, model name, status, plate,
 * pickup and return time and place, amount and a damage label. Each field is derived on its own
 * from orderType, rentMethod and orderStatus, and a later setText overwrites an earlier one when a
 * narrower sub-case applies. Dates pass through Tools.getDateFormatsss, and its first two elements
 * are joined with two spaces. Only the card container is registered for child clicks, and the
 * first row gets extra outer margins.
 */
package com.telnerex.module_user.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.module_base.entity.MyOrderInfo
import com.telnerex.module_base.utils.ApiUtils
import com.telnerex.module_base.utils.Tools
import com.telnerex.module_user.R
import java.text.SimpleDateFormat

/**
 * description :关联订单
 */
class DepositRelatedOrdersAdapter :
    BaseQuickAdapter<MyOrderInfo, BaseViewHolder>(R.layout.item_deposit_related_orders) {

    override fun convert(helper: BaseViewHolder, item: MyOrderInfo) {
        // Only the row at layout position 0 gets a 14dp top margin with 10dp sides; Tools.dp2px
        // turns the dp values into pixels.
        if (helper.layoutPosition == 0) {
            setMargins(
                helper.itemView,
                Tools.dp2px(mContext, 10.0f),
                Tools.dp2px(mContext, 14.0f),
                Tools.dp2px(mContext, 10.0f),
                0
            )
        }

        // orderType 3 rows are tagged by origin, 2 or anything else, on one background. Other rows
        // are tagged by rentMethod: 3 gets its own background, while 0 and 2 share the orderType 3
        // background. Any other rentMethod sets no text.
        if (item.orderType == 3) {
            //试乘试驾
            if (item.origin == 2) {
                helper.setText(R.id.tv_droa_type, "试乘试驾")
            } else {
                helper.setText(R.id.tv_droa_type, "短租")
            }
            helper.setBackgroundRes(R.id.tv_droa_type, R.drawable.base_bg_2radius_38b43c)
        } else {
            //用车方式 0分时 2日租 3预约用车
            if (item.rentMethod == 3) {
                helper.setText(R.id.tv_droa_type, "预约用车-日租")
                helper.setBackgroundRes(R.id.tv_droa_type, R.drawable.base_bg_2radius_dbe9f9)
            } else {
                if (item.rentMethod == 0) {
                    helper.setText(R.id.tv_droa_type, "立即用车-分时")
                } else if (item.rentMethod == 2) {
                    helper.setText(R.id.tv_droa_type, "立即用车-日租")
                }
                helper.setBackgroundRes(R.id.tv_droa_type, R.drawable.base_bg_2radius_38b43c)
            }
        }


        // Without a model name, the placeholder depends on orderType: 3 gets one text and every
        // other type gets another.
        if (TextUtils.isEmpty(item.appVehicleModelName)) {
            if (item.orderType == 3) {
                helper.setText(R.id.tv_droa_car_name, "车型以实际取车为准")
            } else {
                helper.setText(R.id.tv_droa_car_name, "预约用车")
            }
        } else {
            helper.setText(R.id.tv_droa_car_name, item.appVehicleModelName)
        }

        // Statuses 0 to 6 each map to a label, and sub-cases overwrite it. Status 1 with
        // rentMethod 3 and a non-null billPrice ends on the third label written. Status 5 or 6
        // with amountType 1 ends on the cancelled label. Any other status leaves the view
        // untouched.
        if (item.orderStatus == 0) {
            helper.setText(R.id.tv_droa_status, "已取消")
        } else if (item.orderStatus == 1) {
            helper.setText(R.id.tv_droa_status, "预约中")
            //待生成正式订单 日租
            if (item.rentMethod == 3) {
                helper.setText(R.id.tv_droa_status, "备车中")
                if (item.billPrice != null) {
                    helper.setText(R.id.tv_droa_status, "已预约")
                }
            }
        } else if (item.orderStatus == 2) {
            helper.setText(R.id.tv_droa_status, "待取车")
        } else if (item.orderStatus == 3) {
            helper.setText(R.id.tv_droa_status, "用车中")
//            判断逾期
            if (item.unReturn == 1) {
                helper.setText(R.id.tv_droa_status, "已超时")
            } else {
                helper.setText(R.id.tv_droa_status, "用车中")
            }
        } else if (item.orderStatus == 4) {
            helper.setText(R.id.tv_droa_status, "还车中")
        } else if (item.orderStatus == 5) {
            helper.setText(R.id.tv_droa_status, "已还车")
            if (item.amountType == 1) {
                helper.setText(R.id.tv_droa_status, "已取消")
            }
        } else if (item.orderStatus == 6) {
            helper.setText(R.id.tv_droa_status, "已完成")
            if (item.amountType == 1) {
                helper.setText(R.id.tv_droa_status, "已取消")
            }
        }

        //车牌号
        if (TextUtils.isEmpty(item.vehicleNo)) {
            if (item.orderType == 3) {
                if (item.origin == 2) {
                    helper.setText(R.id.tv_droa_license_plate_number, "请前往试乘试驾页面查看预约信息")
                } else {
                    helper.setText(R.id.tv_droa_license_plate_number, "请前往短租页面查看预约信息")
                }
            } else {
                helper.setText(R.id.tv_droa_license_plate_number, "")
                if (item.orderStatus == 1) {
                    if (item.rentMethod == 3) {
                        helper.setText(R.id.tv_droa_license_plate_number, "具体车辆待定")
                    }
                }
            }
        } else {
            helper.setText(R.id.tv_droa_license_plate_number, item.vehicleNo)
        }

//        0：还款中 1：已还款
        if (item.billReturnStatus == 1) {
            helper.setGone(R.id.tv_drow_money_return_status,true)
        } else {
            helper.setGone(R.id.tv_drow_money_return_status,false)
        }
        if (TextUtils.isEmpty(item.pickupDateTime)) {
            helper.setText(R.id.tv_droa_pick_date, "")
        } else {
            // A non-empty pickupDateTime must give a non-null result or binding throws; elements 0
            // and 1 are joined with two spaces.
            val dateFormat = Tools.getDateFormatsss(item.pickupDateTime)!!
            helper.setText(R.id.tv_droa_pick_date, dateFormat[0] + "  " + dateFormat[1])
        }

        if (TextUtils.isEmpty(item.pickupShopName)) {
            helper.setText(R.id.tv_droa_pick_address, "")
        } else {
            helper.setText(R.id.tv_droa_pick_address, item.pickupShopName)
        }

        // Statuses 5 and above show the actual return time and shop. Lower statuses other than 0
        // show the planned return, and status 0 shows neither.
        if (item.orderStatus >= 5) {
            if (TextUtils.isEmpty(item.returnDateTime)) {
                helper.setText(R.id.tv_droa_return_date, "")
            } else {
                val dateFormat = Tools.getDateFormatsss(item.returnDateTime)!!
                helper.setText(R.id.tv_droa_return_date, dateFormat[0] + "  " + dateFormat[1])
            }
            if (TextUtils.isEmpty(item.returnShopName)) {
                helper.setText(R.id.tv_droa_return_address, "")
            } else {
                helper.setText(R.id.tv_droa_return_address, item.returnShopName)
            }
        } else if (item.orderStatus != 0) {
            //用车模式 0分时 2日租 3预约用车
            if (item.rentMethod == 0) {
                if (TextUtils.isEmpty(item.playReturnDateTime)) {
                    helper.setText(R.id.tv_droa_return_date, "两日内")
                } else {
                    try {
                        // Both strings are parsed as yyyyMMddHHmmss. A malformed or null value
                        // throws, the exception is caught below, and the return date stays unset.
                        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                        val timeFirstDate = sdf.parse(item.playReturnDateTime)
                        val timeSecondDate = sdf.parse(item.pickupDateTime)
                        val cha = timeFirstDate.time - timeSecondDate.time
                        //计算时间差是否大于两天
                        val days = cha / (1000 * 60 * 60 * 24)
                        //计算间隔小时
                        val intervalHour = (cha / (1000 * 60 * 60) - days * 24)
                        //计算间隔分钟
                        val intervalMinute = (cha / (1000 * 60) - days * 24 * 60 - intervalHour * 60)
                        // Example: pickup at 10:00:00 on day D and planned return at 11:30:00 on
                        // day D+2 give cha = 178,200,000 ms, so days = 2, intervalHour = 1 and
                        // intervalMinute = 30, and the planned time is shown. Exactly 48 hours
                        // gives 2, 0, 0 and the two-day text. Seconds are ignored, and a negative
                        // gap falls to the last branch.
                        if (days > 2) {
                            //展示 预计还车时间
                            val dateFormat = Tools.getDateFormatsss(item.playReturnDateTime)!!
                            helper.setText(R.id.tv_droa_return_date, dateFormat[0] + "  " + dateFormat[1])
                        } else if (days == 2.toLong()) {
                            if (intervalHour > 0 || intervalMinute > 0) {
                                //展示 预计还车时间
                                val dateFormat = Tools.getDateFormatsss(item.playReturnDateTime)!!
                                helper.setText(R.id.tv_droa_return_date, dateFormat[0] + "  " + dateFormat[1])
                            } else {
                                helper.setText(R.id.tv_droa_return_date, "两日内")
                            }
                        } else {
                            helper.setText(R.id.tv_droa_return_date, "两日内")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Other rent methods show the planned time only when it is present; an empty one
                // leaves the view as it was.
                try {
                    if (!TextUtils.isEmpty(item.playReturnDateTime)) {
                        //日租 预计还车时间
                        val dateFormat = Tools.getDateFormatsss(item.playReturnDateTime)!!
                        helper.setText(R.id.tv_droa_return_date, dateFormat[0] + "  " + dateFormat[1])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // With no planned shop, a getOrgUser result of 0 shows the unselected text; otherwise
            // the address is cleared only when the planned time is empty too.
            if (TextUtils.isEmpty(item.playReturnShopName)) {
                if (ApiUtils.getOrgUser(mContext) == 0) {
                    helper.setText(R.id.tv_droa_return_address, "未选择")
                } else {
                    if (TextUtils.isEmpty(item.playReturnDateTime)) {
                        helper.setText(R.id.tv_droa_return_address, "")
                    }
                }
            } else {
                helper.setText(R.id.tv_droa_return_address, item.playReturnShopName)
            }
        }
        // Only statuses 5 and 6 show realAmount, passed through Tools.subZeroAndDot, together with
        // its unit; other rows set 0 and hide both views.
        if (item.orderStatus == 5 || item.orderStatus == 6) {
            var realAmount = item.realAmount
            helper.setText(R.id.tv_droa_money, Tools.subZeroAndDot(realAmount))
                .setGone(R.id.tv_droa_unit, true)
                .setGone(R.id.tv_droa_money, true)
        } else {
            helper.setText(R.id.tv_droa_money, "0")
                .setGone(R.id.tv_droa_unit, false)
                .setGone(R.id.tv_droa_money, false)
        }

        var damageStr = ""
        // restrictFlat values 1 to 4 map to damage stages; any other value leaves the label empty.
        when (item.restrictFlat) {
            1 -> {
                damageStr = "车损确认中"
            }
            2 -> {
                damageStr = "核损中"
            }
            3 -> {
                damageStr = "已核损"
            }
            4 -> {
                damageStr = "无需赔偿"
            }
        }
        // cv_droa_content is the only child click registered, so a tap on the card reaches the
        // adapter's child click listener.
        helper.setText(R.id.tv_droa_vehicle_damage, damageStr)
            .addOnClickListener(R.id.cv_droa_content)
    }

    private fun setMargins(
        v: View,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // Margins are applied only when the item view's layout params support them, and
        // requestLayout makes the change take effect.
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p: ViewGroup.MarginLayoutParams =
                v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
}
