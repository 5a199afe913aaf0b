package com.telnerex.module_base.entity.storerent

import com.telnerex.module_base.entity.Announcement
import com.telnerex.module_base.entity.AppointBannerData
import com.telnerex.module_base.entity.QueryMemberClauseAddressrResult
import com.telnerex.module_base.entity.SplashWelcomeRespones
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.module_base.entity.StoreCityInfo

import java.io.Serializable

/**
 * 门店首页静态内容响应数据
 */
data class PageStaticInterfaceRes(val welcomePageRes: SplashWelcomeRespones?, //欢迎页面（开屏图）
                                  val memberClauseAddressRes: QueryMemberClauseAddressrResult?, //会员条款地址
                                  val announcementByCityRes: Announcement?,  //获取指定城市的公告接口
                                  val bannerConfigRes: AppointBannerData?, // 获取新版轮播图
                                  val getNearestStoreRes: StoreBaseInfoForApp?, // 个人中心历史订单的最近门店信息
                                  val getStoreModeAllCityRes: StoreCityInfo?,  // 获取门店列表全国城市
                                  val getPrimeActByCityRes: GetPrimeActByCityRes?, // 日租
                                  val qeryBrandModelActivityListRes: QueryBrandModelActivityListRes?, // 周租/短期静态内容
                                  val getQuickLinksConfigRes: GetQuickLinksConfigRes?, //首页金刚区
                                  var registerRewardAmount:String?,//注册有礼
                                  val isShowSXCard: Int?,//是否给车商卡
                                  val distributionInfo: DistributionInfo?//分销活动配置
):Serializable
