/*
 * Shared string keys, channel names and fixed values used across screens and requests. Keys such
 * as ORDER_STATUS name passed values, so the sender and the receiver must use the same constant.
 */
package com.telnerex.module_base.constant

object CommonConstant {
    const val SYSTEM_FLAG = "Android"

    const val GOODS_MODEL_ID = "goodsModelId"
    const val VEHICLE_MODEL_ID = "vehicleModelId"

    const val CONTRACT_ID = "contractId"
    const val ORDER_STATUS = "orderStatus"
    const val CURRENT_USER_ROLE = "currentUserRole"
    //H5渠道包渠道跳转
    const val H5_JUMP_TYPE = "h5_jump_type"
    const val SECOND_CHANNEL = "second_evcardapp"
    const val JUMP_TYPE = "jump_type"

    const val FREE_CARD_ID = "free_card_id"
    const val USER_FREE_CARD_ID = "user_free_card_id"
    const val FREE_CARD_PURCHASE_ID = "free_card_purchase_id"

    const val PRICE_ID = "price_id"
    //线上密钥
    const val SECRET = "YOUR_SECRET"

    const val REGISTER_WAY = "register_way"

}
