package com.telnerex.module_user.entity

import com.telnerex.module_base.entity.DriverLicenseInfo
import com.telnerex.module_base.entity.IdCardIdentityBean

/**
 * Both documents default to null, so an instance can carry only a state; check before reading
 * them.
 */
data class AuditInfo(
    var state: Int, // 当前用户认证审核状态
    // 1 已提交
    // 2 提交身份证信息审核未通过（需重新提交证件信息）
    // 3 身份证信息审核通过（需提交绑定支付宝）
    // 4 身份证信息审核未通过（需重新绑定支付宝）
    // 5 认证审核通过（需强制用户实名人脸识别）
    // 6 活体认证失败（#提交身份证信息审核未通过这个提示文案（需重新人脸识别））
    // 7 活体认证通过
    var idCardIdentityBean: IdCardIdentityBean? = null, // 身份证信息
    var driverLicenseInfo: DriverLicenseInfo? = null // 驾驶证信息

)
