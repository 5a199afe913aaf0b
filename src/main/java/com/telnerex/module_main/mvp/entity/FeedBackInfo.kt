/*
 * Holds one feedback report with its replies; as a data class, equality and copy cover every
 * field, including the mutable reply list.
 */
package com.telnerex.module_main.mvp.entity

data class FeedBackInfo(
    var reportType: Int,
    var feedbackDesc: String,
    var imageUrls: String,
    var shopAddressName: String,
    var shopAddressDesc: String,
    var vehicleNo: String,
    var shopName: String,
    var parkNum: String,
    var replyInfoList: MutableList<ReplyInfo>
)
