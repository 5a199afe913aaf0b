/*
 * Carries one fee line for a contract change, holding the old and new price as strings plus
 * optional sub-details.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * The expands flag is a var, so it can be toggled in place without copying the object.
 */
data class CalFeeDetailForModifyContract(
    val feeName: String?,//费用名称
    val feeType: Int, //0不展开，如租车费、保险费，1表示车损险展开，2表示不计免赔险展开
    val orgFee: String?, //费用原价，变更前的费用
    val fee: String?, //费用现价，变更后的费用
    val feeIsDiff: Int,//    1:原价格不等于现价格 0：原费用等于现费用
    val details: List<FeeDetailsForModifyContract>,// 费用展开明细
    var expands: Boolean  //是否为自己点开显示
) : Serializable
