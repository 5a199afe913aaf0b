package com.telnerex.module_user.entity

/**
 * 用户登录信息
 */
data class NewRegisterInfo(
        //auth ID
        var authId : String,
        var token : String,
        var orgUser : Int,
        var orgName : String,
        var serviceExp : Int,
        //当身份为商户时，member对应的商户ID
        var agencyId : String,
        var privacyPolicyExp : Int
)
