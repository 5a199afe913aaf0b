package com.telnerex.module_base.entity

/**
 * 类的功能描述：会员卡信息
 **/
class CardInfoBean constructor(val discountCardInfo:List<ECardInfo>,val suiXiangCardInfo:List<ECardInfo>)
