/*
 * Codes telling the verification code screen whether it serves login or phone binding.
 */
package com.telnerex.module_base.constant

object EnterVerificationCodeType {
    /**
     * 进入到验证码的类型
     * 快捷登录进入
     */
    const val VC_LOGIN = 1

    /**
     * 进入到验证码的类型
     * 绑定手机号
     */
    const val BIND_PHONE = 2
}
