package com.telnerex.module_user.entity

/**
 * linkType and internalPageType number the same pages differently: the order page is 3 versus 2.
 */
data class ActivityDisplayInfo(
    var id: Long,//活动id
    var cardType: Int,//活动展示类型（0是图文卡片；1是纯图片卡片）
    var cardMainTitle: String,//活动卡片主标题
    var cardSubtitle: String,//活动卡片副标题
    var linkType: Int,//链接类型(0为不跳转,1为加载链接H5,2为断电换电页面,3为下单页,4优惠券,5权益卡,6租赁卡)
    var urlLink: String,//url链接
    var internalPageType: Int,//内部页面类型(0为不跳转,1为断电换电页面,2为下单页,3优惠券,4权益卡)
    var cardBackgroundPic: String,//卡片背景图片(纯卡片用)
    var adIcon: Int,//是否广告商圈(1:是，0:不是)
)
