/*
 * Renders each failed refund record as a row with a title, an amount and a failure reason. convert
 * builds the title from refundType, and for refundType 1 also from payType. getType supplies the
 * fee name that goes into the title sentence.
 */
package com.telnerex.dalrebex_module_store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.RefundFailRecordInfo

/**
 * @describe：结束用车适配器
 *
 */
class EndTripDetailAdapter : BaseQuickAdapter<RefundFailRecordInfo, BaseViewHolder>(R.layout.item_end_trip_detail){
    override fun convert(helper: BaseViewHolder?, mRefundFailRecord: RefundFailRecordInfo?) {
        // For refundType 1 the payment channel names the title: payType 1 is Alipay, 2 WeChat, 3
        // UnionPay and 9 online banking. Any other payType sets no title.
        if (mRefundFailRecord != null && mRefundFailRecord.refundType == 1) {
            if(mRefundFailRecord.payType== 1){
                helper?.setText(R.id.detail_drawback_fail_title,
                    "一笔支付宝（${getType(mRefundFailRecord.refundType)}）退还失败")

            }else if(mRefundFailRecord.payType == 2){
                helper?.setText(R.id.detail_drawback_fail_title,"一笔微信（${getType(mRefundFailRecord.refundType)}）退还失败")
            }else if(mRefundFailRecord.payType == 3){
                helper?.setText(R.id.detail_drawback_fail_title,"一笔银联（${getType(mRefundFailRecord.refundType)}）退还失败")
            }else if(mRefundFailRecord.payType == 9){
                helper?.setText(R.id.detail_drawback_fail_title,"一笔网银（${getType(mRefundFailRecord.refundType)}）退还失败")
            }
        } else if (mRefundFailRecord != null && mRefundFailRecord.refundType == 2) {
            // Fee refunds name no channel: refundType 2 gives the title 一笔油量差值费退还失败.
            helper?.setText(R.id.detail_drawback_fail_title,"一笔${getType(mRefundFailRecord.refundType)}退还失败")
        }else if (mRefundFailRecord != null && mRefundFailRecord.refundType == 3) {
            helper?.setText(R.id.detail_drawback_fail_title,"一笔${getType(mRefundFailRecord.refundType)}退还失败")
        }
        // Amount and reason are set for every row whatever its type, and a null failReason shows
        // as empty text.
        helper?.setText(R.id.detail_drawback_fail_amount, "${mRefundFailRecord?.refundAmount}元")?.setText(
            R.id.detail_drawback_fail_message, mRefundFailRecord?.failReason ?: "")

    }

    /**
     * Maps refundType 1, 2 and 3 to its fee name; any other value yields an empty string.
     */
    private fun  getType(type: Int): String {
            when (type) {
                1 -> {
                    return "预付款退款"
                }

                2 -> {
                    return "油量差值费"
                }

                3 -> {
                    return "电量差值费"
                }

            }

        return ""
    }
}
