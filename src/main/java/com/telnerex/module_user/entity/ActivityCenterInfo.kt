package com.telnerex.module_user.entity

/**
 * topFlag is a String while activityType and warterMark are Int flags.
 */
data class ActivityCenterInfo (
    var activitySeq : Int, //活动ID
    var activityTitle : String  , //活动名称
    var  activityContent : String  , //活动简介
    var webUrl: String   , //前端页面地址
    var smallPicUrl : String  , //小图片
    var bigPicUrl : String , //大图
    var topFlag : String   , //是否置顶
    var hangPicUrl : String   , //挂件图
    var activityType : Int , //	是否外链
    var warterMark : Int //是否带水印
)
